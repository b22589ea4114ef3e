package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.registry.DecorBlocks;
import com.valvomex.piglinresonance.registry.TechBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;

import vazkii.patchouli.api.IMultiblock;
import vazkii.patchouli.api.PatchouliAPI;

/**
 * The Singing Garden multiblock: the controller in the middle of a 5x5 layer of singing turf.
 *
 * <p>Built through Patchouli's {@link IMultiblock} and registered with it, so the structure preview and
 * the validation use the same shape. The shape is marked symmetrical.
 */
public final class SingingGardenMultiblock {

    /** Half-width of the 5x5 plot. */
    public static final int RADIUS = 2;

    private static IMultiblock shape;

    private SingingGardenMultiblock() {
    }

    /** Build and register the shape. */
    public static void register() {
        get();
    }

    /** The registered shape, built on first use. */
    public static IMultiblock get() {
        if (shape == null) {
            PatchouliAPI.IPatchouliAPI api = PatchouliAPI.get();
            IMultiblock mb = api.makeMultiblock(pattern(),
                    '0', api.looseBlockMatcher(TechBlocks.SINGING_GARDEN.get()),
                    'T', api.looseBlockMatcher(DecorBlocks.SINGING_TURF.get()));
            // Symmetrical, so validation with Rotation.NONE alone accepts the shape in any
            // orientation.
            mb.setSymmetrical(true);
            shape = api.registerMultiblock(PiglinResonance.id("singing_garden"), mb);
        }
        return shape;
    }

    /** Is the garden formed around this controller? */
    public static boolean formed(Level level, BlockPos controller) {
        IMultiblock mb = get();
        // A null shape counts as not formed rather than failing.
        return mb != null && mb.validate(level, controller, Rotation.NONE);
    }

    /** How many positions of the shape don't match yet. */
    public static int missing(Level level, BlockPos controller) {
        IMultiblock mb = get();
        if (mb == null) return 0;
        List<BlockPos> out = new ArrayList<>();
        var sim = mb.simulate(level, controller, Rotation.NONE, false);
        for (IMultiblock.SimulateResult r : sim.getSecond()) {
            // Each position is tested again at Rotation.NONE, same as formed(), so both agree on
            // which blocks match.
            if (!r.test(level, Rotation.NONE)) out.add(r.getWorldPosition());
        }
        return out.size();
    }

    public static Block turf() {
        return DecorBlocks.SINGING_TURF.get();
    }

    /** One layer: 5x5 'T' turf with the controller '0' at the center. Row = z, symbol index = x. */
    static String[][] pattern() {
        // A single layer, with the controller at the centre of the plot that the block entity
        // scans one block above.
        String[][] layer = new String[1][5];
        for (int z = -RADIUS; z <= RADIUS; z++) {
            StringBuilder row = new StringBuilder();
            for (int x = -RADIUS; x <= RADIUS; x++) {
                row.append(x == 0 && z == 0 ? '0' : 'T');
            }
            layer[0][z + RADIUS] = row.toString();
        }
        return layer;
    }
}
