/*
 * Hands out the rewards of a Rift: shards, a chance-based Resonator Note and the boss echo. The
 * echo uses a per-player, per-boss pity counter stored in LocalFightData. A failed roll raises the
 * counter by a weight, and a win resets it to zero. pityWeight turns a finishing place into that
 * weight. participation gives consolation shards and reports the damage shortfall.
 */
package com.valvomex.piglinresonance.rift;

import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.chat.Announce;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.lore.ResonatorNoteItem;
import com.valvomex.piglinresonance.registry.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.RegistryObject;

/**
 * <b>Награды за Разлом.</b> Осколки, Заметки резонатора и эхо босса.
 */
public final class RiftRewards {

    /**
     * Selects which configured chance and pity pair echo reads; any value besides RIFT and ALTAR,
     * including WANDERING, falls into the wandering settings.
     */
    public enum Source { RIFT, ALTAR, WANDERING }

    /** Выдать игроку Осколки Разлома. */
    public static void shards(ServerPlayer player, int amount) {
        // Zero or negative amounts give nothing instead of building an empty stack.
        if (amount <= 0) return;
        ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(ModItems.RIFT_SHARD.get(), amount));
    }

    /** Шанс выронить одну Заметку резонатора. {@code chance} — 0..1. */
    public static void note(ServerPlayer player, float chance) {
        // The note is given only when the first drawn value is below chance, and its tier is one
        // plus the value drawn with bound 24.
        if (player.m_217043_().m_188501_() >= chance) return;
        int tier = 1 + player.m_217043_().m_188503_(24);
        ItemHandlerHelper.giveItemToPlayer(player, ResonatorNoteItem.of(ModItems.RESONATOR_NOTE.get(), tier));
    }

    /** Эхо босса с весом промаха 1. */
    public static boolean echo(MinecraftServer server, ServerPlayer player, String bossKey, Source source) {
        return echo(server, player, bossKey, source, 1);
    }

    /**
     * Эхо босса для игрока: шанс + «гарантия».
     *
     * <p>Уровень Настройки проверяется до любого рола и до изменения счётчика гарантии.
     */
    public static boolean echo(MinecraftServer server, ServerPlayer player, String bossKey, Source source,
            int pityWeight) {
        // A boss key with no registered echo returns false with no message and leaves the pity
        // counter untouched.
        RegistryObject<Item> echo = ModItems.echo(bossKey);
        if (echo == null) return false;

        int minAtt = ResonanceConfig.ECHO_MIN_ATTUNEMENT.get();
        // Checking attunement before LocalFightData is read means a player below the minimum does
        // not have the fight counted toward pity.
        if (Attunement.level(player) < minAtt) { // ← до любого счётчика
            player.m_213846_(Component.m_237113_(
                    "§8Отзвук не слышит тебя: нужна Настройка " + BeaconTier.roman(minAtt) + "."));
            return false;
        }

        double chance;
        int pity;
        switch (source) {
            case RIFT   -> { chance = ResonanceConfig.ECHO_CHANCE_RIFT.get();     pity = ResonanceConfig.ECHO_PITY_RIFT.get(); }
            case ALTAR  -> { chance = ResonanceConfig.ECHO_CHANCE_ALTAR.get();    pity = ResonanceConfig.ECHO_PITY_ALTAR.get(); }
            default     -> { chance = ResonanceConfig.ECHO_CHANCE_WANDERING.get();pity = ResonanceConfig.ECHO_PITY_WANDERING.get(); }
        }

        LocalFightData data = LocalFightData.get(server);
        // Счётчик гарантии копится в очках: каждый промах добавляет свой вес.
        int weight = Math.max(1, pityWeight);
        int miss = data.pityOf(player.m_20148_(), bossKey);
        // With pity 5 and miss 3, weight 2 gives 5 ≥ 5, so the echo is guaranteed. Weight 1 gives
        // 4, so the roll decides; on a loss 4 is stored and the message reports 1 fight left.
        boolean due = miss + weight >= pity; // вес дотягивает до порога — гарантия
        boolean won = due || player.m_217043_().m_188500_() < chance;
        if (!won) {
            // The counter only grows on a loss. Both a rolled win and a guaranteed win reset it to
            // 0 below.
            data.setPity(player.m_20148_(), bossKey, miss + weight);
            player.m_213846_(Component.m_237113_("§8Отзвук не отозвался. До гарантии: §7"
                    + (pity - miss - weight) + "§8 боёв."
                    + (weight > 1 ? " §8(бой засчитан за " + weight + ")" : "")));
            return false;
        }
        data.setPity(player.m_20148_(), bossKey, 0);

        ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(echo.get()));
        // Each boss gets its own stage key, built from bossKey.
        StageBridge.add(player, "resonance_echo_" + bossKey);
        player.m_213846_(Component.m_237113_("§d§lОтзвук! §r§7" + echo.get().m_41466_().getString()
                + (due ? " §8(гарантия)" : "")));
        return true;
    }

    /**
     * Вес промаха — сколько боёв он засчитывает в «гарантию».
     * <ul>
     *   <li>2-е / 3-е место → {@code ECHO_PITY_RUNNER_UP};</li>
     *   <li>остальные → 1.</li>
     * </ul>
     */
    public static int pityWeight(int place) {
        // Only places 2 and 3 read the runner-up setting. If that setting is 0 or negative, echo
        // still raises it to 1.
        return (place == 2 || place == 3) ? ResonanceConfig.ECHO_PITY_RUNNER_UP.get() : 1;
    }

    /**
     * Осколки за участие тому, кто не добрал порог урона для награды.
     */
    public static void participation(ServerPlayer player, double dealt, double needDealt) {
        // dealt and needDealt feed only the message. dealt is rounded to nearest, and needDealt is
        // rounded up, so 12.1 is shown as 13.
        int shards = RiftConfig.PARTICIPATION_SHARDS.get();
        if (shards <= 0) return;
        shards(player, shards);
        player.m_213846_(Component.m_237113_("§7Порог награды не добран: урона §f"
                + Math.round(dealt) + "§7 из §f" + (long) Math.ceil(needDealt) + "§7. За участие: §f"
                + shards + " " + Announce.plural(shards, "Осколок", "Осколка", "Осколков") + " Разлома"));
    }

    private RiftRewards() {}
}
