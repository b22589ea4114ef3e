// Stand-in: net.minecraft.tags.TagKey (to be filled).
package net.minecraft.tags;

public class TagKey {
}
