// Stand-in: net.minecraftforge.common.Tags (to be filled).
package net.minecraftforge.common;

public class Tags {
}
