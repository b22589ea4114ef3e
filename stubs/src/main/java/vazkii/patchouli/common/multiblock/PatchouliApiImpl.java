// Stand-in for Patchouli's API implementation: makes dense multiblocks, keeps them by id, records the shown projection.
package vazkii.patchouli.common.multiblock;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import vazkii.patchouli.api.IMultiblock;
import vazkii.patchouli.api.IStateMatcher;
import vazkii.patchouli.api.PatchouliAPI;

public final class PatchouliApiImpl implements PatchouliAPI.IPatchouliAPI {

    private static final IStateMatcher ANY = (level, pos, state) -> true;
    private static final IStateMatcher AIR = (level, pos, state) -> state.m_60795_();

    private final Map<ResourceLocation, IMultiblock> multiblocks = new LinkedHashMap<>();

    /** The projection last shown on the client: what, where and turned how (null when none). */
    private volatile Projection shown;

    public record Projection(IMultiblock multiblock, Component displayName, BlockPos center, Rotation rotation) {
    }

    @Override
    public IMultiblock makeMultiblock(String[][] pattern, Object... targets) {
        if (targets.length % 2 != 0) {
            throw new IllegalArgumentException("Multiblock targets must come in (character, target) pairs");
        }
        Map<Character, IStateMatcher> matchers = new HashMap<>();
        matchers.put(' ', ANY);
        matchers.put('_', AIR);
        matchers.put('0', ANY);
        for (int i = 0; i < targets.length; i += 2) {
            if (!(targets[i] instanceof Character c)) {
                throw new IllegalArgumentException("Target " + i + " should be a character, is " + targets[i]);
            }
            matchers.put(c, matcherFor(targets[i + 1]));
        }
        return new DenseMultiblock(pattern, matchers);
    }

    private IStateMatcher matcherFor(Object target) {
        if (target instanceof IStateMatcher matcher) {
            return matcher;
        }
        if (target instanceof Block block) {
            return looseBlockMatcher(block);
        }
        if (target instanceof BlockState wanted) {
            return (level, pos, state) -> state.equals(wanted);
        }
        throw new IllegalArgumentException("Unsupported multiblock target " + target);
    }

    @Override
    public IStateMatcher looseBlockMatcher(Block block) {
        return (level, pos, state) -> state.m_60713_(block);
    }

    @Override
    public IStateMatcher anyMatcher() {
        return ANY;
    }

    @Override
    public IStateMatcher airMatcher() {
        return AIR;
    }

    @Override
    public synchronized IMultiblock registerMultiblock(ResourceLocation id, IMultiblock multiblock) {
        if (multiblocks.containsKey(id)) {
            throw new IllegalArgumentException("Multiblock id in use: " + id);
        }
        multiblocks.put(id, multiblock);
        if (multiblock instanceof DenseMultiblock dense) {
            dense.setId(id);
        }
        return multiblock;
    }

    @Override
    public synchronized IMultiblock getMultiblock(ResourceLocation id) {
        return multiblocks.get(id);
    }

    /** The projection the client shows now, or null. */
    public Projection shown() {
        return shown;
    }

    @Override
    public void showMultiblock(IMultiblock multiblock, Component displayName, BlockPos center, Rotation rotation) {
        // Only records the request in this stub, so nothing appears in the world; Patchouli hands
        // it to its client-side visualizer, which draws the projection.
        shown = new Projection(multiblock, displayName, center, rotation);
    }
}
