// Stand-in for Minecraft's ServerPlayer: a player on the server, with its server, its connection
// (set by the ServerGamePacketListenerImpl made for it) and teleports between levels, which fire
// Forge's PlayerChangedDimensionEvent. Its tab-list name is the one Forge's TabListNameFormat leaves.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;
    /** server */
    public final MinecraftServer f_8924_;
    /** gameMode: what the server does with this player's clicks */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    private Component tabListDisplayName;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
    }

    /**
     * tick: the player's tick, then the open menu sends what changed to the client's menu. Before it,
     * what the client's movement report does on the server: the player is on the ground when its
     * feet rest on the top of a block, and moves by what it reported (nothing here), which tells the
     * blocks it stands in (entityInside).
     */
    @Override
    public void m_8119_() {
        double feet = m_20186_();
        // Minecraft takes on-ground from the client's report; here the block under the feet
        // decides.
        m_6853_(feet - Math.floor(feet) < 1.0E-3
                && !m_9236_().m_8055_(net.minecraft.core.BlockPos.m_274561_(m_20185_(), feet - 1.0E-3, m_20189_())).m_60795_());
        m_6478_(net.minecraft.world.entity.MoverType.PLAYER, net.minecraft.world.phys.Vec3.f_82478_);
        super.m_8119_();
        f_36096_.m_38946_();
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** getServer */
    @Override
    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    /**
     * teleportTo a level: inside the same level the player just moves; to another level the player
     * leaves the old one, joins the new one and PlayerChangedDimensionEvent is fired.
     */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (target == from) {
            // Only the position is set; Minecraft teleports through the connection, which also
            // tells the client.
            m_7678_(x, y, z, yRot, xRot);
            return;
        }
        ResourceKey<Level> fromKey = from.m_46472_();
        from.m_143261_(this, RemovalReason.CHANGED_DIMENSION);
        m_146912_();
        m_284535_(target);
        m_7678_(x, y, z, yRot, xRot);
        target.m_8834_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, target.m_46472_()));
    }

    /** Forge: fires TabListNameFormat and keeps the name it leaves for the tab list. */
    public void refreshTabListName() {
        PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(this);
        MinecraftForge.EVENT_BUS.post(event);
        tabListDisplayName = event.getDisplayName();
    }

    /** Forge: the name the tab list shows for this player. */
    public Component getTabListDisplayName() {
        return tabListDisplayName;
    }
}
