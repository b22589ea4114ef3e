// Stand-in for Forge's ForgeMod: Forge's own registry entries the mod uses (reach attributes, water and lava fluid types).
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The entries are registered when this class loads, so their RegistryObjects resolve at once. */
public final class ForgeMod {

    public static final RegistryObject<Attribute> BLOCK_REACH = attribute("block_reach",
            () -> new RangedAttribute("forge.block_reach", 4.5D, 0.0D, 1024.0D).m_22084_(true));

    public static final RegistryObject<Attribute> ENTITY_REACH = attribute("entity_reach",
            () -> new RangedAttribute("forge.entity_reach", 3.0D, 0.0D, 1024.0D).m_22084_(true));

    /**
     * Forge's water type also sets sounds, such as bucket fill and empty; this stub sets none for
     * it.
     */
    public static final RegistryObject<FluidType> WATER_TYPE = fluidType("water",
            () -> new FluidType(FluidType.Properties.create()
                    .descriptionId("block.minecraft.water")
                    .canExtinguish(true)
                    .supportsBoating(true)
                    .canHydrate(true)));

    /**
     * Lava gets no sounds here either, unlike Forge's lava type.
     */
    public static final RegistryObject<FluidType> LAVA_TYPE = fluidType("lava",
            () -> new FluidType(FluidType.Properties.create()
                    .descriptionId("block.minecraft.lava")
                    .canSwim(false)
                    .canDrown(false)
                    .lightLevel(15)
                    .density(3000)
                    .viscosity(6000)
                    .temperature(1300)));

    private ForgeMod() {
    }

    private static RegistryObject<Attribute> attribute(String name, Supplier<Attribute> factory) {
        ResourceLocation id = new ResourceLocation("forge", name);
        Registry.m_122961_(BuiltInRegistries.f_256951_, id.toString(), factory.get());
        return RegistryObject.create(id, ForgeRegistries.ATTRIBUTES);
    }

    private static RegistryObject<FluidType> fluidType(String name, Supplier<FluidType> factory) {
        ResourceLocation id = new ResourceLocation("forge", name);
        ForgeRegistries.FLUID_TYPES.get().register(id, factory.get());
        return RegistryObject.create(id, ForgeRegistries.FLUID_TYPES.get());
    }
}
