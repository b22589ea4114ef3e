// Stand-in for Minecraft's FlowingFluid: a fluid with source and flowing forms and LEVEL/FALLING states; no flow simulation.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    /** FALLING */
    public static final BooleanProperty f_75947_ = BooleanProperty.m_61465_("falling");
    /** LEVEL (of a flowing state, 1..8) */
    public static final IntegerProperty f_75948_ = IntegerProperty.m_61631_("level", 1, 8);

    protected FlowingFluid() {
    }

    @Override
    protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.m_61104_(f_75947_);
    }

    /** getFlowing */
    public abstract Fluid m_5615_();

    /** getSource */
    public abstract Fluid m_5613_();

    /** getFlowing: the flowing state of the given amount (1..8) */
    public FluidState m_75953_(int amount, boolean falling) {
        return m_5615_().m_76145_().m_61124_(f_75948_, amount).m_61124_(f_75947_, falling);
    }

    /** getSource: the source state */
    public FluidState m_76068_(boolean falling) {
        return m_5613_().m_76145_().m_61124_(f_75947_, falling);
    }

    /** getLegacyLevel: the liquid block's LEVEL value for a fluid state (0 source, 1..7 flowing, +8 falling) */
    protected static int m_76092_(FluidState state) {
        if (state.m_76170_()) return 0;
        return 8 - Math.min(state.m_76186_(), 8) + (state.m_61143_(f_75947_) ? 8 : 0);
    }
}
