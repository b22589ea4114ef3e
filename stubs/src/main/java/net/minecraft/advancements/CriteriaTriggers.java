// Stand-in: net.minecraft.advancements.CriteriaTriggers (to be filled).
package net.minecraft.advancements;

public class CriteriaTriggers {
}
