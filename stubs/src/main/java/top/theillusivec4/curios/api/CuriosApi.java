// Stand-in for Curios's CuriosApi: access to an entity's curio inventory.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.CuriosInventory;

public final class CuriosApi {

    private CuriosApi() {
    }

    /** The entity's curio inventory; empty for entities that have none (only players have one). */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        CuriosInventory inventory = CuriosInventory.of(entity);
        return inventory == null ? LazyOptional.empty() : LazyOptional.of(() -> inventory);
    }
}
