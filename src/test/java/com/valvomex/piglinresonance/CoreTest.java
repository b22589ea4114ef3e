/*
 * Checks core crafting, the fragile-item rules, the campfire refusal and the first schema
 * fragment's intro on the running server. A local CoreRecipe is added to the server's recipe
 * manager for one test and the old list is put back in finally. craft runs a grid through a
 * ResultSlot as taking a crafted item does. join and leave add and remove an extra offline player
 * so broadcasts can be seen. said turns a player's received messages into comparable key[arg|arg]
 * strings and clears them, so each call returns only what arrived since the last one.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.hold;
import static com.valvomex.piglinresonance.GameBoot.interact;
import static com.valvomex.piglinresonance.GameBoot.level;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static com.valvomex.piglinresonance.GameBoot.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.progress.CrateItem.Branch;
import com.valvomex.piglinresonance.registry.ProgressItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Cores and the other progression items: crafting a core, frames, campfires, the sigil, the first fragment. */
class CoreTest {

    /** The modpack's core recipe (a KubeJS script there): the era's module and the Hex Sigil. */
    private record CoreRecipe(int era) implements CraftingRecipe {
        @Override
        public boolean m_5818_(CraftingContainer grid, Level level) {
            // Matches when the grid holds at least one of the era's modules and at least one Hex
            // Sigil in any cells; other items do not stop the match.
            return grid.m_18947_(ProgressItems.module(era)) > 0 && grid.m_18947_(ProgressItems.HEX_SIGIL.get()) > 0;
        }

        @Override
        public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
            // Always one core of the recipe's era, whatever the grid holds.
            return m_8043_(access);
        }

        @Override
        public boolean m_8004_(int width, int height) {
            // Fits any grid with at least two cells, one for each ingredient.
            return width * height >= 2;
        }

        @Override
        public ItemStack m_8043_(RegistryAccess access) {
            return new ItemStack(ProgressItems.core(era));
        }

        @Override
        public ResourceLocation m_6423_() {
            // The id includes the era, so core recipes of different eras never share an id.
            return new ResourceLocation("modpack", "resonance_core_" + era);
        }

        @Override
        public RecipeSerializer<?> m_7707_() {
            return null;
        }
    }

    @Test
    void craftingACoreAnnouncesTheFirstOfItsEraAndHastensEveryone() {
        ServerPlayer dev = dev();
        // Removes the stored record of announced cores so era II counts as not yet announced, and
        // removes Haste so the granted effect is seen fresh.
        dev.getPersistentData().m_128469_("PlayerPersisted").m_128473_("piglinresonance:cores_announced");
        dev.m_21195_(MobEffects.f_19598_);
        ServerPlayer alex = join("Alex");
        RecipeManager recipes = GameBoot.game().server().m_129894_();
        // Copies the current recipes and installs that list plus the core recipe; finally
        // reinstalls the copy so other tests see the original set.
        List<Recipe<?>> before = List.copyOf(recipes.m_44051_());
        List<Recipe<?>> with = new ArrayList<>(before);
        with.add(new CoreRecipe(2));
        recipes.m_44024_(with);
        try {
            // Drains earlier messages for both players, including anything from Alex's join.
            said(dev);
            said(alex);
            // A 2 by 2 grid on the dev's inventory menu. Slot 0 holds two modules so that a second
            // craft is possible.
            TransientCraftingContainer grid = new TransientCraftingContainer(dev.f_36095_, 2, 2);
            grid.m_6836_(0, new ItemStack(ProgressItems.module(2), 2));
            grid.m_6836_(1, new ItemStack(ProgressItems.HEX_SIGIL.get()));

            assertSame(ProgressItems.core(2), craft(dev, grid).m_41720_());
            // One craft uses a single module: 2 becomes 1.
            assertEquals(1, grid.m_8020_(0).m_41613_(), "one module used up");
            assertSame(ProgressItems.HEX_SIGIL.get(), grid.m_8020_(1).m_41720_(), "the sigil stays in the grid");
            // The other player gets both the era announcement and the surge notice; the crafter
            // gets only the announcement.
            assertEquals(List.of("piglinresonance.core.announce[Dev|II|Лад]",
                    "piglinresonance.core.surge[Dev]"), said(alex));
            assertEquals(List.of("piglinresonance.core.announce[Dev|II|Лад]"), said(dev));
            for (ServerPlayer p : List.of(dev, alex)) {
                assertNotNull(p.m_21124_(MobEffects.f_19598_), p.m_7755_().getString() + " has Haste");
                // Haste lasts 20 × 60 = 1200 ticks, one minute, for each online player.
                assertEquals(20 * 60, p.m_21124_(MobEffects.f_19598_).m_19557_());
            }

            // A second craft from the same grid uses the last module. It still sends the surge,
            // but no new announcement.
            craft(dev, grid);
            assertEquals(List.of("piglinresonance.core.surge[Dev]"), said(alex), "the second core of era II is not announced");
            assertTrue(said(dev).isEmpty());
            assertTrue(grid.m_8020_(0).m_41619_());
            assertSame(ProgressItems.HEX_SIGIL.get(), grid.m_8020_(1).m_41720_());
        } finally {
            // Restores the recipe list, removes Haste and logs the extra player out even if an
            // assertion failed.
            recipes.m_44024_(before);
            dev.m_21195_(MobEffects.f_19598_);
            leave(alex);
        }
    }

    @Test
    void fragileItemsStayOutOfFramesAndCoresOffCampfires() {
        ServerPlayer dev = dev();
        dev.m_6021_(14010, 65, 2);
        ItemFrame frame = EntityType.f_20462_.m_20615_(level());
        // The frame hangs at z 0, two blocks from the player at z 2.
        frame.m_6027_(14010, 65, 0);
        level().m_7967_(frame);
        // Three modules, so an unchanged count of 3 shows that none left the hand.
        hold(new ItemStack(ProgressItems.module(1), 3));
        interact(frame);
        assertTrue(frame.m_31822_().m_41619_(), "a fragile module stays out of the frame");
        assertEquals(3, dev.m_21205_().m_41613_());
        hold(new ItemStack(ProgressItems.crate(Branch.ENGINEER, 1)));
        interact(frame);
        assertSame(ProgressItems.crate(Branch.ENGINEER, 1),
                frame.m_31822_().m_41720_(), "a crate is no fragile item");
        frame.m_146870_();

        BlockPos campfire = new BlockPos(14012, 64, 0);
        level().m_46597_(campfire, Blocks.f_50683_.m_49966_());
        hold(new ItemStack(ProgressItems.core(1)));
        said(dev);
        useOn(campfire);
        // Using a core on a lit campfire is refused with a single message.
        assertEquals(List.of("piglinresonance.core.campfire"), said(dev));
        hold(new ItemStack(ProgressItems.module(1)));
        useOn(campfire);
        assertTrue(said(dev).isEmpty(), "only cores are kept off campfires");
        // Leaves the hand empty for later tests.
        hold(ItemStack.f_41583_);
    }

    @Test
    void theFirstSchemaFragmentPrintsItsIntroOnce() {
        ServerPlayer dev = dev();
        // Clears the first-fragment flag so the intro can play again.
        dev.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128473_("piglinresonance:first_fragment");
        // Slot 20 is a main-inventory slot, not the hand; one second of ticks is enough for the
        // fragment to be noticed there.
        dev.m_150109_().m_6836_(20, new ItemStack(ProgressItems.SCHEMA_FRAGMENT.get()));
        said(dev);
        ticks(20);
        // Filtering on "fragment" drops unrelated chat; the item name and the two intro lines must
        // arrive in that order.
        assertEquals(List.of("item.piglinresonance.schema_fragment", "piglinresonance.fragment.first.0",
                "piglinresonance.fragment.first.1"), said(dev).stream().filter(s -> s.contains("fragment")).toList());
        // Forty more ticks with the fragment still held bring no repeat.
        ticks(40);
        assertTrue(said(dev).stream().noneMatch(s -> s.contains("fragment")));
        dev.m_150109_().m_6836_(20, ItemStack.f_41583_);
    }

    /** The grid's recipe result, taken out of the result slot by the player. */
    private static ItemStack craft(ServerPlayer player, TransientCraftingContainer grid) {
        Level level = player.m_9236_();
        ResultSlot slot = new ResultSlot(player, grid, new SimpleContainer(1), 0, 0, 0);
        // orElseThrow fails the test when no crafting recipe matches the grid.
        slot.m_5852_(level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level).orElseThrow()
                .m_5874_(grid, level.m_9598_()));
        // Takes one item from the slot, then runs the slot's take handling for the player, which
        // in a result slot is where the grid's ingredients get used up.
        ItemStack taken = slot.m_6201_(1);
        slot.m_142406_(player, taken);
        return taken;
    }

    /** Logs in another player (an offline profile of that name). */
    static ServerPlayer join(String name) {
        MinecraftServer server = GameBoot.game().server();
        // Builds the id from "OfflinePlayer:" plus the name, as offline-mode servers do, so a
        // given name always gets the same UUID.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(id, name));
        // Constructing the listener links the connection to the player before the player list adds
        // the player.
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), player);
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    static void leave(ServerPlayer player) {
        GameBoot.game().server().m_6846_().remove(player);
    }

    /**
     * The messages the player received since the last call: a translatable one as its key with its
     * arguments in brackets ({@code key[a|b]}), any other as its text.
     */
    static List<String> said(ServerPlayer player) {
        List<String> out = new ArrayList<>();
        for (Player.Message m : player.receivedMessages()) {
            Component text = m.text();
            if (text.m_214077_() instanceof TranslatableContents t) {
                List<String> args = new ArrayList<>();
                // Component arguments are flattened to their text and all others go through
                // String.valueOf. Brackets are left off when there are no arguments, as in
                // piglinresonance.core.campfire.
                for (Object a : t.m_237523_()) args.add(a instanceof Component c ? c.getString() : String.valueOf(a));
                out.add(t.m_237508_() + (args.isEmpty() ? "" : "[" + String.join("|", args) + "]"));
            } else {
                out.add(text.getString());
            }
        }
        // Clearing the list means each call returns only what arrived since the previous call.
        player.receivedMessages().clear();
        return out;
    }
}
