// Stand-in for Forge's NetworkHooks: opens a menu on a server player and, for the player playing here, the client menu (kept in sync with the server menu) and its screen.
package net.minecraftforge.network;

import java.util.Optional;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public final class NetworkHooks {

    private static int containerCounter;

    private NetworkHooks() {
    }

    /**
     * Closes the player's open menu, creates the new one through the provider and makes it the player's
     * menu. The extra data is written to a buffer; on the client of the player playing here the menu
     * type's network factory reads it to build the client menu, and the registered screen opens.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier,
            Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().m_5776_()) {
            return;
        }
        if (player.f_36096_ != player.f_36095_) {
            player.f_36096_.m_6877_(player);
        }
        player.f_36096_ = player.f_36095_;
        // One counter for all players here, from 1 to 100; Forge counts per player.
        int containerId = nextContainerId();
        AbstractContainerMenu menu = containerSupplier.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        // No size check here; Forge rejects extra data of more than 32600 bytes.
        extraDataWriter.accept(extraData);
        // Unlike Forge, this neither calls initMenu nor posts PlayerContainerEvent.Open.
        player.f_36096_ = menu;
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null && local.m_20148_().equals(player.m_20148_())) {
            openOnClient(menu, containerId, containerSupplier.m_5446_(), extraData);
        }
    }

    private static synchronized int nextContainerId() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /**
     * Builds the client menu and its screen; from then on the server menu's slot and data changes
     * (sent by broadcastChanges each tick) reach the client menu, as the game's sync packets do.
     */
    @SuppressWarnings("unchecked")
    private static <T extends AbstractContainerMenu> void openOnClient(AbstractContainerMenu serverMenu,
            int containerId, Component title, FriendlyByteBuf extraData) {
        MenuType<T> type = (MenuType<T>) serverMenu.m_6772_();
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        Optional<MenuScreens.ScreenConstructor<T, ?>> factory =
                MenuScreens.getScreenFactory(type, minecraft, containerId, title);
        if (player == null || factory.isEmpty()) {
            return;
        }
        T clientMenu = type.create(containerId, player.m_150109_(), extraData);
        player.f_36096_ = clientMenu;
        serverMenu.m_150416_(new ContainerSynchronizer() {
            @Override
            public void m_142074_(AbstractContainerMenu menu, int slot, ItemStack stack) {
                clientMenu.m_182406_(slot, 0, stack);
            }

            @Override
            public void m_142145_(AbstractContainerMenu menu, int id, int value) {
                clientMenu.m_7511_(id, value);
            }
        });
        minecraft.m_91152_(factory.get().m_96214_(clientMenu, player.m_150109_(), title));
    }
}
