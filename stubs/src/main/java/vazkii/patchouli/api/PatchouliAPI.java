// Stand-in for Patchouli's API: builds, registers and looks up multiblocks, and shows one as a projection.
package vazkii.patchouli.api;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;

import vazkii.patchouli.common.multiblock.PatchouliApiImpl;

public final class PatchouliAPI {

    private static final IPatchouliAPI INSTANCE = new PatchouliApiImpl();

    private PatchouliAPI() {
    }

    public static IPatchouliAPI get() {
        return INSTANCE;
    }

    public interface IPatchouliAPI {

        /**
         * A multiblock from layers given top-down; in each layer the rows run along Z and the
         * characters of a row along X. {@code targets} pairs each character with what it stands
         * for (an {@link IStateMatcher}, a {@link Block} or a block state). Unmapped, {@code ' '}
         * is any block, {@code '_'} is air and {@code '0'} (the centre) is any block.
         */
        IMultiblock makeMultiblock(String[][] pattern, Object... targets);

        /** Matches any state of the block. */
        IStateMatcher looseBlockMatcher(Block block);

        /** Matches whatever is there. */
        IStateMatcher anyMatcher();

        /** Matches air only. */
        IStateMatcher airMatcher();

        /** Registers the multiblock under the id (once per id) and returns it. */
        IMultiblock registerMultiblock(ResourceLocation id, IMultiblock multiblock);

        /** The multiblock registered under the id, or null. */
        IMultiblock getMultiblock(ResourceLocation id);

        /** Shows the multiblock as a projection at {@code center} on the client. */
        void showMultiblock(IMultiblock multiblock, Component displayName, BlockPos center, Rotation rotation);
    }
}
