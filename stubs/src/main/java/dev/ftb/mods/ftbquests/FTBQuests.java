// Stand-in for FTB Quests' mod class: loads the server quest file with the server.
package dev.ftb.mods.ftbquests;

import dev.ftb.mods.ftbquests.data.QuestFiles;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Constructed by the loader like any mod; its listeners run before other mods' (HIGHEST). */
@Mod(FTBQuests.MOD_ID)
public final class FTBQuests {

    public static final String MOD_ID = "ftbquests";

    public FTBQuests() {
        MinecraftForge.EVENT_BUS.register(FTBQuests.class);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerStarted(ServerStartedEvent event) {
        QuestFiles.load();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onServerStopped(ServerStoppedEvent event) {
        QuestFiles.unload();
    }
}
