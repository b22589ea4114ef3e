// Stand-in for Minecraft's LocalPlayer: the client's own player, made from the logged-in server player; its inventory is a copy synced from that server player, spectator/creative are read from it, and closing a container closes both menus.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_20183_(), serverPlayer.m_146908_(), serverPlayer.m_36316_());
        this.serverPlayer = serverPlayer;
        syncInventory();
    }

    /**
     * The client's copy of the inventory, as the server last sent it: what the client changes while
     * predicting a click is overwritten by the next sync. The position follows too, as the server's
     * position packets move the client player after a teleport.
     */
    public void syncInventory() {
        Inventory mine = super.m_150109_();
        Inventory theirs = serverPlayer.m_150109_();
        for (int i = 0; i < theirs.m_6643_(); i++) {
            mine.m_6836_(i, theirs.m_8020_(i).m_41777_());
        }
        mine.f_35977_ = theirs.f_35977_;
        // Also moves the player, which Minecraft's inventory updates never do.
        m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(),
                serverPlayer.m_146908_(), serverPlayer.m_146909_());
    }

    /** isShiftKeyDown: the sneak key, as the server player has it. */
    @Override
    public boolean m_6144_() {
        return serverPlayer != null ? serverPlayer.m_6144_() : super.m_6144_();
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
