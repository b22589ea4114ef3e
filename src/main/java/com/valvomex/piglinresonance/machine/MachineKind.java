package com.valvomex.piglinresonance.machine;

import com.valvomex.piglinresonance.registry.ModRecipes;

import java.util.function.Supplier;

import net.minecraft.world.item.crafting.RecipeType;

/** Every machine variant, with its slot layout, energy / source / tank capacities and recipe type. */
public enum MachineKind {
    /**
     * Positional arguments: id, input slots, energy, source, input tank, output tank, item output,
     * recipe type.
     */
    HARMONIZER("harmonizer", 2, 400_000, 20_000, 0, 0, true, ModRecipes.HARMONIZING::get),
    ECHO_DISTILLER("echo_distiller", 1, 2_000_000, 50_000, 0, 0, true, ModRecipes.ECHO_DISTILLING::get),
    /**
     * Only kind with four item inputs; MachineMenu.inputPositions gives it a 2x2 grid.
     */
    CONDENSER("resonance_condenser", 4, 100_000_000, 500_000, 0, 0, true, ModRecipes.CONDENSING::get),
    /** No output item slot. */
    EXTRACTOR("essence_extractor", 1, 800_000, 0, 0, 16_000, false, ModRecipes.EXTRACTING::get),
    CRYSTALLIZER("crystallizer", 1, 800_000, 0, 16_000, 0, true, ModRecipes.CRYSTALLIZING::get),
    INFUSER("essence_infuser", 2, 4_000_000, 50_000, 16_000, 0, true, ModRecipes.INFUSING::get),
    CRUSHER("resonance_crusher", 1, 200_000, 0, 0, 0, true, ModRecipes.CRUSHING::get),
    BATH("resonance_bath", 1, 600_000, 0, 16_000, 0, true, ModRecipes.WASHING::get),
    ECHO_PLAYER("echo_player", 1, 4_000_000, 0, 16_000, 0, true, ModRecipes.ECHO_PLAYING::get),
    /** No item inputs. */
    ECHO_DRILL("echo_drill", 0, 20_000_000, 0, 0, 0, true, ModRecipes.ECHO_DRILLING::get),
    ;

    /**
     * Registry-style name for this kind, such as "resonance_condenser".
     */
    public final String id;
    /** Number of item input slots. */
    public final int inputs;
    public final int energyCapacity;
    /** Source capacity. 0 = not a source consumer. */
    public final int sourceCapacity;
    /** Capacity of the input fluid tank (0 = none). */
    public final int tankIn;
    /** Capacity of the output fluid tank (0 = none). */
    public final int tankOut;
    /** Whether this kind has an item output slot. */
    public final boolean itemOutput;
    // Recipe type is resolved lazily at first use.
    private final Supplier<RecipeType<ResonanceRecipe>> type;

    MachineKind(String id, int inputs, int energyCapacity, int sourceCapacity,
                int tankIn, int tankOut, boolean itemOutput,
                Supplier<RecipeType<ResonanceRecipe>> type) {
        this.id = id;
        this.inputs = inputs;
        this.energyCapacity = energyCapacity;
        this.sourceCapacity = sourceCapacity;
        this.tankIn = tankIn;
        this.tankOut = tankOut;
        this.itemOutput = itemOutput;
        this.type = type;
    }

    /**
     * Calls the supplier each time, so the recipe registry must be populated before the first
     * call.
     */
    public RecipeType<ResonanceRecipe> recipeType() { return type.get(); }
    public boolean usesSource() { return sourceCapacity > 0; }
    public boolean hasTanks() { return tankIn > 0 || tankOut > 0; }

    /** inputs + 1 output + 2 upgrade slots. */
    public int slots() { return inputs + 1 + 2; }
    /**
     * The output index sits right after the inputs even when itemOutput is false, so upgrade
     * indices never shift. For CONDENSER: inputs 0-3, output 4, upgrades 5-6.
     */
    public int outputSlot() { return inputs; }
    public int firstUpgradeSlot() { return inputs + 1; }
}
