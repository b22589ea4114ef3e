// Stand-in for Minecraft's DropExperienceBlock: an ore block (no experience is dropped here).
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DropExperienceBlock extends Block {
    public DropExperienceBlock(BlockBehaviour.Properties properties, IntProvider xpRange) {
        // xpRange is ignored; Minecraft's block drops that experience.
        super(properties);
    }
}
