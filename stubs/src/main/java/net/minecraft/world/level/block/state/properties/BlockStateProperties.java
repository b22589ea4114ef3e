// Stand-in for Minecraft's BlockStateProperties: the shared state properties the mod's blocks use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    /** HORIZONTAL_FACING: north, south, west or east. */
    public static final DirectionProperty f_61374_ = new DirectionProperty("facing",
            d -> d == Direction.NORTH || d == Direction.SOUTH || d == Direction.WEST || d == Direction.EAST);
    /** FACING: any of the six directions. */
    public static final DirectionProperty f_61372_ = new DirectionProperty("facing", d -> true);
    /** TRIGGERED */
    public static final BooleanProperty f_61360_ = new BooleanProperty("triggered");
    /** POWER: redstone strength 0..15. */
    public static final IntegerProperty f_61426_ = new IntegerProperty("power", 0, 15);
    /** LIT */
    public static final BooleanProperty f_61443_ = new BooleanProperty("lit");

    private BlockStateProperties() {
    }
}
