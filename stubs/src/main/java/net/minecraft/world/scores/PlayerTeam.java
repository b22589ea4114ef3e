// Stand-in for Minecraft's PlayerTeam: a named scoreboard team keeping its players, colour, suffix and rules.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class PlayerTeam extends Team {

    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    /** Null until a colour is set (names are then not tinted). */
    private ChatFormatting color;
    private Component playerSuffix;
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;
    private Team.CollisionRule collisionRule = Team.CollisionRule.ALWAYS;
    private Team.Visibility nameTagVisibility = Team.Visibility.ALWAYS;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    /** getName */
    @Override
    public String m_5758_() {
        return name;
    }

    /** getPlayers: the scoreboard names of the members. */
    public Collection<String> m_6809_() {
        return players;
    }

    /** setColor */
    public void m_83351_(ChatFormatting color) {
        this.color = color;
    }

    /** setPlayerSuffix */
    public void m_83365_(Component suffix) {
        this.playerSuffix = suffix;
    }

    /** setAllowFriendlyFire */
    public void m_83355_(boolean allow) {
        this.allowFriendlyFire = allow;
    }

    /** setSeeFriendlyInvisibles */
    public void m_83362_(boolean see) {
        this.seeFriendlyInvisibles = see;
    }

    /** setCollisionRule */
    public void m_83344_(Team.CollisionRule rule) {
        this.collisionRule = rule;
    }

    /** setNameTagVisibility */
    public void m_83346_(Team.Visibility visibility) {
        this.nameTagVisibility = visibility;
    }
}
