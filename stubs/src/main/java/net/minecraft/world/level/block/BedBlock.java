// Stand-in for Minecraft's BedBlock: a bed; the mod only checks the class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BedBlock extends Block {
    /**
     * Takes no colour, unlike Minecraft's BedBlock constructor.
     */
    public BedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
