/*
 * Places the mod's two structures with the /place feature command at fixed spots in the overworld,
 * then inspects the blocks they leave, and also checks the cases where placement is refused. Each
 * test first calls GearTest.standAt, which lays a stone floor at y 100 and stands Dev at y 101.
 * The command is given no coordinates, so the structure origin is Dev's spot. The helper at reads
 * the block at a position, and run returns 1 when the feature was placed and 0 when it was
 * refused.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.level;
import static com.valvomex.piglinresonance.GameBoot.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvomex.piglinresonance.registry.WorldBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import org.junit.jupiter.api.Test;

/** The Underside's structures placed by hand with /place feature (area x 15600..15799). */
class FeatureTest {

    private static Block at(BlockPos pos) {
        return level().m_8055_(pos).m_60734_();
    }

    @Test
    void ruinBuildsItsFloorStumpsAndALootChest() {
        GearTest.standAt(level(), 15610, 5);
        // Without coordinates the command places at Dev's position, which standAt just set to
        // (15610, 101, 5), the origin checked below.
        assertEquals(1, run("/place feature piglinresonance:resonator_ruin"));
        BlockPos origin = new BlockPos(15610, 101, 5);
        int floor = 0;
        // The 7×7 square one below the origin has 49 cells; at least 25 must be one of the three
        // rift stone floor blocks, so a floor with gaps or other blocks still passes.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                Block b = at(origin.m_7918_(dx, -1, dz));
                if (b == WorldBlocks.RIFT_STONE_BRICKS.get() || b == WorldBlocks.COBBLED_RIFT_STONE.get()
                        || b == WorldBlocks.POLISHED_RIFT_STONE.get()) floor++;
            }
        }
        assertTrue(floor >= 25, "a weathered floor of " + floor);
        RandomizableContainerBlockEntity chest = null;
        // Only the 3×3 around the origin at its own height is searched; if several chests match,
        // the last one found is kept.
        for (BlockPos p : BlockPos.m_121940_(origin.m_7918_(-1, 0, -1), origin.m_7918_(1, 0, 1))) {
            if (at(p) == Blocks.f_50087_) chest = (RandomizableContainerBlockEntity) level().m_7702_(p.m_7949_());
        }
        assertTrue(chest != null, "a chest near the centre");
        assertFalse(chest.m_7983_(), "the chest rolled its loot table");
        // Every non-empty slot must hold an item registered in the mod's own namespace.
        for (int i = 0; i < chest.m_6643_(); i++) {
            if (!chest.m_8020_(i).m_41619_()) {
                assertEquals("piglinresonance", BuiltInRegistries.f_257033_.m_7981_(chest.m_8020_(i).m_41720_()).m_135827_());
            }
        }
        // Each of the four corners at the origin's height may hold a pillar stump or air, so both
        // are accepted.
        for (int[] c : new int[][] {{-3, -3}, {3, -3}, {-3, 3}, {3, 3}}) {
            Block stump = at(origin.m_7918_(c[0], 0, c[1]));
            assertTrue(stump == WorldBlocks.RIFT_STONE_PILLAR.get() || stump == Blocks.f_50016_, "a stump or none: " + stump);
        }
    }

    @Test
    void shrineBuildsItsFloorPillarsAndAnAltar() {
        GearTest.standAt(level(), 15640, 5);
        assertEquals(1, run("/place feature piglinresonance:rift_shrine"));
        BlockPos origin = new BlockPos(15640, 101, 5);
        // The altar sits at the origin on veined rift stone, and the floor reaches at least five
        // blocks east, where bricks are expected.
        assertEquals(WorldBlocks.RIFT_ALTAR.get(), at(origin));
        assertEquals(WorldBlocks.VEINED_RIFT_STONE.get(), at(origin.m_7495_()));
        assertEquals(WorldBlocks.RIFT_STONE_BRICKS.get(), at(origin.m_7918_(5, -1, 0)));
        // Each corner pillar is measured by climbing while the block is a pillar; a height of 3 or
        // 4 is accepted, and the pillar must then carry an echolite block with a cluster on top of
        // it.
        for (int[] c : new int[][] {{-3, -3}, {3, -3}, {-3, 3}, {3, 3}}) {
            BlockPos base = origin.m_7918_(c[0], 0, c[1]);
            int h = 0;
            while (at(base.m_6630_(h)) == WorldBlocks.RIFT_STONE_PILLAR.get()) h++;
            assertTrue(h == 3 || h == 4, "pillar of " + h);
            assertEquals(WorldBlocks.ECHOLITE_BLOCK.get(), at(base.m_6630_(h)));
            assertEquals(WorldBlocks.ECHOLITE_CLUSTER.get(), at(base.m_6630_(h + 1)));
        }
    }

    @Test
    void featuresNeedSolidGround() {
        GearTest.standAt(level(), 15670, 5);
        // Dev is moved to y 150 over open air, ten blocks east of the floor, so both features are
        // refused and nothing is built below that spot.
        dev().m_6021_(15680.5, 150, 5.5);
        assertEquals(0, run("/place feature piglinresonance:resonator_ruin"));
        assertEquals(0, run("/place feature piglinresonance:rift_shrine"));
        assertEquals(Blocks.f_50016_, at(new BlockPos(15680, 149, 5)));
        // Dev is back on a fresh floor centred on (15670, 5); the three cells cleared are at
        // offsets (3, 3), (-3, 3) and (-3, -3), and that is enough to refuse the ruin.
        GearTest.standAt(level(), 15670, 5);
        level().m_46597_(new BlockPos(15673, 100, 8), Blocks.f_50016_.m_49966_());
        level().m_46597_(new BlockPos(15667, 100, 8), Blocks.f_50016_.m_49966_());
        level().m_46597_(new BlockPos(15667, 100, 2), Blocks.f_50016_.m_49966_());
        assertEquals(0, run("/place feature piglinresonance:resonator_ruin"), "three of nine corners hang over air");
    }
}
