/*
 * Checks the curio items Dev equips by right-click: the boss echo rings, the path amulet, the hush
 * ring and the ray cloak. equip stands Dev on the floor at the given x, empties the ring, necklace
 * and back slots, puts the item in the hand and uses it, then asserts that the item is equipped
 * and the hand is empty. Each test reads a value or effect before and while the item is worn. Each
 * test then takes the item off and undoes the changes it made to Dev, so the next test starts
 * bare.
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
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvomex.piglinresonance.registry.GearItems;
import com.valvomex.piglinresonance.registry.LifeItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.VanillaGameEvent;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** Curios Dev equips by right-clicking them (area x 15100..15199). */
class CurioTest {

    private static ICuriosItemHandler curios() {
        // Fails with NoSuchElementException when Dev has no Curios inventory.
        return CuriosApi.getCuriosInventory(dev()).resolve().orElseThrow();
    }

    /** Dev on the floor with nothing equipped, then right-clicks the item to put it on. */
    private static void equip(Item item, int x) {
        GearTest.standAt(level(), x, 5);
        // Slots are emptied first, so the use finds a free slot and the isEquipped check proves
        // that this use put the item on.
        takeOffAll();
        hold(new ItemStack(item));
        useItem();
        assertTrue(curios().isEquipped(item), "equipped from use");
        assertTrue(dev().m_21205_().m_41619_(), "the stack left the hand");
    }

    private static void takeOffAll() {
        // Clears indices 0 to 2 of each of these three slot types by setting the empty stack
        // there; any other slot is left as it is.
        for (String slot : new String[] {"ring", "necklace", "back"}) {
            for (int i = 0; i < 3; i++) curios().setEquippedCurio(slot, i, ItemStack.f_41583_);
        }
    }

    private static Item ring(String boss) {
        // The map is keyed by the boss name used in the tests.
        return GearItems.rings().get(boss).get();
    }

    @Test
    void echoRingsGiveBonusesAndEffectsWhileWorn() {
        ServerPlayer dev = dev();
        double armour = dev.m_21133_(Attributes.f_22284_);
        equip(ring("wroughtnaut"), 15105);
        // The wroughtnaut ring adds exactly 4 to the value read into armour, and taking it off
        // brings it back; doubles are compared within 1e-6.
        assertEquals(armour + 4, dev.m_21133_(Attributes.f_22284_), 1e-6);
        takeOffAll();
        assertEquals(armour, dev.m_21133_(Attributes.f_22284_), 1e-6);

        equip(ring("ignis"), 15105);
        // The effect is checked after 20 ticks rather than at once, so the ring has that long to
        // apply it.
        ticks(20);
        assertTrue(dev.m_21023_(MobEffects.f_19607_), "fire resistance");

        equip(ring("frostmaw"), 15105);
        // 400 ticks of slowness would outlast the 20-tick wait, so its absence afterwards shows
        // that the frostmaw ring removed it.
        dev.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 400));
        ticks(20);
        assertFalse(dev.m_21023_(MobEffects.f_19597_), "slowness cleared");

        equip(ring("blossom"), 15105);
        // Health is set 4 below max; the loop ticks up to 200 times and stops as soon as
        // regeneration appears, so the ring may grant it at any point within those ten seconds.
        dev.m_21153_(dev.m_21233_() - 4);
        for (int i = 0; i < 200 && !dev.m_21023_(MobEffects.f_19605_); i++) ticks(1);
        assertTrue(dev.m_21023_(MobEffects.f_19605_), "regeneration while hurt");
        takeOffAll();
        // The effects granted above are removed so they do not carry into other tests.
        dev.m_21195_(MobEffects.f_19605_);
        dev.m_21195_(MobEffects.f_19607_);
    }

    @Test
    void lichRingCutsOnlyMagicDamage() {
        ServerPlayer dev = dev();
        GearTest.standAt(level(), 15125, 5);
        takeOffAll();
        float bare = magicHit(dev);
        equip(ring("lich"), 15125);
        // With the lich ring the same 4-point magic hit costs 0.75 of the bare loss; for example,
        // a bare loss of 4 becomes 3.
        assertEquals(bare * 0.75F, magicHit(dev), 1e-4);
        dev.f_19802_ = 0;
        dev.m_21153_(dev.m_21233_());
        dev.m_6469_(level().m_269111_().m_269341_(), 4.0F);
        // A 4-point hit of the other source costs the full 4, which shows that the cut applies
        // only to magic.
        assertEquals(dev.m_21233_() - 4.0F, dev.m_21223_(), 1e-4, "void damage is not cut");
        takeOffAll();
        dev.m_21153_(dev.m_21233_());
    }

    /**
     * Resets Dev to full health first, then returns how much the 4-point hit removed, so each call
     * measures one hit from the same start.
     */
    private static float magicHit(ServerPlayer dev) {
        dev.f_19802_ = 0;
        dev.m_21153_(dev.m_21233_());
        dev.m_6469_(level().m_269111_().m_269425_(), 4.0F);
        return dev.m_21233_() - dev.m_21223_();
    }

    @Test
    void pathAmuletFollowsThePathAndClearsWhenTakenOff() {
        ServerPlayer dev = dev();
        // Class none first, so the reach and armour baselines are read without any path bonus.
        run("/class set Dev none");
        double reach = dev.m_21133_(ForgeMod.BLOCK_REACH.get());
        double armour = dev.m_21133_(Attributes.f_22284_);
        equip(GearItems.PATH_AMULET.get(), 15145);
        run("/class set Dev engineer");
        ticks(20);
        // As engineer the amulet adds exactly 1 to reach, and the class change takes effect within
        // 20 ticks.
        assertEquals(reach + 1, dev.m_21133_(ForgeMod.BLOCK_REACH.get()), 1e-6);
        run("/class set Dev solo");
        ticks(20);
        assertEquals(reach, dev.m_21133_(ForgeMod.BLOCK_REACH.get()), 1e-6);
        // As solo, reach is back at baseline and armour is 2 higher instead, so the amulet's bonus
        // follows the current class.
        assertEquals(armour + 2, dev.m_21133_(Attributes.f_22284_), 1e-6);
        // Clearing necklace slot 0 directly, with no ticks after it, must drop the armour bonus at
        // once.
        curios().setEquippedCurio("necklace", 0, ItemStack.f_41583_);
        assertEquals(armour, dev.m_21133_(Attributes.f_22284_), 1e-6);
        // Restores class none for later tests.
        run("/class set Dev none");
    }

    @Test
    void hushRingSilencesOnlyASneakingWearer() {
        ServerPlayer dev = dev();
        GearTest.standAt(level(), 15165, 5);
        takeOffAll();
        // Sneaking without the ring still leaves the step event uncancelled.
        dev.m_20260_(true);
        assertFalse(step(dev), "no ring, heard");
        equip(LifeItems.HUSH_RING.get(), 15165);
        dev.m_20260_(true);
        assertTrue(step(dev), "sneaking with the ring, silent");
        dev.m_20260_(false);
        assertFalse(step(dev), "walking with the ring, heard");
        takeOffAll();
    }

    /** Whether Dev's step game event is silenced. */
    private static boolean step(ServerPlayer dev) {
        // Posts a step game event at Dev's position, with Dev as its source, straight on the Forge
        // bus; the result shows whether any handler cancelled it.
        VanillaGameEvent event = new VanillaGameEvent(level(), GameEvent.f_157785_, dev.m_20182_(),
                GameEvent.Context.m_223717_(dev));
        MinecraftForge.EVENT_BUS.post(event);
        return event.isCanceled();
    }

    @Test
    void rayCloakTurnsAFastFallIntoAGlide() {
        ServerPlayer dev = dev();
        equip(LifeItems.RAY_CLOAK.get(), 15185);
        dev.m_6021_(15185.5, 140, 5.5);
        dev.m_6853_(false);
        dev.m_20334_(0, -0.2, 0);
        ticks(1);
        // A downward speed of 0.2 is left unchanged after a tick.
        assertEquals(-0.2, dev.m_20184_().f_82480_, 1e-6, "a slow fall stays as it is");
        dev.m_20334_(0, -0.9, 0);
        dev.f_19789_ = 12;
        ticks(1);
        // At 0.9 down, one tick with the cloak brings the speed to exactly 0.12 and zeroes the
        // field set to 12 above.
        assertEquals(-0.12, dev.m_20184_().f_82480_, 1e-6);
        assertEquals(0, dev.f_19789_);
        dev.m_20260_(true);
        dev.m_20334_(0, -0.9, 0);
        ticks(1);
        assertEquals(-0.9, dev.m_20184_().f_82480_, 1e-6, "sneaking folds the cloak");
        dev.m_20260_(false);
        dev.m_20334_(0, 0, 0);
        takeOffAll();
        // Dev is put back on the floor at y 5 and the earlier flag is restored, so later tests
        // start from standing.
        GearTest.standAt(level(), 15185, 5);
        dev.m_6853_(true);
    }
}
