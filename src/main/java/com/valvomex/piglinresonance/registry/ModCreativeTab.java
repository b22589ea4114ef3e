/*
 * Registers one creative tab whose contents are built by walking every entry of ModItems.ITEMS.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.lore.ResonatorNoteItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTab {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "piglinresonance");

    /**
     * Both lambdas defer their item lookups until the tab calls them, rather than doing them when
     * this class loads.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.piglinresonance"))
            .m_257737_(() -> new ItemStack(ModItems.BEACON_CONTROLLER.get()))
            .m_257501_((params, output) -> {
                // The resonator note is listed once per number 1..24; the dissonant
                // note and the discord wave are kept out of the tab.
                for (RegistryObject<Item> item : ModItems.ITEMS.getEntries()) {
                    // Entries are compared by registry id; an entry that matches none of the three
                    // ids falls through to the plain add.
                    if (item.getId().equals(ModItems.RESONATOR_NOTE.getId())) {
                        for (int n = 1; n <= 24; n++) {
                            // Adds 24 stacks built from this one item, one for each n, instead of
                            // the bare item.
                            output.m_246342_(ResonatorNoteItem.of(item.get(), n));
                        }
                    } else if (!item.getId().equals(ModItems.DISSONANT_NOTE.getId())
                            && !item.getId().equals(LifeItems.DISCORD_WAVE.getId())) {
                        // The cast selects the ItemLike form of the adder for each ordinary entry.
                        output.m_246326_((ItemLike) item.get());
                    }
                }
            })
            .m_257652_());

    private ModCreativeTab() {
    }
}
