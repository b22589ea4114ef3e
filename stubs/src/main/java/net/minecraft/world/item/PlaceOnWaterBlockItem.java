// Stand-in for Minecraft's PlaceOnWaterBlockItem: a block item (lily pad style) placed on the fluid surface the player looks at.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public class PlaceOnWaterBlockItem extends BlockItem {
    public PlaceOnWaterBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /** useOn: only placed through use, on a fluid. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** use: places the block on top of the fluid source the player looks at. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        BlockHitResult hit = m_41435_(level, player, ClipContext.Fluid.SOURCE_ONLY);
        BlockHitResult above = hit.m_82430_(hit.m_82425_().m_7494_());
        InteractionResult result = super.m_6225_(new UseOnContext(player, hand, above));
        return new InteractionResultHolder<>(result, player.m_21120_(hand));
    }
}
