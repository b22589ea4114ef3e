/*
 * Registers the combat gear items: armor for every ResonanceArmorMaterial in all four slots, an
 * echo ring for each key returned by ModItems.echoes(), the blade and the amulet. Everything is
 * queued in one static block. ARMOR and the ring map keep registration order, and the ring map
 * stays private, readable only through the view that rings() returns.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.gear.DissonanceBladeItem;
import com.valvomex.piglinresonance.gear.EchoRingItem;
import com.valvomex.piglinresonance.gear.PathAmuletItem;
import com.valvomex.piglinresonance.gear.ResonanceArmorItem;
import com.valvomex.piglinresonance.gear.ResonanceArmorMaterial;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

/**
 * Combat gear: resonance armor (3 materials x 4 slots), one echo ring per boss echo,
 * the Dissonance Blade, and the Path Amulet.
 */
public final class GearItems {

    public static final List<RegistryObject<ResonanceArmorItem>> ARMOR = new ArrayList<>();
    /**
     * LinkedHashMap, so iteration follows the order of ModItems.echoes().keySet() at the moment
     * the rings are registered.
     */
    private static final Map<String, RegistryObject<EchoRingItem>> RINGS = new LinkedHashMap<>();
    public static final RegistryObject<DissonanceBladeItem> DISSONANCE_BLADE;
    public static final RegistryObject<PathAmuletItem> PATH_AMULET;

    static {
        for (var set : ResonanceArmorMaterial.values()) {
            // The switch has no default, so it compiles only while the enum has exactly these
            // three constants. With four slot types each, ARMOR ends up with 12 entries, ordered
            // by material and then by slot.
            var rarity = switch (set) {
                case RESONITE -> net.minecraft.world.item.Rarity.UNCOMMON;
                case CONSONANT -> net.minecraft.world.item.Rarity.RARE;
                case DISSONANT -> net.minecraft.world.item.Rarity.EPIC;
            };
            for (var type : new net.minecraft.world.item.ArmorItem.Type[]{
                    net.minecraft.world.item.ArmorItem.Type.HELMET,
                    net.minecraft.world.item.ArmorItem.Type.CHESTPLATE,
                    net.minecraft.world.item.ArmorItem.Type.LEGGINGS,
                    net.minecraft.world.item.ArmorItem.Type.BOOTS}) {
                // The name joins the material's id, an underscore, and the slot type's name.
                String name = set.id() + "_" + type.m_266355_();
                ARMOR.add(ModItems.ITEMS.register(name, () -> {
                    // Properties are built inside the supplier, so each piece gets its own
                    // instance and the extra call below changes only DISSONANT pieces.
                    Item.Properties p = new Item.Properties().m_41497_(rarity);
                    // Dissonant pieces are fire resistant
                    if (set == ResonanceArmorMaterial.DISSONANT) {
                        p.m_41486_();
                    }
                    return new ResonanceArmorItem(set, type, p);
                }));
            }
        }
        // The rings reflect whatever keys echoes() holds when this class initializes. Each ring
        // receives its boss key and is registered as echo_ring_ followed by that key.
        for (String boss : ModItems.echoes().keySet()) {
            RINGS.put(boss, ModItems.ITEMS.register("echo_ring_" + boss,
                    () -> new EchoRingItem(boss,
                            new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.EPIC))));
        }
        DISSONANCE_BLADE = ModItems.ITEMS.register("dissonance_blade",
                () -> new DissonanceBladeItem(new Item.Properties()
                        .m_41497_(net.minecraft.world.item.Rarity.EPIC)
                        .m_41486_()));
        PATH_AMULET = ModItems.ITEMS.register("path_amulet",
                () -> new PathAmuletItem(new Item.Properties().m_41487_(1)
                        .m_41497_(net.minecraft.world.item.Rarity.RARE)));
    }

    /**
     * Returns an unmodifiable view: callers can read it but can't add or remove rings, and it
     * follows RINGS rather than copying it.
     */
    public static java.util.Map<String, RegistryObject<EchoRingItem>> rings() {
        return java.util.Collections.unmodifiableMap(RINGS);
    }

    /**
     * Calling it forces the class to load, which runs the static block and queues all the gear
     * registrations.
     */
    public static void init() { }

    private GearItems() { }
}
