// Stand-in: net.minecraftforge.fml.config.ModConfig (to be filled).
package net.minecraftforge.fml.config;

public class ModConfig {
}
