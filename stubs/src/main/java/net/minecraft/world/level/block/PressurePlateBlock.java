// Stand-in for Minecraft's PressurePlateBlock: a pressure plate of a block set (not pressable here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class PressurePlateBlock extends Block {
    /** Which entities press the plate. */
    public enum Sensitivity {
        /**
         * Minecraft also has MOBS.
         */
        EVERYTHING
    }

    public PressurePlateBlock(Sensitivity sensitivity, BlockBehaviour.Properties properties, BlockSetType type) {
        super(properties);
    }
}
