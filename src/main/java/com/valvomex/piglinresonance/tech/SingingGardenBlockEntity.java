/*
 * Server-ticked machine that surveys a 5x5 plot one block above itself, tunes to the lamp kind
 * seen most often there, and turns one crystal from slot 0 plus a configured amount of tank
 * essence into one tuned block in slot 1 once progress reaches total(). tick() refreshes the
 * formed flag and the plot survey every SCAN_TICKS ticks, then runs grow() on every tick with
 * those cached results. grow() returns a Status that is stored only when it changes. The state,
 * the status and the packed plot rows are published through data for SingingGardenMenu. Only
 * items, tank, progress and kind are saved; the rest is rebuilt by the first scan after loading.
 */
package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.registry.DecorBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.TechBlocks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Singing Garden's brain. Tunes to the most numerous lamp in its 5x5 plot and counts the plants around it,
 * then — fed a crystal and a dash of essence — grows one tuned lamp per cycle, faster as the garden is
 * planted out with variety. Runs entirely on the server.
 */
public class SingingGardenBlockEntity extends BlockEntity {

    /** Half-width of the 5x5 plot. Flora and lamps must sit within ±2 of the core, one block above it. */
    public static final int RADIUS = 2;

    /** Layout + speed rescan cadence, in ticks. */
    public static final int SCAN_TICKS = 40;

    /** One {@link DecorBlocks#lamp} per {@link TunedKind} — scanning the plot is a map lookup. */
    private static Map<Block, TunedKind> lampIndex;

    // ---- capability-backed storage ----

    private final ItemStackHandler items = new ItemStackHandler(2) {
        // Slot 1 rejects every stack here, so grow() fills it through setStackInSlot, which does
        // not consult this check, and players or pipes can only take from it.
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // slot 0 takes crystals only; slot 1 is output-only
            return slot == 0 && stack.m_150930_(ModItems.ESSENCE_CRYSTAL.get());
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Every slot change, including grow()'s own writes to slot 1, goes through m_6596_,
            // the same call the tick comments rely on to save state.
            m_6596_();
        }
    };

    /**
     * Capacity comes from ResonanceConfig once, when the block entity is constructed.
     */
    private final FluidTank tank = new FluidTank(ResonanceConfig.GARDEN_TANK.get()) {
        @Override
        public boolean isFluidValid(FluidStack stack) {
            // Only the ESSENCE source fluid passes, so FluidTank refuses fills of any other fluid.
            return stack.getFluid() == ModFluids.ESSENCE.source.get();
        }

        @Override
        protected void onContentsChanged() {
            m_6596_();
        }
    };

    /**
     * External handlers get the Automation wrapper, not items, so they can insert only into slot 0
     * and extract only from slot 1; the menu uses items() directly.
     */
    private final LazyOptional<IItemHandler> itemCap = LazyOptional.of(() -> new Automation(this));
    /**
     * The tank is exposed unwrapped, so neighbours can drain it as well as fill it.
     */
    private final LazyOptional<IFluidHandler> fluidCap = LazyOptional.of(() -> tank);

    // ---- synced state ----

    /** The 5x5 plot as five 15-bit rows ({@link SingingGardenMenu.Cell} codes, 3 bits per x). */
    private final int[] plot = new int[5];

    /**
     * Recomputed on each scan and never saved; it stays false until the first tick after loading.
     */
    private boolean formed;

    /**
     * Null when the plot holds no lamp, and that halts growth with NO_LAMP.
     */
    @Nullable
    private TunedKind kind;

    private int flowers;
    private int variety;

    /** Ticks spent on the current lamp — persisted */
    private int progress;

    /**
     * Not saved and starts at 0, so the first tick after load (ticks = 1) scans before grow()
     * runs. Without that scan, grow() would see formed == false and discard the loaded progress.
     */
    private int ticks;

    /** Last reported status */
    private SingingGardenMenu.Status status = SingingGardenMenu.Status.NO_STRUCTURE;

    public final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int id) {
            // Ids 10 to 14 carry plot rows 0 to 4, one packed row per value.
            if (id >= 10 && id < SingingGardenMenu.DATA_COUNT) return plot[id - 10];
            return switch (id) {
                case 0 -> formed ? 1 : 0;
                // No kind is sent as values().length, one past the last ordinal, which the menu
                // hands to TunedKind.byIndex.
                case 1 -> kind == null ? TunedKind.values().length : kind.ordinal();
                case 2 -> flowers;
                case 3 -> variety;
                case 4 -> progress;
                case 5 -> total();
                case 6 -> tank.getFluidAmount();
                case 7 -> tank.getCapacity();
                case 8 -> status.ordinal();
                // Speed is sent as a rounded percentage: 3 plants of 1 species give 1 + 0.12 +
                // 0.15 = 1.27, which is sent as 127.
                case 9 -> (int) Math.round(speed() * 100);
                default -> 0;
            };
        }

        // Writes are ignored; every value is read from the fields above when it is requested.
        @Override
        public void m_8050_(int id, int value) {
        }

        @Override
        public int m_6499_() {
            return SingingGardenMenu.DATA_COUNT;
        }
    };

    public SingingGardenBlockEntity(BlockPos pos, BlockState state) {
        super(TechBlocks.GARDEN_BE.get(), pos, state);
    }

    // ---- accessors ----

    public ItemStackHandler items() {
        return items;
    }

    public FluidTank tank() {
        return tank;
    }

    public boolean formed() {
        return formed;
    }

    @Nullable
    public TunedKind kind() {
        return kind;
    }

    public int flowers() {
        return flowers;
    }

    public int variety() {
        return variety;
    }

    public SingingGardenMenu.Status status() {
        return status;
    }

    /** 1x base, +4% per plant, +15% per distinct species */
    public double speed() {
        // Example: 10 plants of 3 species give 1 + 0.40 + 0.45 = 1.85. There is no upper cap here;
        // total() supplies the floor.
        return 1 + flowers * 0.04 + variety * 0.15;
    }

    /** Cycle length in ticks for the current plot */
    public int total() {
        int base = ResonanceConfig.GARDEN_SECONDS.get() * 20;
        int min = ResonanceConfig.GARDEN_MIN_SECONDS.get() * 20;
        // Example: a base of 60 seconds is 1200 ticks, and at speed 1.85 that becomes round(648.6)
        // = 649 ticks, unless GARDEN_MIN_SECONDS * 20 is larger.
        return Math.max(min, (int) Math.round(base / speed()));
    }

    public void open(Player player) {
        // Only a ServerPlayer opens the screen; a call made on the client does nothing.
        if (player instanceof ServerPlayer sp) {
            // The extra-data writer sends this block's position, which
            // SingingGardenMenu.fromNetwork reads back on the client.
            NetworkHooks.openScreen(sp, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return SingingGardenBlockEntity.this.m_58900_().m_60734_().m_49954_();
                }

                @Override
                public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) {
                    return new SingingGardenMenu(id, inv, SingingGardenBlockEntity.this);
                }
            }, buf -> buf.m_130064_(f_58858_));
        }
    }

    // ---- tick ----

    public static void serverTick(Level level, BlockPos pos, BlockState state, SingingGardenBlockEntity be) {
        be.tick();
    }

    private void tick() {
        // Client copies never tick the logic, so all growth and scanning happen on the server.
        if (!(f_58857_ instanceof ServerLevel server)) return;
        ticks++;
        // Scans run on ticks 1, 41, 81 and so on, so between scans grow() works from results up to
        // 39 ticks old.
        if (ticks % SCAN_TICKS == 1) {
            formed = SingingGardenMultiblock.formed(server, f_58858_);
            scan(server);
        }
        SingingGardenMenu.Status prev = grow(server);
        // prev holds this tick's new status; it is stored and saved only when it differs from the
        // last one.
        if (prev != status) {
            status = prev;
            m_6596_(); // one save per status transition
        }
    }

    /**
     * Checks run in Status order and the first failure wins. NO_STRUCTURE and NO_LAMP reset
     * progress, while a missing crystal, too little essence or a full output only pause it.
     */
    private SingingGardenMenu.Status grow(ServerLevel server) {
        if (!formed) {
            progress = 0;
            return SingingGardenMenu.Status.NO_STRUCTURE;
        }
        if (kind == null) {
            progress = 0;
            return SingingGardenMenu.Status.NO_LAMP;
        }
        // Only presence is checked each tick; a single crystal is removed when a cycle completes.
        if (items.getStackInSlot(0).m_41619_()) return SingingGardenMenu.Status.NO_CRYSTAL;
        int need = ResonanceConfig.GARDEN_ESSENCE.get();
        // The essence is checked on every tick but drained only on completion, so it must stay at
        // or above need for the whole cycle.
        if (tank.getFluidAmount() < need) return SingingGardenMenu.Status.NO_ESSENCE;

        ItemStack result = new ItemStack(TechBlocks.tuned(kind));
        // A full or mismatched output pauses the cycle before progress advances, so finished items
        // are never lost.
        if (!fits(result)) return SingingGardenMenu.Status.OUTPUT_FULL;

        progress++;
        // This uses the block entity's own tick counter, not progress, so a save happens at most
        // once per 20 ticks while growing.
        if (ticks % 20 == 0) m_6596_(); // save progress periodically
        if (progress % 40 == 0) {
            chime(server);
        }
        // total() is recomputed every tick, so if the plot speeds up mid-cycle and progress
        // already exceeds the new total, the lamp completes on this tick.
        if (progress >= total()) {
            progress = 0;
            items.extractItem(0, 1, false);
            tank.drain(need, IFluidHandler.FluidAction.EXECUTE);
            ItemStack out = items.getStackInSlot(1);
            // setStackInSlot is used because slot 1 rejects inserts through isItemValid.
            if (out.m_41619_()) items.setStackInSlot(1, result);
            else {
                // fits() guaranteed room for one more, so growing by 1 cannot exceed the maximum
                // stack size.
                out.m_41769_(1);
                // Setting the grown stack back fires onContentsChanged, which mutating it in place
                // would not do.
                items.setStackInSlot(1, out);
            }
            server.m_5594_(null, f_58858_, SoundEvents.f_144243_, SoundSource.BLOCKS, 0.8F, 1.2F);
            m_6596_();
        }
        // GROWING is reported even on the tick that finishes a lamp.
        return SingingGardenMenu.Status.GROWING;
    }

    private boolean fits(ItemStack result) {
        ItemStack out = items.getStackInSlot(1);
        if (out.m_41619_()) return true;
        // An occupied output fits only if it matches result under ItemStack.m_150942_ and is below
        // its maximum stack size.
        return ItemStack.m_150942_(out, result) && out.m_41613_() < out.m_41741_();
    }

    /** One particle at a random point 1-3 blocks around the core; its speed argument follows the tuned kind. */
    private void chime(ServerLevel server) {
        // The angle is uniform over 0 to 2π and the distance lies in [1, 3), which places the
        // particle on a ring around the block's centre.
        double angle = server.f_46441_.m_188500_() * Math.PI * 2.0;
        double dist = 1.0 + server.f_46441_.m_188500_() * 2.0;
        server.m_8767_(ParticleTypes.f_123758_, f_58858_.m_123341_() + 0.5 + Math.cos(angle) * dist,
                f_58858_.m_123342_() + 1.4, f_58858_.m_123343_() + 0.5 + Math.sin(angle) * dist, 1, 0.0, 0.0, 0.0,
                kind == null ? 0.5 : kind.ordinal() / 4.0);
    }

    // ---- layout scan ----

    private void scan(ServerLevel server) {
        // Lamp counts are indexed by TunedKind ordinal.
        int[] lamps = new int[TunedKind.values().length];
        Set<Block> distinct = new HashSet<>();
        int found = 0;
        // The outer loop walks z, giving plot row dz + RADIUS; the inner loop walks x, giving the
        // bit position within the row.
        for (int dz = -RADIUS; dz <= RADIUS; dz++) {
            int row = 0;
            for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                SingingGardenMenu.Cell cell;
                // The centre is written as CORE without reading the world.
                if (dx == 0 && dz == 0) {
                    cell = SingingGardenMenu.Cell.CORE;
                } else {
                    BlockState st = server.m_8055_(f_58858_.m_7918_(dx, 1, dz));
                    // Lamps are tested before flora, so a block that is a lamp always counts as a
                    // lamp.
                    TunedKind lamp = lampKind(st);
                    if (lamp != null) {
                        lamps[lamp.ordinal()]++;
                        // This relies on the LAMP_ cells following LAMP_GROWTH in TunedKind order:
                        // kind ordinal 1 maps to LAMP_GROWTH.ordinal() + 1.
                        cell = SingingGardenMenu.Cell.values()[SingingGardenMenu.Cell.LAMP_GROWTH.ordinal() + lamp.ordinal()];
                    } else if (flora(st)) {
                        found++;
                        // Distinctness is by block type, so variety counts different flora blocks,
                        // not different states.
                        distinct.add(st.m_60734_());
                        cell = SingingGardenMenu.Cell.FLORA;
                    } else {
                        cell = SingingGardenMenu.Cell.EMPTY;
                    }
                }
                // Each column uses 3 bits: dx = -2 occupies bits 0 to 2 and dx = +2 bits 12 to 14.
                // FLORA (code 1) at dx = 0 adds 1 << 6 = 64.
                row |= cell.ordinal() << ((dx + RADIUS) * 3);
            }
            plot[dz + RADIUS] = row;
        }
        flowers = found;
        variety = distinct.size();
        // the dominant lamp wins the tuning; no lamp means no growth
        TunedKind best = null;
        int bestCount = 0;
        for (TunedKind k : TunedKind.values()) {
            // The strict > means ties go to the lower ordinal, and a plot with no lamps leaves
            // best null.
            if (lamps[k.ordinal()] > bestCount) {
                bestCount = lamps[k.ordinal()];
                best = k;
            }
        }
        // Progress survives rescans that keep the same kind; only a change of tuning, including
        // losing every lamp, discards it.
        if (best != kind) {
            // retuning resets the in-progress lamp
            progress = 0;
            kind = best;
        }
    }

    @Nullable
    public static TunedKind lampKind(BlockState state) {
        // The index is built on the first lookup and then shared by every garden.
        if (lampIndex == null) {
            Map<Block, TunedKind> map = new HashMap<>();
            for (TunedKind k : TunedKind.values()) map.put(DecorBlocks.lamp(k), k);
            lampIndex = map;
        }
        return lampIndex.get(state.m_60734_());
    }

    public static boolean flora(BlockState state) {
        // A block counts as flora if it is a BushBlock or carries the BlockTags.f_13041_ tag.
        return state.m_60734_() instanceof BushBlock || state.m_204336_(BlockTags.f_13041_);
    }

    // ---- capabilities — automation may only insert into the input and extract from the output ----

    private record Automation(SingingGardenBlockEntity be) implements IItemHandler {
        @Override
        public int getSlots() {
            return 2;
        }

        @NotNull
        @Override
        public ItemStack getStackInSlot(int slot) {
            return be.items.getStackInSlot(slot);
        }

        @NotNull
        @Override
        public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            // Inserts to slot 1 hand the whole stack back untouched, so nothing enters the output
            // from outside.
            return slot == 0 ? be.items.insertItem(slot, stack, simulate) : stack;
        }

        @NotNull
        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Slot 0 never yields items, so pipes cannot pull crystals back out.
            return slot == 1 ? be.items.extractItem(slot, amount, simulate) : ItemStack.f_41583_;
        }

        @Override
        public int getSlotLimit(int slot) {
            return be.items.getSlotLimit(slot);
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return slot == 0 && be.items.isItemValid(slot, stack);
        }
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The side is ignored; every face exposes the same two handlers.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemCap.cast();
        if (cap == ForgeCapabilities.FLUID_HANDLER) return fluidCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating both handlers tells holders to drop the references they cached.
        itemCap.invalidate();
        fluidCap.invalidate();
    }

    // ---- persistence ----

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("items", items.serializeNBT());
        tag.m_128365_("tank", tank.writeToNBT(new CompoundTag()));
        tag.m_128405_("progress", progress);
        // kind is written by key only when set, so a missing tag means "no kind" on load.
        if (kind != null) tag.m_128359_("kind", kind.key);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.deserializeNBT(tag.m_128469_("items"));
        tank.readFromNBT(tag.m_128469_("tank"));
        // A negative stored value is clamped to 0; a missing tag reads as 0.
        progress = Math.max(0, tag.m_128451_("progress"));
        // formed, flowers, variety and plot are not saved; they are rebuilt on the first tick
        // after load.
        kind = tag.m_128441_("kind") ? TunedKind.byKey(tag.m_128461_("kind")) : null;
    }
}
