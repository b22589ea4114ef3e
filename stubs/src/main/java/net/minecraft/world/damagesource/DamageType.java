// Stand-in for Minecraft's DamageType: a kind of damage (message id and hunger cost), as read
// from data/<ns>/damage_type/*.json or made for the vanilla kinds in DamageTypes.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
