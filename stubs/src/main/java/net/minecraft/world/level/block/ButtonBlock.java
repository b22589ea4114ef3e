// Stand-in for Minecraft's ButtonBlock: a button of a block set (not pressable here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class ButtonBlock extends Block {
    public ButtonBlock(BlockBehaviour.Properties properties, BlockSetType type, int ticksToStayPressed,
                       boolean arrowsCanPress) {
        // Set type, press time and arrow flag are ignored; Minecraft's button uses them.
        super(properties);
    }
}
