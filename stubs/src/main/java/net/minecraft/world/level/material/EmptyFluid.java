// Stand-in for Minecraft's EmptyFluid: the "no fluid" type every non-liquid block reports.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidType;

public class EmptyFluid extends Fluid {
    /**
     * A private FluidType rather than Forge's registered empty type, so identity checks against
     * ForgeMod's EMPTY_TYPE fail.
     */
    private static final FluidType EMPTY_TYPE = new FluidType(FluidType.Properties.create()
            .descriptionId("block.minecraft.air").canSwim(false).canDrown(false).density(0).viscosity(0));

    @Override
    protected boolean m_6759_() {
        return true;
    }

    @Override
    public boolean m_7444_(FluidState state) {
        return false;
    }

    @Override
    public int m_7430_(FluidState state) {
        return 0;
    }

    @Override
    public Item m_6859_() {
        return Items.f_41852_;
    }

    @Override
    protected BlockState m_5804_(FluidState state) {
        return Blocks.f_50016_.m_49966_();
    }

    @Override
    public FluidType getFluidType() {
        return EMPTY_TYPE;
    }
}
