/*
 * Defines a lore item that carries one fixed TunedKind, given at construction and returned
 * unchanged by kind().
 */
package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.content.LoreItem;

import net.minecraft.world.item.Item;

/**
 * Настроенный кристалл одного из видов {@link TunedKind}.
 */
public class TunedCrystalItem extends LoreItem {

    /**
     * Final and assigned only in the constructor, so an item's kind never changes.
     */
    private final TunedKind kind;

    public TunedCrystalItem(TunedKind kind, Item.Properties props) {
        super(props, false);
        this.kind = kind;
    }

    public TunedKind kind() {
        return kind;
    }
}
