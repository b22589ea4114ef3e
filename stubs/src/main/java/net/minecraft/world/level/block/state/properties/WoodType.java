// Stand-in for Minecraft's WoodType: a named wood family with its block set (fence gates, signs).
package net.minecraft.world.level.block.state.properties;

/**
 * Only name and set type; Minecraft's also holds sounds.
 */
public record WoodType(String name, BlockSetType setType) {
    /** OAK */
    public static final WoodType f_271224_ = new WoodType("oak", BlockSetType.f_271401_);
}
