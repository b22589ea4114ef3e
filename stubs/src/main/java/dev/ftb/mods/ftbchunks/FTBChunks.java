// Stand-in for FTB Chunks' mod class: loads the claim manager with the server.
package dev.ftb.mods.ftbchunks;

import dev.ftb.mods.ftbchunks.data.ClaimedChunkManagerImpl;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Constructed by the loader like any mod; its listeners run before other mods' (HIGHEST). */
@Mod(FTBChunks.MOD_ID)
public final class FTBChunks {

    public static final String MOD_ID = "ftbchunks";

    public FTBChunks() {
        MinecraftForge.EVENT_BUS.register(FTBChunks.class);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerStarted(ServerStartedEvent event) {
        ClaimedChunkManagerImpl.load();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onServerStopped(ServerStoppedEvent event) {
        ClaimedChunkManagerImpl.unload();
    }
}
