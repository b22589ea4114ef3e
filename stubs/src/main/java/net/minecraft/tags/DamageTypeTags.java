// Stand-in: net.minecraft.tags.DamageTypeTags (to be filled).
package net.minecraft.tags;

public class DamageTypeTags {
}
