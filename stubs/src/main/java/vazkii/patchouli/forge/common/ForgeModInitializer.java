// Stand-in for Patchouli's Forge mod class: registers Patchouli's guide book item (patchouli:guide_book); a stack's "patchouli:book" tag names the book it opens.
package vazkii.patchouli.forge.common;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("patchouli")
public class ForgeModInitializer {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "patchouli");

    /** The guide book: one item for every book, told apart by the stack's tag. */
    public static final RegistryObject<Item> GUIDE_BOOK =
            ITEMS.register("guide_book", () -> new Item(new Item.Properties().m_41487_(1)));

    public ForgeModInitializer() {
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
