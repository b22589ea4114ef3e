// Stand-in for Minecraft's Minecraft (the client): one instance in the server's JVM holding the client player, client level, open screen, options, font and tint tables; screens are opened at a fixed GUI size.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The start creates the player and level once a player logs in ({@link #f_91074_}, {@link #f_91073_},
 * {@link #f_91072_}), calls {@link #m_91398_()} every client tick, and may watch screens opening with
 * {@link #addScreenListener}.
 */
public class Minecraft {
    /** GUI size of a 1280x720 window at GUI scale 3. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    /** player */
    @Nullable
    public LocalPlayer f_91074_;
    /** level */
    @Nullable
    public ClientLevel f_91073_;
    /** gameMode */
    @Nullable
    public MultiPlayerGameMode f_91072_;
    /** screen */
    @Nullable
    public Screen f_91080_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private final List<Consumer<Screen>> screenListeners = new ArrayList<>();

    private Minecraft() {
    }

    /** getInstance */
    public static synchronized Minecraft m_91087_() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** setScreen: closes the old screen, then sizes and initialises the new one (null: no screen). */
    public void m_91152_(@Nullable Screen screen) {
        Screen old = f_91080_;
        if (old != null && old != screen) {
            old.m_7861_();
        }
        f_91080_ = screen;
        // A null screen stays null here, whereas Minecraft opens the title screen in its place
        // when no level is loaded.
        if (screen != null) {
            // Screens are always sized 427x240 here, whereas Minecraft uses the window's scaled
            // size.
            screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
        }
        for (Consumer<Screen> listener : List.copyOf(screenListeners)) {
            listener.accept(screen);
        }
    }

    /** Calls the listener each time a screen is set (with null when the screen closes). */
    public void addScreenListener(Consumer<Screen> listener) {
        screenListeners.add(listener);
    }

    /** tick: the client tick (Forge's ClientTickEvent START and END around the open screen's tick). */
    public void m_91398_() {
        if (f_91074_ != null) f_91074_.syncInventory();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** renderBuffers */
    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    /** getBlockColors */
    public BlockColors m_91298_() {
        return blockColors;
    }

    /** The item tint table (filled by RegisterColorHandlersEvent.Item). */
    public ItemColors itemColors() {
        return itemColors;
    }
}
