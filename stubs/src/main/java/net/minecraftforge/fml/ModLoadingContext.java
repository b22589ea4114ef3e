// Stand-in for Forge's ModLoadingContext: the context of the mod being loaded; keeps the configs it registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final List<ModConfig> configs = new ArrayList<>();
    private String activeNamespace = "minecraft";

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Set by the loader before it constructs a mod. */
    public void setActiveNamespace(String modId) {
        this.activeNamespace = modId;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, activeNamespace, fileName));
    }

    /** The configs registered so far, for the loader to load. */
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
