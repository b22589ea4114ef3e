/*
 * Builds and registers a complete fluid family from one set of parameters: a fluid type, source
 * and flowing fluids, a fluid block and a bucket. Every part is registered through a supplier, so
 * nothing is constructed until the deferred registers run. The fluid properties are assigned at
 * the end of the constructor, and the two fluid suppliers read them only when those suppliers run.
 * The Effect value picks the physics, spread and block behaviour. The instance itself is handed to
 * the client fluid extensions, so its public fields are available there.
 */
package com.valvomex.piglinresonance.fluid;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.client.FluidClient;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.RegistryObject;

/**
 * One fluid family: source + flowing fluid, its fluid block, its bucket, and the fluid-type
 * descriptor (light, physics, sounds, client rendering). Constructing one registers all of
 * them with the mod's deferred registers.
 */
public final class ResonanceFluid {

    /**
     * Selects between two behaviour sets: extinguishing, push strength, spread distance, level
     * drop and tick rate here, and bathing effects and particles in the fluid block.
     */
    public enum Effect {
        SOOTHING,
        CORROSIVE
    }

    public final String name;
    public final int color;
    public final int fogDistance;
    public final Effect effect;

    /**
     * These handles resolve only after their registries have run, so reading them earlier fails.
     */
    public final RegistryObject<FluidType> type;
    public final RegistryObject<ForgeFlowingFluid.Source> source;
    public final RegistryObject<ForgeFlowingFluid.Flowing> flowing;
    public final RegistryObject<ResonanceFluidBlock> block;
    public final RegistryObject<BucketItem> bucket;

    /**
     * The light value is used twice: as the fluid type's light level and as the block's light
     * emission for every state.
     */
    private ResonanceFluid(String name, int color, int light, int density, int viscosity, int temperature,
                           int fogDistance, MapColor mapColor, Rarity rarity, Effect effect) {
        this.name = name;
        this.color = color;
        this.fogDistance = fogDistance;
        this.effect = effect;

        // Texture ids come from the name, so a name x expects textures block/x_still and
        // block/x_flow in the mod's namespace.
        final var still = PiglinResonance.id("block/" + name + "_still");
        final var flow = PiglinResonance.id("block/" + name + "_flow");

        // The type is registered under the bare name, and its description id follows the same
        // name. Only the soothing variant extinguishes burning entities.
        this.type = ModFluids.TYPES.register(name,
            () -> new FluidType(FluidType.Properties.create()
                .descriptionId("block.piglinresonance." + name)
                .lightLevel(light)
                .density(density)
                .viscosity(viscosity)
                .temperature(temperature)
                .canSwim(true)
                .canDrown(true)
                .canExtinguish(effect == Effect.SOOTHING)
                .supportsBoating(false)
                .canHydrate(false)
                // Corrosive fluid pushes entities far more weakly than the soothing one.
                .motionScale(effect == Effect.SOOTHING ? 0.007D : 0.0023D)
                // Landing in the fluid cancels accumulated fall distance.
                .fallDistanceModifier(0F)
                .sound(SoundActions.BUCKET_FILL, SoundEvents.f_11781_)
                .sound(SoundActions.BUCKET_EMPTY, SoundEvents.f_11778_)) {
                // Client rendering gets both texture ids and this whole instance, so it can read
                // color and fog distance.
                @Override
                public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                    consumer.accept(FluidClient.extensions(still, flow, ResonanceFluid.this));
                }
            });

        // Filled in below once block and bucket are registered; the fluid suppliers read it lazily.
        final ForgeFlowingFluid.Properties[] props = new ForgeFlowingFluid.Properties[1];

        // Lambdas can only capture effectively final locals, so the properties travel through a
        // final one-element array whose slot is filled later. A supplier that ran before that
        // assignment would get null.
        this.source = ModFluids.FLUIDS.register(name, () -> new ForgeFlowingFluid.Source(props[0]));
        this.flowing = ModFluids.FLUIDS.register("flowing_" + name, () -> new ForgeFlowingFluid.Flowing(props[0]));

        // The block shares the fluid's registry name and copies a vanilla block's properties, then
        // overrides the map colour and light.
        this.block = ModBlocks.BLOCKS.register(name, () -> new ResonanceFluidBlock(source,
            BlockBehaviour.Properties.m_60926_(Blocks.f_49990_)
                .m_284180_(mapColor)
                .m_60953_(state -> light)
                .m_222994_(),
            effect));

        // The bucket is registered as name plus _bucket and uses the given rarity.
        this.bucket = ModItems.ITEMS.register(name + "_bucket", () -> new BucketItem(source,
            new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1).m_41497_(rarity)));

        // The corrosive fluid spreads more slowly and less far: it looks 2 blocks for slopes
        // instead of 4, loses 2 levels per block instead of 1, and updates every 30 ticks instead
        // of every 8.
        props[0] = new ForgeFlowingFluid.Properties(type, source, flowing)
            .bucket(bucket)
            .block(block)
            .slopeFindDistance(effect == Effect.SOOTHING ? 4 : 2)
            .levelDecreasePerBlock(effect == Effect.SOOTHING ? 1 : 2)
            .tickRate(effect == Effect.SOOTHING ? 8 : 30)
            .explosionResistance(100F);
    }

    /**
     * Each call registers a full new set of ids derived from the name, so two calls with the same
     * name would collide.
     */
    public static ResonanceFluid create(String name, int color, int light, int density, int viscosity,
                                        int temperature, int fogDistance, MapColor mapColor,
                                        Rarity rarity, Effect effect) {
        return new ResonanceFluid(name, color, light, density, viscosity, temperature,
            fogDistance, mapColor, rarity, effect);
    }
}
