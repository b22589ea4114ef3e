/*
 * Tests echo relays placed by Dev: a signal next to a transmitter comes out as POWER on the
 * receivers that share its key and channel. place() lays a stone floor, uses the held item on it
 * and then empties the hand, so a later useOn acts with an empty hand unless the test holds
 * something. Each test puts Dev at X, at z 0 or z 20. After each change the test waits 4 ticks so
 * the signal has reached the receivers before it is read.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.hold;
import static com.valvomex.piglinresonance.GameBoot.level;
import static com.valvomex.piglinresonance.GameBoot.messages;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static com.valvomex.piglinresonance.GameBoot.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.tech.EchoRelayBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Echo relays: a transmitter's neighbour signal comes out of the receivers of its key and channel. */
class RelayTest {

    /**
     * Its own x, well away from the positions the other tests use.
     */
    private static final int X = 13400;

    /** Dev places a block from its item on top of a stone block at (x, 64, z); returns its position (y 65). */
    static BlockPos place(ItemStack item, int x, int z) {
        BlockPos floor = new BlockPos(x, 64, z);
        // The floor is set first so the item has a block to be used on.
        level().m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        hold(item);
        useOn(floor);
        // Empties the hand so the next useOn on a relay shows its status rather than retuning it.
        hold(ItemStack.f_41583_);
        // The relay sits on top of the floor, at y 65.
        return floor.m_7494_();
    }

    static int power(BlockPos pos) {
        // POWER is the signal level kept in the relay's block state.
        return level().m_8055_(pos).m_61143_(EchoRelayBlock.POWER);
    }

    @Test
    void receiverOutputsTheTransmittersSignalUntilItIsBroken() {
        dev().m_6021_(X + 0.5, 65, 0.5);
        BlockPos tx = place(new ItemStack(TechBlocks.ECHO_TRANSMITTER_ITEM.get()), X, 0);
        BlockPos rx = place(new ItemStack(TechBlocks.ECHO_RECEIVER_ITEM.get()), X + 6, 0);
        assertTrue(level().m_8055_(rx).m_60713_(TechBlocks.ECHO_RECEIVER.get()));

        // The block set at z − 1, beside the transmitter, gives it the neighbour signal it relays.
        level().m_7731_(tx.m_7918_(0, 0, -1), Blocks.f_50330_.m_49966_(), 3);
        ticks(4);
        // Reading 15 on the block east of the receiver shows the output reaches the receiver's
        // neighbours.
        assertEquals(15, level().m_277086_(rx.m_7918_(1, 0, 0)), "the receiver powers its neighbours");

        messages();
        useOn(rx);
        assertEquals(1, messages().size(), "an empty hand shows the status");

        // Breaking the transmitter must drop the receiver's output to 0 within the next ticks.
        Minecraft.m_91087_().f_91072_.m_105267_(tx);
        ticks(4);
        assertEquals(0, level().m_277086_(rx.m_7918_(1, 0, 0)));
    }

    /** Only a receiver of the same key and channel hears a transmitter: dyes retune, anvil names share. */
    @Test
    void channelsAndKeysKeepNetworksApart() {
        dev().m_6021_(X + 0.5, 65, 20.5);
        ItemStack named = new ItemStack(TechBlocks.ECHO_TRANSMITTER_ITEM.get());
        // The transmitter and one receiver are both named Bridge and so share a key; the unnamed
        // receiver between them uses Dev's own key.
        named.m_41714_(Component.m_237113_("Bridge"));
        BlockPos tx = place(named, X, 20);
        BlockPos own = place(new ItemStack(TechBlocks.ECHO_RECEIVER_ITEM.get()), X + 4, 20);
        ItemStack namedRx = new ItemStack(TechBlocks.ECHO_RECEIVER_ITEM.get());
        namedRx.m_41714_(Component.m_237113_("Bridge"));
        BlockPos shared = place(namedRx, X + 8, 20);
        level().m_7731_(tx.m_7918_(0, 0, -1), Blocks.f_50330_.m_49966_(), 3);
        ticks(4);
        assertEquals(15, power(shared), "the same anvil name shares the network");
        assertEquals(0, power(own), "Dev's own key is another network");

        hold(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("red_dye"))));
        // Red dye on the transmitter moves it to the RED channel, which cuts off the named
        // receiver until it is dyed the same.
        useOn(tx);
        ticks(4);
        assertEquals(DyeColor.RED.m_41060_(), level().m_8055_(tx).m_61143_(EchoRelayBlock.CHANNEL));
        assertEquals(0, power(shared), "the receiver is still on the old channel");
        // The same dye on the shared receiver moves it to red too, after which it reads 15 again.
        useOn(shared);
        hold(ItemStack.f_41583_);
        ticks(4);
        assertEquals(15, power(shared));
        Minecraft.m_91087_().f_91072_.m_105267_(tx);
    }
}
