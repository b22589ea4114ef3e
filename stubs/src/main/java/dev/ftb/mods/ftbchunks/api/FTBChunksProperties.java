// Stand-in for FTB Chunks' FTBChunksProperties: the team settings that rule its claimed chunks.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftbteams.api.property.PrivacyMode;
import dev.ftb.mods.ftbteams.api.property.TeamProperty;

import net.minecraft.resources.ResourceLocation;

public final class FTBChunksProperties {

    public static final TeamProperty<Boolean> ALLOW_MOB_GRIEFING = property("allow_mob_griefing", false);
    public static final TeamProperty<Boolean> ALLOW_EXPLOSIONS = property("allow_explosions", false);
    public static final TeamProperty<Boolean> ALLOW_ALL_FAKE_PLAYERS = property("allow_fake_players", false);
    public static final TeamProperty<Boolean> ALLOW_PVP = property("allow_pvp", true);
    public static final TeamProperty<PrivacyMode> BLOCK_EDIT_MODE = property("block_edit_mode", PrivacyMode.ALLIES);
    public static final TeamProperty<PrivacyMode> BLOCK_INTERACT_MODE = property("block_interact_mode", PrivacyMode.ALLIES);
    public static final TeamProperty<PrivacyMode> ENTITY_INTERACT_MODE = property("entity_interact_mode", PrivacyMode.ALLIES);
    public static final TeamProperty<PrivacyMode> NONLIVING_ENTITY_ATTACK_MODE =
            property("nonliving_entity_attack_mode", PrivacyMode.ALLIES);
    public static final TeamProperty<PrivacyMode> CLAIM_VISIBILITY = property("claim_visibility", PrivacyMode.PUBLIC);
    public static final TeamProperty<PrivacyMode> LOCATION_MODE = property("location_mode", PrivacyMode.ALLIES);

    private FTBChunksProperties() {
    }

    private static <T> TeamProperty<T> property(String name, T defaultValue) {
        return new TeamProperty<>(new ResourceLocation("ftbchunks", name), defaultValue);
    }
}
