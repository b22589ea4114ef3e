// Stand-in for Minecraft's CommandSource: something that receives command feedback (the console, a player...).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {

    /** sendSystemMessage */
    void m_213846_(Component message);

    /** acceptsSuccess */
    boolean m_6999_();

    /** acceptsFailure */
    boolean m_7028_();

    /** shouldInformAdmins */
    boolean m_6102_();
}
