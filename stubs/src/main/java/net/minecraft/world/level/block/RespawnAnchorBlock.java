// Stand-in for Minecraft's RespawnAnchorBlock: a respawn anchor; the mod only checks the class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class RespawnAnchorBlock extends Block {
    /**
     * No charge property here, unlike Minecraft's anchor.
     */
    public RespawnAnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
