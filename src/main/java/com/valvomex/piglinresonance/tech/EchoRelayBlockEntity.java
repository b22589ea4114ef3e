package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.registry.TechBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the network key a relay was placed with; receivers poll the channel registry
 * from their ticker.
 */
public class EchoRelayBlockEntity extends BlockEntity implements Nameable {
    /** Receivers refresh from the registry at this cadence, in ticks. */
    public static final int CHECK_TICKS = 4;

    /** Who placed this, as a string key: "u:<uuid>" (private) or "n:<name>" (anvil-named shared). */
    private String key = "u:unknown";

    /**
     * The type must be the registered relay type for the ticker check in EchoRelayBlock to match.
     */
    public EchoRelayBlockEntity(BlockPos pos, BlockState state) {
        super(TechBlocks.RELAY_BE.get(), pos, state);
    }

    public String key() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
        // Marks the entity dirty so the key is saved with the chunk.
        m_6596_();
    }

    /** Shared networks are named ("n:" prefix); private ones start with "u:". */
    public boolean isShared() {
        return key.startsWith("n:");
    }

    public String sharedName() {
        // Strips the two-character "n:" prefix; private keys give an empty name.
        return isShared() ? key.substring(2) : "";
    }

    @Nullable
    @Override
    public Component m_7770_() {
        // Shared relays report their network name as custom name.
        return isShared() ? Component.m_237113_(sharedName()) : null;
    }

    @Override
    public Component m_7755_() {
        Component custom = m_7770_();
        // Unshared relays fall back to the block's own name.
        return custom != null ? custom : m_58900_().m_60734_().m_49954_();
    }

    /** Server ticker for receivers: periodic registry lookup → blockstate power. */
    public static void receiverTick(Level level, BlockPos pos, BlockState state, EchoRelayBlockEntity be) {
        // Runs only on game ticks divisible by 4, so receivers can lag a transmitter by up to 3
        // ticks.
        if (level.m_46467_() % CHECK_TICKS != 0 || !(level instanceof ServerLevel server)) return;
        // A receiver only hears transmitters whose key matches exactly, so private relays pair
        // only with the same placer's.
        int power = EchoChannels.get(server).strength(be.key, state.m_61143_(EchoRelayBlock.CHANNEL));
        if (power != state.m_61143_(EchoRelayBlock.POWER)) {
            // Flag 3 updates neighbors so connected redstone sees the new output.
            level.m_7731_(pos, state.m_61124_(EchoRelayBlock.POWER, power), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("key", key);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Absent keys keep the "u:unknown" default rather than becoming empty.
        if (tag.m_128441_("key")) key = tag.m_128461_("key");
    }
}
