// Stand-in for Forge's NetworkRegistry: creates the named channels; both sides of this JVM check the protocol version.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {

    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new HashMap<>();

    private NetworkRegistry() {
    }

    /**
     * A new channel. The version the channel speaks must be accepted by both the client and the server
     * check, otherwise the channel refuses to send.
     */
    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name,
            Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions,
            Predicate<String> serverAcceptedVersions) {
        if (CHANNELS.containsKey(name)) {
            throw new IllegalArgumentException("Channel name in use: " + name);
        }
        String version = networkProtocolVersion.get();
        // Checked once here, against the local version only; Forge checks the other side's version
        // when a connection is made.
        boolean compatible = clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version);
        SimpleChannel channel = new SimpleChannel(name, version, compatible);
        CHANNELS.put(name, channel);
        return channel;
    }
}
