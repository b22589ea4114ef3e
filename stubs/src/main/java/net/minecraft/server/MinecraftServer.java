// Stand-in for Minecraft's MinecraftServer: levels by dimension, players, scoreboard, data, commands, the tick loop and the console.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements CommandSource {

    private static final Logger LOGGER = LoggerFactory.getLogger("Server");

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final ServerScoreboard scoreboard;
    private final RecipeManager recipeManager = new RecipeManager();
    private final LootDataManager lootData = new LootDataManager();
    private final List<Component> consoleMessages = new ArrayList<>();
    private final RegistryAccess.ImmutableRegistryAccess registryAccess = new RegistryAccess.ImmutableRegistryAccess();
    private Commands commands;
    private int tickCount;

    public MinecraftServer() {
        this.playerList = new PlayerList(this);
        this.scoreboard = new ServerScoreboard(this);
    }

    /** Adds a level under its dimension key (the start adds the overworld and the mod's dimensions). */
    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    /**
     * Fills the data registries (damage types, biomes, configured features) from
     * {@code data/<ns>/<registry path>/*.json} on the class path; the start calls it once, before the
     * levels are made.
     */
    public void loadDataRegistries() {
        ResourceManager resources = new MultiPackResourceManager(MinecraftServer.class.getClassLoader());
        loadDataRegistry(resources, Registries.f_268580_, DamageType::fromJson);
        loadDataRegistry(resources, Registries.f_256952_, Biome::fromJson);
        loadDataRegistry(resources, Registries.f_256911_, ConfiguredFeature::fromJson);
    }

    private <T> void loadDataRegistry(ResourceManager resources, ResourceKey<? extends Registry<T>> key,
            Function<JsonObject, ? extends T> fromJson) {
        Registry<T> registry = registryAccess.m_175515_(key);
        String dir = key.m_135782_().m_135815_();
        for (Map.Entry<ResourceLocation, Resource> file
                : resources.listResources(dir, id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = file.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(file.getKey().m_135827_(),
                    path.substring(dir.length() + 1, path.length() - ".json".length()));
            try (Reader in = file.getValue().openAsReader()) {
                T value = fromJson.apply(JsonParser.parseReader(in).getAsJsonObject());
                if (value != null) {
                    Registry.m_194579_(registry, ResourceKey.m_135785_(key, id), value);
                } else {
                    // An entry that fails to read is logged and skipped here; Minecraft's registry
                    // loading ends with an error instead.
                    LOGGER.warn("Cannot read {} {}", dir, id);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Loads the server data from the class path: the data tags of every registry are merged, the
     * recipe manager and the listeners mods add in AddReloadListenerEvent read their data/ folders,
     * loot tables are read afresh, then the commands are built (RegisterCommandsEvent).
     */
    public void reloadResources() {
        // Runs synchronously here; Minecraft's reloadResources takes pack ids and returns a
        // CompletableFuture.
        ResourceManager resources = new MultiPackResourceManager(MinecraftServer.class.getClassLoader());
        TagLoader.loadAll(registryAccess);
        List<PreparableReloadListener> listeners = new ArrayList<>();
        listeners.add(recipeManager);
        lootData.clear();
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        listeners.addAll(event.getListeners());
        for (PreparableReloadListener listener : listeners) {
            listener.reload(resources);
        }
        commands = new Commands();
    }

    /**
     * One game tick: ServerTickEvent START, each level (which ticks its entities, players included)
     * between its LevelTickEvents, then ServerTickEvent END.
     */
    public void tickServer(BooleanSupplier haveTime) {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        for (ServerLevel level : new ArrayList<>(levels.values())) {
            MinecraftForge.EVENT_BUS.post(
                    new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, haveTime));
            level.m_8793_(haveTime);
            MinecraftForge.EVENT_BUS.post(
                    new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, haveTime));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }

    /** getLevel: null for a dimension this server does not have. */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return Collections.unmodifiableCollection(levels.values());
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getScoreboard */
    public ServerScoreboard m_129896_() {
        return scoreboard;
    }

    /** getRecipeManager */
    public RecipeManager m_129894_() {
        return recipeManager;
    }

    /** getLootData */
    public LootDataManager m_278653_() {
        return lootData;
    }

    /** registryAccess: the built-in registries and this server's data registries. */
    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    /** getCommands */
    public Commands m_129892_() {
        if (commands == null) {
            throw new IllegalStateException("Server data not loaded yet (reloadResources)");
        }
        return commands;
    }

    /** createCommandSourceStack: the console, with full permissions, at the overworld's origin. */
    public CommandSourceStack m_129893_() {
        // Minecraft's console source stands at the overworld spawn instead of the origin.
        return new CommandSourceStack(this, Vec3.f_82478_, m_129783_(), 4, "Server", this, null);
    }

    /** sendSystemMessage: the console records and logs what it is told. */
    @Override
    public void m_213846_(Component message) {
        synchronized (consoleMessages) {
            consoleMessages.add(message);
        }
        LOGGER.info(message.getString());
    }

    /** The messages the console has received, oldest first. */
    public List<Component> getConsoleMessages() {
        synchronized (consoleMessages) {
            return List.copyOf(consoleMessages);
        }
    }

    /** acceptsSuccess */
    @Override
    public boolean m_6999_() {
        return true;
    }

    /** acceptsFailure */
    @Override
    public boolean m_7028_() {
        return true;
    }

    /** shouldInformAdmins */
    @Override
    public boolean m_6102_() {
        return true;
    }
}
