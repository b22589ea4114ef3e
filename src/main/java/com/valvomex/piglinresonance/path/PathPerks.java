package com.valvomex.piglinresonance.path;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.compat.ArsPerks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Class perks for the Engineer and Mystic paths, scaled by Attunement level.
 *
 * Engineer: a Haste aura plus block-reach, toughness, knockback and attack-speed
 * modifiers; owned machines run faster and crew beacons need less FE.
 * Mystic: periodic Regeneration, an Absorption shield once a minute,
 * reduced magic damage taken, Ars mana / mana regen / spell-damage modifiers;
 * owned machines and crew beacons need less Source.
 *
 * All perks are driven by RiftConfig and gated by its master switch. Effects are
 * refreshed from the player tick; the class picker for players who have not
 * chosen yet is opened after a delay from the server tick.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class PathPerks {
    // KubeJS stage ids for the two paths.
    public static final String STAGE_ENGINEER = "resonance_path_engineer";
    /**
     * Both ids are stage names; a player's path comes from which stage they hold, so renaming them
     * breaks existing saves and scripts.
     */
    public static final String STAGE_MYSTIC = "resonance_path_mystic";

    /**
     * Perks are refreshed only on ticks where tickCount is a multiple of 20, once a second;
     * durations must outlast this gap or the effect flickers off.
     */
    private static final int PERIOD = 20;       // effect refresh interval
    /**
     * Must be a multiple of PERIOD, since the shield check only runs on ticks already past the
     * PERIOD gate; 1200 and 20 give one check a minute.
     */
    private static final int SHIELD_PERIOD = 1200; // emergency shield interval
    // Fixed modifier UUIDs so modifiers can be found and replaced.
    private static final UUID REACH_ID = UUID.fromString("5a1e0c61-2f7d-4c4e-8f5b-1d2e3f4a5b61");
    /**
     * The UUIDs differ only in the last digit; each must stay unique, since set() finds, replaces
     * and removes a modifier by id alone.
     */
    private static final UUID TOUGHNESS_ID = UUID.fromString("5a1e0c61-2f7d-4c4e-8f5b-1d2e3f4a5b62");
    private static final UUID KNOCKBACK_ID = UUID.fromString("5a1e0c61-2f7d-4c4e-8f5b-1d2e3f4a5b63");
    private static final UUID ATTACK_SPEED_ID = UUID.fromString("5a1e0c61-2f7d-4c4e-8f5b-1d2e3f4a5b64");
    private static final UUID MANA_ID = UUID.fromString("5a1e0c61-2f7d-4c4e-8f5b-1d2e3f4a5b65");
    private static final UUID MANA_REGEN_ID = UUID.fromString("5a1e0c61-2f7d-4c4e-8f5b-1d2e3f4a5b66");
    private static final UUID SPELL_ID = UUID.fromString("5a1e0c61-2f7d-4c4e-8f5b-1d2e3f4a5b67");

    // Magic = vanilla magic damage tag + Forge's "is_magic" tag.
    private static final TagKey<DamageType> FORGE_MAGIC =
            TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("forge", "is_magic"));

    // Players whose class screen is pending, with the ticks left until it opens.
    private static final Map<UUID, Integer> PENDING_SCREENS = new HashMap<>();

    /**
     * Static event holder; never instantiated.
     */
    private PathPerks() {}

    /** On server start: build the path teams and log if perks are off. */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Teams are built before any player logs in, so assign() on join finds them; assign()
        // returns early if a team is missing.
        PathTeams.ensureTeams(event.getServer());
        if (!RiftConfig.PERKS_ENABLED.get()) {
            PiglinResonance.LOGGER.info("Перки путей выключены в конфиге");
        }
    }

    /** On join: resolve class/perks, assign the team, snapshot, and queue the picker if needed. */
    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Order matters: stages and class are settled first, so refresh(), assign() and snapshot()
        // all see the same class.
        ClassService.noteFirstJoin(player);
        ClassService.syncStages(player);
        refresh(player);
        PathTeams.assign(player); // put them into their path's team
        ClassService.snapshot(player);
        // Only a player who has not chosen a class yet gets the picker.
        if (!ClassService.get(player).chosen()) {
            // Schedule the picker after a delay; the queue is processed in onServerTick.
            PENDING_SCREENS.put(player.m_20148_(), ResonanceConfig.CLASS_SCREEN_DELAY_TICKS.get());
        }
    }

    /** On quit, drop any pending screen so it doesn't fire for an offline player. */
    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Without this, a player who quits and rejoins keeps the old entry, and login's put()
        // simply resets its delay.
        PENDING_SCREENS.remove(event.getEntity().m_20148_());
    }

    /** On respawn, reapply the perk modifiers. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refresh(player);
        }
    }

    /**
     * The pending-screen queue: counts each entry down and, when it runs out,
     * opens the class dialog once. Does nothing while the queue is empty.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // A delay of 0 or 1 opens the screen on the first END tick, because left drops to 0 or
        // below and the entry is removed.
        if (event.phase != TickEvent.Phase.END || PENDING_SCREENS.isEmpty()) return;
        MinecraftServer server = event.getServer();
        Iterator<Map.Entry<UUID, Integer>> it = PENDING_SCREENS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> e = it.next();
            int left = e.getValue() - 1;
            if (left > 0) {
                e.setValue(left);
                continue;
            }
            // Removal goes through the iterator, so the map can be changed during the loop without
            // a ConcurrentModificationException.
            it.remove();
            ServerPlayer player = server.m_6846_().m_11259_(e.getKey());
            // One-shot: skipped if the player is gone or has chosen in the meantime.
            if (player != null && !ClassService.get(player).chosen()) {
                // The getter returns null for a UUID not online, so a quit player is skipped
                // rather than failing.
                ClassService.openScreen(player, true);
            }
        }
    }

    /**
     * Refreshes timed effects; attribute modifiers are handled by refresh() instead.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!RiftConfig.PERKS_ENABLED.get()) return; // master switch: no aura

        int t = player.f_19797_;
        // The tick counter resets on respawn, so the schedule restarts from the respawn.
        if (t % PERIOD != 0) return; // cheap gate first: class and attunement are read only on scheduled ticks

        PlayerClass c = ClassService.get(player);
        int a = Attunement.level(player);

        // —— Engineer: Haste aura ——
        if (c == PlayerClass.ENGINEER) {
            // From attunement 5 the level is raised to at least 1, so a configured 0 becomes 1;
            // the config value is used as is below 5.
            int haste = a >= 5 ? Math.max(1, RiftConfig.PERKS_HASTE_LEVEL.get()) : RiftConfig.PERKS_HASTE_LEVEL.get();
            apply(player, MobEffects.f_19598_, RiftConfig.PERKS_HASTE_TICKS.get(), haste);
            // Engineers return here, so the Mystic branch never runs for them.
            return;
        }

        // —— Mystic: periodic regeneration + emergency shield ——
        if (c == PlayerClass.MYSTIC) {
            // Regeneration once per configured cycle, with configured duration and level.
            int cycle = RiftConfig.PERKS_REGEN_CYCLE.get();
            // A cycle that is not a multiple of 20 fires only when both line up; cycle 30 fires
            // every 60 ticks. A cycle of 0 would throw ArithmeticException.
            if (t % cycle == 0) {
                // Same floor rule as Haste, from attunement 7.
                int level = a >= 7 ? Math.max(1, RiftConfig.PERKS_REGEN_LEVEL.get()) : RiftConfig.PERKS_REGEN_LEVEL.get();
                apply(player, MobEffects.f_19605_, RiftConfig.PERKS_REGEN_ON.get(), level);
            }

            // Shield of the Weave: Absorption II (four hearts, 8 points) for 1200 ticks, checked
            // once per SHIELD_PERIOD and given while less than 8 absorption is left.
            if (a >= 8 && t % SHIELD_PERIOD == 0 && player.m_6103_() < 8.0F) {
                apply(player, MobEffects.f_19617_, 1200, 1);
            }
        }
    }

    private static void apply(ServerPlayer player, MobEffect effect, int ticks, int level) {
        // The flags are ambient, no particles, show icon; addEffect replaces an existing weaker or
        // shorter effect, so repeat calls extend it.
        player.m_7292_(new MobEffectInstance(effect, ticks, level, true, false, true));
    }

    // Mystic: portion of incoming magic damage resisted.
    private static final float MAGIC_RESIST = 0.25f;

    /**
     * Covers vanilla and Forge magic tags; with MAGIC_RESIST 0.25, 8 damage becomes 6.
     */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!RiftConfig.PERKS_ENABLED.get()) return;
        // Mystic from attunement 3: reduced magic damage taken.
        if (ClassService.get(player) != PlayerClass.MYSTIC || Attunement.level(player) < 3) return;
        DamageSource src = event.getSource();
        if (src.m_269533_(DamageTypeTags.f_268731_) || src.m_269533_(FORGE_MAGIC)) {
            event.setAmount(event.getAmount() * (1.0f - MAGIC_RESIST));
        }
    }

    // —— Modifiers: idempotent add/update/remove by fixed UUID ——

    /**
     * Reconcile all perk modifiers for a player, based on their class and
     * Attunement level. With {@link RiftConfig#PERKS_ENABLED} off the class is
     * treated as NONE, so every perk modifier is removed.
     */
    public static void refresh(ServerPlayer player) {
        // With perks off every amount works out to 0, so each modifier is removed.
        boolean on = RiftConfig.PERKS_ENABLED.get();
        PlayerClass c = on ? ClassService.get(player) : PlayerClass.NONE;
        int a = Attunement.level(player);
        boolean eng = c == PlayerClass.ENGINEER;
        boolean mys = c == PlayerClass.MYSTIC;

        // Engineer: attribute buffs.
        double reach = 0;
        // The bonuses add up: +1 reach at attunement 2 and +2 at attunement 7.
        if (eng && a >= 2) reach += 1.0;
        if (eng && a >= 7) reach += 1.0;
        set(player, ForgeMod.BLOCK_REACH.get(), REACH_ID, "reach", reach, AttributeModifier.Operation.ADDITION);
        set(player, Attributes.f_22285_, TOUGHNESS_ID, "toughness", eng && a >= 3 ? 2.0 : 0.0, AttributeModifier.Operation.ADDITION);
        set(player, Attributes.f_22278_, KNOCKBACK_ID, "knockback", eng && a >= 7 ? 0.2 : 0.0, AttributeModifier.Operation.ADDITION);
        set(player, Attributes.f_22283_, ATTACK_SPEED_ID, "attack_speed", eng && a >= 8 ? 0.10 : 0.0, AttributeModifier.Operation.MULTIPLY_BASE);

        // Mystic: mana and spell growth. These attributes come from compat mods;
        // when one is missing ArsPerks yields null and set(...) skips it.
        set(player, ArsPerks.get(ArsPerks.Kind.MAX_MANA), MANA_ID, "mana", mys && a >= 2 ? 100.0 : 0.0, AttributeModifier.Operation.ADDITION);
        set(player, ArsPerks.get(ArsPerks.Kind.MANA_REGEN), MANA_REGEN_ID, "mana_regen", mys && a >= 2 ? 1.0 : 0.0, AttributeModifier.Operation.ADDITION);
        // +2 spell damage for Mystic from attunement 5.
        set(player, ArsPerks.get(ArsPerks.Kind.SPELL_DAMAGE), SPELL_ID, "spell", mys && a >= 5 ? 2.0 : 0.0, AttributeModifier.Operation.ADDITION);
    }

    /** Set one modifier to the desired state: remove-if-zero, else update-if-different, else add. */
    private static void set(ServerPlayer player, Attribute attr, UUID id, String name, double amount, AttributeModifier.Operation op) {
        // A null attribute or instance means a compat mod is absent or the player lacks the
        // attribute; the perk is then skipped.
        if (attr == null) return;
        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null) return;
        AttributeModifier existing = inst.m_22111_(id);
        if (existing != null) {
            // Exact double equality is fine here because the amounts are constants, so an
            // unchanged perk is never re-added.
            if (existing.m_22218_() == amount && existing.m_22217_() == op) return; // already correct
            // An AttributeModifier cannot be changed once made; it is removed here and re-added
            // below if the amount is not 0.
            inst.m_22120_(id); // need remove-and-readd to change amount/op
        }
        // An amount of 0 leaves no modifier, so a demoted player loses the bonus cleanly.
        if (amount != 0) {
            inst.m_22125_(new AttributeModifier(id, "piglinresonance:perk_" + name, amount, op));
        }
    }

    // —— Machine modifiers ——

    /**
     * Work-speed multiplier for machines owned by {@code owner} (>1 = faster).
     * Engineer from attunement 4 runs his own machines 15% faster. Gated by the
     * master switch.
     */
    public static double machineSpeed(MinecraftServer server, UUID owner) {
        // A null owner, for example an unowned machine, always gets the neutral 1.0.
        if (owner == null || !RiftConfig.PERKS_ENABLED.get()) return 1.0;
        if (ClassService.get(server, owner) == PlayerClass.ENGINEER
                && ClassService.attunement(server, owner) >= 4) {
            return 1.15;
        }
        return 1.0;
    }

    /**
     * Source-input multiplier for machines owned by {@code owner} (<1 = cheaper).
     * Mystic from attunement 4 converts Source at 15% discount. Gated by the master switch.
     */
    public static double machineSource(MinecraftServer server, UUID owner) {
        if (owner == null || !RiftConfig.PERKS_ENABLED.get()) return 1.0;
        if (ClassService.get(server, owner) == PlayerClass.MYSTIC
                && ClassService.attunement(server, owner) >= 4) {
            return 0.85;
        }
        return 1.0;
    }

    // —— Rift-beacon modifiers ——

    /**
     * FE-upkeep multiplier for a crew rift started by {@code starter}. Engineer
     * from attunement 6 pays 0.9× FE; other classes unchanged (the Mystic
     * discount is {@link #beaconSource}). Master-switch gated.
     */
    public static double beaconFe(ServerPlayer starter) {
        // Unlike the machine methods, this reads the live player, so the starter must be online.
        if (!RiftConfig.PERKS_ENABLED.get()) return 1.0;
        if (ClassService.get(starter) == PlayerClass.ENGINEER
                && Attunement.level(starter) >= 6) {
            return 0.9;
        }
        return 1.0;
    }

    /**
     * Source-upkeep multiplier for a crew rift started by {@code starter}. Mystic
     * from attunement 6 pays 10% less Source (0.9×). Master-switch gated.
     */
    public static double beaconSource(ServerPlayer starter) {
        if (!RiftConfig.PERKS_ENABLED.get()) return 1.0;
        if (ClassService.get(starter) == PlayerClass.MYSTIC
                && Attunement.level(starter) >= 6) {
            return 0.9;
        }
        return 1.0;
    }
}
