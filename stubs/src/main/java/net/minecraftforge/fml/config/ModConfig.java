// Stand-in for Forge's ModConfig: one registered config file of a mod (spec and file name).
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {

    public enum Type {
        COMMON
    }

    private final ForgeConfigSpec spec;
    private final String fileName;

    /**
     * Type and modId are ignored; Forge's ModConfig keeps the type and the owning mod.
     */
    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }
}
