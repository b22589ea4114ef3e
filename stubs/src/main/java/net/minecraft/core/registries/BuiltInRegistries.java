// Stand-in for Minecraft's BuiltInRegistries: the code-defined registries, filled by vanilla holder classes and RegisterEvent.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;

/**
 * Only some of vanilla's built-in registries exist here, so looking up any other registry id in
 * f_257047_ gives null.
 */
public final class BuiltInRegistries {
    /** REGISTRY: the registry of the built-in registries, by registry id */
    public static final MappedRegistry<Registry<?>> f_257047_ =
            new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("root")));

    /** BLOCK */
    public static final DefaultedRegistry<Block> f_256975_ = defaulted(Registries.f_256747_, "air");
    /** FLUID */
    public static final DefaultedRegistry<Fluid> f_257020_ = defaulted(Registries.f_256808_, "empty");
    /** ITEM */
    public static final DefaultedRegistry<Item> f_257033_ = defaulted(Registries.f_256913_, "air");
    /** ENTITY_TYPE */
    public static final DefaultedRegistry<EntityType<?>> f_256780_ = defaulted(Registries.f_256939_, "pig");
    /** BLOCK_ENTITY_TYPE */
    public static final Registry<BlockEntityType<?>> f_257049_ = simple(Registries.f_256922_);
    /** MENU */
    public static final Registry<MenuType<?>> f_256818_ = simple(Registries.f_256798_);
    /** MOB_EFFECT */
    public static final Registry<MobEffect> f_256974_ = simple(Registries.f_256929_);
    /** SOUND_EVENT */
    public static final Registry<SoundEvent> f_256894_ = simple(Registries.f_256840_);
    /** PARTICLE_TYPE */
    public static final Registry<ParticleType<?>> f_257034_ = simple(Registries.f_256890_);
    /** RECIPE_TYPE */
    public static final Registry<RecipeType<?>> f_256990_ = simple(Registries.f_256954_);
    /** RECIPE_SERIALIZER */
    public static final Registry<RecipeSerializer<?>> f_256769_ = simple(Registries.f_256764_);
    /** FEATURE */
    public static final Registry<Feature<?>> f_256810_ = simple(Registries.f_256933_);
    /** ATTRIBUTE */
    public static final Registry<Attribute> f_256951_ = simple(Registries.f_256728_);
    /** CREATIVE_MODE_TAB */
    public static final Registry<CreativeModeTab> f_279662_ = simple(Registries.f_279569_);
    /** VILLAGER_PROFESSION */
    public static final DefaultedRegistry<VillagerProfession> f_256735_ = defaulted(Registries.f_256749_, "none");

    /**
     * The vanilla holder classes whose static initialisers register vanilla content; loaded by
     * {@link #m_257498_()} so lookups by id find them before anything else touches the classes.
     */
    private static final String[] VANILLA_HOLDERS = {
        "net.minecraft.sounds.SoundEvents",
        "net.minecraft.core.particles.ParticleTypes",
        "net.minecraft.world.level.material.Fluids",
        "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.item.Items",
        "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.entity.ai.attributes.Attributes",
        "net.minecraft.world.entity.EntityType",
        "net.minecraft.world.level.block.entity.BlockEntityType",
        "net.minecraft.world.inventory.MenuType",
        "net.minecraft.world.item.crafting.RecipeType",
        "net.minecraft.world.item.crafting.RecipeSerializer",
        "net.minecraft.world.level.levelgen.feature.Feature",
        "net.minecraft.world.item.CreativeModeTabs",
        "net.minecraft.world.entity.npc.VillagerProfession",
    };

    private BuiltInRegistries() {
    }

    private static <T> MappedRegistry<T> simple(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        f_257047_.register(ResourceKey.m_135785_(f_257047_.m_123023_(), key.m_135782_()), registry);
        return registry;
    }

    private static <T> DefaultedMappedRegistry<T> defaulted(ResourceKey<? extends Registry<T>> key, String defaultId) {
        DefaultedMappedRegistry<T> registry = new DefaultedMappedRegistry<>(defaultId, key);
        f_257047_.register(ResourceKey.m_135785_(f_257047_.m_123023_(), key.m_135782_()), registry);
        return registry;
    }

    /** bootStrap: loads the vanilla holder classes, so vanilla content is registered. */
    public static void m_257498_() {
        // Unlike vanilla's bootStrap, which also freezes and validates the registries, this only
        // forces the holder classes to load and skips any it cannot find, so the registries stay
        // open to later registration.
        for (String name : VANILLA_HOLDERS) {
            try {
                Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                // a holder the stand-in does not have: nothing of it to register
            }
        }
    }
}
