// Stand-in for Forge's SimpleChannel: registered message types; each send encodes to a FriendlyByteBuf, decodes and runs the handler on the other side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Unlike Forge's channel, nothing crosses a network here: each send encodes and decodes in memory
 * and runs the handler synchronously on the calling thread before send returns, so the sender sees
 * the handler's effects at once.
 */
public class SimpleChannel {

    /** One registered message type. */
    private record Message<M>(int id, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    private final ResourceLocation name;
    private final String version;
    private final boolean compatible;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version, boolean compatible) {
        this.name = name;
        this.version = version;
        this.compatible = compatible;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    private synchronized <M> void add(Message<M> message) {
        if (byId.containsKey(message.id())) {
            throw new IllegalArgumentException("Message id " + message.id() + " used twice on " + name);
        }
        if (byType.containsKey(message.type())) {
            throw new IllegalArgumentException("Message type " + message.type().getName() + " registered twice on "
                    + name);
        }
        byId.put(message.id(), message);
        byType.put(message.type(), message);
    }

    /** From the local client to the server; the handler sees the client's server player as sender. */
    public <M> void sendToServer(M message) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = local == null || server == null ? null : server.m_6846_().m_11259_(local.m_20148_());
        if (sender == null) {
            throw new IllegalStateException("No client connected to a server: cannot send " + message);
        }
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender, true);
    }

    /**
     * To the target's side. A client-bound packet is encoded for every target player and handled on the
     * client of the player playing here (the others have no client in this game).
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        for (ServerPlayer player : target.players()) {
            // Client-bound packets to players other than the local one are still encoded and
            // decoded, so codec errors show up, but their handlers never run.
            deliver(message, target.getDirection(), null, local != null && local.m_20148_().equals(player.m_20148_()));
        }
    }

    /** Encodes the message into a buffer and decodes it; when handle is set, runs the handler on the decoded copy. */
    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender, boolean handle) {
        // Forge settles version compatibility when a connection is set up; this stub instead
        // throws on every send over a channel whose version either side rejected.
        if (!compatible) {
            throw new IllegalStateException("Channel " + name + " version " + version + " is not accepted by both sides");
        }
        Message<M> registered = (Message<M>) byType.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on "
                    + name);
        }
        if (registered.direction() != null && registered.direction() != direction) {
            throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " is "
                    + registered.direction() + ", sent as " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        registered.encoder().accept(message, buf);
        M decoded = registered.decoder().apply(buf);
        if (handle) {
            NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
            registered.consumer().accept(decoded, () -> context);
        }
    }

    /** Builder of one message type of a channel. */
    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the main thread; the packet counts as handled afterwards. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> handler.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) {
                throw new IllegalStateException("Message " + type.getName() + " needs an encoder, a decoder and a consumer");
            }
            channel.add(new Message<>(id, type, direction, encoder, decoder, consumer));
        }
    }
}
