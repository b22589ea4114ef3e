/*
 * Breaks blocks as Dev through the client game mode, then gathers the item entities lying at the
 * broken spot and compares them with the expected loot. dropsAt removes each stack it reads, so no
 * drop carries over into a later check nearby. Each test stands Dev at x 16500 and works at y 101
 * within a few blocks of him.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.valvomex.piglinresonance.registry.DecorBlocks;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.WorldBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Blocks broken by Dev drop what their loot tables give (area x 16490..16510). */
class LootTest {

    /** Dev breaks the block at pos through the client's game mode. */
    private static void breakBlock(BlockPos pos) {
        Minecraft.m_91087_().f_91072_.m_105267_(pos);
    }

    /** The item stacks lying in the two blocks from pos up, as "id xcount". */
    private static List<String> dropsAt(BlockPos pos) {
        List<String> out = new ArrayList<>();
        // The box is one block wide and two high, so a door's drop is caught from its lower
        // position whichever half it fell from.
        AABB box = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                pos.m_123341_() + 1, pos.m_123342_() + 2, pos.m_123343_() + 1);
        for (ItemEntity item : level().m_6443_(ItemEntity.class, box, e -> true)) {
            // Formats as the registry id, then x and the count, to match the expected strings.
            out.add(BuiltInRegistries.f_257033_.m_7981_(item.m_32055_().m_41720_()) + " x" + item.m_32055_().m_41613_());
            // Removing each counted entity keeps a later call from counting it again.
            item.m_146870_();
        }
        return out;
    }

    private static void placeDoor(BlockPos lower) {
        var door = DecorBlocks.RESONANT_DOOR.get().m_49966_();
        // Both halves are set directly; only the half property differs between them.
        level().m_46597_(lower, door.m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.LOWER));
        level().m_46597_(lower.m_7494_(), door.m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.UPPER));
    }

    private static boolean gone(BlockPos pos) {
        // A broken block leaves air.
        return level().m_8055_(pos).m_60795_();
    }

    @Test
    void anOreGivesItsRawItemAndAMachineItself() {
        GearTest.standAt(level(), 16500, 5);
        BlockPos ore = new BlockPos(16497, 101, 8);
        BlockPos machine = new BlockPos(16503, 101, 8);
        level().m_46597_(ore, WorldBlocks.RESONITE_ORE.get().m_49966_());
        level().m_46597_(machine, ModBlocks.HARMONIZER.get().m_49966_());
        breakBlock(ore);
        breakBlock(machine);
        // The ore drops its raw item, not the ore block.
        assertEquals(List.of("piglinresonance:raw_resonite x1"), dropsAt(ore));
        assertEquals(List.of("piglinresonance:harmonizer x1"), dropsAt(machine));
    }

    @Test
    void aDoorGivesOneDoorWhicheverHalfIsBroken() {
        GearTest.standAt(level(), 16500, 5);
        for (int top = 0; top <= 1; top++) {
            // top 0 breaks the lower half of a door at x 16497; top 1 breaks the upper half of a
            // door at x 16500, three blocks over, so the two doors never overlap.
            BlockPos lower = new BlockPos(16497 + 3 * top, 101, 8);
            placeDoor(lower);
            breakBlock(lower.m_6630_(top));
            // Breaking either half must remove the other as well.
            assertTrue(gone(lower) && gone(lower.m_7494_()), "both halves went");
            assertEquals(List.of("piglinresonance:resonant_door x1"), dropsAt(lower), "broken half " + top);
        }
    }
}
