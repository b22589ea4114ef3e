// Stand-in for Minecraft's BushBlock: a small plant that needs suitable ground (the dirt tag) below it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.PlantType;

public class BushBlock extends Block {
    /** The vanilla block tag minecraft:dirt, the ground plants grow on. */
    static final TagKey<Block> DIRT = TagKey.m_203882_(Registries.f_256747_,
            new ResourceLocation("minecraft", "dirt"));

    public BushBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** mayPlaceOn: the ground below may carry this plant. */
    protected boolean m_6266_(BlockState ground, BlockGetter level, BlockPos pos) {
        // Farmland is not accepted here, unlike Minecraft, where a bush may also stand on
        // farmland.
        return ground.m_204336_(DIRT);
    }

    /** canSurvive: the block below is ground this plant may stand on. */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        return m_6266_(level.m_8055_(below), level, below);
    }

    /** Forge: the kind of plant, for soil checks. */
    public PlantType getPlantType(BlockGetter level, BlockPos pos) {
        return PlantType.PLAINS;
    }
}
