// Stand-in for Minecraft's HugeMushroomBlock: cap and stem blocks of a huge mushroom.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class HugeMushroomBlock extends Block {
    public HugeMushroomBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
