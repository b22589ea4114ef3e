/*
 * Runs rift boss fights through the GameBoot helpers. A command opens the rift at the arena Dev
 * set and the warmup passes. Damage from Dev, a pet Dev owns and a second player is then checked
 * against the per-hit cap and the contributions tally in RiftData. The kill should close the rift
 * and pay Credits, items and points. One test pays a fighter who left before the kill, and another
 * calls BossToughness.cap and RiftRewards.echo directly; changed config is restored in finally
 * blocks.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.economy.Credits;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.ProgressItems;
import com.valvomex.piglinresonance.rift.BossToughness;
import com.valvomex.piglinresonance.rift.LocalFightData;
import com.valvomex.piglinresonance.rift.RiftBosses;
import com.valvomex.piglinresonance.rift.RiftData;
import com.valvomex.piglinresonance.rift.RiftRewards;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** A world rift's boss fight: the hit cap, the tally and the payout on its death. */
class RiftFightTest {

    /** A pet: its hits count for its owner. */
    static final class Pet extends Monster implements OwnableEntity {
        /**
         * Entity type built in place with the id test:pet; the fight test makes one Pet from it to
         * attack the boss on its owner's behalf.
         */
        static final EntityType<Pet> TYPE = new EntityType<>(Pet::new, MobCategory.CREATURE, 0.6F, 0.85F, false, "test:pet");
        UUID owner;

        Pet(EntityType<? extends Monster> type, Level level) {
            super(type, level);
        }

        @Override
        public UUID m_21805_() {
            return owner;
        }
    }

    /**
     * Each call spends 11 ticks before dealing the damage, so the 40-hit loops below run for at
     * most 440 ticks; the tally credits these hits to Dev.
     */
    static void hit(LivingEntity boss, float amount) {
        ticks(11); // past the boss's hurt cooldown
        boss.m_6469_(level().m_269111_().m_269075_(dev()), amount);
    }

    static int count(ServerPlayer player, net.minecraft.world.item.Item item) {
        return player.m_150109_().m_18947_(item);
    }

    /**
     * Walks one fight in order: the capped first hit, the pet's hit, a hit on the second player,
     * the kill, then the rewards and score changes, each compared with a value read before the
     * rift opened.
     */
    @Test
    void capTallyAndPayout() {
        RiftArenaTest.clearRift();
        var server = game().server();
        RiftData data = RiftData.get(server);
        RiftArenaTest.devAt(10300.5, 64, 300.5);
        run("/rift arena set");
        dev().m_150109_().m_6211_();
        int attunement = Attunement.level(dev());
        // At the minimum attunement Dev may receive an Echo; a pity counter one below
        // ECHO_PITY_RIFT makes this fight's roll the guaranteed one, checked after the kill.
        Attunement.set(dev(), ResonanceConfig.ECHO_MIN_ATTUNEMENT.get());
        LocalFightData.get(server).setPity(dev().m_20148_(), "ignis", ResonanceConfig.ECHO_PITY_RIFT.get() - 1);
        int credits = Credits.balance(dev());
        int points = data.score(dev().m_20148_()).points;
        // A second online player placed five blocks from Dev; the health check below expects the
        // boss to scale for it, and it ends with the participation reward.
        ServerPlayer mate = new ServerPlayer(server, level(), new GameProfile(UUID.randomUUID(), "RiftMate"));
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), mate);
        server.m_6846_().placeNewPlayer(mate);
        mate.m_6021_(10305.5, 64, 300.5);
        double crate = ResonanceConfig.CRATE_CHANCE_RIFT.get();
        double part = ResonanceConfig.PART_CHANCE_RIFT.get();
        // Chances of 1.0 force both the crate and the part, which is why exactly two rift messages
        // are expected later.
        ResonanceConfig.CRATE_CHANCE_RIFT.set(1.0);
        ResonanceConfig.PART_CHANCE_RIFT.set(1.0);
        try {
            run("/rift open ignis");
            ticks(RiftConfig.WARMUP_TICKS.get());
            LivingEntity boss = RiftOpenTest.boss();
            var tally = data.active().contributions;
            float max = boss.m_21233_();
            // With, say, a maximum of 720 and a share of 0.1, the cap is 72, so the first
            // 1000-damage hit must leave 648 health.
            float cap = (float) (max * RiftConfig.MAX_HIT_SHARE.get());
            // 360 is the ignis health that hitCapAndEchoPityRules uses for a fresh entity, so a
            // higher maximum shows the scaling for two players.
            assertTrue(max > 360 * RiftConfig.BOSS_HEALTH_MULT.get(), "empowered for the second player online");

            hit(boss, 1000);
            assertEquals(max - cap, boss.m_21223_(), 1e-3, "one hit takes at most maxHitShare");
            assertEquals(cap, tally.get(dev().m_20148_()).dealt, 1e-3);

            // The pet's damage source names the pet, not Dev; the owner field is what lets the
            // tally add these 5 to Dev's total.
            Pet pet = Pet.TYPE.m_20615_(level());
            pet.owner = dev().m_20148_();
            ticks(11);
            boss.m_6469_(level().m_269111_().mobAttack(pet), 5);
            assertTrue(tally.get(dev().m_20148_()).dealt > cap, "the pet's hit counts for its owner");

            ticks(11);
            boss.m_6469_(level().m_269111_().m_269075_(mate), 1);
            // Damage with the boss as attacker lands in the mate's tanked total, kept apart from
            // dealt.
            mate.m_6469_(level().m_269111_().mobAttack(boss), 10);
            assertEquals(10, tally.get(mate.m_20148_()).tanked, 1e-6);
            assertTrue(tally.get(mate.m_20148_()).dealt < 1);

            // Capped hits until the boss dies; the bound of 40 ends the loop so that assertFalse
            // reports a boss that survives.
            for (int i = 0; i < 40 && boss.m_6084_(); i++) hit(boss, 1000);
            assertFalse(boss.m_6084_());
            assertNull(data.active());

            // Dev killed it and dealt the most: the killer's credit multiplier, two more keys, 10 + 5 + 3 points
            assertEquals(credits + 6000, Credits.balance(dev()));
            assertEquals(6 + 2, count(dev(), ProgressItems.RESONANCE_KEY.get()));
            assertEquals(1, count(dev(), ProgressItems.TOKEN_RIFT.get()));
            int shards = count(dev(), ModItems.RIFT_SHARD.get());
            assertTrue(shards >= 6 && shards <= 9, "shards " + shards);
            assertEquals(1, count(dev(), ModItems.echo("ignis").get()), "the pity guarantee");
            assertEquals(0, LocalFightData.get(server).pityOf(dev().m_20148_(), "ignis"));
            // messages() returns the chat gathered so far, which is why other tests call it alone
            // to drain old lines.
            List<String> said = messages();
            assertEquals(2, said.stream().filter(m -> m.startsWith("§dИз Разлома: ")).count(), "crate and part");
            assertTrue(StageBridge.has(dev(), "resonance_rift_fought"));
            int total = data.score(dev().m_20148_()).points;
            assertEquals(points + 18, total);
            var board = server.m_129896_();
            assertEquals(total, board.m_83471_("Dev", board.m_83477_("resonance_rift")).m_83400_());

            // The mate fell short of the reward threshold, so it is expected to hold one
            // participation shard and to have been told so in chat.
            assertEquals(1, count(mate, ModItems.RIFT_SHARD.get()), "participation shard");
            assertTrue(mate.receivedMessages().stream().anyMatch(m -> m.text().getString().startsWith("§7Порог награды не добран")));
        } finally {
            ResonanceConfig.CRATE_CHANCE_RIFT.set(crate);
            ResonanceConfig.PART_CHANCE_RIFT.set(part);
            Attunement.set(dev(), attunement);
            server.m_6846_().remove(mate);
        }
    }

    /** A fighter who logs out before the boss falls gets the rift's Credits at the next login, after a restart. */
    @Test
    void offlineFighterIsPaidAtTheNextLogin() {
        RiftArenaTest.clearRift();
        var server = game().server();
        RiftArenaTest.devAt(10300.5, 64, 300.5);
        run("/rift arena set");
        ServerPlayer mate = new ServerPlayer(server, level(), new GameProfile(UUID.randomUUID(), "RiftHeir"));
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), mate);
        server.m_6846_().placeNewPlayer(mate);
        mate.m_6021_(10305.5, 64, 300.5);
        try {
            run("/rift open ignis");
            ticks(RiftConfig.WARMUP_TICKS.get());
            LivingEntity boss = RiftOpenTest.boss();
            ticks(11);
            // The mate's 1000-damage hit makes it a fighter before it is removed from the player
            // list.
            boss.m_6469_(level().m_269111_().m_269075_(mate), 1000);
            server.m_6846_().remove(mate);
            for (int i = 0; i < 40 && boss.m_6084_(); i++) hit(boss, 1000);
            assertNull(RiftData.get(server).active());
            // No Credits reach the mate while it is offline; its balance stays 0.
            assertEquals(0, Credits.balance(mate));

            server.m_129783_().m_8895_().clearCache(); // a restart: the world data is saved and read back
            // Placing the mate again is expected to deliver the boss's full credits value, kept
            // through the cleared cache.
            server.m_6846_().placeNewPlayer(mate);
            assertEquals(RiftBosses.byKey("ignis").credits(), Credits.balance(mate));
        } finally {
            server.m_6846_().remove(mate);
            messages();
        }
    }

    @Test
    void hitCapAndEchoPityRules() {
        var sources = level().m_269111_();
        // A fresh entity of the cataclysm:ignis type becomes a rift boss only once the
        // piglinresonance:rift_boss tag is written into its persistent data.
        LivingEntity boss = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("cataclysm:ignis")).m_20615_(level());
        assertFalse(BossToughness.isOurBoss(boss));
        boss.getPersistentData().m_128359_("piglinresonance:rift_boss", "ignis");
        assertTrue(BossToughness.isOurBoss(boss));
        // Dev's 500 is cut to 360 times the share, 360 being this boss's maximum health; with a
        // share of 0.1 that is 36.
        assertEquals((float) (360 * RiftConfig.MAX_HIT_SHARE.get()), BossToughness.cap(boss, sources.m_269075_(dev()), 500), 1e-4);
        assertEquals(500, BossToughness.cap(boss, sources.m_269341_(), 500), "damage that bypasses invulnerability is whole");
        assertEquals(0.5f, BossToughness.cap(boss, sources.m_269075_(dev()), 0.5f));
        assertEquals(1.0f, BossToughness.cap(EntityType.f_20524_.m_20615_(level()), sources.m_269075_(dev()), 500), "at least 1 per hit");
        double share = RiftConfig.MAX_HIT_SHARE.get();
        try {
            RiftConfig.MAX_HIT_SHARE.set(1.0);
            assertEquals(500, BossToughness.cap(boss, sources.m_269075_(dev()), 500), "a share of 1 turns the cap off");
        } finally {
            RiftConfig.MAX_HIT_SHARE.set(share);
        }

        var server = game().server();
        LocalFightData fights = LocalFightData.get(server);
        UUID id = dev().m_20148_();
        int attunement = Attunement.level(dev());
        double chance = ResonanceConfig.ECHO_CHANCE_RIFT.get();
        int pity = ResonanceConfig.ECHO_PITY_RIFT.get();
        // With the base chance at 0 every roll misses, so a true result can come only from the
        // pity threshold.
        ResonanceConfig.ECHO_CHANCE_RIFT.set(0.0);
        fights.setPity(id, "lich", 0);
        try {
            Attunement.set(dev(), ResonanceConfig.ECHO_MIN_ATTUNEMENT.get() - 1);
            // The last argument is the weight a miss adds to the counter.
            assertFalse(RiftRewards.echo(server, dev(), "lich", RiftRewards.Source.RIFT, 1));
            assertEquals(0, fights.pityOf(id, "lich"), "too low: the counter does not move");

            Attunement.set(dev(), ResonanceConfig.ECHO_MIN_ATTUNEMENT.get());
            int runnerUp = RiftRewards.pityWeight(2);
            assertEquals(ResonanceConfig.ECHO_PITY_RUNNER_UP.get(), runnerUp);
            assertEquals(1, RiftRewards.pityWeight(4));
            assertFalse(RiftRewards.echo(server, dev(), "lich", RiftRewards.Source.RIFT, runnerUp));
            assertEquals(runnerUp, fights.pityOf(id, "lich"), "a miss adds its weight");
            // One below the threshold plus a weight of 1 reaches it: with a threshold of 10, 9 + 1
            // gives 10, the Echo is granted and the counter returns to 0.
            fights.setPity(id, "lich", pity - 1);
            assertTrue(RiftRewards.echo(server, dev(), "lich", RiftRewards.Source.RIFT, 1), "the guarantee");
            assertEquals(0, fights.pityOf(id, "lich"));
        } finally {
            ResonanceConfig.ECHO_CHANCE_RIFT.set(chance);
            Attunement.set(dev(), attunement);
            messages();
        }
    }
}
