// Stand-in for Forge's BlockEvent: events about one block (break by a player, tool modification).
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {

    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    /** Fired before a player breaks a block; cancelling keeps the block. */
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final Player player;

        /**
         * Unlike Forge's BreakEvent, this stub works out no experience to drop and has no
         * getExpToDrop or setExpToDrop.
         */
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }
    }

    /** Fired when a tool action (stripping, tilling...) would change a block; listeners choose the result. */
    @Cancelable
    public static class BlockToolModificationEvent extends BlockEvent {
        private final ToolAction toolAction;
        private BlockState finalState;

        /**
         * simulate is ignored and context is not kept; Forge's event offers them through
         * isSimulated and getContext.
         */
        public BlockToolModificationEvent(BlockState originalState, UseOnContext context, ToolAction toolAction,
                boolean simulate) {
            super(context.m_43725_(), context.m_8083_(), originalState);
            this.toolAction = toolAction;
            this.finalState = originalState;
        }

        public ToolAction getToolAction() {
            return toolAction;
        }

        public BlockState getFinalState() {
            return finalState;
        }

        public void setFinalState(BlockState finalState) {
            this.finalState = finalState;
        }
    }
}
