// Stand-in for Minecraft's Registries: the keys naming each registry (built-in and data-driven).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;

/**
 * Only some of vanilla's registry keys are defined here, each under the same path as in vanilla.
 */
public final class Registries {
    /** BLOCK */
    public static final ResourceKey<Registry<Block>> f_256747_ = key("block");
    /** ITEM */
    public static final ResourceKey<Registry<Item>> f_256913_ = key("item");
    /** ENTITY_TYPE */
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = key("entity_type");
    /** BLOCK_ENTITY_TYPE */
    public static final ResourceKey<Registry<BlockEntityType<?>>> f_256922_ = key("block_entity_type");
    /** MENU */
    public static final ResourceKey<Registry<MenuType<?>>> f_256798_ = key("menu");
    /** MOB_EFFECT */
    public static final ResourceKey<Registry<MobEffect>> f_256929_ = key("mob_effect");
    /** SOUND_EVENT */
    public static final ResourceKey<Registry<SoundEvent>> f_256840_ = key("sound_event");
    /** PARTICLE_TYPE */
    public static final ResourceKey<Registry<ParticleType<?>>> f_256890_ = key("particle_type");
    /** FLUID */
    public static final ResourceKey<Registry<Fluid>> f_256808_ = key("fluid");
    /** RECIPE_TYPE */
    public static final ResourceKey<Registry<RecipeType<?>>> f_256954_ = key("recipe_type");
    /** RECIPE_SERIALIZER */
    public static final ResourceKey<Registry<RecipeSerializer<?>>> f_256764_ = key("recipe_serializer");
    /** FEATURE */
    public static final ResourceKey<Registry<Feature<?>>> f_256933_ = key("worldgen/feature");
    /** ATTRIBUTE */
    public static final ResourceKey<Registry<Attribute>> f_256728_ = key("attribute");
    /** CREATIVE_MODE_TAB */
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = key("creative_mode_tab");
    /** VILLAGER_PROFESSION */
    public static final ResourceKey<Registry<VillagerProfession>> f_256749_ = key("villager_profession");

    /** DIMENSION (the levels) */
    public static final ResourceKey<Registry<Level>> f_256858_ = key("dimension");
    /** DAMAGE_TYPE (data) */
    public static final ResourceKey<Registry<DamageType>> f_268580_ = key("damage_type");
    /** CONFIGURED_FEATURE (data) */
    public static final ResourceKey<Registry<ConfiguredFeature<?, ?>>> f_256911_ = key("worldgen/configured_feature");
    /** BIOME (data) */
    public static final ResourceKey<Registry<Biome>> f_256952_ = key("worldgen/biome");

    private Registries() {
    }

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.m_135788_(new ResourceLocation(name));
    }

    /** The folder a registry's data tags live in: "blocks", "items", "entity_types", "fluids", else the registry path. */
    public static String tagsDirPath(ResourceKey<? extends Registry<?>> registry) {
        return switch (registry.m_135782_().m_135815_()) {
            case "block" -> "tags/blocks";
            case "item" -> "tags/items";
            case "entity_type" -> "tags/entity_types";
            case "fluid" -> "tags/fluids";
            case "game_event" -> "tags/game_events";
            default -> "tags/" + registry.m_135782_().m_135815_();
        };
    }
}
