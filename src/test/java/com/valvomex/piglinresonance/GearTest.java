/*
 * Tests the armour sets and the Dissonance Blade at x 15000..15099 by dressing Dev through
 * right-clicks, spawning zombies, and then comparing the health lost per hit or Dev's max health
 * after a few ticks. standAt resets Dev's floor, level, position, armour, hand and health, and
 * FeatureTest reuses it too. hitBy refills Dev's health and clears f_19802_ before a single zombie
 * attack, so each call measures one hit from full health. Two calls can therefore be compared by
 * ratio, as the 0.85 and 0.75 factors below are. Because the game is shared, several tests end by
 * stripping armour, discarding their entities or calling standAt again.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.hold;
import static com.valvomex.piglinresonance.GameBoot.level;
import static com.valvomex.piglinresonance.GameBoot.run;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static com.valvomex.piglinresonance.GameBoot.useItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.gear.ArmorSets;
import com.valvomex.piglinresonance.gear.ResonanceArmorItem;
import com.valvomex.piglinresonance.gear.ResonanceArmorMaterial;
import com.valvomex.piglinresonance.registry.GearItems;
import com.valvomex.piglinresonance.world.Underside;

import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Armour sets and the Dissonance Blade, worn and swung by Dev (area x 15000..15099). */
class GearTest {
    /**
     * The four armour slots, used to strip a set or to check that every piece is worn.
     */
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /** Dev on a stone floor at (x, 101, z), armour off, hands empty, nothing on cooldown. */
    static void standAt(ServerLevel level, int x, int z) {
        // A 13×13 stone floor at y 100 around the spot.
        for (int dx = -6; dx <= 6; dx++) {
            for (int dz = -6; dz <= 6; dz++) level.m_46597_(new BlockPos(x + dx, 100, z + dz), Blocks.f_50069_.m_49966_());
        }
        ServerPlayer dev = dev();
        // Dev is sent to the other level only when not already in it; the position is set again
        // afterwards in either case.
        if (dev.m_9236_() != level) dev.m_8999_(level, x + 0.5, 101, z + 0.5, 0, 0);
        dev.m_6021_(x + 0.5, 101, z + 0.5);
        for (EquipmentSlot slot : ARMOR) dev.m_8061_(slot, ItemStack.f_41583_);
        hold(ItemStack.f_41583_);
        dev.m_21153_(dev.m_21233_());
    }

    /** Dev puts on the four pieces of a set by right-clicking each. */
    static void wear(ResonanceArmorMaterial set) {
        // Each armour item whose set matches is held and then used, so every piece is put on
        // through the item's own use.
        for (var piece : GearItems.ARMOR) {
            if (piece.get().set() == set) {
                hold(new ItemStack(piece.get()));
                useItem();
            }
        }
    }

    private static Zombie zombie(ServerLevel level, int x, int z) {
        // Spawned one block above the floor that standAt lays at y 100.
        return EntityType.f_20501_.m_262496_(level, new BlockPos(x, 101, z), MobSpawnType.COMMAND);
    }

    /** Health Dev loses from one hit of the zombie. */
    private static float hitBy(Zombie zombie) {
        ServerPlayer dev = dev();
        dev.m_21153_(dev.m_21233_());
        // Together with the refill above, this makes each call measure a single hit from full
        // health, independent of earlier calls.
        dev.f_19802_ = 0;
        float before = dev.m_21223_();
        zombie.m_7327_(dev);
        return before - dev.m_21223_();
    }

    @Test
    void fullAttunedSetAddsHealthUntilAPieceComesOff() {
        ServerPlayer dev = dev();
        standAt(level(), 15005, 5);
        // At attunement 6 a full DISSONANT set gives no set bonus.
        run("/resonance attune Dev 6");
        wear(ResonanceArmorMaterial.DISSONANT);
        for (EquipmentSlot slot : ARMOR) assertTrue(dev.m_6844_(slot).m_41720_() instanceof ResonanceArmorItem, slot.name());
        ticks(20);
        // bare is the max health expected at attunement 7 without any set bonus: the current value
        // at 6 plus one more HEALTH_PER_ATTUNEMENT.
        double bare = dev.m_21233_() + ResonanceConfig.HEALTH_PER_ATTUNEMENT.get();
        assertNull(ArmorSets.activeSet(dev), "Attunement VI is not enough");
        run("/resonance attune Dev 7");
        ticks(20);
        // At attunement 7 the full DISSONANT set adds 6 on top of bare.
        assertEquals(bare + 6, dev.m_21233_(), 1e-3);

        // Taking off only the boots breaks the full set, so after 20 ticks max health is back to
        // bare.
        dev.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        ticks(20);
        assertEquals(bare, dev.m_21233_(), 1e-3);

        for (EquipmentSlot slot : ARMOR) dev.m_8061_(slot, ItemStack.f_41583_);
        // The CONSONANT set, worn in full, adds 4 rather than 6.
        wear(ResonanceArmorMaterial.CONSONANT);
        ticks(20);
        assertEquals(4, ArmorSets.pieces(dev, ResonanceArmorMaterial.CONSONANT));
        assertEquals(bare + 4, dev.m_21233_(), 1e-3);
        // The armour is stripped and 20 ticks are run so the bonus is gone before other tests.
        for (EquipmentSlot slot : ARMOR) dev.m_8061_(slot, ItemStack.f_41583_);
        ticks(20);
    }

    @Test
    void resoniteSeesInTheUndersideAndShrugsOffItsMobs() {
        ServerPlayer dev = dev();
        ServerLevel overworld = dev.f_8924_.m_129783_();
        ServerLevel underside = Underside.level(dev.f_8924_);
        // The finally block brings Dev back to the overworld even if an assertion fails, so later
        // tests do not run in the Underside.
        try {
            standAt(underside, 15040, 5);
            wear(ResonanceArmorMaterial.RESONITE);
            // Night vision is removed first, so if it is there after 100 ticks, the armour gave it
            // in the Underside.
            dev.m_21195_(MobEffects.f_19611_);
            ticks(100);
            assertTrue(dev.m_21023_(MobEffects.f_19611_), "night vision in the Underside");

            Zombie plain = zombie(underside, 15043, 5);
            Zombie native_ = zombie(underside, 15043, 7);
            // The two zombies differ only by this underside flag, and the flagged one's hit must
            // be 0.85 of the plain one's.
            native_.getPersistentData().m_128379_("piglinresonance:underside", true);
            assertEquals(hitBy(plain) * 0.85F, hitBy(native_), 1e-3);
            plain.m_146870_();
            native_.m_146870_();
        } finally {
            standAt(overworld, 15040, 5);
        }
        // In the overworld the set is worn again, since standAt stripped it, and no night vision
        // appears within 100 ticks.
        dev.m_21195_(MobEffects.f_19611_);
        wear(ResonanceArmorMaterial.RESONITE);
        ticks(100);
        assertFalse(dev.m_21023_(MobEffects.f_19611_), "no night vision in the overworld");
        standAt(overworld, 15040, 5);
    }

    @Test
    void bossArmourCutsBossHitsAndTheDissonantChordStrikesBackOnItsCooldown() {
        ServerPlayer dev = dev();
        standAt(level(), 15060, 5);
        run("/resonance attune Dev 7");
        Zombie mob = zombie(level(), 15063, 5);
        Zombie boss = zombie(level(), 15063, 7);
        // The two zombies differ only by the rift boss tag: CONSONANT cuts the boss's hit to 0.85
        // of a plain hit, and leaves the plain zombie's hit as it was.
        boss.getPersistentData().m_128359_("piglinresonance:rift_boss", "ignis");
        float plainHit = hitBy(mob);
        wear(ResonanceArmorMaterial.CONSONANT);
        assertEquals(plainHit * 0.85F, hitBy(boss), 1e-3);
        assertEquals(plainHit, hitBy(mob), 1e-3);

        for (EquipmentSlot slot : ARMOR) dev.m_8061_(slot, ItemStack.f_41583_);
        wear(ResonanceArmorMaterial.DISSONANT);
        float before = boss.m_21223_();
        int tries = 0;
        // The counter chord is retried for up to 80 hits until the boss loses health; the stored
        // chord time is removed before each hit so no earlier chord holds it back, and every hit
        // on Dev must be 0.75 of a plain hit under DISSONANT.
        do {
            dev.getPersistentData().m_128473_("piglinresonanceChordAt");
            boss.f_19802_ = 0;
            assertEquals(plainHit * 0.75F, hitBy(boss), 1e-3);
        } while (boss.m_21223_() == before && ++tries < 80);
        assertTrue(boss.m_21223_() < before, "the counter chord hit back");
        float afterChord = boss.m_21223_();
        // With the chord time now kept, 30 more hits with no ticks between them all fall within
        // the 40-tick wait, so the boss's health must not change.
        for (int i = 0; i < 30; i++) {
            boss.f_19802_ = 0;
            hitBy(boss);
        }
        assertEquals(afterChord, boss.m_21223_(), "no second chord within 40 ticks");
        mob.m_146870_();
        boss.m_146870_();
        // Dev is reset and attunement is set back to 0 for later tests.
        standAt(level(), 15060, 5);
        run("/resonance attune Dev 0");
    }

    @Test
    void bladeChordHitsMobsAroundButSparesPlayersAndStands() {
        ServerPlayer dev = dev();
        ServerLevel level = level();
        standAt(level, 15080, 5);
        Zombie zombie = zombie(level, 15083, 5);
        ArmorStand stand = EntityType.f_20529_.m_262496_(level, new BlockPos(15080, 101, 8), MobSpawnType.COMMAND);
        // A second player, with its own packet listener, is added two blocks west of Dev to check
        // that the blade's chord spares players.
        ServerPlayer other = new ServerPlayer(dev.f_8924_, level, new GameProfile(UUID.randomUUID(), "gear-other"));
        new ServerGamePacketListenerImpl(dev.f_8924_, new Connection(PacketFlow.SERVERBOUND), other);
        other.m_6027_(15078.5, 101, 5.5);
        level.m_8834_(other);
        try {
            ItemStack blade = new ItemStack(GearItems.DISSONANCE_BLADE.get());
            hold(blade);
            // One use hits the zombie three blocks east and pushes it east and upward, while the
            // armour stand and the other player keep full health; the blade takes 15 damage and
            // goes on cooldown.
            useItem();
            assertTrue(zombie.m_21223_() < zombie.m_21233_(), "zombie hit");
            assertTrue(zombie.m_20184_().f_82479_ > 0 && zombie.m_20184_().f_82480_ > 0.3, "knocked away");
            assertEquals(stand.m_21233_(), stand.m_21223_());
            assertEquals(other.m_21233_(), other.m_21223_());
            assertEquals(15, dev.m_21205_().m_41773_());
            assertTrue(dev.m_36335_().m_41519_(GearItems.DISSONANCE_BLADE.get()));

            // A second use during the cooldown does nothing: the zombie's health and the blade's
            // damage stay the same.
            float hp = zombie.m_21223_();
            zombie.f_19802_ = 0;
            useItem();
            assertEquals(hp, zombie.m_21223_(), "on cooldown");
            assertEquals(15, dev.m_21205_().m_41773_());

            // With the zombie gone and 200 ticks passed, the cooldown has ended; a use that hits
            // nothing adds only 5, for 20 in all.
            zombie.m_146870_();
            ticks(200);
            useItem();
            assertEquals(20, dev.m_21205_().m_41773_(), "a miss wears 5");
        } finally {
            // Cleanup runs even after a failed assertion: the extra player is removed from the
            // level, the entities are discarded and the hand is emptied.
            level.m_143261_(other, Entity.RemovalReason.DISCARDED);
            zombie.m_146870_();
            stand.m_146870_();
            hold(ItemStack.f_41583_);
        }
    }
}
