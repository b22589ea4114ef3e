// Stand-in for Minecraft's DirectionProperty: an enum property over some of the six directions.
package net.minecraft.world.level.block.state.properties;

import java.util.function.Predicate;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Predicate<Direction> filter) {
        super(name, Direction.class, filter(Direction.class, filter));
    }

    /** create: the directions that pass the filter. */
    public static DirectionProperty m_61549_(String name, Predicate<Direction> filter) {
        return new DirectionProperty(name, filter);
    }
}
