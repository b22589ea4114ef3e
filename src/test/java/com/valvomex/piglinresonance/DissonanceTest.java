/*
 * Runs the Dissonance fight through its phases on the booted game. summon starts a local fight as
 * the ritual does and returns the boss after the 60-tick warmup. end runs the boss's cleanup,
 * removes the boss and drops its fight record; it is called in finally so that a failed assertion
 * does not leave a fight running. A static Forge listener records into a shared set what hurt Dev,
 * and the cast test clears that set and then waits on it. One test covers the per-hit cap, who may
 * hurt the boss, the pylon shield and the add waves; the other waits for each cast, deflects a
 * note and lets the boss leave when nobody is near.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.valvomex.piglinresonance.boss.DissonanceEntity;
import com.valvomex.piglinresonance.boss.DissonancePylonEntity;
import com.valvomex.piglinresonance.boss.DissonantNoteEntity;
import com.valvomex.piglinresonance.rift.LocalFightData;
import com.valvomex.piglinresonance.rift.LocalFights;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The Dissonance fight: who can hurt it, its phases with the pylon shield and the adds, its casts, and its leaving. */
class DissonanceTest {

    /**
     * The three ids the cast test expects to see in DEV_HURT_BY; its wait loop stops once all
     * three are there.
     */
    private static final Set<String> CASTS = Set.of("piglinresonance.dissonance_beam",
            "piglinresonance.dissonance_wave", "piglinresonance.dissonant_note");

    /** The damage types Dev took since the listener was added. */
    private static final Set<String> DEV_HURT_BY = ConcurrentHashMap.newKeySet();

    static {
        // Registered once, when the class loads, and never removed, so it keeps recording for
        // every later test in the same JVM.
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> {
            if (e.getEntity() == dev()) DEV_HURT_BY.add(e.getSource().m_19385_());
        });
    }

    /** A tamed animal of Dev's, as a wolf would be. */
    static final class Pet extends Zombie implements OwnableEntity {
        Pet() {
            super(EntityType.f_20501_, level());
        }

        @Override
        public UUID m_21805_() {
            // Ties the pet to Dev, which is what separates its hits from the stray zombie's below.
            return dev().m_20148_();
        }
    }

    /** Starts the Dissonance's fight at c as the ritual's chord does, and waits out its warmup. */
    static DissonanceEntity summon(BlockPos c) {
        BeaconTest.ground(c, 16);
        // The 60 is the warmup, so 61 ticks later the boss exists and fight.bossId finds it in the
        // level.
        LocalFightData.Fight fight = LocalFights.start(level(), c, LocalFights.DISSONANCE_KEY,
                LocalFightData.Kind.DISSONANCE, 60, 36000, dev().m_20148_(), null);
        ticks(61);
        return (DissonanceEntity) level().m_8791_(fight.bossId);
    }

    /**
     * Pylons of each kind accept only some sources, so the tests switch between strike and spell.
     */
    static DamageSource strike() {
        return dev().m_269291_().m_269075_(dev());
    }

    static DamageSource spell() {
        return dev().m_269291_().m_269104_(dev(), dev());
    }

    private static <T extends Entity> List<T> around(BlockPos c, Class<T> type) {
        return level().m_6443_(type, new AABB(c).m_82400_(64), e -> true);
    }

    private static List<Mob> adds(BlockPos c) {
        // Adds carry the TAG_ADD flag in their persistent data; selecting by that flag leaves out
        // other mobs in the box, such as the zombies a test spawns.
        return level().m_6443_(Mob.class, new AABB(c).m_82400_(64), m -> m.getPersistentData().m_128471_(DissonanceEntity.TAG_ADD));
    }

    private static void end(DissonanceEntity boss) {
        // Cleanup runs before the boss is discarded; the null check covers a fight whose record is
        // already gone.
        boss.cleanup(level());
        boss.m_146870_();
        LocalFightData data = LocalFightData.get(game().server());
        LocalFightData.Fight fight = data.byBoss(boss.m_20148_());
        if (fight != null) data.remove(fight.id);
    }

    @Test
    void cappedHitsFromPlayersAndPetsThenShieldPylonsAndAdds() {
        BlockPos c = new BlockPos(11700, 100, 700);
        DissonanceEntity boss = summon(c);
        try {
            assertEquals(c, boss.anchor());
            // The boss must sit within 1 block of 7 above its anchor.
            assertEquals(c.m_123342_() + 7, boss.m_20186_(), 1.0, "it hangs over its platform");
            float max = boss.m_21233_();
            float hp = boss.m_21223_();
            // The 10000 hit lands but is cut to at most max health times DISSONANCE_MAX_HIT.
            assertTrue(boss.m_6469_(strike(), 10_000f));
            float dealt = hp - boss.m_21223_();
            assertTrue(dealt > 0 && dealt <= max * ResonanceConfig.DISSONANCE_MAX_HIT.get(), "capped: " + dealt);
            ticks(11);
            Zombie stray = EntityType.f_20501_.m_20615_(level());
            Pet pet = new Pet();
            for (Zombie z : List.of(stray, pet)) {
                z.m_6027_(c.m_123341_(), c.m_123342_(), c.m_123343_());
                level().m_7967_(z);
            }
            // The same 5-point mob attack is refused from an unowned zombie and accepted from
            // Dev's pet.
            assertFalse(boss.m_6469_(level().m_269111_().mobAttack(stray), 5f), "a stray mob cannot hurt it");
            hp = boss.m_21223_();
            assertTrue(boss.m_6469_(level().m_269111_().mobAttack(pet), 5f));
            assertTrue(boss.m_21223_() < hp, "Dev's pet can");

            // Setting health to 60% of max and ticking once must enter phase 2, with the shield up
            // and four pylons around.
            boss.m_21153_(max * 0.6f);
            ticks(1);
            assertEquals(2, boss.phase());
            assertTrue(boss.isShielded());
            List<DissonancePylonEntity> pylons = around(c, DissonancePylonEntity.class);
            assertEquals(4, pylons.size());
            hp = boss.m_21223_();
            assertFalse(boss.m_6469_(strike(), 10f), "the shield holds");
            for (DissonancePylonEntity pylon : pylons) {
                // A ringing pylon refuses spell and takes the pet's attack, then falls to a
                // strike; the other kind refuses a strike and takes spell, then falls to a spell
                // of 10000.
                boolean ringing = pylon.kind() == DissonancePylonEntity.Kind.RINGING;
                assertFalse(pylon.m_6469_(ringing ? spell() : strike(), 1f), pylon.kind() + " refuses");
                assertTrue(pylon.m_6469_(ringing ? level().m_269111_().mobAttack(pet) : spell(), 1f));
                pylon.m_6469_(ringing ? strike() : spell(), 10_000f);
            }
            ticks(20);
            assertFalse(boss.isShielded(), "the shield falls with the pylons");
            assertTrue(BeaconTest.said().contains("Щит пал!"));

            // At 30% phase 3 spawns three adds; each add's type id must begin an entry of
            // DISSONANCE_ADDS, followed by an asterisk.
            boss.m_21153_(max * 0.3f);
            ticks(1);
            assertEquals(3, boss.phase());
            assertEquals(3, adds(c).size(), "two adds and one for the listener");
            for (Mob add : adds(c)) {
                String id = ForgeRegistries.ENTITY_TYPES.getKey(add.m_6095_()).toString();
                assertTrue(ResonanceConfig.DISSONANCE_ADDS.get().stream().anyMatch(a -> a.startsWith(id + "*")), id);
            }
            // At 10% a second wave of three more brings the count to six.
            boss.m_21153_(max * 0.1f);
            ticks(1);
            assertEquals(6, adds(c).size(), "a second wave lower down");
        } finally {
            end(boss);
        }
    }

    @Test
    void castsHitListenersAStruckNoteFliesBackAndItLeavesWhenAlone() {
        BlockPos c = new BlockPos(11700, 100, 400);
        DissonanceEntity boss = summon(c);
        // Set only for this test and restored to its default in finally.
        ResonanceConfig.DISSONANCE_DAMAGE.set(1.0);
        try {
            // At 30% the boss is in phase 3; its pylons are then destroyed so that it is
            // unshielded while it casts.
            boss.m_21153_(boss.m_21233_() * 0.3f);
            ticks(2);
            for (DissonancePylonEntity pylon : around(c, DissonancePylonEntity.class)) {
                pylon.m_6469_(pylon.kind() == DissonancePylonEntity.Kind.RINGING ? strike() : spell(), 10_000f);
            }
            DEV_HURT_BY.clear();
            boolean cloud = false;
            boolean deflected = false;
            // Waits up to 6000 ticks and stops early once a cloud has been seen, a note has been
            // deflected and all three cast ids have hurt Dev.
            for (int t = 0; t < 6000 && !(cloud && deflected && DEV_HURT_BY.containsAll(CASTS)); t++) {
                ticks(1);
                // Dev is healed every tick so the casts cannot kill Dev during the wait.
                dev().m_21153_(dev().m_21233_());
                // Stays true once any AreaEffectCloud has appeared within 64 blocks.
                cloud |= !around(c, AreaEffectCloud.class).isEmpty();
                if (!deflected && !boss.isShielded()) {
                    // Only the first note found is struck; the inner loop waits up to 100 ticks
                    // for the boss's health to drop, then the break ends the scan.
                    for (DissonantNoteEntity note : around(c, DissonantNoteEntity.class)) {
                        float hp = boss.m_21223_();
                        note.m_6469_(strike(), 1f);
                        for (int i = 0; i < 100 && boss.m_21223_() == hp; i++) ticks(1);
                        assertTrue(boss.m_21223_() < hp, "the struck note flew back into the Dissonance");
                        deflected = true;
                        break;
                    }
                }
            }
            assertTrue(cloud, "silence");
            assertTrue(deflected, "a note volley");
            assertTrue(DEV_HURT_BY.containsAll(CASTS), DEV_HURT_BY.toString());

            // Nobody within its listening radius: after a minute it leaves with its pylons and adds.
            dev().m_6021_(c.m_123341_() + 60.5, c.m_123342_(), c.m_123343_() + 0.5);
            messages();
            // One minute is 1200 ticks; the 2 extra give the leave check a margin.
            ticks(20 * 60 + 2);
            assertTrue(boss.m_213877_());
            assertTrue(BeaconTest.said().contains("Диссонанс рассеялся, не найдя слушателей."));
            assertTrue(adds(c).isEmpty());
        } finally {
            ResonanceConfig.DISSONANCE_DAMAGE.set(ResonanceConfig.DISSONANCE_DAMAGE.getDefault());
            end(boss);
        }
    }
}
