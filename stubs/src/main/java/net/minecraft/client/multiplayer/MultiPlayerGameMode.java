// Stand-in for Minecraft's MultiPlayerGameMode: the client's requests to the server; a container button click reaches the server player's open menu directly.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    /** The game mode of the client whose player is {@code serverPlayer} on the server. */
    public MultiPlayerGameMode(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /**
     * handleInventoryButtonClick: what the server does with the button packet: if the player's open
     * menu has that container id and is still valid, it handles the button and, when it did
     * something, sends its changes.
     */
    public void m_105208_(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverPlayer.f_36096_;
        if (menu == null || menu.f_38840_ != containerId || !menu.m_6875_(serverPlayer) || serverPlayer.m_5833_()) {
            return;
        }
        if (menu.m_6366_(serverPlayer, buttonId)) {
            menu.m_38946_();
        }
    }

    /**
     * useItemOn: the client predicts the click on its own copy (Forge's onItemUseFirst of the held
     * item, then block use, then the item on the block), then the server does it for real; the
     * client's inventory is synced afterwards.
     */
    public InteractionResult m_233732_(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        InteractionResult predicted = stack.m_41619_() ? InteractionResult.PASS : stack.onItemUseFirst(new UseOnContext(player, hand, hit));
        if (predicted == InteractionResult.PASS) {
            predicted = player.m_9236_().m_8055_(hit.m_82425_()).m_60664_(player.m_9236_(), player, hand, hit);
            if (!predicted.m_19077_() && !stack.m_41619_() && !player.m_36335_().m_41519_(stack.m_41720_())) {
                predicted = stack.m_41661_(new UseOnContext(player, hand, hit));
            }
        }
        InteractionResult done = serverPlayer.f_8941_.m_7179_(serverPlayer, serverPlayer.m_9236_(),
                serverPlayer.m_21120_(hand), hand, hit);
        player.syncInventory();
        // Returns the server's result when it consumed the action; Minecraft returns the client's
        // own prediction.
        return done.m_19077_() ? done : predicted;
    }

    /** useItem: the client uses its copy of the held item, then the server uses the real one. */
    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!stack.m_41619_() && !player.m_36335_().m_41519_(stack.m_41720_())) {
            stack.m_41682_(player.m_9236_(), player, hand);
        }
        InteractionResult done = serverPlayer.f_8941_.m_6261_(serverPlayer, serverPlayer.m_9236_(),
                serverPlayer.m_21120_(hand), hand);
        if (player instanceof LocalPlayer local) local.syncInventory();
        return done;
    }

    /** interact: right-click on an entity; entities live on the server, so only the server acts. */
    public InteractionResult m_105226_(Player player, Entity target, InteractionHand hand) {
        // Only the server player interacts; Minecraft's client also runs the interaction on its
        // own player.
        InteractionResult done = serverPlayer.m_36157_(target, hand);
        if (player instanceof LocalPlayer local) local.syncInventory();
        return done;
    }

    /** destroyBlock: breaking a block is the server's to do. */
    public boolean m_105267_(BlockPos pos) {
        return serverPlayer.f_8941_.m_9280_(pos);
    }
}
