// Stand-in for Minecraft's MultiPlayerGameMode: the client's requests to the server; a container button click reaches the server player's open menu directly.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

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
}
