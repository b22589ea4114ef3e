package com.valvomex.piglinresonance.economy;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.world.ResonanceWorldData;

import java.lang.reflect.Method;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/**
 * Кредиты игрока. Хранятся в PersistentData игрока через Forge
 * ({@link Player#getPersistentData}), во вложенном теге {@code PlayerPersisted}.
 *
 * <p>Каждое изменение баланса на сервере зеркалится в {@link ResonanceWorldData}.
 *
 * <p>Раньше кредиты жили в KubeJS persistentData и в корне PersistentData; {@link #store} разово переносит
 * счёт оттуда (отмечено {@code resonanceCreditsMoved}), чтобы не потерять уже накопленные кредиты.
 * KubeJS читается рефлексией, ошибки перехватываются.
 */
public final class Credits {
    /**
     * NBT key for the balance, both inside the PlayerPersisted container and in the legacy
     * PersistentData root; renaming it drops existing balances.
     */
    public static final String KEY = "resonanceCredits";
    /**
     * Boolean flag in the container; once set, migrate() returns at once and never reads the
     * legacy places again.
     */
    private static final String MIGRATED = "resonanceCreditsMoved";

    /**
     * Cached reflective handle; stays null if the KubeJS interface or method could not be found,
     * and legacyKube() then returns 0.
     */
    private static Method kubeData;
    /**
     * Set before the lookup, so a failed lookup is never retried within this run.
     */
    private static boolean kubeChecked;
    private static boolean warned;

    private Credits() {}

    /** Текущий баланс игрока. */
    public static int balance(Player player) {
        // A missing key reads as 0, so a player who never had credits has balance 0.
        return store(player).m_128451_(KEY);
    }

    /**
     * Пере-зеркалировать текущий баланс в {@link ResonanceWorldData}. Не меняет баланс.
     */
    public static void sync(Player player) {
        mirror(player, balance(player));
    }

    /**
     * Задать баланс (не ниже 0). Зеркалит новый баланс.
     */
    public static void set(Player player, int value) {
        int now = Math.max(0, value);
        store(player).m_128405_(KEY, now);
        mirror(player, now);
    }

    /**
     * Начислить кредиты (не ниже 0 в итоге). Зеркалит новый баланс и возвращает его.
     */
    public static int give(Player player, int amount) {
        CompoundTag data = store(player);
        // Negative amounts also work and clamp the result at 0, e.g. balance 5 with give(-8) gives
        // 0. A very large sum can overflow int before the clamp.
        int now = Math.max(0, data.m_128451_(KEY) + amount);
        data.m_128405_(KEY, now);
        mirror(player, now);
        return now;
    }

    /** Списать кредиты при наличии. Возвращает true, если списали (хватило). */
    public static boolean charge(Player player, int amount) {
        // Zero or negative amounts count as a successful charge and leave the balance unchanged.
        if (amount <= 0) return true;
        CompoundTag data = store(player);
        int now = data.m_128451_(KEY);
        // An insufficient balance leaves the balance and the mirror untouched, so the charge is
        // all or nothing.
        if (now < amount) return false;
        data.m_128405_(KEY, now - amount);
        mirror(player, now - amount);
        return true;
    }

    /**
     * Записать баланс игрока в {@link ResonanceWorldData}. No-op на клиенте и без сервера.
     */
    private static void mirror(Player player, int value) {
        if (!(player instanceof ServerPlayer sp)) {
            return;
        }
        MinecraftServer server = sp.m_20194_();
        if (server == null) {
            return;
        }
        ResonanceWorldData.get(server).noteCredits(
                sp.m_20148_(), sp.m_36316_().getName(), value);
    }

    /**
     * Контейнер резонанс-данных игрока. Перед выдачей выполняет перенос со старых мест.
     */
    private static CompoundTag store(Player player) {
        CompoundTag root = player.getPersistentData();
        CompoundTag data = root.m_128469_(Player.PERSISTED_NBT_TAG);
        // Puts the container back into the root, so a new empty tag created by the read is kept
        // and later writes persist.
        root.m_128365_(Player.PERSISTED_NBT_TAG, data);
        migrate(player, root, data);
        return data;
    }

    /**
     * Перенос счёта из KubeJS persistentData и из корня PersistentData в контейнер и сброс старого.
     * Отметка о переносе ставится только при загруженном KubeJS.
     */
    private static void migrate(Player player, CompoundTag root, CompoundTag data) {
        // Runs on every store() call until the flag is set, so without KubeJS the root key is
        // checked and cleared each time.
        if (data.m_128471_(MIGRATED)) {
            return;
        }
        boolean kubeLoaded = ModList.get().isLoaded("kubejs");
        int fromKube = kubeLoaded ? legacyKube(player) : 0;
        int fromForgeRoot = root.m_128451_(KEY);
        // Adds to the balance already in the container, e.g. 30 from KubeJS plus 20 from the root
        // on top of 10 gives 60.
        int moved = fromKube + fromForgeRoot;
        if (moved > 0) {
            data.m_128405_(KEY, data.m_128451_(KEY) + moved);
            PiglinResonance.LOGGER.info("Кредиты перенесены игроку {}: {} из KubeJS + {} из ForgeData = {}",
                    player.m_36316_().getName(), fromKube, fromForgeRoot, data.m_128451_(KEY));
            // Called while store() is still running; the mirror takes its value directly and does
            // not call store() again.
            mirror(player, data.m_128451_(KEY));
        }
        // стираем старое место, чтобы не смешивать счёт между хранилищами
        root.m_128473_(KEY);
        // Without KubeJS the flag is never set, so a later KubeJS install still gets a chance to
        // migrate.
        if (kubeLoaded) {
            data.m_128379_(MIGRATED, true);
        }
    }

    /**
     * Кредиты из KubeJS (рефлексия {@code kjs$getPersistentData}); 0 при ошибке, предупреждение пишется один раз.
     */
    private static int legacyKube(Player player) {
        try {
            if (!kubeChecked) {
                kubeChecked = true;
                Class<?> iface = Class.forName("dev.latvian.mods.kubejs.core.WithPersistentData");
                kubeData = iface.getMethod("kjs$getPersistentData");
            }
            if (kubeData == null) {
                return 0;
            }
            Object tag = kubeData.invoke(player);
            // Anything other than a CompoundTag, including null, counts as no legacy credits.
            return tag instanceof CompoundTag nbt ? nbt.m_128451_(KEY) : 0;
        } catch (Throwable t) {
            if (!warned) {
                warned = true;
                PiglinResonance.LOGGER.warn("Кредиты: не удалось прочитать счёт KubeJS, перенос пропущен", t);
            }
            return 0;
        }
    }
}
