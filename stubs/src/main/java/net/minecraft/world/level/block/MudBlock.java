// Stand-in for Minecraft's MudBlock: mud, a plain block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class MudBlock extends Block {
    /**
     * Full collision box here; Minecraft's mud collides two pixels lower.
     */
    public MudBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
