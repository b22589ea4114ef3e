// Stand-in for Minecraft's BlockTags: the vanilla block tag keys the game and the mod check.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** FLOWERS */
    public static final TagKey<Block> f_13041_ = create("flowers");

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(name));
    }
}
