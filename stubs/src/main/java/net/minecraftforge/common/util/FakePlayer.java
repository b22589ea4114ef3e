// Stand-in: net.minecraftforge.common.util.FakePlayer (to be filled).
package net.minecraftforge.common.util;

public class FakePlayer {
}
