// Stand-in: net.minecraft.network.syncher.EntityDataSerializers (to be filled).
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
