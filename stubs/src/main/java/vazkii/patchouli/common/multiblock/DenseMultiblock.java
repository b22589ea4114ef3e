// Stand-in for Patchouli's dense multiblock: a full 3D grid of pattern characters checked cell by cell against the level.
package vazkii.patchouli.common.multiblock;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;

import vazkii.patchouli.api.IMultiblock;
import vazkii.patchouli.api.IStateMatcher;

/**
 * Cells are kept as {@code [y][z][x]} with y counted from the bottom layer. The centre is the
 * cell holding {@code '0'}; without one it is the middle of the grid.
 */
public final class DenseMultiblock implements IMultiblock {

    private final char[][][] cells;
    private final Map<Character, IStateMatcher> matchers;
    private final int sizeX;
    private final int sizeY;
    private final int sizeZ;
    private final int centerX;
    private final int centerY;
    private final int centerZ;

    DenseMultiblock(String[][] pattern, Map<Character, IStateMatcher> matchers) {
        if (pattern.length == 0 || pattern[0].length == 0 || pattern[0][0].isEmpty()) {
            throw new IllegalArgumentException("Empty multiblock pattern");
        }
        sizeY = pattern.length;
        sizeZ = pattern[0].length;
        sizeX = pattern[0][0].length();
        cells = new char[sizeY][sizeZ][sizeX];
        int cx = -1, cy = -1, cz = -1;
        for (int layer = 0; layer < sizeY; layer++) {
            if (pattern[layer].length != sizeZ) {
                throw new IllegalArgumentException("Pattern layer " + layer + " has " + pattern[layer].length
                        + " rows, expected " + sizeZ);
            }
            int y = sizeY - 1 - layer; // layers are given top-down
            for (int z = 0; z < sizeZ; z++) {
                String row = pattern[layer][z];
                if (row.length() != sizeX) {
                    throw new IllegalArgumentException("Pattern row \"" + row + "\" is " + row.length()
                            + " wide, expected " + sizeX);
                }
                for (int x = 0; x < sizeX; x++) {
                    char c = row.charAt(x);
                    if (!matchers.containsKey(c)) {
                        throw new IllegalArgumentException("Pattern character '" + c + "' has no target");
                    }
                    cells[y][z][x] = c;
                    if (c == '0') {
                        cx = x;
                        cy = y;
                        cz = z;
                    }
                }
            }
        }
        if (cx < 0) {
            cx = sizeX / 2;
            cy = sizeY / 2;
            cz = sizeZ / 2;
        }
        centerX = cx;
        centerY = cy;
        centerZ = cz;
        this.matchers = Map.copyOf(matchers);
    }

    /**
     * The flag is ignored in this stub, whereas Patchouli's multiblock stores it.
     */
    @Override
    public IMultiblock setSymmetrical(boolean symmetrical) {
        return this;
    }

    /**
     * The id is dropped in this stub, whereas Patchouli's multiblock stores it.
     */
    void setId(ResourceLocation id) {
    }

    @Override
    public boolean validate(Level level, BlockPos center, Rotation rotation) {
        for (SimulateResult cell : simulate(level, center, rotation, false).getSecond()) {
            if (!cell.test(level, rotation)) {
                return false;
            }
        }
        return true;
    }

    /** {@code forView} makes no difference here: the same world positions serve checking and showing. */
    @Override
    public Pair<BlockPos, Collection<SimulateResult>> simulate(Level level, BlockPos anchor, Rotation rotation,
                                                              boolean forView) {
        List<SimulateResult> out = new ArrayList<>(sizeX * sizeY * sizeZ);
        for (int y = 0; y < sizeY; y++) {
            for (int z = 0; z < sizeZ; z++) {
                for (int x = 0; x < sizeX; x++) {
                    char c = cells[y][z][x];
                    out.add(new Cell(place(anchor, rotation, x, y, z), c, matchers.get(c)));
                }
            }
        }
        return Pair.of(place(anchor, rotation, 0, 0, 0), out);
    }

    /** World position of grid cell (x, y, z) when the centre cell sits at {@code anchor}, turned by {@code rotation}. */
    private BlockPos place(BlockPos anchor, Rotation rotation, int x, int y, int z) {
        int dx = x - centerX;
        int dz = z - centerZ;
        int rx;
        int rz;
        switch (rotation.name()) {
            case "CLOCKWISE_90" -> {
                rx = -dz;
                rz = dx;
            }
            case "CLOCKWISE_180" -> {
                rx = -dx;
                rz = -dz;
            }
            case "COUNTERCLOCKWISE_90" -> {
                rx = dz;
                rz = -dx;
            }
            default -> {
                rx = dx;
                rz = dz;
            }
        }
        return anchor.m_7918_(rx, y - centerY, rz);
    }

    private record Cell(BlockPos pos, char character, IStateMatcher matcher) implements SimulateResult {

        @Override
        public BlockPos getWorldPosition() {
            return pos;
        }

        @Override
        public Character getCharacter() {
            return character;
        }

        /** Matchers compare blocks, not facing-dependent states, so the rotation does not change the test. */
        @Override
        public boolean test(Level level, Rotation rotation) {
            // The state reaches the matcher as found in the level, whereas Patchouli's cell first
            // turns it by the rotation before matching.
            return matcher.matches(level, pos, level.m_8055_(pos));
        }
    }
}
