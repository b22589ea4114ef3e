// Stand-in for Minecraft's AxeItem: used on a block, it strips it to the state Forge's tool-modification event settles on.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.level.BlockEvent;

public class AxeItem extends Item {
    public AxeItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * useOn: BlockToolModificationEvent for AXE_STRIP chooses the stripped state (the stand-in knows no
     * vanilla strippables); a changed state is set and the axe takes one point of wear.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        BlockEvent.BlockToolModificationEvent event =
                new BlockEvent.BlockToolModificationEvent(state, context, ToolActions.AXE_STRIP, false);
        if (MinecraftForge.EVENT_BUS.post(event)) return InteractionResult.PASS;
        BlockState stripped = event.getFinalState();
        if (stripped == null || stripped == state) return InteractionResult.PASS;
        level.m_7731_(pos, stripped, 11);
        Player player = context.m_43723_();
        if (player != null) context.m_43722_().m_41622_(1, player, p -> p.m_21190_(context.m_43724_()));
        // No strip sound or game event is sent here, unlike the real axe.
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
