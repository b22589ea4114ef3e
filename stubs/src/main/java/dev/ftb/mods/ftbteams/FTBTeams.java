// Stand-in for FTB Teams' mod class: loads the team manager with the server and gives each player a team on login.
package dev.ftb.mods.ftbteams;

import dev.ftb.mods.ftbteams.data.TeamManagerImpl;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Constructed by the loader like any mod; its listeners run before other mods' (HIGHEST). */
@Mod(FTBTeams.MOD_ID)
public final class FTBTeams {

    public static final String MOD_ID = "ftbteams";

    public FTBTeams() {
        MinecraftForge.EVENT_BUS.register(FTBTeams.class);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerStarted(ServerStartedEvent event) {
        TeamManagerImpl.load(event.getServer());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        TeamManagerImpl manager = TeamManagerImpl.current();
        if (manager != null && event.getEntity() instanceof ServerPlayer player) {
            manager.playerTeam(player);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onServerStopped(ServerStoppedEvent event) {
        TeamManagerImpl.unload();
    }
}
