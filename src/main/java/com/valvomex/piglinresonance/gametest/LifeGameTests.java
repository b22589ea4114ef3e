/*
 * Game tests that spawn the mod's creatures and exercise their gear in the empty3 structure. Most
 * tests build a server player with player(), act on it or on AI-less mobs from quiet(), and check
 * the outcome with the helper's assertions. Tests that add the player to the level wrap their body
 * in try/finally so remove() runs even when an assertion throws. Tests that keep the player out of
 * the level call the item and effect code directly and need no cleanup. nativesSpawnAndLive and
 * discordWaveDetunes check later in the tick timeline; the rest check at once.
 */
package com.valvomex.piglinresonance.gametest;

import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.life.ChimeJellyEntity;
import com.valvomex.piglinresonance.life.CrystalMiteEntity;
import com.valvomex.piglinresonance.life.DiscordantEntity;
import com.valvomex.piglinresonance.life.HushEntity;
import com.valvomex.piglinresonance.life.HushRingItem;
import com.valvomex.piglinresonance.life.LifeEvents;
import com.valvomex.piglinresonance.life.RayCloakItem;
import com.valvomex.piglinresonance.registry.LifeItems;
import com.valvomex.piglinresonance.registry.ModEffects;
import com.valvomex.piglinresonance.registry.ModEntities;
import com.valvomex.piglinresonance.registry.ModItems;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.VanillaGameEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Игровые тесты местных существ и их снаряжения.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class LifeGameTests {

    /**
     * Builds a fake player standing at the centre of the block at rel, with its x and z offset by
     * 0.5. When inWorld is false, the player is never added to the level, so code that looks
     * entities up in the level will not find it.
     */
    private static ServerPlayer player(GameTestHelper helper, BlockPos rel, boolean inWorld) {
        ServerLevel level = helper.m_177100_();
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level,
            new GameProfile(UUID.randomUUID(), "life-test"));
        // The listener is built only for its side effect of binding a connection to the player and
        // is not kept.
        new ServerGamePacketListenerImpl(level.m_7654_(), new Connection(PacketFlow.SERVERBOUND), player);
        BlockPos at = helper.m_177449_(rel);
        player.m_6027_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        player.m_20331_(true); // неуязвим
        if (inWorld) {
            level.m_8834_(player);
        }
        return player;
    }

    /**
     * Discards the player only if its level still finds an entity with its UUID. For a player that
     * was never added, or is already gone, it does nothing.
     */
    private static void remove(ServerPlayer player) {
        if (player.m_9236_() instanceof ServerLevel level
            && level.m_46003_(player.m_20148_()) != null) {
            level.m_143261_(player, Entity.RemovalReason.DISCARDED);
        }
    }

    /**
     * Reports success by asking HushRingItem.isWorn instead of trusting the equip call. If the
     * player has no Curios inventory, the ifPresent branch is skipped and the result is just
     * isWorn's answer.
     */
    private static boolean wearRing(ServerPlayer player) {
        CuriosApi.getCuriosInventory(player).resolve().ifPresent(inv ->
            inv.setEquippedCurio("ring", 0, new ItemStack(LifeItems.HUSH_RING.get())));
        return HushRingItem.isWorn(player);
    }

    /**
     * The Supplier's type parameter fixes the returned mob class, so callers get HushEntity, Pig
     * and so on without a cast. Vanilla types are passed as lambdas such as () ->
     * EntityType.f_20510_.
     */
    private static <T extends Mob> T quiet(GameTestHelper helper,
                                           Supplier<? extends EntityType<T>> type,
                                           BlockPos pos) {
        // моб без ИИ стоит на месте и сам ничего не делает
        T mob = helper.m_177176_(type.get(), pos);
        mob.m_21557_(true);
        return mob;
    }

    @GameTest(m_177046_ = "empty3", m_177042_ = 100)
    public static void nativesSpawnAndLive(GameTestHelper helper) {
        // The list order must match the health array below, entry for entry.
        List<Mob> mobs = List.of(
            helper.m_177176_(ModEntities.CHIME_JELLY.get(), new BlockPos(1, 2, 1)),
            helper.m_177176_(ModEntities.RIFT_RAY.get(), new BlockPos(1, 3, 1)),
            helper.m_177176_(ModEntities.CRYSTAL_MITE.get(), new BlockPos(0, 1, 0)),
            helper.m_177176_(ModEntities.HUSH.get(), new BlockPos(2, 1, 2)),
            helper.m_177176_(ModEntities.DISCORDANT.get(), new BlockPos(0, 1, 2)));
        // ожидаемое максимальное здоровье каждого вида
        double[] health = {10, 20, 8, 34, 28};
        // Stops at the first mismatch beyond 0.01, so only one wrong species is reported per run.
        // For example, a hush reading 30 against the expected 34 fails here.
        for (int i = 0; i < mobs.size(); i++) {
            Mob mob = mobs.get(i);
            if (Math.abs(mob.m_21233_() - health[i]) > 0.01) {
                helper.m_177284_(mob.m_6095_().m_147048_() + ": здоровье " + mob.m_21233_()
                    + ", ждали " + health[i]);
                return;
            }
        }
        // Через три секунды все живы.
        helper.m_177306_(60L, () -> {
            for (Mob mob : mobs) {
                helper.m_246336_(mob.m_6084_(), mob.m_6095_().m_147048_() + " не пережил 3 секунды");
            }
            helper.m_177412_();
        });
    }

    /** Хуш слышит идущего в 10 блоках, но не в 20; бегущего — и в 25; присевшего — только
     *  вплотную, а с Кольцом Тишины не слышит вовсе. */
    @GameTest(m_177046_ = "empty3")
    public static void hushHearsStepsNotSneaks(GameTestHelper helper) {
        // The hush and the player start on the same block, and each check then moves the player
        // along +x from the hush's own position, so the distance is exactly the x offset.
        HushEntity hush = quiet(helper, ModEntities.HUSH, new BlockPos(1, 1, 1));
        ServerPlayer player = player(helper, new BlockPos(1, 1, 1), true);
        try {
            Vec3 base = hush.m_20182_();
            player.m_6034_(base.f_82479_ + 10, base.f_82480_, base.f_82481_);
            helper.m_246336_(hush.canHear(player), "Не слышит идущего в 10 блоках");
            player.m_6034_(base.f_82479_ + 20, base.f_82480_, base.f_82481_);
            helper.m_277053_(hush.canHear(player), "Слышит идущего в 20 блоках");
            // This flag stays set only for the 25-block check and is cleared before crouching
            // starts.
            player.m_6858_(true);
            player.m_6034_(base.f_82479_ + 25, base.f_82480_, base.f_82481_);
            helper.m_246336_(hush.canHear(player), "Не слышит бегущего в 25 блоках");
            player.m_6858_(false);
            player.m_20260_(true);
            player.m_6034_(base.f_82479_ + 10, base.f_82480_, base.f_82481_);
            helper.m_277053_(hush.canHear(player), "Слышит присевшего в 10 блоках");
            // At 2 blocks the crouching player must be heard, which is the baseline that the ring
            // check right after is compared against.
            player.m_6034_(base.f_82479_ + 2, base.f_82480_, base.f_82481_);
            helper.m_246336_(hush.canHear(player), "Не слышит присевшего в упор");
            // The ring goes on while the player is still crouched at 2 blocks, so the only thing
            // that changes between the two checks is the ring.
            helper.m_246336_(wearRing(player), "Кольцо Тишины не надевается в слот ring");
            helper.m_277053_(hush.canHear(player), "Слышит присевшего с Кольцом Тишины");
            // Кольцо отключает именно подкрадку, а не слух целиком: идущий слышен как
            // до надевания.
            player.m_20260_(false);
            helper.m_246336_(hush.canHear(player),
                "С кольцом, но не присев — должно быть слышно");
            helper.m_177412_();
        } finally {
            remove(player);
        }
    }

    /** Кольцо глушит вибрацию от шага присевшего, но не от обычных шагов. */
    @GameTest(m_177046_ = "empty3")
    public static void hushRingMutesVibrations(GameTestHelper helper) {
        ServerPlayer player = player(helper, new BlockPos(1, 1, 1), true);
        try {
            helper.m_246336_(wearRing(player), "Кольцо Тишины не надевается");
            player.m_20260_(true);
            // Posts a step event to the Forge bus by hand, the way a real step would reach
            // LifeEvents' listeners. It expects a listener to cancel it for a crouching wearer.
            var quiet = new VanillaGameEvent(
                helper.m_177100_(), GameEvent.f_157785_,
                player.m_20182_(), GameEvent.Context.m_223717_(player));
            MinecraftForge.EVENT_BUS.post(quiet);
            helper.m_246336_(quiet.isCanceled(),
                "Шаг присевшего с кольцом всё ещё порождает вибрацию");
            player.m_20260_(false);
            // A fresh event object is built because the first one keeps its cancelled state.
            // Reusing it would make the loud-step check meaningless.
            var loud = new VanillaGameEvent(
                helper.m_177100_(), GameEvent.f_157785_,
                player.m_20182_(), GameEvent.Context.m_223717_(player));
            MinecraftForge.EVENT_BUS.post(loud);
            helper.m_277053_(loud.isCanceled(), "Кольцо глушит и обычные шаги");
            helper.m_177412_();
        } finally {
            remove(player);
        }
    }

    @GameTest(m_177046_ = "empty3")
    public static void rayCloakGlides(GameTestHelper helper) {
        ServerPlayer player = player(helper, new BlockPos(1, 2, 1), false);
        player.m_6853_(false);
        // A descent of -0.2 must not open the cloak, while -0.9 with a fall distance of 12 must.
        player.m_20334_(0, -0.2, 0);
        helper.m_277053_(RayCloakItem.glideTick(player), "Плащ раскрылся от лёгкого спуска");
        player.m_20334_(0, -0.9, 0);
        player.f_19789_ = 12;
        helper.m_246336_(RayCloakItem.glideTick(player), "Плащ не раскрылся в падении");
        // раскрытый плащ гасит скорость спуска и сбрасывает высоту падения
        helper.m_246336_(Math.abs(player.m_20184_().f_82480_ - -0.12) < 1.0e-6,
            "Скорость спуска " + player.m_20184_().f_82480_);
        helper.m_246336_(player.f_19789_ == 0, "Высота падения не сброшена");
        // чуть быстрее скорости планирования плащ остаётся раскрытым
        player.m_20334_(0, -0.13, 0);
        helper.m_246336_(RayCloakItem.glideTick(player), "Раскрытый плащ сложился сам");
        // присетом плащ снимается мгновенно
        player.m_20260_(true);
        player.m_20334_(0, -0.9, 0);
        helper.m_277053_(RayCloakItem.glideTick(player), "Присевший всё равно планирует");
        helper.m_246336_(player.m_20184_().f_82480_ < -0.8,
            "Сложенный плащ тормозит падение");
        helper.m_177412_();
    }

    /** Расстройка замедляет атаку и копание, Камертон её снимает. */
    @GameTest(m_177046_ = "empty3")
    public static void detunedSlowsHandsAndForkCures(GameTestHelper helper) {
        ServerPlayer player = player(helper, new BlockPos(1, 1, 1), false);
        BlockPos pos = helper.m_177449_(new BlockPos(1, 1, 0));
        // Both baselines are read before the effect is applied, because the expected values are
        // ratios of them. For example, an attack speed of 4.0 should become 3.0, and a dig speed
        // of 10 should become 7.
        double speed = player.m_21133_(Attributes.f_22283_);
        float dig = player.getDigSpeed(Blocks.f_50069_.m_49966_(), pos);

        // The effect runs for 200 ticks at amplifier 0.
        player.m_7292_(new MobEffectInstance(ModEffects.DETUNED.get(), 200, 0));
        double slowSpeed = player.m_21133_(Attributes.f_22283_);
        float slowDig = player.getDigSpeed(Blocks.f_50069_.m_49966_(), pos);
        helper.m_246336_(Math.abs(slowSpeed - speed * 0.75) < 1.0e-6,
            "Скорость атаки с Расстройкой " + slowSpeed + " из " + speed);
        helper.m_246336_(Math.abs(slowDig - dig * 0.7f) < 1.0e-4f,
            "Копание с Расстройкой " + slowDig + " из " + dig);

        // Камертон снимает Расстройку.
        player.m_21008_(InteractionHand.MAIN_HAND,
            new ItemStack(ModItems.TUNING_FORK.get()));
        // The fork is put in the main hand first, because its use call is made for that hand.
        ModItems.TUNING_FORK.get()
            .m_7203_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        helper.m_277053_(player.m_21023_(ModEffects.DETUNED.get()),
            "Камертон не снял Расстройку");
        // The attack speed is checked again after removal to confirm that the attribute change
        // went away along with the effect.
        helper.m_246336_(Math.abs(player.m_21133_(Attributes.f_22283_) - speed) < 1.0e-6,
            "Скорость атаки не вернулась");
        helper.m_177412_();
    }

    /** Волна Диссонанта расстраивает и ранит цель, но не задевает своих. */
    @GameTest(m_177046_ = "empty3", m_177042_ = 100)
    public static void discordWaveDetunes(GameTestHelper helper) {
        // The shooter, friend and pig stand at x 0, 1 and 2 on one line, so the friend is directly
        // in the wave's path and must be passed over unharmed.
        DiscordantEntity shooter = quiet(helper, ModEntities.DISCORDANT, new BlockPos(0, 1, 1));
        DiscordantEntity friend = quiet(helper, ModEntities.DISCORDANT, new BlockPos(1, 1, 1));
        Pig pig = quiet(helper, () -> EntityType.f_20510_, new BlockPos(2, 1, 1));

        shooter.m_6504_(pig, 1.0f);
        // снаряд долетает не сразу — ждём, пока все условия выполнятся
        helper.m_177361_(() -> {
            helper.m_246336_(pig.m_21023_(ModEffects.DETUNED.get()),
                "Свинья не расстроена");
            helper.m_246336_(pig.m_21223_() < pig.m_21233_(), "Волна не ранила");
            helper.m_277053_(friend.m_21023_(ModEffects.DETUNED.get()),
                "Волна задела другого Расстроенного");
            helper.m_246336_(friend.m_21223_() == friend.m_21233_(),
                "Волна ранила своего");
        });
    }

    /** За флакон эссенции Звонница поёт: даёт Регенерацию и снимает Расстройку, потом отдыхает;
     *  удар по ней подсвечивает зомби рядом. */
    @GameTest(m_177046_ = "empty3")
    public static void chimeJellySingsForEssence(GameTestHelper helper) {
        ChimeJellyEntity jelly = quiet(helper, ModEntities.CHIME_JELLY, new BlockPos(1, 1, 1));
        ServerPlayer player = player(helper, new BlockPos(2, 1, 1), true);
        try {
            player.m_7292_(new MobEffectInstance(ModEffects.DETUNED.get(), 200, 0));
            // Two bottles are given so that one remains after the first song, which lets the
            // second use show whether the resting jelly takes another.
            player.m_21008_(InteractionHand.MAIN_HAND,
                new ItemStack(ModItems.ESSENCE_BOTTLE.get(), 2));
            player.m_36157_(jelly, InteractionHand.MAIN_HAND);
            helper.m_246336_(player.m_21023_(MobEffects.f_19605_),
                "Песня не дала Регенерацию");
            helper.m_277053_(player.m_21023_(ModEffects.DETUNED.get()),
                "Песня не сняла Расстройку");
            helper.m_246336_(player.m_21205_().m_41613_() == 1, "Флакон не потрачен");
            // Exactly one empty bottle must be in the player's inventory after the trade.
            helper.m_246336_(player.m_150109_().m_18947_(Items.f_42590_) == 1,
                "Пустой флакон не вернулся");
            helper.m_277053_(jelly.canSing(), "Звонница поёт без отдыха");

            // уставшая Звонница не поёт и флакон не берёт
            player.m_36157_(jelly, InteractionHand.MAIN_HAND);
            helper.m_246336_(player.m_21205_().m_41613_() == 1,
                "Уставшая Звонница съела флакон");

            // The zombie is spawned only after the songs, so it cannot pick up the glow from
            // anything except the hit that follows.
            Zombie zombie = quiet(helper, () -> EntityType.f_20501_, new BlockPos(0, 1, 0));
            // The hit is a 1.0 damage source attributed to the player.
            jelly.m_6469_(helper.m_177100_().m_269111_().m_269075_(player), 1.0f);
            helper.m_246336_(zombie.m_21023_(MobEffects.f_19619_),
                "Удар по Звоннице не подсветил зомби");
            helper.m_177412_();
        } finally {
            remove(player);
        }
    }

    /** Друзник появляется рядом с игроком и выбирает его целью. */
    @GameTest(m_177046_ = "empty3")
    public static void crystalMiteAttacksMiner(GameTestHelper helper) {
        ServerPlayer player = player(helper, new BlockPos(1, 1, 1), false);
        // The mite is requested one block to -z of the player and handed the player as its target.
        // The player is never added to the level here, so the test does not call remove().
        CrystalMiteEntity mite = LifeEvents.spawnMite(helper.m_177100_(),
            helper.m_177449_(new BlockPos(1, 1, 0)), player);

        helper.m_246336_(mite != null && mite.m_6084_(), "Друзник не появился");
        helper.m_246336_(mite.m_5448_() == player, "Друзник не выбрал цель");
        mite.m_146870_();
        helper.m_177412_();
    }
}
