// Stand-in for Minecraft's VillagerProfession: a villager job by name; the vanilla professions are
// registered under their vanilla ids when this class loads.
package net.minecraft.world.entity.npc;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public record VillagerProfession(String name) {
    static {
        for (String id : new String[]{"none", "armorer", "butcher", "cartographer", "cleric", "farmer",
                "fisherman", "fletcher", "leatherworker", "librarian", "mason", "nitwit", "shepherd",
                "toolsmith", "weaponsmith"}) {
            Registry.m_122961_(BuiltInRegistries.f_256735_, id, new VillagerProfession(id));
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
