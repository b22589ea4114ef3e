// Stand-in for Minecraft's Fluid (with Forge's getFluidType): a fluid type with real fluid states; no flow simulation.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.fluids.FluidType;

public abstract class Fluid {
    /** stateDefinition */
    protected final StateDefinition<Fluid, FluidState> f_76107_;
    private FluidState defaultState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        m_7180_(builder);
        this.f_76107_ = builder.m_61101_(FluidState::new);
        m_76142_(f_76107_.m_61090_());
    }

    /** createFluidStateDefinition: subclasses add their properties */
    protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
    }

    /** getStateDefinition */
    public StateDefinition<Fluid, FluidState> m_76144_() {
        return f_76107_;
    }

    /** registerDefaultState */
    protected final void m_76142_(FluidState state) {
        this.defaultState = state;
    }

    /** defaultFluidState */
    public final FluidState m_76145_() {
        return defaultState;
    }

    /** isSame */
    public boolean m_6212_(Fluid other) {
        return other == this;
    }

    /** isEmpty */
    protected boolean m_6759_() {
        return false;
    }

    /** isSource */
    public abstract boolean m_7444_(FluidState state);

    /** getAmount (0..8) */
    public abstract int m_7430_(FluidState state);

    /** getBucket */
    public abstract Item m_6859_();

    /** createLegacyBlock: the block state that holds this fluid state */
    protected abstract BlockState m_5804_(FluidState state);

    /** Forge: the shared description of this fluid (name, density, light ...) */
    public abstract FluidType getFluidType();
}
