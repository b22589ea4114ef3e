// Stand-in for FTB Teams' Team: a team with its id, members and settings.
package dev.ftb.mods.ftbteams.api;

import dev.ftb.mods.ftbteams.api.property.TeamProperty;

import java.util.Collection;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public interface Team {

    UUID getId();

    /** The UUIDs of the member players. */
    Set<UUID> getMembers();

    /** The members now on the server. */
    Collection<ServerPlayer> getOnlineMembers();

    /** The display name. */
    Component getName();

    <T> T getProperty(TeamProperty<T> property);

    <T> void setProperty(TeamProperty<T> property, T value);
}
