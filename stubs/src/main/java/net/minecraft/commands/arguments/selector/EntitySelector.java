// Stand-in for Minecraft's EntitySelector: a parsed player target (a name, or @s / @p / @r / @a) resolved against the server.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {

    public static final SimpleCommandExceptionType NO_PLAYERS =
            new SimpleCommandExceptionType(new LiteralMessage("No matching player"));
    public static final SimpleCommandExceptionType TOO_MANY_PLAYERS =
            new SimpleCommandExceptionType(new LiteralMessage("This needs one player, but the selector can match several"));

    /** What the selector picks. */
    public enum Kind {
        NAME,
        SELF,
        NEAREST,
        RANDOM,
        ALL
    }

    private final Kind kind;
    private final String name;

    public EntitySelector(Kind kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    /** The players the selector picks for this source, in a stable order. */
    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        // Unlike the game, which refuses @-selectors to a source below permission level 2, this
        // stub resolves every kind without a permission check.
        List<ServerPlayer> online = new ArrayList<>(source.m_81377_().m_6846_().m_11314_());
        List<ServerPlayer> out = new ArrayList<>();
        switch (kind) {
            case NAME -> {
                for (ServerPlayer p : online) {
                    if (p.m_36316_().getName().equalsIgnoreCase(name)) {
                        out.add(p);
                    }
                }
            }
            case SELF -> {
                if (source.m_81373_() instanceof ServerPlayer self) {
                    out.add(self);
                }
            }
            case NEAREST -> {
                Vec3 at = source.m_81371_();
                online.stream()
                        .filter(p -> p.m_9236_() == source.m_81372_())
                        .min(Comparator.comparingDouble(p -> p.m_20182_().m_82557_(at)))
                        .ifPresent(out::add);
            }
            case RANDOM -> {
                if (!online.isEmpty()) {
                    out.add(online.get(source.m_81372_().f_46441_.m_188503_(online.size())));
                }
            }
            case ALL -> out.addAll(online);
        }
        return out;
    }

    /** The one player picked; fails when none or (for @a) more than one is. */
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        if (players.isEmpty()) {
            throw NO_PLAYERS.create();
        }
        if (players.size() > 1) {
            throw TOO_MANY_PLAYERS.create();
        }
        return players.get(0);
    }
}
