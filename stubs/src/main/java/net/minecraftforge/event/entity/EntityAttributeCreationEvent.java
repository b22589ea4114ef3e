// Stand-in: net.minecraftforge.event.entity.EntityAttributeCreationEvent (to be filled).
package net.minecraftforge.event.entity;

public class EntityAttributeCreationEvent {
}
