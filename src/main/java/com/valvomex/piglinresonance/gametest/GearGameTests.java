/*
 * Game tests for resonance gear, where each test builds a server player, changes its state step by
 * step and checks the resulting attribute values after each step. The armor test equips the full
 * Dissonant set and raises Attunement, calling ArmorSets.refresh after every change so the values
 * it reads are current. The amulet test switches the player's path through ClassService and
 * re-applies PathAmuletItem each time. Each check allows a difference of 0.001, and the first
 * failed check reports a message with the value and returns.
 */
package com.valvomex.piglinresonance.gametest;

import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.gear.ArmorSets;
import com.valvomex.piglinresonance.gear.PathAmuletItem;
import com.valvomex.piglinresonance.gear.ResonanceArmorItem;
import com.valvomex.piglinresonance.gear.ResonanceArmorMaterial;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.path.PlayerClass;
import com.valvomex.piglinresonance.registry.GearItems;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.RegistryObject;

/**
 * With the prefix turned off, the structure name "empty3" is used as it stands.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class GearGameTests {

    @GameTest(m_177046_ = "empty3")
    public static void armorSetBonusNeedsFullSetAndAttunement(GameTestHelper helper) {
        ServerPlayer player = RitualGameTests.player(helper, false);
        // Only Dissonant pieces are equipped, each into the slot its own item reports, so the
        // player ends up wearing exactly one full set.
        for (RegistryObject<ResonanceArmorItem> slot : GearItems.ARMOR) {
            ResonanceArmorItem piece = slot.get();
            if (piece.set() == ResonanceArmorMaterial.DISSONANT) {
                player.m_8061_(piece.m_40402_(), new ItemStack(piece));
            }
        }
        // The base value is read before any Attunement is set, so every expected value below is
        // this base plus a bonus.
        double base = player.m_21172_(Attributes.f_22276_);
        double step = ResonanceConfig.HEALTH_PER_ATTUNEMENT.get();
        // At Attunement 6 the set bonus must not apply yet. With base 20 and step 2 the expected
        // value is 20 + 12 = 32.
        Attunement.set(player, 6);
        ArmorSets.refresh(player);
        if (Math.abs(player.m_21233_() - (base + 6 * step)) > 0.001) {
            helper.m_177284_("Бонус сета при Настройке VI: " + player.m_21233_());
            return;
        }
        Attunement.set(player, 7);
        ArmorSets.refresh(player);
        // At Attunement 7 the full set adds 6. With the same numbers the expected value is 20 + 14
        // + 6 = 40.
        if (Math.abs(player.m_21233_() - (base + 7 * step + 6)) > 0.001) {
            helper.m_177284_("Нет +6 здоровья у полного Диссонансного сета: " + player.m_21233_());
            return;
        }
        // Emptying the feet slot breaks the set, so only the Attunement part should remain: 34 in
        // the example.
        player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        ArmorSets.refresh(player);
        if (Math.abs(player.m_21233_() - (base + 7 * step)) > 0.001) {
            helper.m_177284_("Бонус остался без сапог: " + player.m_21233_());
            return;
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3")
    public static void pathAmuletFollowsPath(GameTestHelper helper) {
        ServerPlayer player = RitualGameTests.player(helper, false);
        // Baselines are taken before any path is forced, so each check measures only what the
        // amulet adds.
        double reachBase = player.m_21133_(ForgeMod.BLOCK_REACH.get());
        double armorBase = player.m_21133_(Attributes.f_22284_);
        ClassService.force(player, PlayerClass.ENGINEER);
        PathAmuletItem.apply(player, ClassService.get(player));
        if (Math.abs(player.m_21133_(ForgeMod.BLOCK_REACH.get()) - reachBase - 1) > 0.001) {
            helper.m_177284_("Амулет Инженера не дал +1 к дальности");
            return;
        }
        ClassService.force(player, PlayerClass.SOLO);
        PathAmuletItem.apply(player, ClassService.get(player));
        // Switching to Solo must remove the Engineer's +1 reach and add +2 armor in the same call.
        if (Math.abs(player.m_21133_(ForgeMod.BLOCK_REACH.get()) - reachBase) > 0.001
                || Math.abs(player.m_21133_(Attributes.f_22284_) - armorBase - 2) > 0.001) {
            helper.m_177284_("Амулет не переключился на Одиночку");
            return;
        }
        // Applying NONE acts as taking the amulet off, so armor must fall back to its baseline.
        PathAmuletItem.apply(player, PlayerClass.NONE);
        if (Math.abs(player.m_21133_(Attributes.f_22284_) - armorBase) > 0.001) {
            helper.m_177284_("Снятый амулет оставил броню");
            return;
        }
        helper.m_177412_();
    }
}
