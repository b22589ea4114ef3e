package com.valvomex.piglinresonance.energy;

import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.WorldItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

/**
 * The Resonance generators and what each of them burns:
 * <ul>
 *   <li>{@link #CONSONANCE} — takes neither item nor fluid fuel.</li>
 *   <li>{@link #ECHO} fuel-burner — burns Rift Shards, Echolite Shards and Consonance Crystals.</li>
 *   <li>{@link #DISSONANCE} fuel-burner — burns Dissonite Chunks and Dissonance Shards.</li>
 *   <li>{@link #ESSENCE} fluid-burner — burns Essence or Ichor. No items at all.</li>
 * </ul>
 */
public enum GeneratorKind {

    /**
     * Takes no fuel of either kind, so usesItems and usesFluids are both false and its menu gets
     * no fuel slot.
     */
    CONSONANCE("consonance_generator", 800_000,
            List.of(),
            List.of()),

    /**
     * Each Fuel is total FE per item and FE per tick, so an item lasts total / rate ticks: 40 000
     * / 200 = 200 for a Rift Shard, 1 600 000 / 1 600 = 1 000 for a Consonance Crystal.
     */
    ECHO("echo_generator", 4_000_000,
            List.of(
                    new Fuel(() -> ModItems.RIFT_SHARD.get(), 40_000, 200),
                    new Fuel(() -> WorldItems.ECHOLITE_SHARD.get(), 240_000, 600),
                    new Fuel(() -> ModItems.CONSONANCE_CRYSTAL.get(), 1_600_000, 1_600)),
            List.of()),

    /**
     * A Dissonite Chunk burns 24 000 000 / 12 000 = 2 000 ticks; a full 200 000 000 buffer needs
     * more than a 16-bit sync field, hence the two-half split in the menus.
     */
    DISSONANCE("dissonance_reactor", 200_000_000,
            List.of(
                    new Fuel(() -> WorldItems.DISSONITE_CHUNK.get(), 24_000_000, 12_000),
                    new Fuel(() -> ModItems.DISSONANCE_SHARD.get(), 160_000_000, 40_000)),
            List.of()),

    /**
     * Both fluids draw 4 mb per tick, so Essence gives 500 × 4 = 2 000 FE per tick and Ichor 1 500
     * × 4 = 6 000.
     */
    ESSENCE("essence_turbine", 8_000_000,
            List.of(),
            List.of(
                    // Essence: 500 FE per mb.
                    new FluidFuel(() -> ModFluids.ESSENCE.source.get(), 500, 4),
                    // Ichor is the stronger cousin.
                    new FluidFuel(() -> ModFluids.ICHOR.source.get(), 1_500, 4)));

    /** What the fluid-burning kind keeps in its internal tank. */
    public static final int TANK = 16_000;

    public final String id;
    public final int capacity;
    public final List<Fuel> fuels;
    public final List<FluidFuel> fluidFuels;

    /** {@code fePerMb} per unit, {@code mbPerTick} drawn at full supply. */
    public record FluidFuel(Supplier<Fluid> fluid, int fePerMb, int mbPerTick) {
        /**
         * FE per tick at full supply, e.g. 1 500 × 4 = 6 000 for Ichor.
         */
        public int rate() { return fePerMb * mbPerTick; }
    }

    /**
     * total is the FE one item yields over its whole burn; rate is FE per tick while it burns.
     */
    public record Fuel(Supplier<Item> item, int total, int rate) {}

    GeneratorKind(String id, int capacity, List<Fuel> fuels, List<FluidFuel> fluidFuels) {
        this.id = id;
        this.capacity = capacity;
        this.fuels = fuels;
        this.fluidFuels = fluidFuels;
    }

    /**
     * Decides whether the menu adds the fuel slot; the slot indices of every other slot shift by
     * one with it.
     */
    public boolean usesItems() { return !fuels.isEmpty(); }

    public boolean usesFluids() { return !fluidFuels.isEmpty(); }

    /**
     * Returns the first entry whose item matches, or null when the stack is not fuel for this
     * kind.
     */
    public Fuel fuelOf(ItemStack stack) {
        for (Fuel f : fuels) {
            if (stack.m_150930_(f.item().get())) return f;
        }
        return null;
    }

    /** The entry whose fluid matches, or {@code null} for anything else. */
    public FluidFuel fuelOf(FluidStack stack) {
        // An empty stack matches nothing, so an empty tank never counts as fuel.
        if (stack.isEmpty()) return null;
        for (FluidFuel f : fluidFuels) {
            if (stack.getFluid().m_6212_(f.fluid().get())) return f;
        }
        return null;
    }
}
