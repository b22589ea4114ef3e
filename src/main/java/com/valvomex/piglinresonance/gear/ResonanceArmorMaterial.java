/*
 * Defines three armour tiers as enum constants. Each tier carries per-piece defence, a durability
 * multiplier, enchantability, toughness, knockback resistance, a set-bonus attunement level and a
 * lazily resolved repair item. Every ArmorMaterial override reads these fields. The per-piece
 * overrides go through index, which maps an armour type to the slot order boots, legs, chest,
 * helm; BASE_DURABILITY and every defense array share that order.
 */
package com.valvomex.piglinresonance.gear;

import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.WorldItems;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Full-set armour tiers: per-piece stats for each resonance material, plus
 * {@link #bonusAttunement()}, the attunement level from which the set bonus applies.
 */
public enum ResonanceArmorMaterial implements ArmorMaterial {

    /**
     * A bonus level of 0 means ResonanceArmorItem's tooltip leaves out its set-bonus line. The
     * repair lambda delays the item lookup until a repair ingredient is requested.
     */
    RESONITE("resonite", 30, new int[]{3, 6, 8, 3}, 14, 2.0F, 0.0F,
            0, () -> WorldItems.RESONITE_INGOT.get()),
    CONSONANT("consonant", 45, new int[]{3, 6, 8, 3}, 18, 3.5F, 0.1F,
            5, () -> ModItems.CONSONANCE_CRYSTAL.get()),
    DISSONANT("dissonant", 60, new int[]{4, 7, 9, 4}, 22, 4.0F, 0.15F,
            7, () -> ModItems.DISSONANCE_SHARD.get());

    private static final int[] BASE_DURABILITY = {13, 15, 16, 11}; // boots, legs, chest, helm

    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense;
    private final int enchantability;
    private final float toughness;
    private final float knockback;
    private final int bonusAttunement;
    private final Supplier<ItemLike> repair;

    ResonanceArmorMaterial(String name, int durabilityMultiplier, int[] defense, int enchantability,
                           float toughness, float knockback, int bonusAttunement,
                           Supplier<ItemLike> repair) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.enchantability = enchantability;
        this.toughness = toughness;
        this.knockback = knockback;
        this.bonusAttunement = bonusAttunement;
        this.repair = repair;
    }

    /** Attunement level from which this material's set bonus applies; 0 = no bonus. */
    public int bonusAttunement() {
        return bonusAttunement;
    }

    public String id() {
        return name;
    }

    private static int index(ArmorItem.Type type) {
        return switch (type) {
            case BOOTS -> 0;
            case LEGGINGS -> 1;
            case CHESTPLATE -> 2;
            case HELMET -> 3;
        };
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // Durability is the slot's base value times the tier multiplier: a Resonite chestplate
        // gets 16 × 30 = 480, and a Dissonant helmet gets 11 × 60 = 660.
        return BASE_DURABILITY[index(type)] * durabilityMultiplier;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        // Defence comes straight from the tier's array, so a Consonant chestplate gives 8 and a
        // Dissonant chestplate gives 9.
        return defense[index(type)];
    }

    @Override
    public int m_6646_() {
        return enchantability;
    }

    @Override
    public SoundEvent m_7344_() {
        // Only the Dissonant tier uses a different equip sound event; the other two tiers share
        // one.
        return this == DISSONANT ? SoundEvents.f_11679_ : SoundEvents.f_11677_;
    }

    @Override
    public Ingredient m_6230_() {
        // The supplier is called on every request, so the item is looked up when the ingredient is
        // built, not when the enum constant is constructed.
        return Ingredient.m_43929_(repair.get());
    }

    @Override
    public String m_6082_() {
        // Adds the mod namespace as a prefix, giving for example piglinresonance:resonite.
        return "piglinresonance:" + name;
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return knockback;
    }
}
