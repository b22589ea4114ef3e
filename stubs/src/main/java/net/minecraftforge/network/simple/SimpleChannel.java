// Stand-in: net.minecraftforge.network.simple.SimpleChannel (to be filled).
package net.minecraftforge.network.simple;

public class SimpleChannel {
}
