// Stand-in for Minecraft's client main: the game's start. It selects the Russian language, loads the mod as Forge does, starts the integrated server, logs in the player Dev with operator rights, then ticks 20 times a second and runs the commands typed on standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.load.PluginLoader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.TestCommand;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterGameTestsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * {@link #boot} does the loading, the server start and the login once per JVM, on the calling thread,
 * and returns the {@link Game}; tests use it and tick by hand. {@link #main} boots, then ticks on one
 * thread, running the lines queued from standard input between ticks.
 */
public final class Main {
    /** The name of the player who logs in. */
    public static final String PLAYER = "Dev";

    private static final long TICK_NANOS = 50_000_000L;
    private static final String END_OF_INPUT = "\u0000end";
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern FORMATTING = Pattern.compile("§.");

    private static Game game;

    private Main() {
    }

    /** The running game: the integrated server, the logged-in player, the client, and JEI's registrations. */
    public record Game(MinecraftServer server, ServerPlayer player, Minecraft minecraft, PluginLoader.Registered jei) {

        /** The player's command source: at the player, with the player's permission level. */
        public CommandSourceStack source() {
            CommandSource output = new CommandSource() {
                @Override
                public void m_213846_(Component message) {
                    player.m_213846_(message);
                }

                @Override
                public boolean m_6999_() {
                    return true;
                }

                @Override
                public boolean m_7028_() {
                    return true;
                }

                @Override
                public boolean m_6102_() {
                    return true;
                }
            };
            int permission = server.m_6846_().m_11303_(player.m_36316_()) ? 4 : 0;
            return new CommandSourceStack(output, player.m_20182_(), player.m_284548_(), permission,
                    player.m_36316_().getName(), server, player);
        }

        /** Runs a command line (with or without its slash) as the player; failures reach the player. */
        public int run(String command) {
            return server.m_129892_().m_230957_(source(), command);
        }

        /**
         * One game tick: the server's tick, a dead player respawned, the client following the
         * player's level, then the client's tick.
         */
        public void tick() {
            server.tickServer(() -> true);
            if (player.m_21224_() && player.f_20919_ >= 20) {
                server.m_6846_().respawn(player, false);
            }
            if (minecraft.f_91073_ == null || minecraft.f_91073_.source() != player.m_9236_()) {
                connectClient(minecraft, player);
            }
            minecraft.m_91398_();
        }
    }

    /** Loads the mod, starts the server and logs the player in, once per JVM; configs go to configDir. */
    public static synchronized Game boot(Path configDir) {
        if (game == null) {
            // The players of this mod play in Russian: ru_ru is selected before anything is translated.
            Minecraft.m_91087_().f_91066_.languageCode = "ru_ru";
            BuiltInRegistries.m_257498_();
            loadMods(configDir);
            MinecraftServer server = startServer();
            ServerPlayer player = logIn(server);
            Minecraft minecraft = Minecraft.m_91087_();
            PluginLoader.Registered jei = PluginLoader.load(instances(scan(modRoots(), JeiPlugin.class), IModPlugin.class));
            game = new Game(server, player, minecraft, jei);
        }
        return game;
    }

    /** Logs the player out and stops the server (ServerStoppedEvent). */
    public static synchronized void stop(Game running) {
        running.server().m_6846_().remove(running.player());
        ServerLifecycleHooks.handleServerStopped(running.server());
    }

    public static void main(String[] args) throws InterruptedException {
        Minecraft.m_91087_().addScreenListener(Main::printScreen);
        Game running = boot(Paths.get("run", "config"));
        printReceived(running);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                System.err.println("Standard input: " + e);
            }
            lines.add(END_OF_INPUT);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        ticking:
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                String text = line.strip();
                if (text.equals(END_OF_INPUT) || text.equals("stop")) {
                    break ticking;
                }
                if (text.startsWith("/")) {
                    running.run(text.substring(1));
                    printReceived(running);
                } else if (!text.isEmpty()) {
                    System.out.println("Команда начинается с «/»; stop — выход.");
                }
            }
            running.tick();
            printReceived(running);
            next += TICK_NANOS;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            } else {
                next = System.nanoTime();
            }
        }
        stop(running);
        printReceived(running);
    }

    // ------------------------------------------------------------------ loading the mods

    /**
     * Forge's part: each mod of a {@code META-INF/mods.toml} (and each stand-in mod ModList reports) has
     * its @Mod class constructed, then its @Mod.EventBusSubscriber classes registered; then the registry
     * events, the configs, common and client setup, attribute creation, game tests (the event, then the
     * loaded mods' @GameTestHolder classes) and the client registration events.
     */
    private static void loadMods(Path configDir) {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Set<String> tomlIds = new LinkedHashSet<>();
        for (URL toml : resources("META-INF/mods.toml")) {
            tomlIds.addAll(modIds(toml));
        }
        List<Path> roots = modRoots();
        Map<String, Class<?>> modClasses = new HashMap<>();
        for (Class<?> c : scan(roots, Mod.class)) {
            modClasses.put(c.getAnnotation(Mod.class).value(), c);
        }
        // Stand-in mods first (the mod depends on them), then the mods of the mods.toml files.
        List<String> order = new ArrayList<>();
        for (String id : modClasses.keySet()) {
            if (!tomlIds.contains(id) && ModList.get().isLoaded(id)) {
                order.add(id);
            }
        }
        order.sort(null);
        order.addAll(tomlIds);
        List<Class<?>> subscribers = scan(roots, Mod.EventBusSubscriber.class);
        for (String id : order) {
            Class<?> modClass = modClasses.get(id);
            if (modClass == null) {
                throw new IllegalStateException("No @Mod class for mod id " + id + " on the class path");
            }
            ModList.get().addLoadedMod(id);
            ModLoadingContext.get().setActiveNamespace(id);
            try {
                modClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + id, e);
            }
            for (Class<?> c : subscribers) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub.modid().equals(id) || (sub.modid().isEmpty() && tomlIds.contains(id))) {
                    sub.bus().bus().get().register(c);
                }
            }
        }
        ModLoadingContext.get().setActiveNamespace("minecraft");

        GameData.postRegisterEvents(modBus);
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            try {
                config.getSpec().load(configDir.resolve(config.getFileName()));
            } catch (IOException e) {
                throw new UncheckedIOException("Config " + config.getFileName(), e);
            }
        }
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runEnqueuedWork();
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        modBus.post(client);
        client.runEnqueuedWork();
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.forgeSuppliers()));
        modBus.post(new RegisterGameTestsEvent());
        for (Class<?> holder : scan(roots, GameTestHolder.class)) {
            if (ModList.get().isLoaded(holder.getAnnotation(GameTestHolder.class).value())) {
                TestCommand.registerHolder(holder);
            }
        }

        Minecraft mc = Minecraft.m_91087_();
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterColorHandlersEvent.Block(mc.m_91298_()));
        modBus.post(new RegisterColorHandlersEvent.Item(mc.itemColors(), mc.m_91298_()));
        modBus.post(new RegisterDimensionSpecialEffectsEvent());
    }

    /** The mod ids a mods.toml declares (the modId of each [[mods]] table). */
    private static List<String> modIds(URL toml) {
        List<String> ids = new ArrayList<>();
        try (InputStream in = toml.openStream()) {
            String table = "";
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                if (line.strip().startsWith("[")) {
                    table = line.strip();
                }
                Matcher m = MOD_ID.matcher(line);
                if (table.equals("[[mods]]") && m.find()) {
                    ids.add(m.group(1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ids;
    }

    /** The class path roots (directories or jars) holding a mods.toml, and the game's own. */
    private static List<Path> modRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (URL toml : resources("META-INF/mods.toml")) {
            String url = toml.toString();
            roots.add(url.startsWith("jar:")
                    ? path(url.substring("jar:".length(), url.indexOf("!/")))
                    : path(url).getParent().getParent());
        }
        roots.add(path(Main.class.getProtectionDomain().getCodeSource().getLocation().toString()));
        return new ArrayList<>(roots);
    }

    private static List<URL> resources(String name) {
        try {
            List<URL> out = new ArrayList<>();
            Enumeration<URL> found = Main.class.getClassLoader().getResources(name);
            while (found.hasMoreElements()) {
                out.add(found.nextElement());
            }
            return out;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path path(String url) {
        try {
            return Paths.get(new URL(url).toURI());
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Not a file: " + url, e);
        }
    }

    /**
     * The classes under the roots carrying the annotation, found as Forge's scanner does: by the
     * annotation's name in the class file, then loaded (not initialised) to read it.
     */
    private static List<Class<?>> scan(List<Path> roots, Class<? extends Annotation> annotation) {
        byte[] descriptor = ("L" + annotation.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
        List<Class<?>> out = new ArrayList<>();
        for (Path root : roots) {
            if (Files.isDirectory(root)) {
                scanTree(root, descriptor, annotation, out);
            } else if (Files.isRegularFile(root)) {
                try (FileSystem jar = FileSystems.newFileSystem(root)) {
                    scanTree(jar.getPath("/"), descriptor, annotation, out);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return out;
    }

    private static void scanTree(Path root, byte[] descriptor, Class<? extends Annotation> annotation,
            List<Class<?>> out) {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                if (!contains(Files.readAllBytes(file), descriptor)) {
                    continue;
                }
                String rel = root.relativize(file).toString().replace('\\', '/');
                String name = rel.substring(0, rel.length() - ".class".length()).replace('/', '.');
                Class<?> c = Class.forName(name, false, Main.class.getClassLoader());
                if (c.isAnnotationPresent(annotation) && !out.contains(c)) {
                    out.add(c);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean contains(byte[] bytes, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= bytes.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (bytes[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    private static <T> List<T> instances(List<Class<?>> classes, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Class<?> c : classes) {
            try {
                out.add(type.cast(c.getConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make " + c.getName(), e);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ the server and the player

    /**
     * The integrated server: data registries, the overworld and each dimension of the data
     * ({@code data/<ns>/dimension/<name>.json}), the server data (tags, recipes, reload listeners,
     * commands), the villager trade events, then ServerStartedEvent.
     */
    private static MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        server.loadDataRegistries();
        server.addLevel(new ServerLevel(server, Level.f_46428_));
        MultiPackResourceManager data = new MultiPackResourceManager(Main.class.getClassLoader());
        for (ResourceLocation file : data.listResources("dimension", id -> id.m_135815_().endsWith(".json")).keySet()) {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(),
                    path.substring("dimension/".length(), path.length() - ".json".length()));
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            if (server.m_129880_(key) == null) {
                server.addLevel(new ServerLevel(server, key));
            }
        }
        server.reloadResources();
        for (VillagerProfession profession : BuiltInRegistries.f_256735_) {
            Map<Integer, List<VillagerTrades.ItemListing>> trades = new HashMap<>();
            for (int level = 1; level <= 5; level++) {
                trades.put(level, new ArrayList<>());
            }
            MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
        }
        MinecraftForge.EVENT_BUS.post(new WandererTradesEvent(new ArrayList<>(), new ArrayList<>()));
        ServerLifecycleHooks.handleServerStarted(server);
        return server;
    }

    /** Logs Dev in as an operator: the client is set up first, then PlayerLoggedInEvent fires. */
    private static ServerPlayer logIn(MinecraftServer server) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, PLAYER);
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), player);
        server.m_6846_().op(profile);
        connectClient(Minecraft.m_91087_(), player);
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    /** The client's level, player and game mode for the player's current level. */
    private static void connectClient(Minecraft mc, ServerPlayer player) {
        mc.f_91073_ = new ClientLevel(player.m_9236_());
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, player);
        mc.f_91072_ = new MultiPlayerGameMode(player);
    }

    // ------------------------------------------------------------------ output

    /** Prints and clears what the player was sent: chat and action bar messages, titles. */
    private static void printReceived(Game running) {
        List<Player.Message> messages = running.player().receivedMessages();
        for (Player.Message m : List.copyOf(messages)) {
            System.out.println((m.channel().equals("action bar") ? "[Над панелью] " : "[Чат] ")
                    + plain(m.text()));
        }
        messages.clear();
        if (running.player().f_8906_ != null) {
            for (Packet<?> packet : running.player().f_8906_.drainSentPackets()) {
                if (packet instanceof ClientboundSetTitleTextPacket title) {
                    System.out.println("[Титр] " + plain(title.getText()));
                } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
                    System.out.println("[Подтитр] " + plain(subtitle.getText()));
                }
            }
        }
        System.out.flush();
    }

    /** Prints a screen that opens: its title, then the text it draws, one line per row. */
    private static void printScreen(Screen screen) {
        if (screen == null) {
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, -1, -1, 0.0f);
        System.out.println("[Экран] " + plain(screen.m_96636_()));
        StringBuilder row = new StringBuilder();
        int rowY = Integer.MIN_VALUE;
        for (GuiGraphics.DrawnText text : graphics.drawnText()) {
            String s = FORMATTING.matcher(text.text()).replaceAll("").strip();
            if (s.isEmpty()) {
                continue;
            }
            if (text.y() != rowY && row.length() > 0) {
                System.out.println("  " + row);
                row.setLength(0);
            }
            if (row.length() > 0) {
                row.append("  ");
            }
            row.append(s);
            rowY = text.y();
        }
        if (row.length() > 0) {
            System.out.println("  " + row);
        }
        System.out.flush();
    }

    private static String plain(Component text) {
        return FORMATTING.matcher(text.getString()).replaceAll("");
    }
}
