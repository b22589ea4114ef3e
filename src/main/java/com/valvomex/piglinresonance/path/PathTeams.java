package com.valvomex.piglinresonance.path;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.RiftConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Two automatic display touches keyed off the player's class, both gated by
 * the teams config switch:
 *
 * - Tab: the player's class label is APPENDED to their display name.
 * - Name color: the player joins a scoreboard team that tints their name.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class PathTeams {
    /**
     * Static holder; never instantiated.
     */
    private PathTeams() {}

    /**
     * These ids are what isOurs() checks against, so renaming one turns teams left in old saves
     * into "foreign" teams that are never touched.
     */
    private static final String TEAM_ENGINEER = "resonance_engineer";
    private static final String TEAM_MYSTIC = "resonance_mystic";
    private static final String TEAM_SOLO = "resonance_solo";

    // —— Tab: append class label to the existing display name ——

    /**
     * Append the class label in the tab list. Runs at LOWEST so it applies on
     * top of any other mod's rename. The current name is kept intact and the
     * label is only appended.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTabListName(PlayerEvent.TabListNameFormat event) {
        // This keeps any other mod's formatting by wrapping the current name in a new component
        // and appending the label.
        if (!RiftConfig.TEAMS_ENABLED.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Component current = event.getDisplayName();
        // A null name would mean nothing to append to, so the vanilla name is left in place.
        if (current == null) return;
        String suffix = suffixFor(player);
        if (suffix == null || suffix.isEmpty()) return;
        event.setDisplayName(
                Component.m_237119_()
                        .m_7220_(current)
                        .m_7220_(Component.m_237113_(suffix)));
    }

    /** Configured label for the player's class, or null if unclassified. */
    private static String suffixFor(ServerPlayer player) {
        return switch (ClassService.get(player)) {
            case ENGINEER -> RiftConfig.TEAMS_ENGINEER_SUFFIX.get();
            case MYSTIC -> RiftConfig.TEAMS_MYSTIC_SUFFIX.get();
            case SOLO -> RiftConfig.TEAMS_SOLO_SUFFIX.get();
            default -> null;
        };
    }

    // —— Name color: one scoreboard team per class, player joins it ——

    /**
     * Build (if missing) and configure the path teams. Each class gets its own
     * team with its own color and suffix — Engineer aqua, Mystic light-purple,
     * Solo gold.
     */
    public static void ensureTeams(MinecraftServer server) {
        if (!RiftConfig.TEAMS_ENABLED.get()) return;
        ServerScoreboard board = server.m_129896_();
        setup(board, TEAM_ENGINEER, ChatFormatting.AQUA, RiftConfig.TEAMS_ENGINEER_SUFFIX.get());
        setup(board, TEAM_MYSTIC, ChatFormatting.LIGHT_PURPLE, RiftConfig.TEAMS_MYSTIC_SUFFIX.get());
        setup(board, TEAM_SOLO, ChatFormatting.GOLD, RiftConfig.TEAMS_SOLO_SUFFIX.get());
    }

    /**
     * Settings are reapplied on every start, so config changes to suffixes take effect on existing
     * teams.
     */
    private static void setup(ServerScoreboard board, String id, ChatFormatting color, String suffix) {
        PlayerTeam team = board.m_83489_(id);
        if (team == null) {
            team = board.m_83492_(id);
        }
        team.m_83351_(color); // tints the player's name
        team.m_83365_(Component.m_237113_(suffix)); // nametag/tab marker
        // Friendly fire on; seeing invisible teammates off; collisions and nametags are kept as
        // for players outside a team.
        team.m_83355_(true);
        team.m_83362_(false);
        team.m_83344_(Team.CollisionRule.ALWAYS);
        team.m_83346_(Team.Visibility.ALWAYS);
    }

    /**
     * Put the player into the team matching their class, or remove them from
     * ours if they're unclassified.
     *
     * Safety: we must NEVER evict a player from ANOTHER mod's team — only move
     * them out of our OWN teams:
     *   - player already in our correct team → no-op;
     *   - player in OUR other team (class changed) → move to the correct one;
     *   - player in SOMEONE ELSE's team → leave alone, skip our tint;
     *   - player in NO team → join ours (if classed).
     */
    public static void assign(ServerPlayer player) {
        if (!RiftConfig.TEAMS_ENABLED.get()) return;
        String want = switch (ClassService.get(player)) {
            case ENGINEER -> TEAM_ENGINEER;
            case MYSTIC -> TEAM_MYSTIC;
            case SOLO -> TEAM_SOLO;
            default -> null; // unclassified stays outside our teams
        };
        ServerScoreboard board = player.m_20194_().m_129896_();
        // The current team, which may belong to another mod.
        Team was = player.m_5647_();

        if (want == null) {
            // Only ever LEAVE our own team; never touch a foreign one.
            if (was instanceof PlayerTeam ours
                    && isOurs(ours.m_5758_())) {
                // Removing the player only from this team, so another mod's team is never
                // affected.
                board.m_6519_(player.m_6302_(), ours);
            }
            return;
        }

        PlayerTeam team = board.m_83489_(want);
        // Happens when teams were turned on after server start, because ensureTeams() did not run.
        if (team == null) return; // team not created

        // Already in our correct team → nothing to do.
        Team current = player.m_5647_();
        // Team ids are unique on a scoreboard, so comparing names is enough.
        if (current != null && current.m_5758_().equals(want)) return;

        // In a foreign team (another mod) → leave them be, don't tint.
        if (current != null && !isOurs(current.m_5758_())) {
            PiglinResonance.LOGGER.warn(
                    "{} уже в команде {} — метку пути не ставим, чтобы не сломать чужой плагин",
                    player.m_36316_().getName(), current.m_5758_());
            return;
        }

        // Joining a new team drops the old one, which at this point can only be one of ours or
        // none.
        board.m_6546_(player.m_6302_(), team);
    }

    /** Is this one of the team ids WE created (safe for us to move/evict)? */
    private static boolean isOurs(String teamId) {
        return TEAM_ENGINEER.equals(teamId)
                || TEAM_MYSTIC.equals(teamId)
                || TEAM_SOLO.equals(teamId);
    }
}
