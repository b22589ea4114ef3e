// Stand-in for Forge's ModList: the ids of the loaded mods (the game, Forge, the mod, and the stand-in mods present).
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {

    /** Stand-in mods of this build, each known loaded when one of its API classes is on the class path. */
    private static final String[][] STAND_IN_MODS = {
            {"geckolib", "software.bernie.geckolib.model.GeoModel"},
            {"jei", "mezz.jei.api.helpers.IGuiHelper"},
            {"curios", "top.theillusivec4.curios.api.CuriosApi"},
            {"patchouli", "vazkii.patchouli.api.PatchouliAPI"},
            {"ftblibrary", "dev.ftb.mods.ftblibrary.icon.Color4I"},
            {"ftbteams", "dev.ftb.mods.ftbteams.api.FTBTeamsAPI"},
            {"ftbchunks", "dev.ftb.mods.ftbchunks.api.FTBChunksAPI"},
            {"ftbquests", "dev.ftb.mods.ftbquests.api.FTBQuestsAPI"},
            {"ftbultimine", "dev.ftb.mods.ftbultimine.FTBUltimine"},
            {"kubejs", "dev.latvian.mods.kubejs.stages.Stages"},
            {"ars_nouveau", "com.hollingsworth.arsnouveau.api.util.SourceUtil"},
            {"cataclysm", "com.github.L_Ender.cataclysm.Cataclysm"},
            {"bosses_of_mass_destruction", "com.cerbon.bosses_of_mass_destruction.BossesOfMassDestruction"},
            {"mowziesmobs", "com.bobmowzie.mowziesmobs.MowziesMobs"}};

    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();

    private ModList() {
        loaded.add("minecraft");
        loaded.add("forge");
        ClassLoader loader = ModList.class.getClassLoader();
        for (String[] mod : STAND_IN_MODS) {
            try {
                // Forge answers from the mods it loaded; this stub counts a mod loaded when its
                // class exists, without initializing it.
                Class.forName(mod[1], false, loader);
                loaded.add(mod[0]);
            } catch (ClassNotFoundException absent) {
                // that mod is not part of this game
            }
        }
    }

    public static ModList get() {
        return INSTANCE;
    }

    public synchronized boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Called by the loader for each mod it loads from a mods.toml. */
    public synchronized void addLoadedMod(String modId) {
        loaded.add(modId);
    }
}
