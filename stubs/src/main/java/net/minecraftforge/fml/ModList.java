// Stand-in for Forge's ModList: the ids of the loaded mods (the game, Forge, the mod, and the stand-in mods present).
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ModList {

    /** Stand-in mods of this build, each known loaded when one of its API classes is on the class path. */
    private static final Map<String, String> STAND_IN_MODS = Map.of(
            "geckolib", "software.bernie.geckolib.model.GeoModel",
            "jei", "mezz.jei.api.helpers.IGuiHelper",
            "curios", "top.theillusivec4.curios.api.CuriosApi",
            "patchouli", "vazkii.patchouli.api.PatchouliAPI",
            "ftbteams", "dev.ftb.mods.ftbteams.api.FTBTeamsAPI",
            "ftbchunks", "dev.ftb.mods.ftbchunks.api.FTBChunksAPI",
            "ftbquests", "dev.ftb.mods.ftbquests.api.FTBQuestsAPI",
            "ftblibrary", "dev.ftb.mods.ftblibrary.icon.Color4I",
            "kubejs", "dev.latvian.mods.kubejs.stages.Stages",
            "ars_nouveau", "com.hollingsworth.arsnouveau.api.util.SourceUtil");

    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();

    private ModList() {
        loaded.add("minecraft");
        loaded.add("forge");
        ClassLoader loader = ModList.class.getClassLoader();
        STAND_IN_MODS.forEach((id, probe) -> {
            try {
                Class.forName(probe, false, loader);
                loaded.add(id);
            } catch (ClassNotFoundException absent) {
                // that mod is not part of this game
            }
        });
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

    public synchronized Set<String> getLoadedModIds() {
        return Set.copyOf(loaded);
    }
}
