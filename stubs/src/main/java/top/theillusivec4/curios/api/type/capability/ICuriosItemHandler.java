// Stand-in for Curios's ICuriosItemHandler: one entity's equipped curios by slot type and index.
package top.theillusivec4.curios.api.type.capability;

import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface ICuriosItemHandler {

    /** Whether any slot holds this item. */
    boolean isEquipped(Item item);

    /** Whether any slot holds a stack the filter accepts. */
    boolean isEquipped(Predicate<ItemStack> filter);

    /** Puts the stack into slot {@code index} of slot type {@code identifier}, replacing what was there. */
    void setEquippedCurio(String identifier, int index, ItemStack stack);
}
