// Stand-in for Forge's ForgeFlowingFluid: a flowing fluid whose type, source/flowing forms, bucket and block come from Properties.
package net.minecraftforge.fluids;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public abstract class ForgeFlowingFluid extends FlowingFluid {
    private final Supplier<? extends FluidType> fluidType;
    private final Supplier<? extends Fluid> flowing;
    private final Supplier<? extends Fluid> still;
    @Nullable
    private final Supplier<? extends Item> bucket;
    @Nullable
    private final Supplier<? extends LiquidBlock> block;

    protected ForgeFlowingFluid(Properties properties) {
        this.fluidType = properties.fluidType;
        this.still = properties.still;
        this.flowing = properties.flowing;
        this.bucket = properties.bucket;
        this.block = properties.block;
    }

    @Override
    public FluidType getFluidType() {
        return fluidType.get();
    }

    /** getFlowing */
    @Override
    public Fluid m_5615_() {
        return flowing.get();
    }

    /** getSource */
    @Override
    public Fluid m_5613_() {
        return still.get();
    }

    /** getBucket */
    @Override
    public Item m_6859_() {
        return bucket != null ? bucket.get() : Items.f_41852_;
    }

    /** createLegacyBlock: the fluid block with the level this state stands for. */
    @Override
    protected BlockState m_5804_(FluidState state) {
        if (block == null) return Blocks.f_50016_.m_49966_();
        return block.get().m_49966_().m_61124_(LiquidBlock.f_54688_, m_76092_(state));
    }

    /** isSame: the source and flowing forms count as one fluid. */
    @Override
    public boolean m_6212_(Fluid fluid) {
        return fluid == still.get() || fluid == flowing.get();
    }

    /** The flowing form: its amount is the LEVEL property. */
    public static class Flowing extends ForgeFlowingFluid {
        public Flowing(Properties properties) {
            super(properties);
            m_76142_(m_76144_().m_61090_().m_61124_(f_75948_, 7));
        }

        @Override
        protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.m_7180_(builder);
            builder.m_61104_(f_75948_);
        }

        /** getAmount */
        @Override
        public int m_7430_(FluidState state) {
            return state.m_61143_(f_75948_);
        }

        /** isSource */
        @Override
        public boolean m_7444_(FluidState state) {
            return false;
        }
    }

    /** The source form: always a full block. */
    public static class Source extends ForgeFlowingFluid {
        public Source(Properties properties) {
            super(properties);
        }

        /** getAmount */
        @Override
        public int m_7430_(FluidState state) {
            return 8;
        }

        /** isSource */
        @Override
        public boolean m_7444_(FluidState state) {
            return true;
        }
    }

    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private final Supplier<? extends Fluid> still;
        private final Supplier<? extends Fluid> flowing;
        @Nullable
        private Supplier<? extends Item> bucket;
        @Nullable
        private Supplier<? extends LiquidBlock> block;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still,
                          Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType;
            this.still = still;
            this.flowing = flowing;
        }

        public Properties bucket(Supplier<? extends Item> bucket) {
            this.bucket = bucket;
            return this;
        }

        public Properties block(Supplier<? extends LiquidBlock> block) {
            this.block = block;
            return this;
        }

        /**
         * This setter and the three below ignore their values, and the fluid takes none of them;
         * Forge keeps them for the slope search distance, the level drop per block, the explosion
         * resistance and the tick delay.
         */
        public Properties slopeFindDistance(int slopeFindDistance) {
            return this;
        }

        public Properties levelDecreasePerBlock(int levelDecreasePerBlock) {
            return this;
        }

        public Properties explosionResistance(float explosionResistance) {
            return this;
        }

        public Properties tickRate(int tickRate) {
            return this;
        }
    }
}
