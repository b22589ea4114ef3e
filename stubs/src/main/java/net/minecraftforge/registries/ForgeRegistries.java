// Stand-in for Forge's ForgeRegistries: IForgeRegistry views of the game's registries, plus Forge's own (fluid types).
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;

/**
 * Unlike Forge's class, this stub offers only the registries listed here (ENCHANTMENTS and
 * POTIONS, for example, are absent), each a ForgeRegistry wrapped directly around the vanilla
 * built-in registry, and Keys holds only ITEMS and FLUID_TYPES.
 */
public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(BuiltInRegistries.f_256975_);
    public static final IForgeRegistry<Fluid> FLUIDS = new ForgeRegistry<>(BuiltInRegistries.f_257020_);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(BuiltInRegistries.f_257033_);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(BuiltInRegistries.f_256974_);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(BuiltInRegistries.f_256894_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(BuiltInRegistries.f_256780_);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            new ForgeRegistry<>(BuiltInRegistries.f_257049_);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>(BuiltInRegistries.f_257034_);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>(BuiltInRegistries.f_256818_);
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = new ForgeRegistry<>(BuiltInRegistries.f_256990_);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            new ForgeRegistry<>(BuiltInRegistries.f_256769_);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>(BuiltInRegistries.f_256951_);
    public static final IForgeRegistry<Feature<?>> FEATURES = new ForgeRegistry<>(BuiltInRegistries.f_256810_);
    public static final IForgeRegistry<VillagerProfession> VILLAGER_PROFESSIONS =
            new ForgeRegistry<>(BuiltInRegistries.f_256735_);

    /** Forge's own registry of fluid types. */
    public static final Supplier<IForgeRegistry<FluidType>> FLUID_TYPES;

    static {
        IForgeRegistry<FluidType> fluidTypes = new ForgeRegistry<>(new MappedRegistry<>(Keys.FLUID_TYPES));
        FLUID_TYPES = () -> fluidTypes;
    }

    private ForgeRegistries() {
    }

    /** Makes sure every registry above exists (they register themselves with the RegistryManager). */
    static void init() {
    }

    public static final class Keys {
        public static final ResourceKey<Registry<Item>> ITEMS = Registries.f_256913_;
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES =
                ResourceKey.m_135788_(new ResourceLocation("forge", "fluid_type"));

        private Keys() {
        }
    }
}
