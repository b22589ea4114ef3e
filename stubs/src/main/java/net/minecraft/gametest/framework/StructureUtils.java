// Stand-in for Minecraft's StructureUtils: where game test structure files are read from.
package net.minecraft.gametest.framework;

public class StructureUtils {

    /** testStructuresDir */
    public static String f_127833_ = "gameteststructures";
}
