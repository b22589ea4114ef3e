// Stand-in: net.minecraftforge.registries.DeferredRegister (to be filled).
package net.minecraftforge.registries;

public class DeferredRegister {
}
