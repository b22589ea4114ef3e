// Stand-in: net.minecraftforge.registries.RegisterEvent (to be filled).
package net.minecraftforge.registries;

public class RegisterEvent {
}
