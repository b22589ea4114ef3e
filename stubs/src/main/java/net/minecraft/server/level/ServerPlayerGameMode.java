// Stand-in for Minecraft's ServerPlayerGameMode: what the server does with a player's clicks (use on a block, use an item, break a block), with Forge's interaction and break events.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * useItemOn: after the RightClickBlock event, Forge's onItemUseFirst of the held item; unless it
     * acts, the block is used (unless the player sneaks with something in hand); when that does not
     * consume the click, the held item is used on the block.
     */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit))) {
            // Forge returns the event's cancellation result here; this stub always gives PASS.
            return InteractionResult.PASS;
        }
        if (!stack.m_41619_()) {
            InteractionResult first = stack.onItemUseFirst(new UseOnContext(player, hand, hit));
            if (first != InteractionResult.PASS) return first;
        }
        boolean handsBusy = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        // Forge: items that let a sneak-click through leave the block its use.
        boolean bypass = player.m_21205_().doesSneakBypassUse(level, pos, player)
                && player.m_21206_().doesSneakBypassUse(level, pos, player);
        if (!(player.m_6144_() && handsBusy && !bypass)) {
            InteractionResult used = level.m_8055_(pos).m_60664_(level, player, hand, hit);
            if (used.m_19077_()) return used;
        }
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        // Minecraft restores the stack count afterwards in creative; not here.
        return stack.m_41661_(new UseOnContext(player, hand, hit));
    }

    /** useItem: uses the held item in the air; the result replaces what the hand holds. */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem rightClick = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(rightClick)) {
            return rightClick.getCancellationResult();
        }
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        ItemStack after = result.m_19095_();
        if (after != stack || player.m_21120_(hand) != after) player.m_21008_(hand, after);
        return result.m_19089_();
    }

    /**
     * destroyBlock: the break event, the block's playerWillDestroy, then the block goes and, outside
     * creative, drops what its loot table gives.
     */
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        state.m_60734_().m_5707_(level, pos, state, player);
        if (!level.m_7471_(pos, false)) return false;
        // Drops whatever the tool; Minecraft drops only when the player can harvest the block.
        if (!player.m_7500_()) LootTable.dropBlockLoot(level, pos, state);
        return true;
    }
}
