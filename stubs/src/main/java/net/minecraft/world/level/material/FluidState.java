// Stand-in for Minecraft's FluidState: one state of a fluid (its LEVEL/FALLING values); source, amount and emptiness come from the fluid.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    private final Fluid type;

    public FluidState(Fluid type, Map<Property<?>, Comparable<?>> values) {
        super(type, values);
        this.type = type;
    }

    /** getType */
    public Fluid m_76152_() {
        return type;
    }

    /** isSource */
    public boolean m_76170_() {
        return type.m_7444_(this);
    }

    /** isEmpty */
    public boolean m_76178_() {
        return type.m_6759_();
    }

    /** getAmount */
    public int m_76186_() {
        return type.m_7430_(this);
    }

    /** createLegacyBlock */
    public BlockState m_76188_() {
        return type.m_5804_(this);
    }
}
