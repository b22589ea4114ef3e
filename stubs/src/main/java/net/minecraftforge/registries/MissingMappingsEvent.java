// Stand-in: net.minecraftforge.registries.MissingMappingsEvent (to be filled).
package net.minecraftforge.registries;

public class MissingMappingsEvent {
}
