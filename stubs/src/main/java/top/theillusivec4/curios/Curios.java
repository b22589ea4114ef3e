// Stand-in for Curios's mod class: a curio that may be equipped from use goes into a free slot of its kind on right-click.
package top.theillusivec4.curios;

import net.minecraft.world.InteractionResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.common.CuriosInventory;

@Mod("curios")
public class Curios {
    public Curios() {
        MinecraftForge.EVENT_BUS.addListener(Curios::onRightClickItem);
    }

    /** Right-clicking with a curio that allows it equips it (the slot kinds are the item's curios:<slot> tags). */
    private static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        CuriosInventory inventory = CuriosInventory.of(event.getEntity());
        if (inventory != null && inventory.equipFromUse(event.getItemStack())) {
            event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().m_5776_()));
            event.setCanceled(true);
        }
    }
}
