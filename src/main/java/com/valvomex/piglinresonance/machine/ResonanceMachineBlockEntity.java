/*
 * Runs one processing machine whose behaviour is chosen by a MachineKind read from its block
 * state. Each server tick refreshes the beacon tier and owner perks every 100 ticks, re-matches a
 * recipe when inputs changed, then advances work that draws energy each tick and source up front.
 * Item slots, the optional input and output tanks and the energy buffer all set dirtyRecipe or
 * mark the block changed, so matching and saving follow their edits. When progress reaches the
 * recipe duration, finish consumes inputs and places the result. Echo-playing and drilling
 * machines build their recipes in code and roll loot from pools instead of using loaded recipes.
 * Capabilities, the menu data array and NBT save/load expose this state to pipes, the screen and
 * disk.
 */
package com.valvomex.piglinresonance.machine;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.beacon.BeaconLocator;
import com.valvomex.piglinresonance.compat.SourceBridge;
import com.valvomex.piglinresonance.echo.DrillPools;
import com.valvomex.piglinresonance.echo.EchoPools;
import com.valvomex.piglinresonance.echo.EchoRecorderItem;
import com.valvomex.piglinresonance.path.PathPerks;
import com.valvomex.piglinresonance.registry.ModBlockEntities;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.ModRecipes;
import com.valvomex.piglinresonance.world.Underside;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared block entity for every {@link MachineKind}: each one accepts recipe inputs,
 * consumes energy + source over a duration, docks upgrade cards, and pauses while
 * redstone-powered. The kind decides which recipe type to match and which slots exist.
 */
public class ResonanceMachineBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * The ordinal of each constant is sent to the menu as data index 10, so reordering or
     * inserting constants changes what the client reads for a given status.
     */
    public enum Status {
        IDLE, WORKING, NO_ENERGY, NO_SOURCE, NO_BEACON, OUTPUT_FULL, PAUSED, NO_FLUID, TANK_FULL
    }

    /** Machine tank; an input tank only takes fluids a recipe can use and re-matches when its fluid changes. */
    private final class MachineTank extends FluidTank {
        /**
         * True for the input tank. Only that tank filters fluids and triggers re-matching; the
         * output tank accepts anything and never re-matches.
         */
        private final boolean input;
        /** The fluid we last matched a recipe for — a different fluid forces a re-match. */
        private Fluid lastType = Fluids.f_76191_;

        MachineTank(int capacity, boolean input) {
            super(capacity);
            this.input = input;
        }

        @Override
        public boolean isFluidValid(FluidStack stack) {
            return !input || acceptsFluid(stack);
        }

        @Override
        protected void onContentsChanged() {
            // Only a change of fluid type sets dirtyRecipe, not a change in amount. Draining 1000
            // to 500 of the same fluid keeps the recipe, while emptying the tank or switching
            // fluids forces a new match.
            Fluid now = fluid.isEmpty() ? Fluids.f_76191_ : fluid.getFluid();
            if (input && now != lastType) dirtyRecipe = true;
            lastType = now;
            m_6596_();
        }

        /**
         * Resets lastType to the loaded fluid without flagging a re-match here, because loading
         * the block entity already sets dirtyRecipe for the whole machine.
         */
        void load(CompoundTag tag) {
            readFromNBT(tag);
            lastType = fluid.isEmpty() ? Fluids.f_76191_ : fluid.getFluid();
        }
    }

    /** Energy that marks its owner changed — externals fill machines directly, so the save system must notice. */
    static final class Energy extends EnergyStorage {
        private final BlockEntity owner;

        Energy(int capacity, BlockEntity owner) {
            // Receive rate equals capacity and extract rate is zero, so external code can fill the
            // buffer in one call but never pull energy out. Only use() drains it.
            super(capacity, capacity, 0);
            this.owner = owner;
        }

        void set(int value) {
            // Clamps to 0..capacity, so a saved value larger than a smaller capacity is cut down
            // on load. For example, 50000 saved into a 40000 buffer becomes 40000.
            energy = Math.max(0, Math.min(capacity, value));
        }

        void use(int amount) {
            // Floors at zero instead of going negative. work() checks the stored amount before
            // calling this.
            energy = Math.max(0, energy - amount);
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int got = super.receiveEnergy(maxReceive, simulate);
            // Simulated fills and fills of zero do not mark the owner changed. Only real deposits
            // need saving.
            if (got > 0 && !simulate) owner.m_6596_();
            return got;
        }
    }

    private final MachineKind kind;
    private final ItemStackHandler inventory;
    private final Energy energy;
    private final LazyOptional<IItemHandler> automationCap;
    private final LazyOptional<IEnergyStorage> energyCap;
    @Nullable private final MachineTank tankIn;
    @Nullable private final MachineTank tankOut;
    private final LazyOptional<IFluidHandler> fluidCap;

    /**
     * Source is pulled in bursts by work() and spent in finish(). It stays between runs, so a
     * surplus carries over to the next craft.
     */
    private int source;        // stored source
    private int progress;
    /**
     * Starts true so the first tick matches a recipe. Slot edits, input-fluid changes, beacon-tier
     * changes on drills, finishes and loads set it again.
     */
    private boolean dirtyRecipe = true;
    /**
     * The recipe being worked. It is replaced only inside tick(), and progress counts toward this
     * recipe's duration.
     */
    @Nullable private ResonanceRecipe current;
    private int beaconTier;
    private Status status = Status.IDLE;
    /**
     * Tick counter used to space out beacon/perk refreshes (every 100) and source pulls (every
     * 20).
     */
    private int ticks;
    @Nullable private UUID owner;
    /**
     * Multipliers from PathPerks for the owner. speedPerk divides duration and sourcePerk
     * multiplies source cost. They stay 1 until the first refresh finds a server.
     */
    private double speedPerk = 1;
    private double sourcePerk = 1;

    public ResonanceMachineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MACHINE.get(), pos, state);
        // A block that is not a ResonanceMachineBlock falls back to HARMONIZER, so slot count and
        // capacities always come from some kind.
        this.kind = state.m_60734_() instanceof ResonanceMachineBlock b ? b.kind() : MachineKind.HARMONIZER;
        this.inventory = new ItemStackHandler(kind.slots()) {
            @Override
            protected void onContentsChanged(int slot) {
                // The output slot does not take part in matching, so extracting finished goods or
                // stacking results does not force a re-match.
                if (slot != kind.outputSlot()) dirtyRecipe = true;
                m_6596_();
            }

            @Override
            public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                // Slots from firstUpgradeSlot onward only take speed or efficiency cards. Lower
                // slots take any item, and recipes decide whether the items are useful.
                if (slot >= kind.firstUpgradeSlot()) return isUpgrade(stack);
                return true;
            }
        };
        this.energy = new Energy(kind.energyCapacity, this);
        this.automationCap = LazyOptional.of(() -> new Automation(this));
        this.energyCap = LazyOptional.of(() -> energy);
        // A tank is created only when its kind gives it a positive capacity. Later code
        // null-checks tankIn and tankOut everywhere.
        this.tankIn = kind.tankIn > 0 ? new MachineTank(kind.tankIn, true) : null;
        this.tankOut = kind.tankOut > 0 ? new MachineTank(kind.tankOut, false) : null;
        // Pipes(false) is the automation view, so it cannot drain the input tank. The player view
        // is created fresh by playerFluidHandler().
        this.fluidCap = LazyOptional.of(() -> new Pipes(false));
    }

    public MachineKind kind() {
        return kind;
    }

    public void setOwner(UUID uuid) {
        owner = uuid;
        m_6596_();
    }

    public ItemStackHandler inventory() {
        return inventory;
    }

    /** Player-side tank access (the tank screen): fuelling and emptying, regardless of side. */
    public IFluidHandler playerFluidHandler() {
        // Built per call with player mode on, so the screen can also drain the input tank when the
        // output is empty.
        return new Pipes(true);
    }

    public boolean hasTanks() {
        return tankIn != null || tankOut != null;
    }

    public FluidStack tankInFluid() {
        return tankIn == null ? FluidStack.EMPTY : tankIn.getFluid();
    }

    public FluidStack tankOutFluid() {
        return tankOut == null ? FluidStack.EMPTY : tankOut.getFluid();
    }

    /** Whether the block's input tank may take this fluid, ever (per-recipe checks at craft time). */
    private boolean acceptsFluid(FluidStack stack) {
        // Empty stacks are never accepted. With no level yet, any fluid passes because no recipe
        // list can be consulted.
        if (stack.isEmpty()) return false;
        if (f_58857_ == null) return true;
        if (kind == MachineKind.ECHO_PLAYER) {
            // Echo players run only on essence, matching the fluid input that echoRecipe builds.
            return stack.getFluid().m_6212_(ModFluids.ESSENCE.source.get());
        }
        // Scans every recipe of this kind's type and accepts the fluid if any recipe names it as
        // fluid input. Amounts are checked later by hasFluidInput.
        for (ResonanceRecipe recipe : f_58857_.m_7465_().m_44013_(kind.recipeType())) {
            if (!recipe.fluidInput().isEmpty() && recipe.fluidInput().getFluid().m_6212_(stack.getFluid())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUpgrade(ItemStack stack) {
        return stack.m_150930_(ModItems.SPEED_UPGRADE.get()) || stack.m_150930_(ModItems.EFFICIENCY_UPGRADE.get());
    }

    // --- ticking ---

    public static void serverTick(Level level, BlockPos pos, BlockState state, ResonanceMachineBlockEntity be) {
        // Static adapter that the block's ticker calls. All logic is in the instance tick().
        be.tick();
    }

    private void tick() {
        if (f_58857_ == null) return;
        ticks++;

        // Fires on ticks 1, 101, 201 and so on, so a freshly loaded machine reads its beacon tier
        // and perks on its very first tick, before re-matching below.
        if (ticks % 100 == 1) {
            int before = beaconTier;
            beaconTier = kind == MachineKind.ECHO_DRILL
                    ? teamBeaconTier()
                    : BeaconLocator.tierNear(f_58857_, f_58858_);
            // A new beacon tier means a different drill recipe.
            if (kind == MachineKind.ECHO_DRILL && beaconTier != before) dirtyRecipe = true;
            // Perks are read only when a server is available. Otherwise the previous multipliers
            // stay.
            if (f_58857_.m_7654_() != null) {
                speedPerk = PathPerks.machineSpeed(f_58857_.m_7654_(), owner);
                sourcePerk = PathPerks.machineSource(f_58857_.m_7654_(), owner);
            }
        }

        if (dirtyRecipe) {
            dirtyRecipe = false;
            ResonanceRecipe found = findRecipe();
            if (found != current) {
                // Progress resets only when a recipe that was already set is replaced by another
                // id; the echo and drill recipes are built anew at each match. Coming from null
                // keeps it, so progress loaded from a save survives the first re-match.
                if (current != null && (found == null || !found.m_6423_().equals(current.m_6423_()))) progress = 0;
                current = found;
            }
        }

        Status next = work();
        if (next != status) {
            status = next;
            // The block state is touched only on a status change, not every tick. updateActive
            // switches the ACTIVE property on while WORKING and off otherwise.
            updateActive(status == Status.WORKING);
        }
    }

    private Status work() {
        // A powered machine pauses before any check or progress reset, so partial work survives a
        // redstone pause.
        if (f_58857_.m_276867_(f_58858_)) return Status.PAUSED;

        ResonanceRecipe recipe = current;
        if (recipe == null) {
            // With no recipe, leftover progress is discarded so a later recipe starts from zero.
            progress = 0;
            return Status.IDLE;
        }
        if (recipe.beaconTier() > beaconTier) return Status.NO_BEACON;
        if (!outputFits(recipe.result())) return Status.OUTPUT_FULL;
        // Synthesised echo and drill recipes have an empty result, which outputFits always lets
        // through. Their loot goes to the output slot, so a full stack there must block them
        // separately.
        if (kind == MachineKind.ECHO_PLAYER || kind == MachineKind.ECHO_DRILL) {
            ItemStack have = inventory.getStackInSlot(kind.outputSlot());
            if (!have.m_41619_() && have.m_41613_() >= have.m_41741_()) return Status.OUTPUT_FULL;
        }
        if (!fluidOutputFits(recipe.fluidOutput())) return Status.TANK_FULL;
        if (!hasFluidInput(recipe.fluidInput())) return Status.NO_FLUID;

        // Source is charged once per craft, at finish, but the whole cost must be in store before
        // any progress is made.
        int needSource = sourceCost(recipe);
        if (source < needSource) {
            // Pull from nearby source once a second.
            if (ticks % 20 == 0) {
                // Requests a full recipe's cost, limited by free room. For example, with cost 85,
                // 30 stored and capacity 1000, it asks for min(970, max(55, 85)) = 85.
                int got = SourceBridge.pull(f_58857_, f_58858_, ResonanceConfig.SOURCE_PULL_RANGE.get(),
                        Math.min(kind.sourceCapacity - source, Math.max(needSource - source, needSource)));
                source += got;
                if (got > 0) m_6596_();
            }
            // If the pull falls short, the machine waits and tries again 20 ticks later.
            if (source < needSource) return Status.NO_SOURCE;
        }

        int perTick = energyPerTick(recipe);
        // Energy is checked and taken one tick at a time. A buffer that runs dry mid-run stops
        // progress without losing it.
        if (energy.getEnergyStored() < perTick) return Status.NO_ENERGY;

        energy.use(perTick);
        progress++;
        // progress is compared with the duration computed now, so adding speed cards mid-run can
        // end the run at once if progress already exceeds the new duration.
        if (progress >= duration(recipe)) finish(recipe, needSource);
        m_6596_();
        return Status.WORKING;
    }

    private void finish(ResonanceRecipe recipe, int needSource) {
        List<ItemStack> inputs = inputStacks();
        // assign maps each recipe input i to the inventory slot it is taken from. Null means the
        // inputs no longer satisfy the recipe.
        int[] assignment = recipe.assign(inputs);
        // Inputs or tanks may have changed since the match, so everything is checked again. On
        // failure the run's progress is lost and the recipe is re-matched next tick.
        if (assignment == null || !hasFluidInput(recipe.fluidInput()) || !fluidOutputFits(recipe.fluidOutput())) {
            progress = 0;
            dirtyRecipe = true;
            return;
        }
        for (int i = 0; i < assignment.length; i++) {
            // Takes the count of recipe input i from its assigned slot. Each extraction fires
            // onContentsChanged, which also sets dirtyRecipe.
            inventory.extractItem(assignment[i], recipe.inputs().get(i).count(), false);
        }
        if (!recipe.fluidInput().isEmpty() && tankIn != null) {
            tankIn.drain(recipe.fluidInput().getAmount(), IFluidHandler.FluidAction.EXECUTE);
        }
        if (!recipe.fluidOutput().isEmpty() && tankOut != null) {
            tankOut.fill(recipe.fluidOutput().copy(), IFluidHandler.FluidAction.EXECUTE);
        }
        // Spends the cost computed when the run finished. Leftover pulled source stays stored.
        source = Math.max(0, source - needSource);

        // Echo and drill loot is produced before the recipe result. Their recipes have empty
        // results, so only the loot reaches the output for these kinds.
        if (kind == MachineKind.ECHO_PLAYER) playEcho();
        if (kind == MachineKind.ECHO_DRILL) drill();

        ItemStack out = recipe.result().m_41777_();
        if (!out.m_41619_()) {
            ItemStack have = inventory.getStackInSlot(kind.outputSlot());
            if (have.m_41619_()) {
                inventory.setStackInSlot(kind.outputSlot(), out);
            } else {
                have.m_41769_(out.m_41613_());
                // The grown stack is written back through setStackInSlot so the handler's change
                // hook marks the block changed.
                inventory.setStackInSlot(kind.outputSlot(), have);
            }
        }
        progress = 0;
        dirtyRecipe = true;
    }

    private boolean hasFluidInput(FluidStack need) {
        if (need.isEmpty()) return true;
        // The tank must hold the same fluid (as compared by isFluidEqual) and at least the needed
        // amount. A machine without an input tank can never run a recipe with a fluid input.
        return tankIn != null && tankIn.getFluid().isFluidEqual(need) && tankIn.getFluidAmount() >= need.getAmount();
    }

    private boolean fluidOutputFits(FluidStack out) {
        if (out.isEmpty()) return true;
        // Simulates the fill and requires the whole amount to fit. A partial fit, for example 800
        // of 1000 mB, reports TANK_FULL.
        return tankOut != null && tankOut.fill(out.copy(), IFluidHandler.FluidAction.SIMULATE) == out.getAmount();
    }

    private boolean outputFits(ItemStack result) {
        if (result.m_41619_()) return true;
        if (!kind.itemOutput) return false; // machines without an item output can't take item results
        ItemStack have = inventory.getStackInSlot(kind.outputSlot());
        if (have.m_41619_()) return true;
        // The result must stack with what is there and the sum must stay within the max stack
        // size. For example, 60 plus 8 fails for a limit of 64.
        return ItemHandlerHelper.canItemStacksStack(have, result)
                && have.m_41613_() + result.m_41613_() <= have.m_41741_();
    }

    private List<ItemStack> inputStacks() {
        // Only slots 0 to inputs-1 are recipe inputs. Output and upgrade slots are never offered
        // to matching.
        List<ItemStack> out = new ArrayList<>(kind.inputs);
        for (int i = 0; i < kind.inputs; i++) out.add(inventory.getStackInSlot(i));
        return out;
    }

    // --- echo playing: recipe and effect are synthesised, not loaded ---

    @Nullable
    private ResonanceRecipe echoRecipe() {
        ItemStack record = inventory.getStackInSlot(0);
        // Slot 0 must hold an echo recorder of tier 1 or higher whose mob has a known echo pool.
        // Otherwise the machine is idle.
        if (!(record.m_41720_() instanceof EchoRecorderItem) || EchoRecorderItem.tier(record) < 1) return null;
        ResourceLocation mob = EchoRecorderItem.mob(record);
        if (!EchoPools.known(mob)) return null;
        FluidStack essence = new FluidStack(ModFluids.ESSENCE.source.get(), ResonanceConfig.ECHO_FLUID.get());
        // The id is built per mob, so swapping in a record for another mob changes the id and
        // resets progress. The recipe asks only for essence, energy and time, and has no item
        // inputs or result.
        return new ResonanceRecipe(
                PiglinResonance.id("echo_playing/" + mob.m_135815_()),
                ModRecipes.ECHO_PLAYING::get, ModRecipes.ECHO_PLAYING_SERIALIZER::get,
                List.of(), ItemStack.f_41583_,
                ResonanceConfig.ECHO_ENERGY.get(), 0, ResonanceConfig.ECHO_TIME.get(), 0,
                essence, FluidStack.EMPTY);
    }

    private void playEcho() {
        ItemStack record = inventory.getStackInSlot(0);
        ResourceLocation mob = EchoRecorderItem.mob(record);
        EchoPools.Pool pool = EchoPools.get(mob);
        if (pool == null || f_58857_ == null) return;
        int tier = EchoRecorderItem.tier(record);
        // The recorder's tier is passed to the roll along with the level's random source.
        ItemStack loot = EchoPools.rollOne(pool, f_58857_.m_213780_(), tier);
        // When learn reports a change, the record is written back into slot 0 so the inventory
        // sees the edit. This also sets dirtyRecipe and rebuilds the echo recipe.
        if (EchoRecorderItem.learn(record, ResonanceConfig.ECHO_LEARN_CYCLES.get())) {
            inventory.setStackInSlot(0, record);
        }
        if (loot.m_41619_()) return;
        ItemStack have = inventory.getStackInSlot(kind.outputSlot());
        if (have.m_41619_()) inventory.setStackInSlot(kind.outputSlot(), loot);
        else if (ItemStack.m_150942_(have, loot) && have.m_41613_() + loot.m_41613_() <= have.m_41741_()) {
            have.m_41769_(loot.m_41613_());
            inventory.setStackInSlot(kind.outputSlot(), have);
        } else {
            // Loot that cannot merge into the output slot is dropped into the world one block
            // above the machine's centre instead of being lost.
            Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1, f_58858_.m_123343_() + 0.5, loot);
        }
    }

    // --- echo drilling ---

    private int teamBeaconTier() {
        // Drill machines use the owner's team tier from the server, not a beacon near the block.
        return BeaconLocator.teamTier(f_58857_ == null ? null : f_58857_.m_7654_(), owner);
    }

    private ResonanceRecipe drillRecipe() {
        // Clamps the tier to 1..4, so no beacon (tier 0) still drills at tier 1. The base time
        // shrinks by a quarter per tier above 1, with a floor of 40 ticks.
        int tier = Math.max(1, Math.min(4, beaconTier));
        int time = Math.max(40, (int) (ResonanceConfig.DRILL_TIME.get() * Math.pow(0.75, tier - 1)));
        // Drilling runs faster in the Underside.
        if (f_58857_ != null && Underside.isUnderside(f_58857_)) time = Math.max(20, (int) (time * 0.6));
        return new ResonanceRecipe(
                PiglinResonance.id("echo_drilling/tier_" + tier),
                ModRecipes.ECHO_DRILLING::get, ModRecipes.ECHO_DRILLING_SERIALIZER::get,
                List.of(), ItemStack.f_41583_,
                ResonanceConfig.DRILL_ENERGY.get(), 0, time, 1, FluidStack.EMPTY, FluidStack.EMPTY);
    }

    private void drill() {
        // Uses the unclamped beaconTier, so the pool can differ from the tier named in the recipe
        // id when the tier is 0 or above 4.
        EchoPools.Pool pool = DrillPools.forTier(beaconTier);
        if (pool == null || f_58857_ == null) return;
        ItemStack out = EchoPools.rollOne(pool, f_58857_.m_213780_(), 1);
        if (out.m_41619_()) return;
        ItemStack have = inventory.getStackInSlot(kind.outputSlot());
        if (have.m_41619_()) inventory.setStackInSlot(kind.outputSlot(), out);
        else if (ItemStack.m_150942_(have, out) && have.m_41613_() + out.m_41613_() <= have.m_41741_()) {
            have.m_41769_(out.m_41613_());
            inventory.setStackInSlot(kind.outputSlot(), have);
        } else {
            Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1, f_58858_.m_123343_() + 0.5, out);
        }
    }

    @Nullable
    private ResonanceRecipe findRecipe() {
        // Echo and drill kinds never consult the recipe manager. Their recipes are rebuilt on
        // every re-match.
        if (kind == MachineKind.ECHO_PLAYER) return echoRecipe();
        if (kind == MachineKind.ECHO_DRILL) return drillRecipe();
        List<ItemStack> inputs = inputStacks();
        boolean anyItem = false;
        for (ItemStack s : inputs) if (!s.m_41619_()) {
            anyItem = true;
            break;
        }
        FluidStack tank = tankIn == null ? FluidStack.EMPTY : tankIn.getFluid();
        // An empty grid and an empty tank match nothing and skip the recipe scan.
        if (!anyItem && tank.isEmpty()) return null; // nothing loaded, nothing to match
        RecipeManager manager = f_58857_.m_7465_();
        // The first recipe in the manager's order that fits wins. Overlapping recipes therefore
        // depend on that order.
        for (ResonanceRecipe recipe : manager.m_44013_(kind.recipeType())) {
            if (!recipe.acceptsTank(tank)) continue;
            if (recipe.inputs().isEmpty()) {
                // Recipes with no item inputs match only when the grid is completely empty and the
                // tank holds fluid they accept.
                if (anyItem || tank.isEmpty()) continue; // pure fluid recipes want an empty grid
            } else if (recipe.assign(inputs) == null) {
                continue;
            }
            return recipe;
        }
        return null;
    }

    // --- upgrades: capped, and only these count ---

    private int count(Item item) {
        int n = 0;
        // Counts matching items across every upgrade slot, so cards split over several slots add
        // up.
        for (int i = kind.firstUpgradeSlot(); i < kind.slots(); i++) {
            ItemStack s = inventory.getStackInSlot(i);
            if (s.m_150930_(item)) n += s.m_41613_();
        }
        // For example, 12 speed cards count as 8.
        return Math.min(n, 8); // at most 8 cards of a kind take effect
    }

    public int duration(ResonanceRecipe recipe) {
        // Each speed card cuts time to 75%, then the owner's speed perk divides it. For example,
        // 200 ticks with 2 cards gives 200 × 0.5625 = 112.5, rounded to 113.
        double t = recipe.time() * Math.pow(0.75, count(ModItems.SPEED_UPGRADE.get())) / speedPerk;
        // At least one tick, so a recipe always takes a tick of work.
        return Math.max(1, (int) Math.round(t));
    }

    /** Energy is spread across the run and drawn per tick. */
    public int energyPerTick(ResonanceRecipe recipe) {
        // Each speed card raises total energy by 50% and each efficiency card lowers it by 15%.
        // The total is spread over the duration.
        double total = recipe.energy()
                * Math.pow(1.5, count(ModItems.SPEED_UPGRADE.get()))
                * Math.pow(0.85, count(ModItems.EFFICIENCY_UPGRADE.get()));
        // Rounded up per tick. For example, 10000 FE with 2 speed cards is 22500 over 113 ticks,
        // which is 199.1, charged as 200 per tick.
        return (int) Math.ceil(total / duration(recipe));
    }

    public int sourceCost(ResonanceRecipe recipe) {
        // Efficiency cards lower source by 15% each, then the owner's perk multiplies it. For
        // example, 100 with one card is 85, and rounding up keeps any nonzero cost at least 1.
        return (int) Math.ceil(recipe.source()
                * Math.pow(0.85, count(ModItems.EFFICIENCY_UPGRADE.get()))
                * sourcePerk);
    }

    private void updateActive(boolean active) {
        BlockState state = m_58900_();
        // Only states that have the ACTIVE property are changed. Flag 3 sends the change to
        // neighbours and clients.
        if (state.m_61138_(ResonanceMachineBlock.ACTIVE)
                && state.m_61143_(ResonanceMachineBlock.ACTIVE) != active) {
            f_58857_.m_7731_(f_58858_, state.m_61124_(ResonanceMachineBlock.ACTIVE, active), 3);
        }
    }

    // --- menu sync data ---

    public final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            ResonanceRecipe r = current;
            return switch (index) {
                case 0 -> progress;
                case 1 -> r == null ? 0 : duration(r);
                // ContainerData values are synced as 16-bit numbers, so each int is sent as a low
                // and high half. For example, 100000 FE is sent as 34464 and 1, and rebuilt as 1 ×
                // 65536 + 34464.
                case 2 -> energy.getEnergyStored() & 0xFFFF;
                case 3 -> (energy.getEnergyStored() >>> 16) & 0xFFFF;
                case 4 -> energy.getMaxEnergyStored() & 0xFFFF;
                case 5 -> (energy.getMaxEnergyStored() >>> 16) & 0xFFFF;
                case 6 -> source & 0xFFFF;
                case 7 -> (source >>> 16) & 0xFFFF;
                case 8 -> r == null ? 0 : sourceCost(r) & 0xFFFF;
                case 9 -> r == null ? 0 : (sourceCost(r) >>> 16) & 0xFFFF;
                case 10 -> status.ordinal();
                // The beacon tier and the recipe's required tier are sent whole, so they are
                // expected to stay below 65536.
                case 11 -> beaconTier;
                case 12 -> r == null ? 0 : r.beaconTier();
                case 13 -> r == null ? 0 : energyPerTick(r) & 0xFFFF;
                case 14 -> r == null ? 0 : (energyPerTick(r) >>> 16) & 0xFFFF;
                case 15 -> fluidId(tankIn); // fluid registry id + 1 for the tank screen
                case 16 -> tankIn == null ? 0 : tankIn.getFluidAmount();
                case 17 -> fluidId(tankOut);
                case 18 -> tankOut == null ? 0 : tankOut.getFluidAmount();
                // Shows the recipe's fluid input amount, or its fluid output amount when it has no
                // input.
                case 19 -> r == null ? 0 : (!r.fluidInput().isEmpty() ? r.fluidInput() : r.fluidOutput()).getAmount();
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {}

        @Override
        public int m_6499_() {
            // Must cover every index above, 0 through 19.
            return 20;
        }
    };

    /** Registry id + 1, or 0 for "no fluid". */
    private static int fluidId(@Nullable FluidTank tank) {
        if (tank == null || tank.isEmpty()) return 0;
        // Shifted by one so that 0 can mean an empty or missing tank, since registry id 0 is
        // itself a real fluid.
        return BuiltInRegistries.f_257020_.m_7447_(tank.getFluid().getFluid()) + 1;
    }

    @Override
    public Component m_5446_() {
        // The title uses a translation key built from the kind's id.
        return Component.m_237115_("block.piglinresonance." + kind.id);
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new MachineMenu(id, inv, this);
    }

    // --- automation: finished goods out, everything in through the item slots ---

    private static final class Automation implements IItemHandler {
        private final ResonanceMachineBlockEntity be;

        Automation(ResonanceMachineBlockEntity be) {
            this.be = be;
        }

        @Override
        public int getSlots() {
            // Exposes inventory slots 0 to kind.inputs, one more than the input count. Upgrade
            // slots at higher indices are not reachable through this handler.
            return be.kind.inputs + 1;
        }

        @Override
        public @NotNull ItemStack getStackInSlot(int slot) {
            return be.inventory.getStackInSlot(slot);
        }

        @Override
        public @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            // Indices at or above kind.inputs reject insertion and hand the stack back untouched.
            if (slot >= be.kind.inputs) return stack; // the output is not a storage
            return be.inventory.insertItem(slot, stack, simulate);
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Only the output slot can be extracted. Inputs leave only when a recipe consumes
            // them.
            if (slot != be.kind.outputSlot()) return ItemStack.f_41583_; // inputs leave only as recipes
            return be.inventory.extractItem(slot, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return be.inventory.getSlotLimit(slot);
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return slot < be.kind.inputs;
        }
    }

    /**
     * Fluid handler over the internal tanks. Automation sees fill-in, drain-out; the
     * player handler (tank screen) may also empty the input tank.
     */
    private final class Pipes implements IFluidHandler {
        private final boolean player;

        Pipes(boolean player) {
            this.player = player;
        }

        @Nullable
        private MachineTank tank(int index) {
            // Index 0 is the input tank and 1 is the output tank. Any other index, or an absent
            // tank, reads as empty with zero capacity.
            return index == 0 ? tankIn : index == 1 ? tankOut : null;
        }

        @Nullable
        private MachineTank drainTank() {
            // Output drains first — unless the player is emptying the input while the output is empty.
            if (tankOut != null && (!player || !tankOut.isEmpty() || tankIn == null)) return tankOut;
            return player ? tankIn : null;
        }

        @Override
        public int getTanks() {
            return 2;
        }

        @Override
        public @NotNull FluidStack getFluidInTank(int index) {
            MachineTank t = tank(index);
            return t == null ? FluidStack.EMPTY : t.getFluid();
        }

        @Override
        public int getTankCapacity(int index) {
            MachineTank t = tank(index);
            return t == null ? 0 : t.getCapacity();
        }

        @Override
        public boolean isFluidValid(int index, @NotNull FluidStack stack) {
            return index == 0 && tankIn != null && tankIn.isFluidValid(stack);
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            // All fills go to the input tank, whose isFluidValid rejects fluids no recipe can use.
            return tankIn == null ? 0 : tankIn.fill(resource, action);
        }

        @Override
        public @NotNull FluidStack drain(FluidStack resource, FluidAction action) {
            MachineTank t = drainTank();
            return t == null ? FluidStack.EMPTY : t.drain(resource, action);
        }

        @Override
        public @NotNull FluidStack drain(int maxDrain, FluidAction action) {
            MachineTank t = drainTank();
            return t == null ? FluidStack.EMPTY : t.drain(maxDrain, action);
        }
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Item and energy handlers are returned for every side. The side argument is ignored.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return automationCap.cast();
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        // Kinds without tanks report no fluid capability, so pipes do not connect to them.
        if (cap == ForgeCapabilities.FLUID_HANDLER && hasTanks()) return fluidCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating these lazy handlers tells holders such as pipes and cables to drop their
        // cached references when the block entity goes away.
        automationCap.invalidate();
        energyCap.invalidate();
        fluidCap.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("inventory", inventory.serializeNBT());
        // Progress is saved, but the current recipe is not. It is re-matched after load, and the
        // tick keeps progress when moving from no recipe to a found one.
        tag.m_128405_("energy", energy.getEnergyStored());
        tag.m_128405_("source", source);
        tag.m_128405_("progress", progress);
        if (tankIn != null) tag.m_128365_("tankIn", tankIn.writeToNBT(new CompoundTag()));
        if (tankOut != null) tag.m_128365_("tankOut", tankOut.writeToNBT(new CompoundTag()));
        if (owner != null) tag.m_128362_("owner", owner);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Missing keys read as empty tags and zero values, so an older or partial save loads with
        // empty tanks and buffers.
        inventory.deserializeNBT(tag.m_128469_("inventory"));
        // Goes through the clamping setter, so a saved amount above capacity is cut to fit.
        energy.set(tag.m_128451_("energy"));
        source = tag.m_128451_("source");
        progress = tag.m_128451_("progress");
        owner = tag.m_128403_("owner") ? tag.m_128342_("owner") : null;
        if (tankIn != null) tankIn.load(tag.m_128469_("tankIn"));
        if (tankOut != null) tankOut.load(tag.m_128469_("tankOut"));
        // Forces a re-match on the next tick because the loaded inventory and tanks may fit a
        // different recipe.
        dirtyRecipe = true;
    }
}
