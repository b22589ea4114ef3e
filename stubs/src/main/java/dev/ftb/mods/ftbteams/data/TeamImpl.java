// Stand-in for FTB Teams' team data: one player or server team with members and property values.
package dev.ftb.mods.ftbteams.data;

import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.property.TeamProperties;
import dev.ftb.mods.ftbteams.api.property.TeamProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class TeamImpl implements Team {

    private final TeamManagerImpl manager;
    private final UUID id;
    private final String name;
    private final boolean serverTeam;
    private final Set<UUID> members = new LinkedHashSet<>();
    /**
     * Members and property values are kept only in memory in this stub, unlike FTB Teams, which
     * saves its teams with the world.
     */
    private final Map<TeamProperty<?>, Object> properties = new HashMap<>();

    TeamImpl(TeamManagerImpl manager, UUID id, String name, boolean serverTeam) {
        this.manager = manager;
        this.id = id;
        this.name = name;
        this.serverTeam = serverTeam;
    }

    @Override
    public UUID getId() {
        return id;
    }

    /** The name the team was created under. */
    String createdName() {
        return name;
    }

    void addMember(UUID player) {
        members.add(player);
    }

    @Override
    public Set<UUID> getMembers() {
        return Collections.unmodifiableSet(members);
    }

    @Override
    public Collection<ServerPlayer> getOnlineMembers() {
        List<ServerPlayer> online = new ArrayList<>();
        for (UUID member : members) {
            ServerPlayer player = manager.server().m_6846_().m_11259_(member);
            if (player != null) {
                online.add(player);
            }
        }
        return online;
    }

    @Override
    public Component getName() {
        return Component.m_237113_(displayName());
    }

    String displayName() {
        String shown = getProperty(TeamProperties.DISPLAY_NAME);
        return shown == null || shown.isEmpty() ? name : shown;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(TeamProperty<T> property) {
        Object value = properties.get(property);
        return value == null ? property.getDefaultValue() : (T) value;
    }

    @Override
    public <T> void setProperty(TeamProperty<T> property, T value) {
        properties.put(property, value);
    }

    @Override
    public String toString() {
        return (serverTeam ? "server team " : "player team ") + name + " (" + id + ")";
    }
}
