// Stand-in for Minecraft's PlayerTeam: a named scoreboard team keeping its players (its colour, suffix and rules are not kept).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * The setters below store nothing, unlike the game's PlayerTeam.
 */
public class PlayerTeam extends Team {

    private final String name;
    private final Set<String> players = new LinkedHashSet<>();

    public PlayerTeam(Scoreboard scoreboard, String name) {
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
    }

    /** setPlayerSuffix */
    public void m_83365_(Component suffix) {
    }

    /** setAllowFriendlyFire */
    public void m_83355_(boolean allow) {
    }

    /** setSeeFriendlyInvisibles */
    public void m_83362_(boolean see) {
    }

    /** setCollisionRule */
    public void m_83344_(Team.CollisionRule rule) {
    }

    /** setNameTagVisibility */
    public void m_83346_(Team.Visibility visibility) {
    }
}
