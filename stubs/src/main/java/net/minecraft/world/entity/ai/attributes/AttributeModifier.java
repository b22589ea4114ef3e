// Stand-in: net.minecraft.world.entity.ai.attributes.AttributeModifier (to be filled).
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifier {
}
