// Stand-in for Minecraft's OwnableEntity: an entity owned by a player (tamed animals).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public interface OwnableEntity {
    /** getOwnerUUID */
    UUID m_21805_();

    /** level */
    Level m_9236_();

    /** getOwner: the owning player, looked up in this entity's level. */
    default LivingEntity m_269323_() {
        UUID owner = m_21805_();
        return owner == null ? null : m_9236_().m_46003_(owner);
    }
}
