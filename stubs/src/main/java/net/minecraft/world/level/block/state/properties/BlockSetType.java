// Stand-in for Minecraft's BlockSetType: a named family of doors, trapdoors, buttons and plates.
package net.minecraft.world.level.block.state.properties;

/**
 * Only a name, unlike Minecraft's, which also holds sounds.
 */
public record BlockSetType(String name) {
    /** OAK */
    public static final BlockSetType f_271401_ = new BlockSetType("oak");
}
