// Stand-in: net.minecraft.world.entity.ai.attributes.AttributeInstance (to be filled).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
}
