// Stand-in for Minecraft's Stats: the statistic types the mod awards (items used).
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public class Stats {

    /** ITEM_USED: how often each item was used. */
    public static final StatType<Item> f_12982_ = new StatType<>("minecraft:used");

    private Stats() {
    }
}
