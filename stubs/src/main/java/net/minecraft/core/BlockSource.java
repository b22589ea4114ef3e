// Stand-in for Minecraft's BlockSource: a dispensing block (its level, position and state).
package net.minecraft.core;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockSource {
    /** getLevel */
    ServerLevel m_7727_();

    /** getPos */
    BlockPos m_7961_();

    /** getBlockState */
    BlockState m_6414_();
}
