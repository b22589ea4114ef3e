// Stand-in for Minecraft's DispenserBlock: keeps the per-item dispense behaviours (the block is not placed here).
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DispenserBlock extends Block {
    /** DISPENSER_REGISTRY */
    private static final Map<Item, DispenseItemBehavior> BEHAVIOURS = new HashMap<>();

    public DispenserBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** registerBehavior */
    public static void m_52672_(ItemLike item, DispenseItemBehavior behavior) {
        BEHAVIOURS.put(item.m_5456_(), behavior);
    }
}
