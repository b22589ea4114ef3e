/*
 * Defines a vine that grows downward: the head block extends itself and leaves Plant segments
 * behind it. Each half names the other through WorldBlocks registry suppliers, so both must be
 * registered before either one resolves.
 */
package com.valvomex.piglinresonance.world;

import com.valvomex.piglinresonance.registry.WorldBlocks;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantBodyBlock;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.NetherVines;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Downward-growing vine head; {@link Plant} is its body segment. */
public class EchoVinesBlock extends GrowingPlantHeadBlock {
    /**
     * Box in sixteenths of a block: the head fills only the upper part, with x and z from 4 to 12
     * and y from 9 to 16.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(4.0D, 9.0D, 4.0D, 12.0D, 16.0D, 12.0D);

    public EchoVinesBlock(BlockBehaviour.Properties properties) {
        // Grows along Direction.DOWN, and every head built here gets the same 0.08 growth chance.
        super(properties, Direction.DOWN, SHAPE, false, 0.08D);
    }

    @Override
    protected int m_213627_(RandomSource random) {
        return NetherVines.m_221803_(random);
    }

    @Override
    protected Block m_7777_() {
        return WorldBlocks.ECHO_VINES_PLANT.get();
    }

    @Override
    protected boolean m_5971_(BlockState state) {
        return NetherVines.m_54963_(state);
    }

    public static class Plant extends GrowingPlantBodyBlock {
        /**
         * Body segments use a near-full column, 1 to 15 across and the whole height.
         */
        private static final VoxelShape SHAPE = Block.m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 16.0D, 15.0D);

        public Plant(BlockBehaviour.Properties properties) {
            super(properties, Direction.DOWN, SHAPE, false);
        }

        @Override
        protected GrowingPlantHeadBlock m_7272_() {
            return (GrowingPlantHeadBlock) WorldBlocks.ECHO_VINES.get();
        }
    }
}
