/*
 * Spawns the Underside creatures near the dev player and checks their stats and behaviour. It
 * covers health from spawn eggs, the Discordant's wave, Detuned and the tuning fork, the Hush's
 * hearing, the Chime Jelly's song, the Rift Ray's flight and mites from echolite. Each test uses
 * its own x spot and stands the player there with GearTest.standAt. Most tests poll ticks until a
 * behaviour shows or a limit passes. cleanUp removes nearby mobs and resets the player, so one
 * test's creatures and effects do not reach the next.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.hold;
import static com.valvomex.piglinresonance.GameBoot.interact;
import static com.valvomex.piglinresonance.GameBoot.level;
import static com.valvomex.piglinresonance.GameBoot.messages;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static com.valvomex.piglinresonance.GameBoot.useItem;
import static com.valvomex.piglinresonance.GameBoot.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.valvomex.piglinresonance.life.ChimeJellyEntity;
import com.valvomex.piglinresonance.life.CrystalMiteEntity;
import com.valvomex.piglinresonance.life.DiscordantEntity;
import com.valvomex.piglinresonance.life.HushEntity;
import com.valvomex.piglinresonance.life.RiftRayEntity;
import com.valvomex.piglinresonance.registry.LifeItems;
import com.valvomex.piglinresonance.registry.ModEffects;
import com.valvomex.piglinresonance.registry.ModEntities;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.WorldBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The Underside's creatures met by Dev (area x 15200..15399). */
class CreatureTest {

    private static <T extends Entity> List<T> around(Class<T> type, int x, int z, double r) {
        // The box spans 2r in x and z but only heights 90 to 130, which covers the y 100 to 110
        // spots these tests use.
        return level().m_6443_(type, new AABB(x - r, 90, z - r, x + r, 130, z + r), e -> true);
    }

    private static <T extends Mob> T spawn(EntityType<T> type, int x, int y, int z) {
        // A command spawn at the given block.
        return type.m_262496_(level(), new BlockPos(x, y, z), MobSpawnType.COMMAND);
    }

    private static void cleanUp(int x, int z) {
        // Removes every mob within 40 blocks, then clears Detuned and regeneration, stops sneaking
        // and returns the player to the spot.
        for (Mob mob : around(Mob.class, x, z, 40)) mob.m_146870_();
        ServerPlayer dev = dev();
        dev.m_21195_(ModEffects.DETUNED.get());
        dev.m_21195_(MobEffects.f_19605_);
        dev.m_20260_(false);
        GearTest.standAt(level(), x, 5);
    }

    @Test
    void spawnEggsBringEachMobWithItsAttributesAndTheyLive() {
        GearTest.standAt(level(), 15210, 5);
        // Expected maximum health for each creature type.
        Map<EntityType<? extends Mob>, Double> health = Map.of(ModEntities.CHIME_JELLY.get(), 10.0,
                ModEntities.RIFT_RAY.get(), 20.0, ModEntities.CRYSTAL_MITE.get(), 8.0,
                ModEntities.HUSH.get(), 34.0, ModEntities.DISCORDANT.get(), 28.0);
        // Eggs are used at x 15206, 15208 and so on at y 100, so the five mobs land within six
        // blocks of 15210.
        int x = 15206;
        for (var egg : LifeItems.EGGS) {
            hold(new ItemStack(egg.get()));
            useOn(new BlockPos(x, 100, 1));
            assertTrue(dev().m_21205_().m_41619_(), "egg used up");
            x += 2;
        }
        List<Mob> mobs = around(Mob.class, 15210, 1, 6);
        assertEquals(5, mobs.size());
        for (Mob mob : mobs) assertEquals(health.get(mob.m_6095_()), mob.m_21233_(), 1e-6, mob.toString());
        // 60 ticks, three seconds, for a mob that dies or despawns at once to show up.
        ticks(60);
        for (Mob mob : mobs) assertTrue(mob.m_6084_(), mob + " lived 3 seconds");
        cleanUp(15210, 5);
    }

    @Test
    void discordantFiresADetuningWave() {
        ServerPlayer dev = dev();
        GearTest.standAt(level(), 15230, 5);
        float before = dev.m_21223_();
        DiscordantEntity discordant = spawn(ModEntities.DISCORDANT.get(), 15236, 101, 5);
        // Advances one tick at a time, at most 200 (ten seconds), stopping as soon as Detuned
        // appears.
        for (int i = 0; i < 200 && !dev.m_21023_(ModEffects.DETUNED.get()); i++) ticks(1);
        assertTrue(dev.m_21023_(ModEffects.DETUNED.get()), "detuned by the wave");
        assertTrue(dev.m_21223_() < before, "the wave hurt");
        cleanUp(15230, 5);
    }

    @Test
    void detunedSlowsHandsAndTheTuningForkClearsIt() {
        ServerPlayer dev = dev();
        GearTest.standAt(level(), 15250, 5);
        double speed = dev.m_21133_(Attributes.f_22283_);
        BlockPos stone = new BlockPos(15250, 100, 6);
        float dig = dev.getDigSpeed(Blocks.f_50069_.m_49966_(), stone);
        dev.m_7292_(new MobEffectInstance(ModEffects.DETUNED.get(), 200));
        // Detuned scales the attribute read into speed by 0.75 and dig speed by 0.7; for example,
        // 4.0 becomes 3.0 and 1.5 becomes 1.05.
        assertEquals(speed * 0.75, dev.m_21133_(Attributes.f_22283_), 1e-6);
        assertEquals(dig * 0.7F, dev.getDigSpeed(Blocks.f_50069_.m_49966_(), stone), 1e-5);
        hold(new ItemStack(ModItems.TUNING_FORK.get()));
        useItem();
        assertFalse(dev.m_21023_(ModEffects.DETUNED.get()));
        assertEquals(speed, dev.m_21133_(Attributes.f_22283_), 1e-6);
        cleanUp(15250, 5);
    }

    @Test
    void hushHuntsByHearingAndLosesAQuietTarget() {
        ServerPlayer dev = dev();
        GearTest.standAt(level(), 15270, 5);
        // A block under the Hush's spot, so it stands at y 101 ten blocks east of the player.
        level().m_46597_(new BlockPos(15280, 100, 5), Blocks.f_50069_.m_49966_());
        HushEntity hush = spawn(ModEntities.HUSH.get(), 15280, 101, 5);
        // Polls up to 200 ticks for the Hush to pick a target.
        for (int i = 0; i < 200 && hush.m_5448_() == null; i++) ticks(1);
        assertSame(dev, hush.m_5448_(), "heard Dev walking 10 blocks off");
        dev.m_20260_(true);
        // 45 ticks of sneaking are enough for it to drop the target.
        ticks(45);
        assertNull(hush.m_5448_(), "lost Dev sneaking");
        ticks(100);
        assertNull(hush.m_5448_(), "does not hear a sneak at 10 blocks");
        // About 1.5 blocks from the Hush; canHear is asked directly rather than waiting for a new
        // target.
        dev.m_6021_(15278.5, 101, 5.5);
        assertTrue(hush.canHear(dev), "hears a sneak close by");
        cleanUp(15270, 5);
    }

    @Test
    void chimeJellySingsForEssenceThenTiresAndRevealsHostilesWhenHit() {
        ServerPlayer dev = dev();
        GearTest.standAt(level(), 15290, 5);
        ChimeJellyEntity jelly = spawn(ModEntities.CHIME_JELLY.get(), 15291, 101, 5);
        jelly.m_21557_(true);
        Zombie zombie = spawn(EntityType.f_20501_, 15295, 101, 8);
        zombie.m_21557_(true);
        // Detuned is applied and the inventory emptied, so the cure and the returned bottle can
        // each be counted.
        dev.m_7292_(new MobEffectInstance(ModEffects.DETUNED.get(), 400));
        dev.m_150109_().m_6211_();
        hold(new ItemStack(ModItems.ESSENCE_BOTTLE.get(), 2));
        interact(jelly);
        assertTrue(dev.m_21023_(MobEffects.f_19605_), "regeneration");
        assertFalse(dev.m_21023_(ModEffects.DETUNED.get()), "undetuned");
        assertEquals(1, dev.m_21205_().m_41613_());
        assertEquals(1, dev.m_150109_().m_18947_(Items.f_42590_), "empty bottle back");
        messages();
        // A second bottle straight after is refused while the jelly is tired.
        interact(jelly);
        assertEquals(1, dev.m_21205_().m_41613_(), "a tired jelly keeps the bottle");
        assertEquals(List.of("Звонница устала: её песне нужно время."), messages());

        assertFalse(zombie.m_21023_(MobEffects.f_19619_));
        // Hitting the jelly with damage from the player makes the zombie four blocks east and
        // three south glow.
        jelly.m_6469_(level().m_269111_().m_269075_(dev), 1.0F);
        assertTrue(zombie.m_21023_(MobEffects.f_19619_), "the zombie glows");
        dev.m_150109_().m_6211_();
        // Resyncs the client player's inventory after the server-side clear so both sides agree
        // for later tests.
        Minecraft.m_91087_().f_91074_.syncInventory();
        cleanUp(15290, 5);
    }

    @Test
    void riftRayFleesHigherWhenHit() {
        GearTest.standAt(level(), 15320, 5);
        // Two rays at y 110, 70 blocks apart along z; only the second one is hit.
        RiftRayEntity calm = spawn(ModEntities.RIFT_RAY.get(), 15320, 110, 40);
        RiftRayEntity hit = spawn(ModEntities.RIFT_RAY.get(), 15320, 110, -30);
        ticks(1);
        hit.m_6469_(level().m_269111_().m_269075_(dev()), 1.0F);
        ticks(80);
        // After 80 ticks the hit ray must be above 114, four blocks over its start, and more than
        // a block above the untouched ray.
        assertTrue(hit.m_20186_() > 114, "fled upward: " + hit.m_20186_());
        assertTrue(hit.m_20186_() > calm.m_20186_() + 1, "higher than a calm ray: " + calm.m_20186_());
        cleanUp(15320, 5);
    }

    @Test
    void breakingEcholiteMayReleaseAMiteAfterTheMinerButNotWithSilkTouch() {
        ServerPlayer dev = dev();
        ServerLevel level = level();
        GearTest.standAt(level, 15350, 5);
        BlockPos ore = new BlockPos(15350, 101, 7);
        int breaks = 0;
        // Resets and breaks the ore until a mite appears nearby, at most 100 times; breaks only
        // counts up while no mite is there yet.
        while (around(CrystalMiteEntity.class, 15350, 7, 4).isEmpty() && breaks++ < 100) {
            level.m_46597_(ore, WorldBlocks.ECHOLITE_ORE.get().m_49966_());
            // Each break is done from the client side, as when the player mines it.
            Minecraft.m_91087_().f_91072_.m_105267_(ore);
        }
        List<CrystalMiteEntity> mites = around(CrystalMiteEntity.class, 15350, 7, 4);
        // Exactly one mite comes out, and it goes after the player who broke the ore.
        assertEquals(1, mites.size());
        assertSame(dev, mites.get(0).m_5448_());
        cleanUp(15350, 5);

        ItemStack pick = new ItemStack(Items.f_42416_);
        // The enchantment list is built by hand: one compound with id minecraft:silk_touch and
        // level 1 under the Enchantments tag of the held item.
        ListTag enchantments = new ListTag();
        CompoundTag silk = new CompoundTag();
        silk.m_128359_("id", "minecraft:silk_touch");
        silk.m_128376_("lvl", (short) 1);
        enchantments.add(silk);
        pick.m_41784_().m_128365_("Enchantments", enchantments);
        hold(pick);
        // Sixty breaks of the cluster while holding the silk-touch item; none of them may release
        // a mite.
        for (int i = 0; i < 60; i++) {
            level.m_46597_(ore, WorldBlocks.ECHOLITE_CLUSTER.get().m_49966_());
            Minecraft.m_91087_().f_91072_.m_105267_(ore);
        }
        assertTrue(around(CrystalMiteEntity.class, 15350, 7, 4).isEmpty(), "silk touch frees no mite");
        cleanUp(15350, 5);
    }
}
