// Stand-in for Minecraft's Fluids: the vanilla fluid types (empty, water, lava), registered in the built-in fluid registry.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;

/**
 * Water and lava share one class here and differ only in the blocks, fluid types and partner
 * fluids they name, whereas the game's water and lava also differ in spread distance, tick delay
 * and other flow behaviour.
 */
public class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = register("empty", new EmptyFluid());
    /** FLOWING_WATER */
    public static final FlowingFluid f_76192_ = register("flowing_water", new Flowing(true));
    /** WATER */
    public static final FlowingFluid f_76193_ = register("water", new Source(true));
    /** FLOWING_LAVA */
    public static final FlowingFluid f_76194_ = register("flowing_lava", new Flowing(false));
    /** LAVA */
    public static final FlowingFluid f_76195_ = register("lava", new Source(false));

    private static <T extends Fluid> T register(String id, T fluid) {
        return Registry.m_122961_(BuiltInRegistries.f_257020_, id, fluid);
    }

    /** Water and lava, each as a source and a flowing form (only the flowing one has a LEVEL). */
    private abstract static class VanillaFluid extends FlowingFluid {
        private final boolean water;

        VanillaFluid(boolean water) {
            this.water = water;
        }

        @Override
        public Fluid m_5615_() {
            return water ? f_76192_ : f_76194_;
        }

        @Override
        public Fluid m_5613_() {
            return water ? f_76193_ : f_76195_;
        }

        @Override
        public boolean m_6212_(Fluid other) {
            return other == m_5613_() || other == m_5615_();
        }

        /** No bucket items stand in for water and lava. */
        @Override
        public Item m_6859_() {
            // The game returns its water and lava buckets here.
            return Items.f_41852_;
        }

        @Override
        protected BlockState m_5804_(FluidState state) {
            return (water ? Blocks.f_49990_ : Blocks.f_49991_).m_49966_().m_61124_(LiquidBlock.f_54688_, m_76092_(state));
        }

        @Override
        public FluidType getFluidType() {
            return water ? ForgeMod.WATER_TYPE.get() : ForgeMod.LAVA_TYPE.get();
        }

        @Override
        public String toString() {
            return (m_5613_() == this ? "" : "flowing_") + (water ? "water" : "lava");
        }
    }

    private static final class Source extends VanillaFluid {
        Source(boolean water) {
            super(water);
        }

        @Override
        public boolean m_7444_(FluidState state) {
            return true;
        }

        @Override
        public int m_7430_(FluidState state) {
            return 8;
        }
    }

    private static final class Flowing extends VanillaFluid {
        Flowing(boolean water) {
            super(water);
            m_76142_(m_76144_().m_61090_().m_61124_(f_75948_, 7));
        }

        @Override
        protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.m_7180_(builder);
            builder.m_61104_(f_75948_);
        }

        @Override
        public boolean m_7444_(FluidState state) {
            return false;
        }

        @Override
        public int m_7430_(FluidState state) {
            return state.m_61143_(f_75948_);
        }
    }
}
