// Stand-in for Minecraft's ResultSlot: the output slot of a crafting grid; taking from it fires Forge's ItemCraftedEvent and uses up the grid.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    /** mayPlace: nothing is put into a result slot. */
    @Override
    public boolean m_5857_(ItemStack stack) {
        return false;
    }

    /** checkTakeAchievements: the crafted stack is announced to Forge's listeners. */
    protected void m_5845_(ItemStack stack) {
        // Only the Forge event fires here, unlike the real slot, which also calls onCraftedBy and
        // awards the used recipe.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, stack, craftSlots));
    }

    /**
     * onTake: one of each grid stack is used up; what the recipe leaves behind goes back into the
     * grid slot, or into the inventory (or is dropped) when that slot holds something else.
     */
    @Override
    public void m_142406_(Player player, ItemStack stack) {
        m_5845_(stack);
        NonNullList<ItemStack> remaining = player.m_9236_().m_7465_()
                .m_44069_(RecipeType.f_44107_, craftSlots, player.m_9236_());
        for (int i = 0; i < remaining.size(); i++) {
            ItemStack inGrid = craftSlots.m_8020_(i);
            ItemStack left = remaining.get(i);
            if (!inGrid.m_41619_()) {
                craftSlots.m_7407_(i, 1);
                inGrid = craftSlots.m_8020_(i);
            }
            if (left.m_41619_()) continue;
            if (inGrid.m_41619_()) {
                craftSlots.m_6836_(i, left);
            } else if (ItemStack.m_150942_(inGrid, left)) {
                left.m_41769_(inGrid.m_41613_());
                craftSlots.m_6836_(i, left);
            } else if (!this.player.m_150109_().m_36054_(left)) {
                this.player.m_36176_(left, false);
            }
        }
    }
}
