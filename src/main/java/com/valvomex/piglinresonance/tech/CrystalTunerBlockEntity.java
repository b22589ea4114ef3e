package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.TechBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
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
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The crystal tuner machine.
 *
 * Slots: input crystal (0), tuned output (1), optional Auto-Tuner Module (2).
 * It holds its own FE buffer and spends it on every tune.
 *
 * While a crystal sits in the input, the dial carries one point per tuned
 * variant. The points drift slowly and never come closer than {@link #MIN_GAP}.
 * Move the needle with the panel buttons; tuning with the needle on a point
 * turns one crystal into that variant. Tuning on empty ground costs
 * {@link #MISS_COST} and rolls a fresh board.
 *
 * With a module fitted, an auto target can be chosen: the machine walks the
 * needle to that point and tunes it at {@link #AUTO_COST}.
 */
public class CrystalTunerBlockEntity extends BlockEntity implements MenuProvider {

    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;
    public static final int SLOT_MODULE = 2;   // Auto-Tuner Module

    public static final int CAPACITY = 200_000;
    /** Manual-mode lock. */
    public static final int TUNE_COST = 40_000;          // manual lock
    public static final int AUTO_COST = 80_000;          // per automated tune
    public static final int MISS_COST = 10_000;          // tuning on empty ground (+ a fresh board)
    public static final int SCALE = 100;                 // dial 0..SCALE
    public static final int EDGE = 4;                    // keep points off the dial's very rim
    public static final int MIN_GAP = 12;                // min spacing so points never overlap
    public static final int TOLERANCE = 1;               // how close you must put the cursor to "lock"
    public static final int DRIFT_TICKS = 40;            // targets migrate every 2s
    public static final int AUTO_STEP_TICKS = 5;         // auto mode moves the needle one step per this many ticks

    // --- button ids from the client (the server re-checks everything) ---------
    public static final int BTN_LEFT_BIG = 0, BTN_LEFT = 1, BTN_RIGHT = 2, BTN_RIGHT_BIG = 3;
    public static final int BTN_TUNE = 4;
    public static final int BTN_AUTO_BASE = 5;           // BTN_AUTO_BASE + kind ordinal: auto-target that kind
    public static final int BTN_AUTO_OFF = 9;            // unassign — auto tunes nothing
    public static final int DATA_COUNT = 10;

    /** What the last thing that happened was — the panel's verdict. */
    public enum Result {
        NONE,
        TUNED,          // you read the target and locked it
        MISS,           // you tuned on empty ground (+ it resets)
        NO_ENERGY,      // tuned nothing; the machine wasn't charged enough
        OUTPUT_FULL     // tuned nothing; there was nowhere to put the result
    }

    private static final class Energy extends EnergyStorage {
        private final BlockEntity owner;

        Energy(BlockEntity owner) {
            // Receive rate 4000 FE per call, extract 0, so pipes can fill the buffer but never
            // drain it; only use() spends.
            super(CAPACITY, 4000, 0); // extraction disabled; the machine spends via use()
            this.owner = owner;
        }

        void set(int amount) {
            // Clamps loaded values to 0..CAPACITY, so a saved value above the buffer size is cut
            // down on load.
            this.energy = Math.max(0, Math.min(this.capacity, amount));
        }

        void use(int amount) {
            // Clamped at zero, so a miss with an empty buffer still goes through and leaves 0
            // rather than a negative store.
            this.energy = Math.max(0, this.energy - amount);
            owner.m_6596_();
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int accepted = super.receiveEnergy(maxReceive, simulate);
            if (accepted > 0 && !simulate) {
                owner.m_6596_();
            }
            return accepted;
        }
    }

    private final ItemStackHandler inventory = new ItemStackHandler(3) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return switch (slot) {
                case SLOT_INPUT -> stack.m_150930_(ModItems.ESSENCE_CRYSTAL.get());
                case SLOT_MODULE -> stack.m_150930_(TechBlocks.AUTO_TUNER_MODULE.get());
                case SLOT_OUTPUT -> true;
                default -> true;
            };
        }

        @Override
        public int getSlotLimit(int slot) {
            return slot == SLOT_MODULE ? 1 : 64;
        }
    };
    private final Energy energy = new Energy(this);
    private final LazyOptional<IItemHandler> automationCap = LazyOptional.of(() -> new Automation(this));
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);

    /** Target positions on the dial for the current input crystal; null == no test. */
    private int[] points;
    /** The cursor, 0..SCALE. */
    private int needle = SCALE / 2;
    /** Kind the module steers to and tunes; -1 = off. */
    private int autoTarget = -1;
    private Result result = Result.NONE;
    private int resultTicks;
    private int driftTimer;
    private int autoTimer;

    public final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> needle;
                case 1 -> closeness();
                case 2 -> nearest() + 1;          // 0 = none
                case 3 -> energy.getEnergyStored() & 0xFFFF;
                // The FE total is split into two 16-bit halves because container data syncs each
                // slot as a short; the menu joins them back. 200000 is 3 in the high half and 3392
                // in the low half.
                case 4 -> (energy.getEnergyStored() >>> 16) & 0xFFFF;
                case 5 -> autoTarget + 1;         // 0 = no auto target
                case 6 -> hasModule() ? 1 : 0;
                case 7 -> result.ordinal();
                case 8 -> points != null ? 1 : 0; // a board is rolled
                case 9 -> locked() + 1;           // 0 = on empty ground, else 1 + the locked point
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) { /* server-authoritative */ }

        @Override
        public int m_6499_() { return DATA_COUNT; }
    };

    public CrystalTunerBlockEntity(BlockPos pos, BlockState state) {
        super(TechBlocks.TUNER_BE.get(), pos, state);
    }

    public ItemStackHandler inventory() { return inventory; }

    public IEnergyStorage energy() { return energy; }

    public int needle() { return needle; }

    /** The dial position of {@code kind}, or -1 with no board. */
    public int point(TunedKind kind) { return points == null ? -1 : points[kind.ordinal()]; }

    public Result result() { return result; }

    public boolean hasModule() {
        return inventory.getStackInSlot(SLOT_MODULE).m_150930_(TechBlocks.AUTO_TUNER_MODULE.get());
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CrystalTunerBlockEntity be) {
        be.tick(level, state);
    }

    private void tick(Level level, BlockState state) {
        if (inventory.getStackInSlot(SLOT_INPUT).m_41619_()) {
            // Also ends an auto run. The next crystal put in gets a new board on the following
            // tick.
            points = null; // pulled the crystal out: the test tears down with it
        } else if (points == null) {
            roll(level.m_213780_());
        }

        // The drift timer only counts while a board exists; roll resets it, so a fresh board holds
        // still for a full DRIFT_TICKS.
        if (points != null && (++driftTimer >= DRIFT_TICKS)) {
            driftTimer = 0;
            drift(level.m_213780_());
        }

        if (resultTicks > 0 && --resultTicks == 0) {
            result = Result.NONE;
        }

        // Auto mode: step the needle toward the target point, tune once it is on it.
        if (points != null && autoTarget >= 0 && hasModule() && ++autoTimer >= AUTO_STEP_TICKS) {
            autoTimer = 0;
            int target = points[autoTarget];
            if (needle != target) {
                needle += Integer.signum(target - needle);
            } else {
                // Uses the same tune as a manual press. If the buffer is short, this retries every
                // AUTO_STEP_TICKS and refreshes the NO_ENERGY result.
                tune(level, AUTO_COST);
            }
        }

        // Light the body only while a test is actually on the table.
        boolean active = points != null;
        if (state.m_61143_(CrystalTunerBlock.LIT) != active) {
            // Flag 3 updates neighbours and sends to clients; the state is only set when LIT
            // differs, so the world is not rewritten every tick.
            level.m_7731_(f_58858_, state.m_61124_(CrystalTunerBlock.LIT, active), 3);
        }
    }

    /** Roll a fresh board: one random position per kind, kept clear of the edges and spaced apart. */
    public void roll(RandomSource random) {
        int[] p = new int[TunedKind.values().length];
        // Up to 200 attempts at a spacing that holds; the last attempt is kept either way.
        boolean placed = false;
        // With MIN_GAP 12 on a 93-wide range, a handful of kinds fit easily; if all 200 attempts
        // fail, the last board is kept even if two points sit closer than MIN_GAP.
        for (int attempt = 0; attempt < 200 && !placed; attempt++) {
            placed = true;
            for (int i = 0; i < p.length; i++) {
                // Positions fall in EDGE..SCALE-EDGE inclusive, 4..96 here, since the bound passed
                // is 93.
                p[i] = EDGE + random.m_188503_(SCALE - 2 * EDGE + 1);
                for (int j = 0; j < i; j++) {
                    if (Math.abs(p[i] - p[j]) < MIN_GAP) {
                        placed = false;
                        break;
                    }
                }
                // Abandons this attempt at the first clash; later entries keep their values from
                // the previous attempt until rewritten.
                if (!placed) break;
            }
        }
        points = p;
        driftTimer = 0;
        m_6596_();
    }

    /** Nudge each point a step, never onto another point. */
    private void drift(RandomSource random) {
        for (int i = 0; i < points.length; i++) {
            // Step is -1, 0 or +1, then clamped to the same EDGE range that roll uses.
            int next = points[i] + (random.m_188503_(3) - 1);
            next = Math.max(EDGE, Math.min(SCALE - EDGE, next));
            boolean collides = false;
            for (int j = 0; j < points.length; j++) {
                // Compares against points already moved this pass, so the order of kinds decides
                // which of two close points gets to move.
                if (j != i && Math.abs(next - points[j]) < MIN_GAP) { collides = true; break; }
            }
            if (!collides) {
                points[i] = next;
            }
        }
    }

    /** The variant under the cursor right now, or -1 for none. */
    public int locked() {
        if (points == null) return -1;
        for (int i = 0; i < points.length; i++) {
            // Returns the lowest-index match. With TOLERANCE 1 the window is three positions wide;
            // if MIN_GAP holds, at most one point can fall inside it.
            if (Math.abs(points[i] - needle) <= TOLERANCE) return i;
        }
        return -1;
    }

    private int nearest() {
        if (points == null) return -1;
        int best = -1, bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < points.length; i++) {
            int d = Math.abs(points[i] - needle);
            if (d < bestDist) { bestDist = d; best = i; }
        }
        return best;
    }

    private int closeness() {
        int n = nearest();
        // Drops 5 per step of distance. On the point it reads 100, 10 away it reads 50, and 20 or
        // more away it reads 0.
        return n < 0 ? 0 : Math.max(0, 100 - Math.abs(points[n] - needle) * 5);
    }

    // --- button presses (server-authoritative) ---------------------------------

    /** Handle a panel button; returns whether the id meant anything. Called from the menu. */
    public boolean button(Player player, int id) {
        // Runs only on the server; a client-side call changes nothing and reports false.
        if (f_58857_ == null || f_58857_.m_5776_()) return false;
        switch (id) {
            case BTN_LEFT_BIG -> move(-10);
            case BTN_LEFT -> move(-1);
            case BTN_RIGHT -> move(1);
            case BTN_RIGHT_BIG -> move(10);
            case BTN_TUNE -> {
                Result r = tune(f_58857_, TUNE_COST);
                if (r == Result.MISS) player.m_5661_(Component.m_237115_("piglinresonance.crystal_tuner.miss"), true);
            }
            case BTN_AUTO_OFF -> {
                autoTarget = -1;
            }
            default -> {
                // Accepts only ids 5 up to 5 + kind count - 1; anything outside falls through and
                // returns false, so the menu ignores it.
                if (id >= BTN_AUTO_BASE && id < BTN_AUTO_BASE + TunedKind.values().length) {
                    autoTarget = id - BTN_AUTO_BASE;
                } else {
                    return false;
                }
            }
        }
        m_6596_();
        return true;
    }

    /** Move the needle by {@code delta}, clamped to the dial, with a click whose pitch follows the needle. */
    public void move(int delta) {
        needle = Math.max(0, Math.min(SCALE, needle + delta));
        if (f_58857_ != null && delta != 0) {
            // Pitch runs linearly from 0.5 at needle 0 to 2.0 at needle SCALE.
            float pitch = 0.5F + needle / 100.0F * 1.5F;
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12211_.m_203334_(), SoundSource.BLOCKS, 0.35F, pitch);
        }
    }

    public void setNeedle(int x) {
        this.needle = Math.max(0, Math.min(SCALE, x));
    }

    /**
     * Tune one input crystal into the variant under the needle, paying {@code cost}.
     * On empty ground it costs {@link #MISS_COST} and rolls a fresh board instead.
     */
    public Result tune(Level level, int cost) {
        if (points == null || inventory.getStackInSlot(SLOT_INPUT).m_41619_()) return Result.NONE;
        int k = locked();
        // A miss charges MISS_COST whatever cost the caller passed, even with too little energy,
        // and a miss from auto mode also rolls a new board.
        if (k < 0) {
            energy.use(MISS_COST);
            roll(level.m_213780_());
            level.m_5594_(null, f_58858_, SoundEvents.f_12209_.m_203334_(), SoundSource.BLOCKS, 0.9F, 0.5F);
            return show(Result.MISS);
        }
        // Checked after the miss branch, so a short buffer still allows misses but never a tune.
        if (energy.getEnergyStored() < cost) {
            return show(Result.NO_ENERGY);
        }
        ItemStack tuned = new ItemStack(TechBlocks.tuned(TunedKind.values()[k]));
        ItemStack out = inventory.getStackInSlot(SLOT_OUTPUT);
        // Blocks tuning into a different variant or a full stack. Nothing is spent or used up
        // before this check.
        if (!out.m_41619_() && (!ItemStack.m_150942_(out, tuned) || out.m_41613_() >= out.m_41741_())) {
            return show(Result.OUTPUT_FULL);
        }
        energy.use(cost);
        inventory.getStackInSlot(SLOT_INPUT).m_41774_(1);
        if (out.m_41619_()) {
            inventory.setStackInSlot(SLOT_OUTPUT, tuned);
        } else {
            out.m_41769_(1);
        }
        // Cleared first so an empty input leaves no board; tick would otherwise roll on the next
        // pass.
        points = null;
        if (!inventory.getStackInSlot(SLOT_INPUT).m_41619_()) {
            roll(level.m_213780_()); // more fuel in the slot: keep going
        }
        // Pitch rises with the kind index: index 0 plays at 0.8, index 2 at 1.3.
        level.m_5594_(null, f_58858_, SoundEvents.f_276532_, SoundSource.BLOCKS, 1.0F, 0.8F + k * 0.25F);
        m_6596_();
        return show(Result.TUNED);
    }

    /** Put a result on the panel for a moment. */
    private Result show(Result r) {
        result = r;
        resultTicks = 40;
        return r;
    }

    // --- MenuProvider ----------------------------------------------------------

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.piglinresonance.crystal_tuner");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new CrystalTunerMenu(id, inv, this);
    }

    /** Automation: extract the output, feed the input — the module slot stays manual. */
    private static final class Automation implements IItemHandler {
        private final CrystalTunerBlockEntity be;

        Automation(CrystalTunerBlockEntity be) {
            this.be = be;
        }

        @Override
        public int getSlots() { return 2; }

        @Override
        public @NotNull ItemStack getStackInSlot(int slot) { return be.inventory.getStackInSlot(slot); }

        @Override
        public @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            // Only the input takes items from outside, and only valid crystals pass; the module
            // slot is never reachable this way.
            return slot == SLOT_INPUT ? be.inventory.insertItem(slot, stack, simulate) : stack;
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
            return slot == SLOT_OUTPUT ? be.inventory.extractItem(slot, amount, simulate) : ItemStack.f_41583_;
        }

        /**
         * Reports 64 for every slot, the module slot included, though it can only be read here.
         */
        @Override
        public int getSlotLimit(int slot) { return 64; }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return slot == SLOT_INPUT && be.inventory.isItemValid(slot, stack);
        }
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) return automationCap.cast();
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        automationCap.invalidate();
        energyCap.invalidate();
    }

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("inventory", inventory.serializeNBT());
        tag.m_128405_("energy", energy.getEnergyStored());
        tag.m_128405_("needle", needle);
        tag.m_128405_("autoTarget", autoTarget);
        // Left out when there is no board, which loads back as null.
        if (points != null) tag.m_128385_("points", points);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        inventory.deserializeNBT(tag.m_128469_("inventory"));
        energy.set(tag.m_128451_("energy"));
        // Not clamped here, unlike setNeedle.
        needle = tag.m_128451_("needle");
        // A missing key means off. A plain read would default to 0 and wrongly auto-target the
        // first kind.
        autoTarget = tag.m_128441_("autoTarget") ? tag.m_128451_("autoTarget") : -1;
        int[] p = tag.m_128465_("points");
        // A board of the wrong size is dropped; a fresh one is rolled on the next tick.
        points = p.length == TunedKind.values().length ? p : null;
    }
}
