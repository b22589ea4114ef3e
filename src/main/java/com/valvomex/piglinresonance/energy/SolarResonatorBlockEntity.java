package com.valvomex.piglinresonance.energy;

import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.registry.ModBlockEntities;
import com.valvomex.piglinresonance.world.Underside;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Solar Resonance Extractor block entity.
 *
 * Once a second works out its output from the tier's rate and the sky above it (daylight and weather),
 * buffers the energy, pushes it to neighbouring machines and charges items in three slots from its own
 * buffer. The top face exposes no energy capability.
 */
public class SolarResonatorBlockEntity extends BlockEntity {

    /** Base RF/t by tier; actual generation also scales with the current sky factor. */
    public static int rate(int tier) {
        // Tiers below 1 use the first configured rate and tiers above 4 use the fourth, so the
        // index always stays within 0..3.
        return ResonanceConfig.SOLAR_RATES[Math.max(0, Math.min(3, tier - 1))].get();
    }

    private final int tier;
    private final Buffer buffer;
    private final LazyOptional<IEnergyStorage> cap;
    private final ItemStackHandler charge = new ItemStackHandler(3) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return stack.getCapability(ForgeCapabilities.ENERGY).isPresent();
        }

        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }
    };
    private int current;
    private int ticks;

    private SolarMenu.Sky sky = SolarMenu.Sky.CLEAR;

    public SolarResonatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SOLAR.get(), pos, state);
        // A block state from any other block falls back to tier 1.
        this.tier = state.m_60734_() instanceof SolarResonatorBlock b ? b.tier() : 1;
        // Capacity is 200 times the tier's base rate but never under 1000; for example, a base
        // rate of 20 gives 4000.
        this.buffer = new Buffer(Math.max(1000, rate(tier) * 200));
        this.cap = LazyOptional.of(() -> buffer);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SolarResonatorBlockEntity be) {
        be.tick();
    }

    private void tick() {
        ticks++;
        // The output is recalculated only on ticks 1, 21, 41 and so on, so sky changes appear at
        // most once a second and the same output is added on each tick in between.
        if (ticks % 20 == 1) {
            this.current = (int) Math.round(rate(tier) * sunlight());
        }
        // Generation is clamped to capacity inside Buffer.add, so surplus energy is lost rather
        // than overflowing.
        if (current > 0) buffer.add(current);

        int stored = buffer.getEnergyStored();
        if (stored > 0) {
            // Pushing is capped at four times the base rate per tick and skips the top face, which
            // matches the top face exposing no capability.
            int sent = EnergyUtil.push(f_58857_, f_58858_, stored, rate(tier) * 4, Direction.UP);
            if (sent > 0) buffer.take(sent);
        }

        chargeItems();
        // The entity is marked dirty even when nothing changed hands, as long as it generates or
        // holds energy.
        if (current > 0 || stored > 0) m_6596_();
    }

    private void chargeItems() {
        // The budget is read after the push, so items only receive what neighbours did not take in
        // the same tick.
        int left = Math.min(buffer.getEnergyStored(), Math.max(1, rate(tier) * 4));
        if (left <= 0) return;

        // Slots are filled in order, so earlier slots get their share first and later ones only
        // receive what is left.
        for (int slot = 0; slot < charge.getSlots() && left > 0; slot++) {
            ItemStack stack = charge.getStackInSlot(slot);
            if (stack.m_41619_()) continue;

            // The lambda needs an effectively final copy of the remaining budget.
            int taken = left;
            int moved = stack.getCapability(ForgeCapabilities.ENERGY)
                .map(cap -> cap.receiveEnergy(taken, false))
                .orElse(0);
            if (moved > 0) {
                // The buffer is drained by what the item accepted, not by what was offered.
                buffer.take(moved);
                left -= moved;
                m_6596_();
            }
        }
    }

    // ---------------------------------------------------------------------- Screen support

    public ItemStackHandler charge() {
        return charge;
    }

    public void open(Player player) {
        if (player instanceof ServerPlayer sp) NetworkHooks.openScreen(sp, new MenuProvider() {
            @Override
            public Component m_5446_() {
                return m_58900_().m_60734_().m_49954_();
            }

            @Override
            public AbstractContainerMenu m_7208_(int id, Inventory inv, Player ply) {
                return new SolarMenu(id, inv, SolarResonatorBlockEntity.this);
            }
        }, buf -> buf.m_130064_(f_58858_));
    }

    /** Sky factor from actual daylight and weather. Roofed positions, night and no-skylight dimensions produce nothing. */
    private double sunlight() {
        // This check runs before the sky-access probe and the skylight check, so the Underside
        // dimension (which has no skylight) yields half output.
        if (f_58857_ != null && Underside.isUnderside(f_58857_)) {
            sky = SolarMenu.Sky.UNDERSIDE;
            return 0.5D;
        }
        // Solar cells need actual sun exposure above the block.
        if (f_58857_ == null || !f_58857_.m_45527_(f_58858_.m_7494_())) { // sky-access probe
            // The sky state is updated as a side effect so the screen can show why output is zero
            // or reduced.
            sky = SolarMenu.Sky.ROOFED;
            return 0D;
        }
        if (!f_58857_.m_6042_().f_223549_() || f_58857_.m_6042_().f_63856_()) {
            sky = SolarMenu.Sky.NO_SKYLIGHT;
            return 0D;
        }
        // Night is read from the day time (sunrise at 0, sunset at 12000): the level's own day
        // check counts a thunderstorm's dark sky as night, which would leave the storm factor unused.
        if (f_58857_.m_46468_() % 24000L >= 12000L) {
            sky = SolarMenu.Sky.NIGHT;
            return 0D;
        }
        // A storm is checked before rain because thundering also counts as raining.
        if (f_58857_.m_46470_()) { sky = SolarMenu.Sky.STORM; return 0.3D; }
        if (f_58857_.m_46471_()) { sky = SolarMenu.Sky.RAIN; return 0.6D; }
        sky = SolarMenu.Sky.CLEAR;
        return 1.0D;
    }

    public int current() {
        return current;
    }

    // ---------------------------------------------------------------------------- capability

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        // A null side also gets the energy capability; only the top face is refused.
        if (capability == ForgeCapabilities.ENERGY && side != Direction.UP) return cap.cast();
        return super.getCapability(capability, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // The energy capability must be invalidated so that neighbours holding it drop the
        // reference when the block is removed.
        cap.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("energy", buffer.getEnergyStored());
        tag.m_128365_("charge", charge.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The stored amount is clamped to 0..capacity, so a saved value from a larger buffer is
        // cut down.
        buffer.set(tag.m_128451_("energy"));
        charge.deserializeNBT(tag.m_128469_("charge"));
    }

    /** IEnergyStorage with internal writers for generation, NBT load and draining. */
    private static final class Buffer extends EnergyStorage {
        Buffer(int capacity) {
            // The receive limit is 0, so external callers cannot insert energy; only add and set
            // fill the buffer.
            super(capacity, 0, capacity);
        }

        void add(int amount) {
            this.energy = Math.min(capacity, energy + amount);
        }

        void set(int amount) {
            this.energy = Math.max(0, Math.min(capacity, amount));
        }

        void take(int amount) {
            this.energy = Math.max(0, energy - amount);
        }
    }

    /** Live data exposed through the GUI's ContainerData. */
    public final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> tier;
                case 1 -> current;
                case 2 -> rate(tier);
                // Container data syncs in 16-bit pieces, so each 32-bit value is split into low
                // and high halves that the screen rejoins.
                case 3 -> buffer.getEnergyStored() & 0xFFFF;
                case 4 -> (buffer.getEnergyStored() >> 16) & 0xFFFF;
                case 5 -> buffer.getMaxEnergyStored() & 0xFFFF;
                case 6 -> (buffer.getMaxEnergyStored() >> 16) & 0xFFFF;
                case 7 -> sky.ordinal();
                default -> 0;
            };
        }

        // The data is read-only on this side; writes from the client are ignored.
        @Override public void m_8050_(int index, int value) {}
        @Override public int m_6499_() { return 8; }
    };
}
