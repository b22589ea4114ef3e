// Stand-in for Forge's PacketDistributor: picks who receives a packet (one player, all players, the server).
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {

    /** To one player. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, player -> List.of(player.get()));

    private final NetworkDirection direction;
    private final Function<Supplier<T>, List<ServerPlayer>> targets;

    private PacketDistributor(NetworkDirection direction, Function<Supplier<T>, List<ServerPlayer>> targets) {
        this.direction = direction;
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(direction, () -> targets.apply(input));
    }

    /** A resolved destination: a direction and, for client-bound packets, the receiving players. */
    public static class PacketTarget {
        private final NetworkDirection direction;
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(NetworkDirection direction, Supplier<List<ServerPlayer>> players) {
            this.direction = direction;
            this.players = players;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
