package com.valvomex.piglinresonance.tech;

import com.mojang.datafixers.util.Pair;
import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.TechBlocks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;

import vazkii.patchouli.api.IMultiblock;
import vazkii.patchouli.api.PatchouliAPI;

/**
 * The bell tower: a 3×5×3 block structure topped by a Consonance Bell.
 * Layered bottom-to-top, around the controller at the bottom-centre:
 *
 * <pre>
 *   y=4:  K . K        top: harmonic coils at the corners, Consonance Bell
 *         . B .              in the centre
 *         K . K
 *   y=1..3:
 *         P . P        pillars at the four corners
 *         . . .
 *         P . P
 *   y=0:  C C C        base: Bell Tower block at the controller, casings round it
 *         C 0 C
 *         C C C
 * </pre>
 *
 * Expressed as a Patchouli multiblock, so Patchouli's own validation checks the blocks.
 */
public final class BellTowerMultiblock {

    /** Total height of the tower in blocks. */
    public static final int HEIGHT = 5;
    /** Horizontal radius around the controller (1 → a 3×3 footprint). */
    public static final int RADIUS = 1;

    /** Y (above the controller) at which the Consonance Bell sits. */
    public static final int BELL_UP = HEIGHT - 1;

    /** The registered Patchouli multiblock, mapped to this pattern. */
    private static IMultiblock shape;

    private BellTowerMultiblock() {}

    /**
     * Register the pattern with Patchouli. Safe to call more than once.
     */
    public static void register() {
        // Registration happens in get().
        get();
    }

    /**
     * The registered Patchouli multiblock object, built from {@link #pattern()} on first use.
     */
    public static IMultiblock get() {
        // Built once and cached in a static field; later calls return the same registered object,
        // which is what makes register() repeatable.
        if (shape == null) {
            PatchouliAPI.IPatchouliAPI api = PatchouliAPI.get();
            IMultiblock mb = api.makeMultiblock(pattern(),
                    '0', api.looseBlockMatcher(TechBlocks.BELL_TOWER.get()),
                    'C', api.looseBlockMatcher(ModBlocks.RESONANT_CASING.get()),
                    'P', api.looseBlockMatcher(ModBlocks.RESONANT_PILLAR.get()),
                    'K', api.looseBlockMatcher(ModBlocks.HARMONIC_COIL.get()),
                    'B', api.looseBlockMatcher(TechBlocks.CONSONANCE_BELL.get()),
                    ' ', api.anyMatcher());
            // Marked symmetrical, so Patchouli does not need to try other rotations; the pattern
            // is the same under every quarter turn.
            mb.setSymmetrical(true);
            shape = api.registerMultiblock(PiglinResonance.id("bell_tower"), mb);
        }
        return shape;
    }

    /** True when the surrounding blocks form the bell tower around {@code controller}. */
    public static boolean formed(Level level, BlockPos controller) {
        IMultiblock mb = get();
        // Validated with Rotation.NONE only, which is enough because the pattern is symmetrical.
        return mb != null && mb.validate(level, controller, Rotation.NONE);
    }

    /** A missing block and the character it should be. */
    public record Missing(BlockPos pos, char symbol) {}

    /**
     * Compare the world against the pattern, returning each position that does NOT match.
     * Empty when the tower is formed.
     */
    public static List<Missing> missing(Level level, BlockPos controller) {
        List<Missing> out = new ArrayList<>();
        IMultiblock mb = get();
        // A null multiblock yields an empty list, the same result a formed tower gives.
        if (mb == null) return out;
        Pair<BlockPos, Collection<IMultiblock.SimulateResult>> sim =
                mb.simulate(level, controller, Rotation.NONE, false);
        for (IMultiblock.SimulateResult r : sim.getSecond()) {
            // Results whose block already matches are skipped, so only mismatched cells, ' ' cells
            // never among them, reach the list.
            if (r.test(level, Rotation.NONE)) continue;
            Character symbol = r.getCharacter();
            // A missing character is reported as '?', which blockFor maps to null.
            out.add(new Missing(r.getWorldPosition(), symbol == null ? '?' : symbol));
        }
        return out;
    }

    /**
     * The block a symbol stands for. Null for symbols with no block (such as ' ', any block).
     */
    public static net.minecraft.world.level.block.Block blockFor(char symbol) {
        return switch (symbol) {
            case '0' -> TechBlocks.BELL_TOWER.get();
            case 'C' -> ModBlocks.RESONANT_CASING.get();
            case 'P' -> ModBlocks.RESONANT_PILLAR.get();
            case 'K' -> ModBlocks.HARMONIC_COIL.get();
            case 'B' -> TechBlocks.CONSONANCE_BELL.get();
            // ' ' and unknown symbols give null, so callers must null-check before using the
            // block.
            default -> null;
        };
    }

    /**
     * The character the pattern assigns to the local cell at {@code (x,y,z)}. The X/Z origin
     * is the controller; y grows upward and bottom-centre is the controller block.
     */
    public static char at(int x, int y, int z) {
        int ax = Math.abs(x), az = Math.abs(z);
        boolean center = ax == 0 && az == 0;
        boolean corner = ax == 1 && az == 1;
        // Range check before anything else, so any cell outside the 3×5×3 box reads as ' ' (any
        // block), never as a structural symbol.
        if (y < 0 || y >= HEIGHT || ax > RADIUS || az > RADIUS) return ' ';
        if (y == 0) return center ? '0' : 'C';
        // At the top, edge midpoints are ' ', so only the bell and the four coils are checked on
        // that layer.
        if (y == BELL_UP) return center ? 'B' : corner ? 'K' : ' ';      // bell on the hub
        // Layers 1..3 at the corners: 3 layers × 4 corners gives count('P') = 12.
        return corner ? 'P' : ' ';                                       // pillars at the corners
    }

    /**
     * The pattern as Patchouli rows: the outer array holds the vertical layers ordered
     * TOP-down (y=BELL_UP … y=0). Each row is a 3-wide string per Z slice.
     */
    static String[][] pattern() {
        // Outer index is the layer counted from the top, inner index is the Z slice; each string
        // runs X from -RADIUS to +RADIUS.
        String[][] layers = new String[HEIGHT][RADIUS * 2 + 1];
        for (int y = 0; y < HEIGHT; y++) {
            for (int z = -RADIUS; z <= RADIUS; z++) {
                StringBuilder row = new StringBuilder();
                for (int x = -RADIUS; x <= RADIUS; x++) row.append(at(x, y, z));
                // The layer index is flipped because Patchouli reads layers top-down: y=0, the
                // controller row, lands at index HEIGHT-1=4 and the bell row y=4 at index 0.
                layers[HEIGHT - 1 - y][z + RADIUS] = row.toString();
            }
        }
        return layers;
    }

    /** Number of cells of a given symbol. */
    public static int count(char symbol) {
        // Walks the same 3×5×3 box as pattern(); for example count('C') = 8 and count('0') = 1.
        int n = 0;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = -RADIUS; x <= RADIUS; x++) {
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    if (at(x, y, z) == symbol) n++;
                }
            }
        }
        return n;
    }
}
