// Stand-in for Minecraft's DispenserBlock: keeps the per-item dispense behaviours; a powered dispenser dispenses one item on its scheduled tick.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Redstone triggering and item behaviours work as in Minecraft, but there is no placement
 * override, so a placed dispenser keeps the default north facing instead of facing away from the
 * player; there is also no menu on use and no dropping of contents when it is broken.
 */
public class DispenserBlock extends BaseEntityBlock {
    /** FACING */
    public static final DirectionProperty f_52659_ = BlockStateProperties.f_61372_;
    /** TRIGGERED */
    public static final BooleanProperty f_52660_ = BlockStateProperties.f_61360_;
    /** DISPENSER_REGISTRY */
    private static final Map<Item, DispenseItemBehavior> BEHAVIOURS = new HashMap<>();
    private static final DispenseItemBehavior DEFAULT = new DefaultDispenseItemBehavior();

    public DispenserBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_52659_, Direction.NORTH).m_61124_(f_52660_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52659_, f_52660_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DispenserBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** neighborChanged: a rising redstone signal (at the block or above it) schedules a dispense in 4 ticks. */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean moving) {
        boolean powered = level.m_276867_(pos) || level.m_276867_(pos.m_7494_());
        boolean triggered = state.m_61143_(f_52660_);
        if (powered && !triggered) {
            level.m_186460_(pos, this, 4);
            level.m_7731_(pos, state.m_61124_(f_52660_, true), 4);
        } else if (!powered && triggered) {
            level.m_7731_(pos, state.m_61124_(f_52660_, false), 4);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        m_5824_(level, pos);
    }

    /** dispenseFrom: one filled slot, chosen at random, goes through its item's behaviour. */
    protected void m_5824_(ServerLevel level, BlockPos pos) {
        if (!(level.m_7702_(pos) instanceof DispenserBlockEntity dispenser)) return;
        int slot = dispenser.m_222761_(level.m_213780_());
        // An empty dispenser gives a negative slot and simply does nothing here, while Minecraft's
        // dispenser plays its failure sound and game event.
        if (slot < 0) return;
        ItemStack stack = dispenser.m_8020_(slot);
        BlockState state = level.m_8055_(pos);
        BlockSource source = new BlockSource() {
            @Override
            public ServerLevel m_7727_() {
                return level;
            }

            @Override
            public BlockPos m_7961_() {
                return pos;
            }

            @Override
            public BlockState m_6414_() {
                return state;
            }
        };
        dispenser.m_6836_(slot, BEHAVIOURS.getOrDefault(stack.m_41720_(), DEFAULT).m_6115_(source, stack));
    }

    /** registerBehavior */
    public static void m_52672_(ItemLike item, DispenseItemBehavior behavior) {
        BEHAVIOURS.put(item.m_5456_(), behavior);
    }
}
