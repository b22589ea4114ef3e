// Stand-in for Minecraft's BlockEntityType: a registered kind of block entity (its blocks make the block entities).
package net.minecraft.world.level.block.entity;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /** CHEST */
    public static final BlockEntityType<ChestBlockEntity> f_58918_ =
            register("chest", Builder.m_155273_(ChestBlockEntity::new, Blocks.f_50087_));
    /** DISPENSER */
    public static final BlockEntityType<DispenserBlockEntity> f_58920_ =
            register("dispenser", Builder.m_155273_(DispenserBlockEntity::new, Blocks.f_50061_));

    /**
     * This stub discards the factory and valid blocks; Minecraft's type stores both to create
     * block entities and check their blocks.
     */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(String id, Builder<T> builder) {
        return Registry.m_122961_(BuiltInRegistries.f_257049_, id, builder.m_58966_(null));
    }

    /** Makes a block entity at a position. */
    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        /** create */
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        /** of */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory,
                                                                   Block... validBlocks) {
            // Set.of throws on a repeated block; Minecraft copies the blocks into a set that keeps
            // one of each.
            return new Builder<>(factory, Set.of(validBlocks));
        }

        /** build: the data-fixer type argument is not used by the stand-in (the mod passes null). */
        public BlockEntityType<T> m_58966_(@Nullable Object dataFixerType) {
            return new BlockEntityType<>(factory, validBlocks);
        }
    }
}
