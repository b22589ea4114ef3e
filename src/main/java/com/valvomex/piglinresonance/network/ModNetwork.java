/*
 * Sets up the mod's single SimpleChannel and registers each packet record on it with its
 * direction, codec methods and handler, then offers two send helpers. register must run before any
 * send, since each packet class is bound to a numeric id taken from a running counter. Client and
 * server accept each other only when both report the same protocol string. The ids must also come
 * out identical on both sides, which depends on register calling messageBuilder in the same order
 * everywhere.
 */
package com.valvomex.piglinresonance.network;

import com.valvomex.piglinresonance.PiglinResonance;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Registers all packets and sends them between client and server.
 */
public final class ModNetwork {

    /**
     * Both acceptance checks compare the remote protocol string to this one with equals. A build
     * with a different value here will not connect.
     */
    private static final String PROTOCOL = "5";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            PiglinResonance.id("main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    /**
     * Starts at 0 and increments once per registered packet, giving ids 0 through 8 in
     * registration order.
     */
    private static int nextId = 0;

    public static void register() {
        // consumerMainThread runs each handler on the main game thread, so handlers can work with
        // game state directly.
        CHANNEL.messageBuilder(ClassScreenPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClassScreenPacket::encode)
                .decoder(ClassScreenPacket::decode)
                .consumerMainThread(ClassScreenPacket::handle)
                .add();

        CHANNEL.messageBuilder(ChooseClassPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ChooseClassPacket::encode)
                .decoder(ChooseClassPacket::decode)
                .consumerMainThread(ChooseClassPacket::handle)
                .add();

        CHANNEL.messageBuilder(ShopScreenPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ShopScreenPacket::encode)
                .decoder(ShopScreenPacket::decode)
                .consumerMainThread(ShopScreenPacket::handle)
                .add();

        CHANNEL.messageBuilder(ShopUpdatePacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ShopUpdatePacket::encode)
                .decoder(ShopUpdatePacket::decode)
                .consumerMainThread(ShopUpdatePacket::handle)
                .add();

        CHANNEL.messageBuilder(ShopBuyPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ShopBuyPacket::encode)
                .decoder(ShopBuyPacket::decode)
                .consumerMainThread(ShopBuyPacket::handle)
                .add();

        CHANNEL.messageBuilder(CreditsTopPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CreditsTopPacket::encode)
                .decoder(CreditsTopPacket::decode)
                .consumerMainThread(CreditsTopPacket::handle)
                .add();

        CHANNEL.messageBuilder(RiftTopPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RiftTopPacket::encode)
                .decoder(RiftTopPacket::decode)
                .consumerMainThread(RiftTopPacket::handle)
                .add();

        CHANNEL.messageBuilder(AltarScreenPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(AltarScreenPacket::encode)
                .decoder(AltarScreenPacket::decode)
                .consumerMainThread(AltarScreenPacket::handle)
                .add();

        CHANNEL.messageBuilder(AltarPickPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(AltarPickPacket::encode)
                .decoder(AltarPickPacket::decode)
                .consumerMainThread(AltarPickPacket::handle)
                .add();
    }

    /**
     * Sends one message to the given player's connection only.
     */
    public static void toPlayer(ServerPlayer player, Object message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Sends from the client to the server it is connected to.
     */
    public static void toServer(Object message) {
        CHANNEL.sendToServer(message);
    }

    private ModNetwork() {}
}
