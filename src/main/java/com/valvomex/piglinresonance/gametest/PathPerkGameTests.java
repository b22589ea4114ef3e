/*
 * Runs Forge game tests that check path perks against live game state: effects, attribute values,
 * damage after hurt events, and the factors PathPerks gives to machines and beacons. Each test
 * builds a fake server player with player(), sets path and level through setup() or
 * ClassService.force and Attunement.set, and drives perks by posting the same tick and hurt events
 * the game posts. Attribute checks right after Attunement.set or ClassService.force rely on those
 * calls reapplying attribute perks at once, without a tick. Baselines are read before any path is
 * set, so every expected value is baseline plus the perk delta. Floating-point results go through
 * near() with a small tolerance.
 */
package com.valvomex.piglinresonance.gametest;

import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.compat.ArsPerks;
import com.valvomex.piglinresonance.gear.PathAmuletItem;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlockEntity;
import com.valvomex.piglinresonance.machine.ResonanceRecipe;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.path.PathPerks;
import com.valvomex.piglinresonance.path.PlayerClass;
import com.valvomex.piglinresonance.registry.GearItems;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModRecipes;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Проверка перков путей: пассивные бонусы выдаются и снимаются ровно
 * по уровню и по пути, пересчёт не копит бонусы, {@link PathPerks} кормит
 * машины и Маяки верными коэффициентами.
 *
 * <p>За тик гоняется {@link TickEvent.PlayerTickEvent}, ровно тем же событием, что в игре.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class PathPerkGameTests {

    private static final double EPS = 1e-6;

    /**
     * Builds a player with a random UUID at the centre of block (1,1,1) of the test structure, so
     * parallel tests never share an identity.
     */
    private static ServerPlayer player(GameTestHelper helper, String name) {
        ServerLevel level = helper.m_177100_();
        // The player is not added to the level; it only needs to exist for attribute, effect and
        // event queries.
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level,
                new GameProfile(UUID.randomUUID(), name));
        // Constructing the listener links a connection to the player, so code that sends packets
        // to the player during the test has somewhere to send them.
        new ServerGamePacketListenerImpl(level.m_7654_(),
                new Connection(PacketFlow.SERVERBOUND), player);

        // Converts a structure-relative position to a world position; the +0.5 on x and z centres
        // the player in that block.
        BlockPos at = helper.m_177449_(new BlockPos(1, 1, 1));
        player.m_6027_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        return player;
    }

    /**
     * Order matters: the path is forced first and the level second, so the level change
     * recalculates perks for the new path.
     */
    private static void setup(ServerPlayer player, PlayerClass path, int attunement) {
        ClassService.force(player, path);
        Attunement.set(player, attunement);
    }

    /** Один тик игрока ровно с таким значением {@code tickCount}. */
    private static void tick(ServerPlayer player, int tickCount) {
        // Perk handlers may gate work on tickCount, so each test passes a chosen value, such as
        // 20, 100 or 1200, instead of advancing a real counter.
        player.f_19797_ = tickCount;
        // Only the END phase is posted, which matches the phase the perk handler is expected to
        // react to.
        MinecraftForge.EVENT_BUS.post(
                new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    /** Уровень действия на игроке: -1 — нет, иначе amplifier (0 = уровень I). */
    private static int amp(ServerPlayer player, MobEffect effect) {
        MobEffectInstance instance = player.m_21124_(effect);
        return instance == null ? -1 : instance.m_19564_();
    }

    /**
     * Returns the full computed attribute value, base plus every modifier, so path bonuses and
     * other modifiers such as Haste's all show up.
     */
    private static double value(ServerPlayer player, Attribute attribute) {
        return player.m_21133_(attribute);
    }

    /**
     * Posts a hurt event and returns the amount after all listeners ran. With 10 damage and a 25%
     * cut the result is 7.5.
     */
    private static float hurt(ServerPlayer player, DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(player, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAmount();
    }

    /**
     * Absolute tolerance of 1e-4, enough to absorb float rounding in sums like 0.2 or products
     * like speed0 * 1.1.
     */
    private static void near(GameTestHelper helper, double expected, double actual, String what) {
        helper.m_246336_(Math.abs(expected - actual) < 1.0e-4,
                what + ": ждали " + expected + ", вышло " + actual);
    }

    /**
     * A synthetic recipe with no inputs and an empty result; it is only used to ask machines for
     * duration and Source cost, never to craft.
     */
    private static ResonanceRecipe recipe() {
        return new ResonanceRecipe(PiglinResonance.id("test/perk_probe"),
                ModRecipes.HARMONIZING::get, () -> null, List.of(),
                ItemStack.f_41583_, 1_000, 100, 200, 0);
    }

    /**
     * Пассивные перки Инженера по уровням: уровни 2–8 выдают своё,
     * статы вычисляются по уровню при каждом пересчёте, без стопки.
     */
    @GameTest(m_177046_ = "empty3")
    public static void engineerPerksByLevel(GameTestHelper helper) {
        // Walks an Engineer through levels 0 to 8 and checks that each perk appears exactly at its
        // threshold and not one level earlier.
        ServerPlayer p = player(helper, "perk-engineer");
        MinecraftServer server = helper.m_177100_().m_7654_();

        // Baselines are taken before a path is set, so later expectations are baseline plus perk
        // bonus and do not depend on vanilla defaults.
        double reach0 = value(p, ForgeMod.BLOCK_REACH.get());
        double tough0 = value(p, Attributes.f_22285_);
        double knock0 = value(p, Attributes.f_22278_);
        double speed0 = value(p, Attributes.f_22283_);

        setup(p, PlayerClass.ENGINEER, 0);
        tick(p, 20);
        helper.m_246336_(amp(p, MobEffects.f_19598_) == 0,
                "Инженер без Настройки: нет Спешки I");
        helper.m_246336_(amp(p, MobEffects.f_19605_) == -1,
                "Инженеру досталась Регенерация Мистика");

        // Level 1 must still give no reach bonus; the first bonus is expected at level 2.
        Attunement.set(p, 1);
        near(helper, reach0, value(p, ForgeMod.BLOCK_REACH.get()), "Дальность до уровня 2");

        Attunement.set(p, 2); // Длинная рука
        near(helper, reach0 + 1, value(p, ForgeMod.BLOCK_REACH.get()), "Длинная рука (+1)");
        near(helper, tough0, value(p, Attributes.f_22285_), "Закалка раньше срока");

        Attunement.set(p, 3); // Закалка
        near(helper, tough0 + 2, value(p, Attributes.f_22285_), "Закалка (+2 прочности)");
        near(helper, 1.0, PathPerks.machineSpeed(server, p.m_20148_()), "Разгон раньше срока");

        // The speed factor is read by UUID through the server, the same lookup machines use for an
        // owner who may be offline.
        Attunement.set(p, 4); // Разгон машин ×1.15
        near(helper, 1.15, PathPerks.machineSpeed(server, p.m_20148_()), "Разгон машин (+15%)");
        near(helper, 1.0, PathPerks.machineSource(server, p.m_20148_()),
                "Инженеру досталась Бережливость");
        // No Haste is removed before this tick, so an amplifier of 0 here means the level 4 tick
        // did not upgrade the existing instance.
        tick(p, 40);
        helper.m_246336_(amp(p, MobEffects.f_19598_) == 0, "Спешка II раньше срока");

        Attunement.set(p, 5); // Спешка II
        p.m_21195_(MobEffects.f_19598_);
        tick(p, 60);
        helper.m_246336_(amp(p, MobEffects.f_19598_) == 1, "Спешка II не выдалась");

        near(helper, 1.0, PathPerks.beaconFe(p), "Экономный контур раньше срока");

        Attunement.set(p, 6); // Экономный контур ×0.9
        near(helper, 0.9, PathPerks.beaconFe(p), "Экономный контур (−10% FE калибровки)");
        near(helper, 1.0, PathPerks.beaconSource(p),
                "Инженеру досталась скидка Source Мистика");

        near(helper, knock0, value(p, Attributes.f_22278_),
                "Стойкость раньше срока");

        // Level 7 adds a second +1 reach on top of level 2, giving reach0 + 2, and +0.2 knockback
        // resistance.
        Attunement.set(p, 7); // Мастер Механизма
        near(helper, reach0 + 2, value(p, ForgeMod.BLOCK_REACH.get()), "Мастер Механизма: ещё +1 дальности");
        near(helper, knock0 + 0.2, value(p, Attributes.f_22278_),
                "Мастер Механизма: +20% стойкости");
        // Haste changes attack speed, so it is removed before comparing attack speed with the
        // Haste-free baseline speed0.
        p.m_21195_(MobEffects.f_19598_);
        near(helper, speed0, value(p, Attributes.f_22283_),
                "Скорость атаки раньше срока");

        // Level 8 multiplies attack speed by 1.1. With a baseline of 4.0 the expected value is
        // 4.4, not 4.0 + 0.1.
        Attunement.set(p, 8); // Резонанс Механизма
        near(helper, speed0 * 1.1, value(p, Attributes.f_22283_),
                "Резонанс Механизма (+10% скорости атаки)");

        // Пересчёт не копит бонусы: повторный прогон не меняет значения.
        PathPerks.refresh(p);
        // Two refresh calls in a row must leave reach at reach0 + 2. A stacking bug would show up
        // as reach0 + 4 or more.
        PathPerks.refresh(p);
        near(helper, reach0 + 2, value(p, ForgeMod.BLOCK_REACH.get()), "Дальность копится при пересчёте");
        near(helper, speed0 * 1.1, value(p, Attributes.f_22283_),
                "Скорость атаки копится при пересчёте");

        helper.m_177412_();
    }

    /**
     * Пассивные перки Мистика по уровням: Оберег режет только магический урон,
     * Регенерация и Щит Ткани выдаются на тике игрока.
     */
    @GameTest(m_177046_ = "empty3")
    public static void mysticPerksByLevel(GameTestHelper helper) {
        // Same level walk for the Mystic: the magic-damage ward, Source discounts, and
        // Regeneration and Absorption given on tick.
        ServerPlayer p = player(helper, "perk-mystic");
        MinecraftServer server = helper.m_177100_().m_7654_();

        setup(p, PlayerClass.MYSTIC, 0);
        tick(p, 100);
        helper.m_246336_(amp(p, MobEffects.f_19605_) == 0,
                "Мистик без Настройки: нет импульса Регенерации I");
        helper.m_246336_(amp(p, MobEffects.f_19598_) == -1,
                "Мистику досталась Спешка Инженера");

        // Импульс Регенерации короткий — не дольше 3 секунд.
        MobEffectInstance regen = p.m_21124_(MobEffects.f_19605_);
        // 60 ticks is 3 seconds at 20 ticks per second; a null instance fails here too.
        helper.m_246336_(regen != null && regen.m_19557_() <= 60,
                "Импульс Регенерации длиннее 3 секунд: "
                        + (regen == null ? "нет" : regen.m_19557_()));

        Attunement.set(p, 2); // до Оберега
        // The same 10 damage goes through the magic source and the ordinary source at level 2 and
        // again at level 3. Only the magic amount should drop, for example from 10 to 7.5.
        float magicBefore = hurt(p, p.m_269291_().m_269425_(), 10);
        float plainBefore = hurt(p, p.m_269291_().m_269264_(), 10);
        Attunement.set(p, 3); // Оберег: −25% к магическому
        float magicAfter = hurt(p, p.m_269291_().m_269425_(), 10);
        float plainAfter = hurt(p, p.m_269291_().m_269264_(), 10);
        near(helper, magicBefore * 0.75, magicAfter, "Оберег (−25% магического урона)");
        // The ordinary hit must match before and after, which shows the ward is limited to magic
        // damage.
        near(helper, plainBefore, plainAfter, "Оберег режет и не магический урон");

        near(helper, 1.0, PathPerks.machineSource(server, p.m_20148_()), "Бережливость раньше срока");
        Attunement.set(p, 4); // Бережливость ×0.85 Source
        near(helper, 0.85, PathPerks.machineSource(server, p.m_20148_()), "Бережливость (−15% Source машин)");
        near(helper, 1.0, PathPerks.machineSpeed(server, p.m_20148_()),
                "Мистику достался Разгон Инженера");

        near(helper, 1.0, PathPerks.beaconSource(p), "Тихий контур раньше срока");
        // Level 6 gives the Mystic a 0.9 factor on beacon Source, while the beacon FE factor stays
        // 1.0, since the FE discount belongs to the Engineer.
        Attunement.set(p, 6); // Тихий контур ×0.9
        near(helper, 0.9, PathPerks.beaconSource(p), "Тихий контур (−10% Source калибровки)");
        near(helper, 1.0, PathPerks.beaconFe(p), "Мистику досталась скидка FE Инженера");

        // Регенерация II и Щит Ткани — на своих порогах.
        p.m_21195_(MobEffects.f_19605_);
        tick(p, 200);
        helper.m_246336_(amp(p, MobEffects.f_19605_) == 0, "Регенерация II раньше срока");

        Attunement.set(p, 7); // Регенерация II
        p.m_21195_(MobEffects.f_19605_);
        tick(p, 300);
        helper.m_246336_(amp(p, MobEffects.f_19605_) == 1, "Регенерация II не выдалась");

        // Tick 1200 at level 7 must not give Absorption, so the shield is gated by level 8 and not
        // only by the tick value.
        tick(p, 1200); // Щита ещё рано
        helper.m_246336_(amp(p, MobEffects.f_19617_) == -1, "Щит Ткани раньше срока");

        Attunement.set(p, 8); // Щит Ткани
        // At level 8 Absorption must have amplifier 1, and the absorption amount must be 8 points,
        // which is four hearts.
        tick(p, 2400);
        helper.m_246336_(amp(p, MobEffects.f_19617_) == 1, "Щит Ткани не выдался");
        near(helper, 8, p.m_6103_(), "Щит Ткани — четыре сердца поглощения");

        // Перки маны Ars Nouveau, когда мод есть в игре.
        arsMana(helper, p);
        helper.m_177412_();
    }

    /** Перки Ars: Глубокий колодец (+100 к запасу маны и +1 к восстановлению) и сила
        заклинаний (+2); мана читается через ManaUtil Ars рефлексией. */
    private static void arsMana(GameTestHelper helper, ServerPlayer p) {
        // Without Ars Nouveau the check logs and returns, so the test still passes; only the log
        // shows the mana perks were skipped.
        if (!ModList.get().isLoaded("ars_nouveau")) {
            PiglinResonance.LOGGER.info("[perk-test] Ars Nouveau не загружен — перки маны не проверялись");
            return;
        }
        Attribute spell = ArsPerks.get(ArsPerks.Kind.SPELL_DAMAGE);
        // Both attribute lookups must resolve when Ars is loaded; a null here means ArsPerks could
        // not find them.
        helper.m_246336_(ArsPerks.get(ArsPerks.Kind.MAX_MANA) != null
                        && spell != null,
                "Ars загружен, а атрибуты маны не нашлись");
        AttributeInstance spellInstance = p.m_21051_(spell);
        helper.m_246336_(spellInstance != null, "У игрока нет атрибута силы заклинаний Ars");

        try {
            // Reflection keeps this class free of a compile-time link to Ars, so it still loads
            // when the mod is absent.
            Class<?> util = Class.forName("com.hollingsworth.arsnouveau.api.util.ManaUtil");
            Method max = util.getMethod("getMaxMana", Player.class);
            Method regen = util.getMethod("getManaRegen", Player.class);

            Attunement.set(p, 1);
            // Mana is read at level 1 and at level 2, so the exact +100 difference is the Deep
            // Well perk alone.
            int manaBefore = (Integer) max.invoke(null, p);
            double regenBefore = (Double) regen.invoke(null, p);

            Attunement.set(p, 2); // Глубокий колодец
            int manaAfter = (Integer) max.invoke(null, p);
            double regenAfter = (Double) regen.invoke(null, p);
            helper.m_246336_(manaAfter - manaBefore == 100,
                    "Глубокий колодец: мана Ars " + manaBefore + " -> " + manaAfter
                            + ", ждали +100");
            // Regeneration only has to rise by at least 1, with 1e-6 of slack for double rounding,
            // because other effects may add to it.
            helper.m_246336_(regenAfter - regenBefore >= 1.0 - 1e-6,
                    "Глубокий колодец: восстановление Ars " + regenBefore + " -> " + regenAfter
                            + ", ждали +1");

            // Spell power is read at level 4 and then at level 5, so the +2 difference belongs to
            // the level 5 perk.
            Attunement.set(p, 4);
            double spellBefore = spellInstance.m_22135_();
            Attunement.set(p, 5); // Сила заклинаний +2
            near(helper, spellBefore + 2, spellInstance.m_22135_(), "Сила заклинаний (+2)");
            PiglinResonance.LOGGER.info("[perk-test] Ars: мана {} -> {}, восстановление {} -> {}, сила {} -> {}",
                    manaBefore, manaAfter, regenBefore, regenAfter, spellBefore, spellInstance.m_22135_());
        } catch (ReflectiveOperationException e) {
            // A missing class or method fails the test with the exception text instead of throwing
            // out of it.
            helper.m_177284_("ManaUtil Ars недоступен: " + e);
        }
    }

    /** Одиночка и Без Пути не получают НИЧЕГО — ни действий, ни атрибутов, ни модификаторов. */
    @GameTest(m_177046_ = "empty3")
    public static void soloAndNoPathGetNothing(GameTestHelper helper) {
        MinecraftServer server = helper.m_177100_().m_7654_();
        // Each path gets a fresh player at level 8, the highest level used in these tests, and
        // tick 1200, so any perk leak would show.
        for (PlayerClass path : new PlayerClass[]{PlayerClass.SOLO, PlayerClass.NONE}) {
            ServerPlayer p = player(helper, "perk-" + path.id);
            double reach0 = value(p, ForgeMod.BLOCK_REACH.get());
            double tough0 = value(p, Attributes.f_22285_);
            double speed0 = value(p, Attributes.f_22283_);
            setup(p, path, 8);
            tick(p, 1200);

            helper.m_246336_(amp(p, MobEffects.f_19598_) == -1, path.id + ": есть Спешка");
            helper.m_246336_(amp(p, MobEffects.f_19605_) == -1, path.id + ": есть Регенерация");
            helper.m_246336_(amp(p, MobEffects.f_19617_) == -1, path.id + ": есть Щит Ткани");
            near(helper, reach0, value(p, ForgeMod.BLOCK_REACH.get()), path.id + ": дальность");
            near(helper, tough0, value(p, Attributes.f_22285_), path.id + ": прочность");
            near(helper, speed0, value(p, Attributes.f_22283_), path.id + ": скорость атаки");
            near(helper, 1.0, PathPerks.machineSpeed(server, p.m_20148_()),
                    path.id + ": разгон машин");
            near(helper, 1.0, PathPerks.machineSource(server, p.m_20148_()),
                    path.id + ": экономия Source");
            near(helper, 1.0, PathPerks.beaconFe(p), path.id + ": скидка FE Маяка");
            near(helper, 1.0, PathPerks.beaconSource(p), path.id + ": скидка Source Маяка");
        }
        helper.m_177412_();
    }

    /** Смена пути забирает перки старого пути целиком. */
    @GameTest(m_177046_ = "empty3")
    public static void switchingPathDropsOldPerks(GameTestHelper helper) {
        // Sets Engineer 8, then switches to Mystic at the same level; every Engineer attribute
        // must return to its baseline.
        ServerPlayer p = player(helper, "perk-switch");
        MinecraftServer server = helper.m_177100_().m_7654_();
        double reach0 = value(p, ForgeMod.BLOCK_REACH.get());
        double tough0 = value(p, Attributes.f_22285_);
        double knock0 = value(p, Attributes.f_22278_);
        double speed0 = value(p, Attributes.f_22283_);

        setup(p, PlayerClass.ENGINEER, 8);
        near(helper, reach0 + 2, value(p, ForgeMod.BLOCK_REACH.get()), "Инженер 8: дальность");

        ClassService.force(p, PlayerClass.MYSTIC);
        near(helper, reach0, value(p, ForgeMod.BLOCK_REACH.get()),
                "После смены пути осталась дальность Инженера");
        near(helper, tough0, value(p, Attributes.f_22285_),
                "После смены пути осталась прочность");
        near(helper, knock0, value(p, Attributes.f_22278_),
                "После смены пути осталась стойкость");
        near(helper, speed0, value(p, Attributes.f_22283_),
                "После смены пути осталась скорость атаки");
        near(helper, 1.0, PathPerks.machineSpeed(server, p.m_20148_()),
                "После смены пути машины всё ещё быстрее");
        // After the switch the Source factor must be 0.85 from the Mystic's level 4 threshold, so
        // the new path is active, not just the old one cleared.
        near(helper, 0.85, PathPerks.machineSource(server, p.m_20148_()),
                "Мистик 8 не получил Бережливость");

        // Спешку снимаем вручную: тик не должен вернуть её Мистику.
        p.m_21195_(MobEffects.f_19598_);
        tick(p, 100);
        helper.m_246336_(amp(p, MobEffects.f_19598_) == -1,
                "Мистик продолжает получать Спешку Инженера");
        // Regeneration amplifier 1 shows the Mystic's level 7 perk is active right after the
        // switch.
        helper.m_246336_(amp(p, MobEffects.f_19605_) == 1,
                "Мистик 8 не получил Регенерацию II");
        helper.m_177412_();
    }

    /** Рабочий цикл машин сам читает перки хозяина: разгон и Бережливость путей. */
    @GameTest(m_177046_ = "empty3", m_177042_ = 60)
    public static void machinesReadOwnerPerk(GameTestHelper helper) {
        // Both owners are set up before the machines exist; machines find them by UUID through the
        // server when asked for duration or cost.
        ServerPlayer engineer = player(helper, "perk-owner-eng");
        ServerPlayer mystic = player(helper, "perk-owner-mys");
        setup(engineer, PlayerClass.ENGINEER, 4); // ×1.15
        setup(mystic, PlayerClass.MYSTIC, 4);     // ×0.85 Source

        // Three machines side by side: one owned by the Engineer, one by the Mystic, and one with
        // no owner as a control.
        BlockPos a = new BlockPos(0, 1, 1);
        BlockPos b = new BlockPos(2, 1, 1);
        BlockPos c = new BlockPos(1, 1, 0);
        helper.m_177245_(a, ModBlocks.HARMONIZER.get());
        helper.m_177245_(b, ModBlocks.HARMONIZER.get());
        helper.m_177245_(c, ModBlocks.HARMONIZER.get());

        ResonanceMachineBlockEntity eng =
                (ResonanceMachineBlockEntity) helper.m_177347_(a);
        ResonanceMachineBlockEntity mys =
                (ResonanceMachineBlockEntity) helper.m_177347_(b);
        ResonanceMachineBlockEntity none =
                (ResonanceMachineBlockEntity) helper.m_177347_(c);
        eng.setOwner(engineer.m_20148_());
        mys.setOwner(mystic.m_20148_());

        // The Engineer's speed factor of 1.15 gives 200 / 1.15 ≈ 173.9 ticks, expected as 174. The
        // Mystic's 0.85 Source factor gives 100 × 0.85 = 85 Source.
        ResonanceRecipe r = recipe(); // 200 тиков / 100 Source при коэффициенте 1.0
        // Checks run 5 ticks later, so the placed block entities have gone through their tick at
        // least once before being queried.
        helper.m_177306_(5L, () -> {
            helper.m_246336_(eng.duration(r) == 174,
                    "Машина Инженера: " + eng.duration(r) + " тиков вместо 174");
            helper.m_246336_(eng.sourceCost(r) == 100,
                    "Машина Инженера сэкономила Source: " + eng.sourceCost(r));
            helper.m_246336_(mys.duration(r) == 200,
                    "Машина Мистика ускорилась: " + mys.duration(r));
            helper.m_246336_(mys.sourceCost(r) == 85,
                    "Машина Мистика: " + mys.sourceCost(r) + " Source вместо 85");
            // With no owner set, both factors must stay 1.0, so the machine keeps the recipe's own
            // 200 ticks and 100 Source.
            helper.m_246336_(none.duration(r) == 200 && none.sourceCost(r) == 100,
                    "Машина без хозяина получила перк: "
                            + none.duration(r) + " / " + none.sourceCost(r));
            helper.m_177412_();
        });
    }

    /** Амулет пути даёт статы по текущему пути и убирает их, когда его снимают. */
    @GameTest(m_177046_ = "empty3")
    public static void amuletFollowsPath(GameTestHelper helper) {
        ServerPlayer p = player(helper, "perk-amulet");
        // Calls the amulet's Curios hooks directly, with a slot context for the player's first
        // necklace slot, instead of equipping it through an inventory.
        ItemStack amulet = new ItemStack(GearItems.PATH_AMULET.get());
        PathAmuletItem item = (PathAmuletItem) amulet.m_41720_();
        SlotContext slot = new SlotContext("necklace", p, 0, false, true);

        double block0 = value(p, ForgeMod.BLOCK_REACH.get());
        double entity0 = value(p, ForgeMod.ENTITY_REACH.get());
        double armor0 = value(p, Attributes.f_22284_);
        double tough0 = value(p, Attributes.f_22285_);
        double health0 = value(p, Attributes.f_22276_);

        // Инженер: +1 к дальности работы, +0.5 к дальности удара.
        ClassService.force(p, PlayerClass.ENGINEER);
        // tickCount is set before each curioTick, so a tick-gated refresh in the amulet runs at 20
        // and again at 40.
        p.f_19797_ = 20;
        item.curioTick(slot, amulet);
        // The Engineer amulet gives +1 block reach and +0.5 entity reach, and no Solo armor.
        near(helper, block0 + 1, value(p, ForgeMod.BLOCK_REACH.get()),
                "Амулет Инженера: дальность работы");
        near(helper, entity0 + 0.5, value(p, ForgeMod.ENTITY_REACH.get()),
                "Амулет Инженера: дальность удара");
        near(helper, armor0, value(p, Attributes.f_22284_),
                "Амулет Инженера дал броню Одиночки");

        // Одиночка: +2 брони, +1 прочности, +1 сердце; дальности нет.
        ClassService.force(p, PlayerClass.SOLO);
        p.f_19797_ = 40;
        item.curioTick(slot, amulet);
        near(helper, block0, value(p, ForgeMod.BLOCK_REACH.get()),
                "Амулет Одиночки оставил дальность Инженера");
        near(helper, armor0 + 2, value(p, Attributes.f_22284_), "Амулет Одиночки: +2 брони");
        near(helper, tough0 + 1, value(p, Attributes.f_22285_), "Амулет Одиночки: +1 прочности");
        near(helper, health0 + 2, value(p, Attributes.f_22276_), "Амулет Одиночки: +1 сердце");

        // Снятый амулет снимает свои статы.
        item.onUnequip(slot, ItemStack.f_41583_, amulet);
        near(helper, armor0, value(p, Attributes.f_22284_), "Снятый амулет оставил броню");
        near(helper, health0, value(p, Attributes.f_22276_), "Снятый амулет оставил сердце");
        helper.m_177412_();
    }

    /**
     * The class only holds static test methods, so it is never instantiated.
     */
    private PathPerkGameTests() {}
}
