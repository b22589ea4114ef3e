/*
 * Rolls optional victory rewards for one player: a branch crate and an era part. Each has its own
 * chance from ResonanceConfig, picked by the reward source, so a win can yield both, one or
 * neither. The era comes from the player's attunement level, the crate branch from their class,
 * and the part type from partFor. Each item that passes goes through give, which hands over a copy
 * and names it in chat.
 */
package com.valvomex.piglinresonance.rift;

import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.progress.CrateItem;
import com.valvomex.piglinresonance.registry.ProgressItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Дополнительная добыча за победу: крейт ветви и запчасть эпохи.
 */
public final class RiftLoot {

    /**
     * Бросок дополнительной добычи: крейт выбранной ветви и запчасть своей эпохи.
     */
    public static void extras(ServerPlayer player, RiftRewards.Source source) {
        crate(player, source);
        part(player, source);
    }

    /** Крейт ветви: класс выбирает линию, отсутствие — жребий. */
    private static void crate(ServerPlayer player, RiftRewards.Source source) {
        // Any source other than RIFT and ALTAR uses the wandering chance.
        double chance = switch (source) {
            case RIFT -> ResonanceConfig.CRATE_CHANCE_RIFT.get();
            case ALTAR -> ResonanceConfig.CRATE_CHANCE_ALTAR.get();
            default -> ResonanceConfig.CRATE_CHANCE_WANDERING.get();
        };
        // The draw lies in [0, 1), so a chance of 0.3 passes on draws below 0.3, about 30% of the
        // time; a chance of 0 or less returns before drawing.
        if (chance <= 0 || player.m_217043_().m_188500_() >= chance) return;

        // Attunement is clamped to crate eras 1 to 6, so level 0 gives era 1 and level 9 gives era
        // 6.
        int era = Math.max(1, Math.min(6, Attunement.level(player)));
        CrateItem.Branch branch = switch (ClassService.get(player)) {
            case ENGINEER -> CrateItem.Branch.ENGINEER;
            case MYSTIC -> CrateItem.Branch.MYSTIC;
            // без класса ветвь выбирается случайно
            default -> player.m_217043_().m_188499_() ? CrateItem.Branch.ENGINEER : CrateItem.Branch.MYSTIC;
        };
        CrateItem crate = ProgressItems.crate(branch, era);
        // No crate is given when ProgressItems has none for this branch and era.
        if (crate == null) return;
        give(player, new ItemStack(crate));
    }

    /** Запчасть своей эпохи, вид выбирает partFor. */
    private static void part(ServerPlayer player, RiftRewards.Source source) {
        double chance = switch (source) {
            case RIFT -> ResonanceConfig.PART_CHANCE_RIFT.get();
            case ALTAR -> ResonanceConfig.PART_CHANCE_ALTAR.get();
            default -> ResonanceConfig.PART_CHANCE_WANDERING.get();
        };
        if (chance <= 0 || player.m_217043_().m_188500_() >= chance) return;

        // Parts cap at era 8 and, unlike crates, are skipped below era 1 rather than raised to it.
        int era = Math.min(8, Attunement.level(player));
        if (era < 1) return;
        // Uniform roll from 0 to 99, which partFor splits into part types.
        int roll = player.m_217043_().m_188503_(100);
        give(player, new ItemStack(partFor(era, roll)));
    }

    /** 50% модуль, 35% печать, 15% ядро — чистая функция, без рандома от мира. */
    public static Item partFor(int era, int roll) {
        return roll < 50 ? ProgressItems.module(era)
                : roll < 85 ? ProgressItems.seal(era)
                : ProgressItems.core(era);
    }

    private static void give(ServerPlayer player, ItemStack stack) {
        // The player receives a copy, and the original stack supplies the item name for the chat
        // line.
        ItemHandlerHelper.giveItemToPlayer(player, stack.m_41777_());
        player.m_213846_(Component.m_237113_("§dИз Разлома: §f").m_7220_(stack.m_41786_()));
    }

    private RiftLoot() {}
}
