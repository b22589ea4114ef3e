// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, registered under their ids.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * This stub declares only a few dozen sounds, where Minecraft's SoundEvents has a constant for
 * every vanilla sound, so code that names a sound not listed here does not compile against it.
 */
public final class SoundEvents {
    /** ARMOR_EQUIP_IRON */
    public static final SoundEvent f_11677_ = register("item.armor.equip_iron");
    /** ARMOR_EQUIP_NETHERITE */
    public static final SoundEvent f_11679_ = register("item.armor.equip_netherite");
    /** BELL_BLOCK */
    public static final SoundEvent f_11699_ = register("block.bell.use");
    /** BOOK_PAGE_TURN */
    public static final SoundEvent f_11713_ = register("item.book.page_turn");
    /** BEACON_ACTIVATE */
    public static final SoundEvent f_11736_ = register("block.beacon.activate");
    /** BEACON_AMBIENT */
    public static final SoundEvent f_11737_ = register("block.beacon.ambient");
    /** BEACON_DEACTIVATE */
    public static final SoundEvent f_11738_ = register("block.beacon.deactivate");
    /** BEACON_POWER_SELECT */
    public static final SoundEvent f_11739_ = register("block.beacon.power_select");
    /** BOTTLE_FILL */
    public static final SoundEvent f_11770_ = register("item.bottle.fill");
    /** BUCKET_EMPTY */
    public static final SoundEvent f_11778_ = register("item.bucket.empty");
    /** BUCKET_FILL */
    public static final SoundEvent f_11781_ = register("item.bucket.fill");
    /** EVOKER_CAST_SPELL */
    public static final SoundEvent f_11867_ = register("entity.evoker.cast_spell");
    /** EVOKER_PREPARE_SUMMON */
    public static final SoundEvent f_11868_ = register("entity.evoker.prepare_summon");
    /** ILLUSIONER_PREPARE_BLINDNESS */
    public static final SoundEvent f_11880_ = register("entity.illusioner.prepare_blindness");
    /** GENERIC_DRINK */
    public static final SoundEvent f_11911_ = register("entity.generic.drink");
    /** GENERIC_EAT */
    public static final SoundEvent f_11912_ = register("entity.generic.eat");
    /** GENERIC_EXPLODE */
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    /** HONEY_DRINK */
    public static final SoundEvent f_11970_ = register("item.honey_bottle.drink");
    /** ENDER_DRAGON_GROWL */
    public static final SoundEvent f_11983_ = register("entity.ender_dragon.growl");
    /** ILLUSIONER_CAST_SPELL */
    public static final SoundEvent f_12049_ = register("entity.illusioner.cast_spell");
    /** ILLUSIONER_PREPARE_MIRROR */
    public static final SoundEvent f_12054_ = register("entity.illusioner.prepare_mirror");
    /** PHANTOM_DEATH */
    public static final SoundEvent f_12229_ = register("entity.phantom.death");
    /** PHANTOM_HURT */
    public static final SoundEvent f_12231_ = register("entity.phantom.hurt");
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    /** PORTAL_TRAVEL */
    public static final SoundEvent f_12287_ = register("block.portal.travel");
    /** SHIELD_BLOCK */
    public static final SoundEvent f_12346_ = register("item.shield.block");
    /** VEX_DEATH */
    public static final SoundEvent f_12404_ = register("entity.vex.death");
    /** SILVERFISH_AMBIENT */
    public static final SoundEvent f_12419_ = register("entity.silverfish.ambient");
    /** SILVERFISH_STEP */
    public static final SoundEvent f_12422_ = register("entity.silverfish.step");
    /** UI_TOAST_CHALLENGE_COMPLETE */
    public static final SoundEvent f_12496_ = register("ui.toast.challenge_complete");
    /** WITHER_DEATH */
    public static final SoundEvent f_12556_ = register("entity.wither.death");
    /** WITHER_HURT */
    public static final SoundEvent f_12557_ = register("entity.wither.hurt");
    /** WITHER_SPAWN */
    public static final SoundEvent f_12563_ = register("entity.wither.spawn");
    /** AMETHYST_BLOCK_CHIME */
    public static final SoundEvent f_144048_ = register("block.amethyst_block.chime");
    /** AMETHYST_BLOCK_BREAK */
    public static final SoundEvent f_144050_ = register("block.amethyst_block.break");
    /** AMETHYST_BLOCK_HIT */
    public static final SoundEvent f_144052_ = register("block.amethyst_block.hit");
    /** GLOW_SQUID_AMBIENT */
    public static final SoundEvent f_144212_ = register("entity.glow_squid.ambient");
    /** AMETHYST_CLUSTER_BREAK */
    public static final SoundEvent f_144242_ = register("block.amethyst_cluster.break");
    /** AMETHYST_CLUSTER_PLACE */
    public static final SoundEvent f_144243_ = register("block.amethyst_cluster.place");
    /** AMETHYST_CLUSTER_HIT */
    public static final SoundEvent f_144245_ = register("block.amethyst_cluster.hit");
    /** ALLAY_AMBIENT_WITHOUT_ITEM */
    public static final SoundEvent f_215671_ = register("entity.allay.ambient_without_item");
    /** FROG_HURT */
    public static final SoundEvent f_215763_ = register("entity.frog.hurt");
    /** WARDEN_SONIC_BOOM */
    public static final SoundEvent f_215771_ = register("entity.warden.sonic_boom");
    /** WARDEN_SONIC_CHARGE */
    public static final SoundEvent f_215772_ = register("entity.warden.sonic_charge");
    /** WARDEN_ROAR */
    public static final SoundEvent f_215778_ = register("entity.warden.roar");
    /** ALLAY_DEATH */
    public static final SoundEvent f_215779_ = register("entity.allay.death");
    /** BELL_RESONATE */
    public static final SoundEvent f_276532_ = register("block.bell.resonate");
    /** NOTE_BLOCK_BASEDRUM */
    public static final Holder.Reference<SoundEvent> f_12169_ = registerForHolder("block.note_block.basedrum");
    /** NOTE_BLOCK_BASS */
    public static final Holder.Reference<SoundEvent> f_12170_ = registerForHolder("block.note_block.bass");
    /** NOTE_BLOCK_BELL */
    public static final Holder.Reference<SoundEvent> f_12209_ = registerForHolder("block.note_block.bell");
    /** NOTE_BLOCK_CHIME */
    public static final Holder.Reference<SoundEvent> f_12210_ = registerForHolder("block.note_block.chime");
    /** NOTE_BLOCK_FLUTE */
    public static final Holder.Reference<SoundEvent> f_12211_ = registerForHolder("block.note_block.flute");

    private SoundEvents() {
    }

    private static SoundEvent register(String id) {
        ResourceLocation location = new ResourceLocation(id);
        return Registry.m_122965_(BuiltInRegistries.f_256894_, location, SoundEvent.m_262824_(location));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String id) {
        ResourceLocation location = new ResourceLocation(id);
        return Registry.m_263176_(BuiltInRegistries.f_256894_, location, SoundEvent.m_262824_(location));
    }
}
