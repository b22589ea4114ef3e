// Stand-in for Minecraft's CampfireBlock: a campfire; the mod only checks the class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CampfireBlock extends Block {
    public CampfireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
