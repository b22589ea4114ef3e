// Stand-in for Minecraft's SimpleBlockFeature: one block at the origin, only where it can stay.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;

public class SimpleBlockFeature extends Feature<SimpleBlockConfiguration> {
    public SimpleBlockFeature() {
        super(null);
    }

    @Override
    SimpleBlockConfiguration readConfig(JsonObject config) {
        return SimpleBlockConfiguration.fromJson(config);
    }

    /**
     * place: the state goes in only if it survives at the origin (canSurvive); a two-block plant
     * also needs the block above free and gets both halves.
     */
    @Override
    public boolean m_142674_(FeaturePlaceContext<SimpleBlockConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();
        BlockState state = context.m_159778_().toPlace;
        if (!state.m_60710_(level, origin)) return false;
        if (state.m_60734_() instanceof DoublePlantBlock) {
            if (!level.m_46859_(origin.m_7494_())) return false;
            DoublePlantBlock.m_153173_(level, state, origin, 2);
        } else {
            level.m_7731_(origin, state, 2);
        }
        return true;
    }
}
