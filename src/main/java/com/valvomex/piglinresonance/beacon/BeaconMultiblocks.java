package com.valvomex.piglinresonance.beacon;

import com.mojang.datafixers.util.Pair;
import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.registry.ModBlocks;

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
 * Четыре яруса маяка вокруг Сердцевины (в центре нижнего слоя). Каждый ярус содержит
 * предыдущий целиком и добавляет свои блоки; над Сердцевиной всегда пусто — путь луча.
 *
 * <pre>
 *   ярус I  «Основание»  r=2, высота 3: корпуса 3×3 вокруг Сердцевины, в углах (±2,±2)
 *                                       корпус и над ним две колонны
 *   ярус II «Сердечник»  r=3, высота 4: гармонический корпус по краю 5×5 и на лучах (±3),
 *                                       катушки на лучах (y=1) и на колоннах (y=3)
 *   ярус III «Усилитель» r=4, высота 5: корпуса усилителя вокруг лучей (r=3..4),
 *                                       резонансное стекло вокруг луча (y=1), фокусы на углах (y=4)
 *   ярус IV «Венец»      r=5, высота 6: блоки сплава на концах лучей (r=5),
 *                                       кольцо Венца из сегментов и линз (y=5)
 * </pre>
 *
 * Каждый ярус — мультиблок Patchouli {@code piglinresonance:beacon_tier_N}, так что проверка
 * и проекция используют одну и ту же форму.
 */
public final class BeaconMultiblocks {

    /** Highest tier. */
    private static final int TIERS = 4;

    /** The registered Patchouli multiblocks, index = tier − 1; built on first use. */
    private static final IMultiblock[] SHAPES = new IMultiblock[TIERS];

    private BeaconMultiblocks() {}

    /** A block that does not match the pattern, with the character it should be. */
    public record Missing(char symbol, BlockPos pos) {}

    /** Register all four tiers with Patchouli. Safe to call more than once. */
    public static void registerAll() {
        for (int tier = 1; tier <= TIERS; tier++) {
            get(tier);
        }
    }

    /** The registered multiblock of the tier (1..4), or null for any other number. */
    public static IMultiblock get(int tier) {
        if (tier < 1 || tier > TIERS) return null;
        // Built and registered once, then cached, which is what makes registerAll() repeatable.
        if (SHAPES[tier - 1] == null) {
            PatchouliAPI.IPatchouliAPI api = PatchouliAPI.get();
            // Every symbol that at() can produce needs a matcher here. '_' requires air and ' '
            // accepts any block, including air.
            IMultiblock mb = api.makeMultiblock(pattern(tier),
                    '0', api.looseBlockMatcher(ModBlocks.BEACON_CONTROLLER.get()),
                    'C', api.looseBlockMatcher(ModBlocks.RESONANT_CASING.get()),
                    'P', api.looseBlockMatcher(ModBlocks.RESONANT_PILLAR.get()),
                    'H', api.looseBlockMatcher(ModBlocks.HARMONIC_CASING.get()),
                    'K', api.looseBlockMatcher(ModBlocks.HARMONIC_COIL.get()),
                    'G', api.looseBlockMatcher(ModBlocks.RESONANT_GLASS.get()),
                    'A', api.looseBlockMatcher(ModBlocks.AMPLIFIER_CASING.get()),
                    'F', api.looseBlockMatcher(ModBlocks.AMPLIFIER_FOCUS.get()),
                    'S', api.looseBlockMatcher(ModBlocks.CROWN_SEGMENT.get()),
                    'L', api.looseBlockMatcher(ModBlocks.RESONANT_LENS.get()),
                    'R', api.looseBlockMatcher(ModBlocks.RESONANT_ALLOY_BLOCK.get()),
                    '_', api.airMatcher(),
                    ' ', api.anyMatcher());
            // Every rule in at() depends only on |x| and |z|, so the shape is the same under every
            // quarter turn and Rotation.NONE is enough to validate it.
            mb.setSymmetrical(true);
            // The ids are beacon_tier_1 to beacon_tier_4, one per tier.
            SHAPES[tier - 1] = api.registerMultiblock(PiglinResonance.id("beacon_tier_" + tier), mb);
        }
        return SHAPES[tier - 1];
    }

    /** The highest fully built tier around {@code controller}, 0 when not even tier I stands. */
    public static int formedTier(Level level, BlockPos controller) {
        // Each tier contains the one below, so the first tier that validates from the top down is
        // the highest one built.
        for (int tier = TIERS; tier >= 1; tier--) {
            IMultiblock mb = get(tier);
            if (mb != null && mb.validate(level, controller, Rotation.NONE)) return tier;
        }
        return 0;
    }

    /**
     * Every position of the tier that does NOT match, with its symbol. Empty when the tier is
     * built. A block standing on the beam path shows up with the symbol {@code '_'}.
     */
    public static List<Missing> missing(Level level, BlockPos controller, int tier) {
        List<Missing> out = new ArrayList<>();
        IMultiblock mb = get(tier);
        // An unknown tier has no shape and so nothing missing.
        if (mb == null) return out;
        Pair<BlockPos, Collection<IMultiblock.SimulateResult>> sim =
                mb.simulate(level, controller, Rotation.NONE, false);
        for (IMultiblock.SimulateResult r : sim.getSecond()) {
            // Positions that already match are left out.
            if (r.test(level, Rotation.NONE)) continue;
            Character symbol = r.getCharacter();
            // '?' marks a result that carries no character.
            out.add(new Missing(symbol == null ? '?' : symbol, r.getWorldPosition()));
        }
        return out;
    }

    /**
     * The block a symbol stands for. Null for symbols with no block to place: {@code ' '} (any
     * block), {@code '_'} (the open beam path, which must stay air) and unknown symbols.
     */
    public static Block blockFor(char symbol) {
        return switch (symbol) {
            case '0' -> ModBlocks.BEACON_CONTROLLER.get();
            case 'C' -> ModBlocks.RESONANT_CASING.get();
            case 'P' -> ModBlocks.RESONANT_PILLAR.get();
            case 'H' -> ModBlocks.HARMONIC_CASING.get();
            case 'K' -> ModBlocks.HARMONIC_COIL.get();
            case 'G' -> ModBlocks.RESONANT_GLASS.get();
            case 'A' -> ModBlocks.AMPLIFIER_CASING.get();
            case 'F' -> ModBlocks.AMPLIFIER_FOCUS.get();
            case 'S' -> ModBlocks.CROWN_SEGMENT.get();
            case 'L' -> ModBlocks.RESONANT_LENS.get();
            case 'R' -> ModBlocks.RESONANT_ALLOY_BLOCK.get();
            default -> null;
        };
    }

    /** Horizontal radius of the tier around the controller: 2, 3, 4, 5 (0 for no tier). */
    public static int radius(int tier) {
        // Example: tier 4 gives r = 5, so each pattern row is 11 characters wide.
        return tier >= 1 && tier <= TIERS ? tier + 1 : 0;
    }

    /** Height of the tier in blocks, counting the controller's layer: 3, 4, 5, 6 (0 for no tier). */
    public static int height(int tier) {
        // Example: tier 1 gives height 3, so layers y = 0..2 exist and y = 3 reads as ' '.
        return tier >= 1 && tier <= TIERS ? tier + 2 : 0;
    }

    /**
     * The character the tier's pattern has at the local cell {@code (x,y,z)}: the controller is
     * at the origin, y grows upward. Cells outside the tier's box read as {@code ' '} (any block).
     */
    public static char at(int tier, int x, int y, int z) {
        int ax = Math.abs(x), az = Math.abs(z);
        // r is 0 for a tier outside 1..4, which makes the box check below return ' ' at once.
        int r = radius(tier);
        // The box check comes first, so a cell outside the tier never reads as a structural
        // symbol; this is also what makes each tier contain the one below.
        if (r == 0 || y < 0 || y >= height(tier) || ax > r || az > r) return ' ';
        // The controller, and straight above it the beam path that must stay open.
        if (ax == 0 && az == 0) return y == 0 ? '0' : '_';
        // Example: cell (3, −1) has ring 3 and is not on an arm, so at y = 0 it reads 'A' from
        // tier III on.
        int ring = Math.max(ax, az);          // square ring around the controller
        boolean arm = ax == 0 || az == 0;     // on one of the four straight arms
        // Corners exist only on ring 2.
        boolean corner = ax == 2 && az == 2;  // the four columns at (±2, ±2)
        switch (y) {
            case 0 -> {
                // The corner test comes before the ring == 2 test, so the column feet stay 'C' on
                // tier II and up even though they lie on the 5×5 edge.
                if (ring == 1 || corner) return 'C';                   // I: floor and column feet
                if (ring == 2) return tier >= 2 ? 'H' : ' ';           // II: edge of the 5×5
                if (ring == 3 && arm) return tier >= 2 ? 'H' : ' ';    // II: arm ends
                // These are the cells beside each arm end, ax or az = 1. The arm ends themselves
                // were already handled on the line above.
                if (ring == 3 && (ax == 1 || az == 1)) return tier >= 3 ? 'A' : ' '; // III
                if (ring == 4 && arm) return tier >= 3 ? 'A' : ' ';    // III: arm ends
                if (ring == 5 && arm) return tier >= 4 ? 'R' : ' ';    // IV: arm ends
                return ' ';
            }
            case 1, 2 -> {
                // The columns fill y = 1 and 2 in every tier; tier I's height of 3 ends just above
                // them.
                if (corner) return 'P';                                // I: two-high columns
                if (y == 1 && ring == 1 && arm) return tier >= 3 ? 'G' : ' '; // III: beam collar
                // The coil stands on the 'H' arm end placed at y = 0 of ring 3.
                if (y == 1 && ring == 3 && arm) return tier >= 2 ? 'K' : ' '; // II: arm coils
                return ' ';
            }
            case 3 -> {
                return corner ? 'K' : ' ';                             // II: coils on the columns
            }
            case 4 -> {
                // y = 4 exists only from tier III (height 5).
                return corner ? 'F' : ' ';                             // III: amplifier foci
            }
            case 5 -> {
                // y = 5 exists only in tier IV. Ring 2 has 16 cells: 4 corner lenses and 12
                // segments.
                if (ring == 2) return corner ? 'L' : 'S';              // IV: the crown ring
                return ' ';
            }
            default -> {
                return ' ';
            }
        }
    }

    /**
     * The tier as Patchouli rows: the outer array holds the layers TOP-down, each layer one row
     * per Z slice, each row running X from −r to +r.
     */
    static String[][] pattern(int tier) {
        int r = radius(tier);
        int h = height(tier);
        String[][] layers = new String[h][r * 2 + 1];
        for (int y = 0; y < h; y++) {
            for (int z = -r; z <= r; z++) {
                StringBuilder row = new StringBuilder();
                for (int x = -r; x <= r; x++) row.append(at(tier, x, y, z));
                // Patchouli reads layers top-down, so the controller's layer y=0 goes last.
                layers[h - 1 - y][z + r] = row.toString();
            }
        }
        return layers;
    }
}
