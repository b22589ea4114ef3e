/*
 * Implements both ends of a wireless redstone relay, and the receiver flag passed to the
 * constructor picks which end. Transmitters sample their neighbors' redstone and publish the
 * reading to EchoChannels under the key held by their EchoRelayBlockEntity and their CHANNEL
 * state. They do this on placement, on neighbor changes, when added to the level and when retuned
 * with a dye, and removing the block clears the entry by position. Receivers get a server ticker
 * in the block entity that reads EchoChannels back into POWER, and their signal queries return
 * POWER. The pair of key and channel is the address used on both sides.
 */
package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.registry.TechBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * A wireless redstone relay. A <em>transmitter</em> samples the redstone signal around itself
 * and publishes it to its channel under its network key; a <em>receiver</em> emits the current
 * reading for its channel and key as redstone power.
 */
public class EchoRelayBlock extends BaseEntityBlock {
    /** Channel = the same 0..15 space as dye colors. */
    public static final IntegerProperty CHANNEL = IntegerProperty.m_61631_("channel", 0, 15);
    /** The redstone power this block is currently emitting. */
    public static final IntegerProperty POWER = BlockStateProperties.f_61426_;

    /**
     * Transmitter outline in 1/16-block units: a 14x4x14 base plate with a 4x4 mast rising to
     * y=14.
     */
    private static final VoxelShape TRANSMITTER = Shapes.m_83110_(
            Block.m_49796_(1, 0, 1, 15, 4, 15),
            Block.m_49796_(6, 4, 6, 10, 14, 10));
    /**
     * Receiver outline: the same base plate with a squat 8x5x8 top reaching y=9, lower than the
     * transmitter mast, which is why the particle height below differs by type.
     */
    private static final VoxelShape RECEIVER = Shapes.m_83110_(
            Block.m_49796_(1, 0, 1, 15, 4, 15),
            Block.m_49796_(4, 4, 4, 12, 9, 12));

    /**
     * This is fixed per block instance rather than stored as a state property, so transmitter and
     * receiver are separate blocks sharing this class, and each branch below tests it.
     */
    private final boolean receiver;

    public EchoRelayBlock(boolean receiver, BlockBehaviour.Properties props) {
        super(props);
        this.receiver = receiver;
        // Default state is channel 0 with no power. Both properties are registered in the state
        // builder below.
        m_49959_(f_49792_.m_61090_().m_61124_(CHANNEL, 0).m_61124_(POWER, 0));
    }

    public boolean isReceiver() {
        return receiver;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        b.m_61104_(CHANNEL, POWER);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The outline depends only on the block type, never on channel or power.
        return receiver ? RECEIVER : TRANSMITTER;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EchoRelayBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Only receivers on the server get a ticker. Transmitters are event-driven, publishing
        // from the placement, neighbor, add and retune hooks, so they need no periodic work.
        if (level.m_5776_() || !receiver) return null;
        // The helper returns the lambda only when the requested type is the relay block entity
        // type, which makes the block entity argument safe to pass as EchoRelayBlockEntity.
        return m_152132_(type, TechBlocks.RELAY_BE.get(),
                (lvl, pos, st, be) -> EchoRelayBlockEntity.receiverTick(lvl, pos, st, be));
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
                            ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (!level.m_5776_() && level.m_7702_(pos) instanceof EchoRelayBlockEntity be) {
            // An anvil-named stack becomes a shared key; anything else stays private to the placer.
            if (stack.m_41788_()) {
                // Example: a stack renamed "Base" gives the key "n:Base", which isShared reports
                // as shared and sharedName strips back to "Base".
                be.setKey("n:" + stack.m_41786_().getString());
            } else if (placer != null) {
                // With no custom name and no placer, the entity keeps its default key.
                be.setKey("u:" + placer.m_20148_());
            }
            // A transmitter may already be holding an input signal when it's placed.
            if (!receiver) transmit(level, pos, state);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block,
                                BlockPos fromPos, boolean moving) {
        super.m_6861_(state, level, pos, block, fromPos, moving);
        // Any neighbor change may change the input, so the transmitter re-samples and republishes.
        if (!receiver && !level.m_5776_()) transmit(level, pos, state);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        super.m_6807_(state, level, pos, oldState, moving);
        // Skipped when the old state was already this block, as with the POWER and CHANNEL updates
        // transmit and retuning make themselves. Without this check, each such update would
        // republish again.
        if (!receiver && !level.m_5776_() && !oldState.m_60713_(this)) transmit(level, pos, state);
    }

    /** Sample local input and publish it to this block's channel + network key. */
    public static void transmit(Level level, BlockPos pos, BlockState state) {
        // Returns on the client and in any level that is not a ServerLevel, since the channel
        // registry is obtained per ServerLevel.
        if (!(level instanceof ServerLevel server)) return;
        if (!(level.m_7702_(pos) instanceof EchoRelayBlockEntity be)) return;
        // The strongest redstone input from the neighbors, 0..15.
        int sample = level.m_277086_(pos);
        EchoChannels channels = EchoChannels.get(server);
        // Clear any previous entry for this position before publishing the current reading.
        channels.remove(pos);
        // Entries are removed by position, so removing and then setting means a retune moves this
        // position's entry to the new channel instead of leaving one behind under the old channel.
        channels.set(be.key(), state.m_61143_(CHANNEL), pos, sample);
        if (state.m_61143_(POWER) != sample) {
            // The transmitter mirrors its input into POWER only for its own particles, since its
            // signal methods emit nothing. Flag 2 sends the change to clients without notifying
            // neighbors.
            level.m_7731_(pos, state.m_61124_(POWER, sample), 2);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Only when the block itself is replaced, not on a mere state change.
        if (!state.m_60713_(newState.m_60734_())) {
            // Only transmitters have an entry to clear, and the registry is reached only through a
            // ServerLevel.
            if (level instanceof ServerLevel server && !receiver) {
                EchoChannels.get(server).remove(pos);      // receivers subscribe, they don't speak
            }
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override
    public boolean m_7899_(BlockState state) {
        // Only receivers act as signal sources. Transmitters read redstone but never emit it.
        return receiver;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        // Receivers give the same level on every side. POWER trails the registry by up to
        // CHECK_TICKS (4) ticks because the ticker polls at that interval.
        return receiver ? state.m_61143_(POWER) : 0;
    }

    @Override
    public boolean canConnectRedstone(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction side) {
        return true;        // redstone dust connects from every side
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        ItemStack item = player.m_21120_(hand);
        if (item.m_41720_() instanceof DyeItem dye) {
            // The dye id 0..15 maps straight onto the CHANNEL range.
            int channel = dye.m_41089_().m_41060_();
            // Already on that channel: PASS lets the click fall through to other interactions.
            if (state.m_61143_(CHANNEL) == channel) return InteractionResult.PASS;
            if (!level.m_5776_()) {
                BlockState retuned = state.m_61124_(CHANNEL, channel);
                level.m_7731_(pos, retuned, 3);
                // The new state is passed in, rather than read back, so the entry is published on
                // the new channel.
                if (!receiver) transmit(level, pos, retuned);
                level.m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.BLOCKS,
                        1.0F, 0.6F + channel * 0.06F);
                player.m_5661_(Component.m_237110_("piglinresonance.echo_relay.channel",
                        new Object[]{Component.m_237115_("color.minecraft." + dye.m_41089_().m_41065_())}), true);
            }
            // Success on the client for the hand swing, consume on the server.
            return InteractionResult.m_19078_(level.m_5776_());
        }
        // An empty main hand shows a status line with the channel color, the shared network name
        // or "private", and the current POWER.
        if (hand == InteractionHand.MAIN_HAND && item.m_41619_()) {
            if (!level.m_5776_() && level.m_7702_(pos) instanceof EchoRelayBlockEntity be) {
                DyeColor color = DyeColor.m_41053_(state.m_61143_(CHANNEL));
                Component net = Component.m_237115_("color.minecraft." + color.m_41065_());
                Component owner = be.isShared()
                        ? Component.m_237110_("piglinresonance.echo_relay.shared", new Object[]{be.sharedName()})
                        : Component.m_237115_("piglinresonance.echo_relay.private");
                player.m_5661_(Component.m_237110_("piglinresonance.echo_relay.status",
                        new Object[]{net, owner, state.m_61143_(POWER)}), true);
            }
            return InteractionResult.m_19078_(level.m_5776_());
        }
        return InteractionResult.PASS;
    }

    /** Packed RGB of a channel's dye color. */
    public static int channelColor(int channel) {
        // Looks up the dye color for the channel id and packs its float components.
        return rgb(DyeColor.m_41053_(channel).m_41068_());
    }

    /** Packs 0..1 float components into 0xRRGGBB, scaling each before shifting. */
    private static int rgb(float[] c) {
        // The int cast truncates, so 0.5 becomes 127 (0x7F) and 1.0 becomes 255. Components must
        // stay within 0..1 to fit their byte; for example (1.0, 0.5, 0.0) packs to 0xFF7F00.
        return ((int) (c[0] * 255) << 16) | ((int) (c[1] * 255) << 8) | (int) (c[2] * 255);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource rand) {
        // Only powered relays emit particles, and then on roughly one call in three.
        if (state.m_61143_(POWER) == 0 || rand.m_188503_(3) != 0) return;
        int color = channelColor(state.m_61143_(CHANNEL));
        // Unpacks the int back into 0..1 floats for the dust option. The round trip loses any
        // precision finer than 1/255.
        Vector3f rgb = new Vector3f(((color >> 16) & 0xFF) / 255f,
                ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f);
        // A faint curl of dust in the channel's dye color above a powered block.
        double top = receiver ? 0.62 : 0.95;
        // Spawns at the block centre, jittered up to ±0.15 horizontally, with a small upward
        // motion of 0.02.
        level.m_7106_(new DustParticleOptions(rgb, 0.6F),
                pos.m_123341_() + 0.5 + (rand.m_188500_() - 0.5) * 0.3,
                pos.m_123342_() + top,
                pos.m_123343_() + 0.5 + (rand.m_188500_() - 0.5) * 0.3,
                0.0, 0.02, 0.0);
    }
}
