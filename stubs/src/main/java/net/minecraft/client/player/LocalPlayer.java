// Stand-in for Minecraft's LocalPlayer: the client's own player, made from the logged-in server player; what the server would sync to it (inventory, equipment, spectator/creative) is read from that server player, and closing a container closes both menus.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_20183_(), serverPlayer.m_146908_(), serverPlayer.m_36316_());
        this.serverPlayer = serverPlayer;
    }

    /** The server player this client player stands for. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    @Override
    public Inventory m_150109_() {
        return serverPlayer == null ? super.m_150109_() : serverPlayer.m_150109_();
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return serverPlayer == null ? super.m_6844_(slot) : serverPlayer.m_6844_(slot);
    }

    @Override
    public boolean m_5833_() {
        return serverPlayer != null && serverPlayer.m_5833_();
    }

    @Override
    public boolean m_7500_() {
        return serverPlayer == null ? super.m_7500_() : serverPlayer.m_7500_();
    }

    /**
     * closeContainer: the server player closes its menu (what the close packet does there), then the
     * client menu is closed and the open screen goes away.
     */
    @Override
    public void m_6915_() {
        serverPlayer.m_6915_();
        super.m_6915_();
        Minecraft.m_91087_().m_91152_(null);
    }
}
