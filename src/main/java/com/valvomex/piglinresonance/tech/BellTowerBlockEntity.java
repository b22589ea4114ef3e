/*
 * Runs a multiblock tower that, once a second while formed, spends FE from an input-only buffer
 * and fuel from tuned crystals to power up to four channels, each tied to one crystal slot. A
 * server tick counter periodically rechecks the structure and the best reachable Beacon tier,
 * which widens the field radius. Every twentieth tick a pulse settles each channel's state,
 * applies the calm, growth, fear and light effects, tolls the bell above and updates the lit block
 * state. Formation, tier, radius, energy, channel states and fuel are exposed through a
 * ContainerData that the menu reads, and automation can only push crystals and energy in. Energy,
 * crystals, burn timers, toggles and owner persist in the block entity's tag.
 */
package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.beacon.BeaconClaims;
import com.valvomex.piglinresonance.beacon.BeaconLocator;
import com.valvomex.piglinresonance.registry.TechBlocks;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BellTowerBlockEntity extends BlockEntity {
    /** Energy buffer capacity, in FE. */
    public static final int CAPACITY = 2_000_000;

    /** How many pulses between consonant bell tolls. */
    public static final int TOLL_PULSES = 10;

    /** An input-only energy buffer that marks the tower dirty on change. */
    private static final class Buffer extends EnergyStorage {
        /**
         * Block entity whose change flag is raised when the stored energy changes.
         */
        private final BlockEntity owner;

        Buffer(BlockEntity owner) {
            // Holds CAPACITY, accepts up to 100,000 FE per call and allows no extraction, so
            // outside extract requests get 0.
            super(CAPACITY, 100_000, 0);
            this.owner = owner;
        }

        /**
         * Clamps to 0..capacity without marking dirty, for loading; a saved 3,000,000 becomes
         * 2,000,000.
         */
        void set(int value) {
            this.energy = Math.max(0, Math.min(capacity, value));
        }

        /**
         * Floors at zero instead of failing, so callers check the stored amount first, as pulse
         * does.
         */
        void use(int amount) {
            this.energy = Math.max(0, energy - amount);
            owner.m_6596_();
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int got = super.receiveEnergy(maxReceive, simulate);
            // Simulated or zero transfers leave the tower unflagged, so it is not saved
            // needlessly.
            if (got > 0 && !simulate) owner.m_6596_();
            return got;
        }
    }

    private final Buffer buffer = new Buffer(this);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> buffer);

    /** Four crystal slots, ordered to match {@link TunedKind} — slot *is* the mode. */
    private final ItemStackHandler crystals = new ItemStackHandler(4) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // A crystal fits only the slot whose index equals its kind's ordinal; other items and
            // mismatched crystals are refused by both the GUI and automation.
            return stack.m_41720_() instanceof TunedCrystalItem c && c.kind().ordinal() == slot;
        }

        @Override
        protected void onContentsChanged(int slot) {
            BellTowerBlockEntity.this.m_6596_();
        }
    };

    /** Tower automation is a feed: valid crystals may be inserted into their
     *  slot, and nothing may ever be pulled back out. */
    private record Feed(ItemStackHandler slots) implements IItemHandler {
        public int getSlots() { return slots.getSlots(); }
        @NotNull public ItemStack getStackInSlot(int slot) { return slots.getStackInSlot(slot); }

        @NotNull
        public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            // Delegates to the backing handler, so its per-slot validity check still applies.
            return slots.insertItem(slot, stack, simulate);
        }

        @NotNull
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Always empty: crystals leave only when pulse consumes them directly on the backing
            // handler.
            return ItemStack.f_41583_;
        }

        public int getSlotLimit(int slot) { return slots.getSlotLimit(slot); }
        public boolean isItemValid(int slot, @NotNull ItemStack stack) { return slots.isItemValid(slot, stack); }
    }

    /**
     * Every resolution wraps the same backing handler, so all views share one inventory.
     */
    private final LazyOptional<IItemHandler> itemCap = LazyOptional.of(() -> new Feed(crystals));

    /** Per-channel enable toggle (all on by default). */
    private final boolean[] enabled = {true, true, true, true};

    /** Ticks left of fuel on each channel's current crystal. */
    private final int[] burn = new int[4];
    /** The state last built per channel, for the menu to read. */
    private final BellTowerMenu.State[] states = {
            BellTowerMenu.State.OFF, BellTowerMenu.State.OFF, BellTowerMenu.State.OFF, BellTowerMenu.State.OFF };

    /**
     * Result of the last structure check; while false, pulses only set every channel to OFF.
     */
    private boolean formed;
    /** The best Beacon tier nearby or on the owner's team (0 = none), refreshed on revalidation. */
    private int beaconTier;
    /**
     * Server tick counter since load; sets the revalidation and pulse cadence.
     */
    private int ticks;
    /** Pulses since load; drives the bell toll. */
    private int pulses;
    /** The owning player, used for the team Beacon lookup. */
    @Nullable
    private UUID owner;

    /** Lets the client screen rebuild tower state from the network. */
    public final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int i) {
            // 7..10: channel states;  11..14: channel fuel (seconds of burn left)
            if (i >= 7 && i < 11) return states[i - 7].ordinal();
            // Rounds up to whole seconds: 1 tick left reads 1, 20 reads 1, 21 reads 2, and 0 reads
            // 0.
            if (i >= 11 && i < 15) return (burn[i - 11] + 19) / 20;
            return switch (i) {
                case 0 -> formed ? 1 : 0;
                case 1 -> beaconTier;
                case 2 -> radius();
                // Split into 16-bit halves because menu data syncs each slot as a short; 1,500,000
                // (0x16E360) goes out as 58208 low and 22 high, and the menu's wide() rejoins
                // them.
                case 3 -> buffer.getEnergyStored() & 0xFFFF;
                case 4 -> (buffer.getEnergyStored() >> 16) & 0xFFFF;
                case 5 -> buffer.getMaxEnergyStored() & 0xFFFF;
                case 6 -> (buffer.getMaxEnergyStored() >> 16) & 0xFFFF;
                default -> 0;
            };
        }

        // No-op, so the client cannot change tower state through this data; toggles arrive through
        // menu buttons instead.
        @Override
        public void m_8050_(int i, int value) {}

        // Matches the menu's DATA_COUNT, so both sides agree on the slot count.
        @Override
        public int m_6499_() { return 15; }
    };

    public BellTowerBlockEntity(BlockPos pos, BlockState state) {
        super(TechBlocks.TOWER_BE.get(), pos, state);
    }

    public void setOwner(UUID player) { this.owner = player; m_6596_(); }
    public ItemStackHandler crystals() { return crystals; }
    public boolean formed() { return formed; }
    public int beaconTier() { return beaconTier; }
    public BellTowerMenu.State state(TunedKind kind) { return states[kind.ordinal()]; }

    /** Effect radius, horizontal — grows with the strongest Beacon in reach. */
    public int radius() {
        // Tier is clamped to 0..4 before scaling; with a base of 8 and 4 per tier, tier 3 gives
        // 20.
        return ResonanceConfig.TOWER_RADIUS.get()
                + ResonanceConfig.TOWER_RADIUS_PER_TIER.get() * Math.max(0, Math.min(4, beaconTier));
    }

    /** Vertical reach of the field. */
    public int height() { return Math.max(6, radius() / 2); }

    /** Menu button: toggle one channel on/off. */
    public void toggle(@Nullable TunedKind kind) {
        // A null kind, such as from an unknown button index, is ignored.
        if (kind == null) return;
        enabled[kind.ordinal()] = !enabled[kind.ordinal()];
        m_6596_();
    }

    public boolean enabled(TunedKind kind) { return enabled[kind.ordinal()]; }

    public void open(Player player) {
        // Only the server opens the screen; client-side calls do nothing.
        if (player instanceof ServerPlayer sp) {
            // The extra data carries the tower position, which the client-side menu factory reads
            // back to build its copy.
            NetworkHooks.openScreen(sp, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return BellTowerBlockEntity.this.m_58900_().m_60734_().m_49954_();
                }

                @Override
                public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player p) {
                    return new BellTowerMenu(id, inventory, BellTowerBlockEntity.this);
                }
            }, buf -> buf.m_130064_(f_58858_));
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BellTowerBlockEntity be) {
        be.tick();
    }

    private void tick() {
        // Logic runs only on the server instance.
        if (!(f_58857_ instanceof ServerLevel level)) return;
        ticks++;
        // With ticks starting at 0 and a period above 1, the first structure and Beacon check runs
        // on the first tick after load rather than a full period later.
        if (ticks % ResonanceConfig.REVALIDATE_TICKS.get() == 1) {
            formed = BellTowerMultiblock.formed(level, f_58858_);
            // Best of a Beacon in reach and the owner's team Beacon.
            beaconTier = Math.max(BeaconLocator.tierNear(level, f_58858_),
                    BeaconLocator.teamTier(level.m_7654_(), owner));
        }
        // Pulses fall on ticks 20, 40, and so on, independent of the revalidation phase.
        if (ticks % 20 != 0) return; // pulses at ~1Hz
        pulse(level);
    }

    private void pulse(ServerLevel level) {
        pulses++;
        // Collects channels that end up WORKING this pulse; its contents pick which effects run
        // below.
        EnumSet<TunedKind> active = EnumSet.noneOf(TunedKind.class);
        if (formed) {
            // Charged per channel per pulse, so four working channels draw four times this.
            int cost = ResonanceConfig.TOWER_FE.get() * 20;            // FE per channel-second
            // Fuel per crystal in ticks; a 5-minute setting gives 6000 ticks, which at 20 per
            // pulse lasts 300 working pulses.
            int burnTicks = ResonanceConfig.TOWER_MINUTES.get() * 60 * 20;
            for (TunedKind kind : TunedKind.values()) {
                int i = kind.ordinal();
                // A disabled channel keeps its remaining burn untouched.
                if (!enabled[i]) { states[i] = BellTowerMenu.State.OFF; continue; }
                // A new crystal is taken only once the last one's burn is spent and this pulse's
                // energy is there, so no crystal is used up while the buffer is short.
                if (burn[i] <= 0) {
                    if (crystals.getStackInSlot(i).m_41619_()) {
                        states[i] = BellTowerMenu.State.NO_CRYSTAL;
                        continue;
                    }
                    if (buffer.getEnergyStored() < cost) {
                        states[i] = BellTowerMenu.State.NO_ENERGY;
                        continue;
                    }
                    crystals.extractItem(i, 1, false); // crystal consumed, lazily
                    burn[i] = burnTicks;
                }
                // Covers channels still burning an earlier crystal: without enough energy they
                // stall but keep their burn.
                if (buffer.getEnergyStored() < cost) {
                    states[i] = BellTowerMenu.State.NO_ENERGY;
                    continue;
                }
                buffer.use(cost);
                // Removes one pulse worth of ticks, floored at zero; at zero the next pulse pulls
                // another crystal.
                burn[i] = Math.max(0, burn[i] - 20);
                states[i] = BellTowerMenu.State.WORKING;
                active.add(kind);
            }
        } else {
            // An unformed tower uses no crystals or energy and keeps existing burn.
            java.util.Arrays.fill(states, BellTowerMenu.State.OFF);
        }

        int radius = radius();
        int height = height();

        // The calm marking is cleared whenever that channel is not working, including while
        // unformed.
        if (active.contains(TunedKind.CALM)) CalmField.mark(level, f_58858_, radius, height);
        else CalmField.clear(level, f_58858_);

        if (active.contains(TunedKind.GROWTH)) growth(level, radius, height);
        // Fear and light share one entity scan.
        if (active.contains(TunedKind.FEAR) || active.contains(TunedKind.LIGHT)) {
            entities(level, radius, height, active.contains(TunedKind.FEAR), active.contains(TunedKind.LIGHT));
        }
        // EnumSet iterates in ordinal order, so the lowest-ordinal working channel picks the toll.
        if (!active.isEmpty() && pulses % TOLL_PULSES == 0) {
            toll(level, active.iterator().next());
        }
        updateLit(!active.isEmpty());
        // Burn and energy changed, so the tower is flagged for saving.
        if (!active.isEmpty()) m_6596_();
    }

    public void growth(ServerLevel level, int radius, int height) {
        RandomSource random = level.f_46441_;
        int tries = ResonanceConfig.TOWER_GROWTH_TRIES.get();
        // Vertical sampling is capped at 8 each way even when height is larger.
        int vSpread = Math.min(height, 8);
        for (int i = 0; i < tries; i++) {
            // Offsets span -radius..radius; radius 2 draws 0..4 and subtracts 2.
            int dx = random.m_188503_(radius * 2 + 1) - radius;
            int dz = random.m_188503_(radius * 2 + 1) - radius;
            // Rejected corner samples still use up a try, so fewer than tries blocks may be
            // ticked.
            if (dx * dx + dz * dz > radius * radius) continue; // circle, not square
            BlockPos pos = f_58858_.m_7918_(dx, random.m_188503_(vSpread * 2 + 1) - vSpread, dz);
            if (!level.m_46749_(pos)) continue; // skip unloaded chunks
            BlockState crop = level.m_8055_(pos);
            if (!crop.m_60823_()) continue;     // only blocks that take random ticks
            if (!growable(crop)) continue;
            // Skips blocks under another owner's Beacon claim.
            if (!BeaconClaims.sameOwnerOrFree(level, f_58858_, pos)) continue;
            crop.m_222972_(level, pos, random); // one random tick
            // Particles appear on about one in three ticked blocks.
            if (random.m_188503_(3) == 0) {
                level.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.7,
                        pos.m_123343_() + 0.5, 1, 0.25, 0.2, 0.25, 0.0);
            }
        }
    }

    private static boolean growable(BlockState state) {
        // Plants, bonemealable blocks, sugar cane and cactus qualify; blocks without random ticks
        // were already dropped by the caller.
        return state.m_60734_() instanceof BushBlock
                || state.m_60734_() instanceof BonemealableBlock
                || state.m_60734_() instanceof SugarCaneBlock
                || state.m_60734_() instanceof CactusBlock;
    }

    private void entities(ServerLevel level, int radius, int height, boolean fear, boolean light) {
        // Reach here is a box, radius horizontally and height vertically, unlike growth's circle.
        AABB box = new AABB(f_58858_).m_82377_(radius, height, radius);
        Vec3 center = Vec3.m_82512_(f_58858_);
        // Only living entities that are still alive are returned.
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, box, LivingEntity::m_6084_)) {
            // Players get only the light effect and are never scared; they are not Mobs, so with
            // light off they are passed over.
            if (light && entity instanceof Player player) {
                // refreshed each pulse, never cumulative
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 400, 0, true, false, true));
                continue;
            }
            // Only hostile mobs that are not bosses are affected.
            if (entity instanceof Mob mob && mob instanceof Enemy && !ConsonanceBellBlockEntity.isBoss(mob)) {
                // 60 ticks outlasts the 20-tick pulse interval, so the effect stays on while the
                // channel works.
                if (light) mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 60, 0, false, false, false));
                if (fear) {
                    mob.m_6710_(null); // put the hunt down
                    // Push away mobs within half the radius.
                    if (mob.m_20238_(center) <= (double) radius * radius / 4) {
                        Vec3 away = mob.m_20182_().m_82546_(center);
                        // A mob exactly at the centre would give a zero vector, so it is pushed
                        // along +X.
                        Vec3 dir = away.m_82556_() < 1e-4 ? new Vec3(1, 0, 0) : away.m_82541_();
                        mob.m_5997_(dir.f_82479_ * 0.4, 0.1, dir.f_82481_ * 0.4);
                        // Flags the mob so the new velocity is sent to clients.
                        mob.f_19864_ = true;
                    }
                    // Only mobs with an idle navigation are sent to flee, so a flight already
                    // under way is not replaced every pulse.
                    if (mob.m_21573_().m_26571_()) ConsonanceBellBlockEntity.flee(mob, center);
                }
            }
        }
    }

    private void toll(ServerLevel level, TunedKind kind) {
        // The bell must sit four blocks above; any other block there means no toll.
        BlockPos bellPos = f_58858_.m_6630_(4);
        if (level.m_7702_(bellPos) instanceof ConsonanceBellBlockEntity bell) {
            bell.toll(level, kind);
        }
    }

    private void updateLit(boolean any) {
        BlockState state = m_58900_();
        // Does nothing without a level or for a block state lacking the LIT property.
        if (f_58857_ == null || !state.m_61138_(com.valvomex.piglinresonance.tech.BellTowerBlock.LIT)) return;
        // Writes only on change, avoiding a block update each pulse; flag 3 notifies neighbours
        // and sends the change to clients.
        if (state.m_61143_(com.valvomex.piglinresonance.tech.BellTowerBlock.LIT) != any) {
            f_58857_.m_7731_(f_58858_, state.m_61124_(com.valvomex.piglinresonance.tech.BellTowerBlock.LIT, any), 3);
        }
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // Removing the tower drops its calm field so no marking outlives it.
        if (f_58857_ instanceof ServerLevel level) CalmField.clear(level, f_58858_);
        energyCap.invalidate();
        itemCap.invalidate();
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The same buffer and feed serve every side; side is ignored.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
        itemCap.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("energy", buffer.getEnergyStored());
        tag.m_128365_("crystals", crystals.serializeNBT());
        tag.m_128385_("burn", burn.clone());
        byte flags = 0;
        // Bit i holds channel i; all enabled gives 0b1111, which is 15.
        for (int i = 0; i < enabled.length; i++) if (enabled[i]) flags |= 1 << i;
        tag.m_128344_("enabled", flags);
        if (owner != null) tag.m_128362_("owner", owner);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Goes through set, which clamps and does not mark the tower dirty.
        buffer.set(tag.m_128451_("energy"));
        crystals.deserializeNBT(tag.m_128469_("crystals"));
        int[] saved = tag.m_128465_("burn");
        // A missing or shorter array leaves the remaining channels at 0, and negative values
        // become 0.
        for (int i = 0; i < burn.length; i++) burn[i] = i < saved.length ? Math.max(0, saved[i]) : 0;
        // A missing enabled byte turns all four channels on, matching the field default.
        byte flags = tag.m_128441_("enabled") ? tag.m_128445_("enabled") : (byte) 0b1111;
        for (int i = 0; i < enabled.length; i++) enabled[i] = (flags & (1 << i)) != 0;
        // A tag without an owner clears any previous one.
        owner = tag.m_128403_("owner") ? tag.m_128342_("owner") : null;
    }
}
