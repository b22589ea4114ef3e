/*
 * Runs one generator on the server. Each tick it produces FE into a private buffer from a source
 * chosen by kind, then pushes whatever is stored to neighbouring blocks through EnergyUtil.push.
 * Consonance pulls source units from SourceBridge every 20 ticks and converts them at a configured
 * FE per unit. Item kinds burn one item at a time, keeping its unspent FE in burning, and fluid
 * kinds drain the tank a little each tick. ACTIVE is refreshed every 10 ticks from produced, and
 * data exposes the live state to GeneratorMenu.
 */
package com.valvomex.piglinresonance.energy;

import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.compat.SourceBridge;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlock;
import com.valvomex.piglinresonance.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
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
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Генератор Резонанса: слот топлива или бак (по {@link GeneratorKind}), FE-буфер, работа в {@link #serverTick}:
 * Consonance тянет источник через {@link SourceBridge}, остальные жгут топливо; накопленное FE раздаётся соседям.
 */
public class GeneratorBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * FE-буфер: снаружи не принимает (maxReceive = 0), отдаёт до ёмкости; заполняет его сам генератор.
     */
    private static final class Buffer extends EnergyStorage {
        Buffer(int capacity) {
            super(capacity, 0, capacity);
        }

        /**
         * Free space left. Each producer caps its output by this, so fuel is not spent on energy
         * that would not fit.
         */
        int room() {
            return capacity - energy;
        }

        /** Положить {@code amount}, не выше capacity. */
        void add(int amount) {
            energy = Math.min(capacity, energy + amount);
        }

        /** Задать запас напрямую, в пределах от 0 до capacity. */
        void set(int amount) {
            // Used on load, so a saved amount above the capacity is cut down to the capacity and a
            // negative one is raised to 0.
            energy = Math.max(0, Math.min(capacity, amount));
        }

        /** Списать {@code amount}, не в минус. */
        void take(int amount) {
            energy = Math.max(0, energy - amount);
        }
    }

    private final GeneratorKind kind;

    /**
     * A single slot. Stacks for which kind.fuelOf returns null are refused on insertion.
     */
    private final ItemStackHandler fuel = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return kind.fuelOf(stack) != null;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Marks the entity dirty so the slot change gets saved.
            GeneratorBlockEntity.this.m_6596_();
        }
    };
    private final Buffer buffer;
    private final LazyOptional<IEnergyStorage> energyCap;
    private final LazyOptional<IItemHandler> itemCap = LazyOptional.of(() -> fuel);

    /** Бак жидкого топлива на 16 000 мБ. */
    private final FluidTank tank = new FluidTank(16_000) {
        @Override
        public boolean isFluidValid(FluidStack stack) {
            // Only fluids for which the kind has a fluid fuel are accepted; other fluids are
            // refused on fill.
            return kind.fuelOf(stack) != null;
        }

        @Override
        protected void onContentsChanged() {
            GeneratorBlockEntity.this.m_6596_();
        }
    };
    private final LazyOptional<IFluidHandler> fluidCap = LazyOptional.of(() -> tank);

    /** Сколько FE осталось в текущем сжигаемом топливе. */
    private long burning;
    /** Полный запас FE того же топлива — для прогресс-бара. */
    private long burningTotal;
    /** Темп текущего топлива (FE/тик). */
    private int burnRate;
    /** Накопленный источник, тратится по {@code perSource} FE за единицу. */
    private int source;
    /** FE, выработанное в этом тике — для индикатора. */
    private int produced;
    /**
     * Drives the 20-tick source pull and the 10-tick ACTIVE refresh; it is not saved, so the phase
     * restarts after a load.
     */
    private int ticks;

    public GeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GENERATOR.get(), pos, state);
        // If the block is not a GeneratorBlock, ECHO is used; the buffer capacity is fixed from
        // this kind here.
        this.kind = state.m_60734_() instanceof GeneratorBlock b ? b.kind() : GeneratorKind.ECHO;
        this.buffer = new Buffer(kind.capacity);
        this.energyCap = LazyOptional.of(() -> buffer);
    }

    public GeneratorKind kind() {
        return kind;
    }

    public ItemStackHandler fuelSlot() {
        return fuel;
    }

    public FluidTank tank() {
        return tank;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, GeneratorBlockEntity be) {
        be.tick();
    }

    private void tick() {
        ticks++;
        // Reset every tick so produced reports only this tick's output, which the ACTIVE check and
        // the menu read.
        produced = 0;

        if (kind == GeneratorKind.CONSONANCE) {
            tickConsonance();
        } else if (kind.usesFluids()) {
            tickFluid();
        } else {
            tickFuel();
        }

        // раздать накопленное FE соседям: за тик до четырёх темпов, но не меньше 1000
        int stored = buffer.getEnergyStored();
        if (stored > 0) {
            // For example, burnRate 200 and config rate 100 give max(200,100)*4 = 800, which is
            // raised to 1000; burnRate 500 gives 2000. The config rate counts for every kind, not
            // only Consonance.
            int out = Math.max(1000, Math.max(burnRate, ResonanceConfig.CONSONANCE_RATE.get()) * 4);
            // A null skip offers energy on all six sides; only the accepted amount is taken out of
            // the buffer.
            int sent = EnergyUtil.push(f_58857_, f_58858_, stored, out, null);
            if (sent > 0) {
                buffer.take(sent);
            }
        }

        // The block state is rewritten at most every 10 ticks and only when ACTIVE changes, which
        // keeps block updates rare.
        if (ticks % 10 == 0) {
            updateActive(produced > 0);
        }
        // Marked dirty every tick because the buffer and burn counters change without going
        // through the slot or tank handlers.
        m_6596_();
    }

    private void tickConsonance() {
        int rate = ResonanceConfig.CONSONANCE_RATE.get();
        int perSource = ResonanceConfig.CONSONANCE_FE_PER_SOURCE.get();
        // Pulls only while fewer than rate units are held, and asks for about one second's worth,
        // at least 1; rate 100 with perSource 50 asks for 40 units.
        if (ticks % 20 == 0 && source < rate) {
            source += SourceBridge.pull(f_58857_, f_58858_,
                    ResonanceConfig.SOURCE_PULL_RANGE.get(),
                    Math.max(1, rate * 20 / perSource));
        }
        // Сколько варим в тик: не больше темпа и свободного места в буфере, по запасу источника.
        int canMake = Math.min(rate, buffer.room());
        // Rounded up, so a partial unit is consumed whole: with canMake 100 and perSource 30, 4
        // units are taken but fe is capped at 100.
        int needSource = (int) Math.ceil((double) canMake / perSource);
        int use = Math.min(needSource, source);
        if (use > 0) {
            int fe = Math.min(canMake, use * perSource);
            buffer.add(fe);
            source -= use;
            produced = fe;
            burnRate = rate;
        } else {
            // With no output, burnRate drops to 0 and the push limit falls back to the config
            // rate.
            burnRate = 0;
        }
    }

    private void tickFuel() {
        // A new item is taken only once the previous one is spent and the buffer has room, so an
        // item is never burned into a full buffer.
        if (burning <= 0L) {
            ItemStack stack = fuel.getStackInSlot(0);
            GeneratorKind.Fuel f = stack.m_41619_() ? null : kind.fuelOf(stack);
            if (f == null || buffer.room() <= 0) {
                burnRate = 0;
                return;
            }
            // One item is removed up front, and its whole total is then released at most burnRate
            // FE per tick.
            fuel.extractItem(0, 1, false);
            burning = f.total();
            burningTotal = f.total();
            burnRate = f.rate();
        }
        // Example: burnRate 40, burning 25 and room 100 give make 25; burning reaches 0, so the
        // next tick takes a new item.
        int make = (int) Math.min(Math.min(burnRate, burning), buffer.room());
        if (make > 0) {
            buffer.add(make);
            burning -= make;
            produced = make;
        }
    }

    /**
     * Жидкое топливо из {@link #tank}: за тик не больше {@code mbPerTick} мБ и не больше, чем помещается
     * в буфер; при полном буфере жидкость не тратится.
     */
    private void tickFluid() {
        GeneratorKind.FluidFuel f = kind.fuelOf(tank.getFluid());
        if (f == null) {
            burnRate = 0;
            return;
        }
        // Example: mbPerTick 10, 6 mB in the tank, fePerMb 50 and room 200 give mb 6 and make
        // min(300, 200) = 200, which uses 4 mB.
        int mb = Math.min(f.mbPerTick(), tank.getFluidAmount());
        int make = Math.min(mb * f.fePerMb(), buffer.room());
        // Rounded up, so room 120 at 50 FE/mB drains 3 mB for 120 FE.
        int used = (int) Math.ceil((double) make / f.fePerMb());
        if (make > 0 && used > 0) {
            tank.drain(used, IFluidHandler.FluidAction.EXECUTE);
            buffer.add(make);
            produced = make;
            burnRate = f.rate();
        } else {
            burnRate = 0;
        }
    }

    private void updateActive(boolean active) {
        BlockState state = m_58900_();
        // Leaves the state untouched if the block has no ACTIVE property.
        if (!state.m_61138_(ResonanceMachineBlock.ACTIVE)) {
            return;
        }
        if (state.m_61143_(ResonanceMachineBlock.ACTIVE) != active) {
            // Flag 3 both updates neighbours and sends the change to clients.
            f_58857_.m_7731_(f_58858_, state.m_61124_(ResonanceMachineBlock.ACTIVE, active), 3);
        }
    }

    /** Данные для {@link GeneratorMenu}: запас, ёмкость, выработка и источник половинами по 16 бит; прогресс горения (из 1000); жидкость. */
    public final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // Remaining fuel as a share of 1000: burning 300 of 1200 gives 250.
            int burnPct = burningTotal <= 0L ? 0 : (int) (burning * 1000L / burningTotal);
            return switch (index) {
                // Container data slots are synced as 16-bit values, so larger numbers are split
                // into low and high halves, and the menu rebuilds them as low | high << 16; 70000
                // becomes 4464 and 1.
                case 0 -> buffer.getEnergyStored() & 0xFFFF;
                case 1 -> (buffer.getEnergyStored() >>> 16) & 0xFFFF;
                case 2 -> buffer.getMaxEnergyStored() & 0xFFFF;
                case 3 -> (buffer.getMaxEnergyStored() >>> 16) & 0xFFFF;
                case 4 -> produced & 0xFFFF;
                case 5 -> (produced >>> 16) & 0xFFFF;
                case 6 -> burnPct;
                case 7 -> source & 0xFFFF;
                case 8 -> (source >>> 16) & 0xFFFF;
                // 9: жидкость в баке как id в реестре жидкостей + 1 (0 = пусто).
                case 9 -> tank.isEmpty() ? 0 : BuiltInRegistries.f_257020_.m_7447_(tank.getFluid().getFluid()) + 1;
                // Not split, because the 16 000 mB tank limit fits in 16 bits.
                case 10 -> tank.getFluidAmount();
                default -> 0;
            };
        }

        // Writes are ignored; every index is a read-only view of live fields.
        @Override
        public void m_8050_(int index, int value) {
        }

        @Override
        public int m_6499_() {
            // Must match the indices 0 to 10 handled above.
            return 11;
        }
    };

    @Override
    public Component m_5446_() {
        // The title is the translation key built from kind.id.
        return Component.m_237115_("block.piglinresonance." + kind.id);
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new GeneratorMenu(id, inventory, this);
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The side is ignored for all three capabilities; energy is offered for every kind.
        if (cap == ForgeCapabilities.ENERGY) {
            return energyCap.cast();
        }
        if (cap == ForgeCapabilities.ITEM_HANDLER && kind.usesItems()) {
            return itemCap.cast();
        }
        if (cap == ForgeCapabilities.FLUID_HANDLER && kind.usesFluids()) {
            return fluidCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // All three handles are invalidated so neighbours drop their cached references.
        super.invalidateCaps();
        energyCap.invalidate();
        itemCap.invalidate();
        fluidCap.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // ticks and produced are not saved; they restart from 0 and from the next tick after a
        // load.
        tag.m_128365_("fuel", fuel.serializeNBT());
        tag.m_128405_("energy", buffer.getEnergyStored());
        tag.m_128356_("burning", burning);
        tag.m_128356_("burningTotal", burningTotal);
        tag.m_128405_("burnRate", burnRate);
        tag.m_128405_("source", source);
        if (kind.usesFluids()) {
            tag.m_128365_("tank", tank.writeToNBT(new CompoundTag()));
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        fuel.deserializeNBT(tag.m_128469_("fuel"));
        // set clamps the value into the range from 0 to the buffer capacity.
        buffer.set(tag.m_128451_("energy"));
        burning = tag.m_128454_("burning");
        burningTotal = tag.m_128454_("burningTotal");
        burnRate = tag.m_128451_("burnRate");
        source = tag.m_128451_("source");
        // The tank is read only for fluid kinds, mirroring the save.
        if (kind.usesFluids()) {
            tank.readFromNBT(tag.m_128469_("tank"));
        }
    }
}
