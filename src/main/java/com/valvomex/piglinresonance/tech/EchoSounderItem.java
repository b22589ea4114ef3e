/*
 * Handheld scanner whose use either advances a scan mode or runs a scan; the mode is stored as the
 * int "Mode" in the stack's tag. Sneak-use cycles the mode on both sides, and only the client
 * shows the chat message. A plain use splits by side: the client calls SounderHighlights.scan with
 * the current mode, while the server applies the cooldown, one point of durability and a sound.
 * mode() is the only reader of the tag and wraps any stored value into the enum's range, so the
 * use handler and the tooltip always resolve a valid mode.
 */
package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.client.tech.SounderHighlights;
import com.valvomex.piglinresonance.content.LoreItem;
import com.valvomex.piglinresonance.registry.LifeItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

/**
 * Right-click scans around the player for the targets of the selected <em>mode</em> (client side);
 * sneak right-click cycles the mode.
 */
public class EchoSounderItem extends LoreItem {
    public static final int RADIUS = 20;
    /** Cooldown after a scan, in ticks. */
    public static final int COOLDOWN = 60;
    /** Display time of scan highlights, in ticks. */
    public static final int SHOW_TICKS = 160;

    public enum Mode {
        /**
         * Each mode carries a translation suffix and an RGB highlight color. Its ordinal is what
         * gets stored, so reordering the constants changes what saved stacks mean.
         */
        ORES("ores", 0x6AF2FF),
        FLUIDS("fluids", 0xE070F0),
        STORAGE("storage", 0xFFD070);

        public final String key;
        public final int color;

        Mode(String key, int color) {
            this.key = key;
            this.color = color;
        }
    }

    public EchoSounderItem(Properties props) {
        super(props, false);
    }

    public static Mode mode(ItemStack stack) {
        // A missing tag reads as 0, which gives ORES. floorMod keeps any value in range; for
        // example -1 maps to STORAGE and 4 to FLUIDS.
        int i = stack.m_41784_().m_128451_("Mode");
        Mode[] all = Mode.values();
        return all[Math.floorMod(i, all.length)];
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_6144_()) {
            // Sneak-use cycles the scan mode.
            Mode next = Mode.values()[(mode(stack).ordinal() + 1) % Mode.values().length];
            stack.m_41784_().m_128405_("Mode", next.ordinal());
            // The tag write above runs on both sides, but the message is sent only from the client
            // so it appears once.
            if (level.m_5776_()) {
                player.m_5661_(Component.m_237110_("piglinresonance.echo_sounder.mode",
                        new Object[]{Component.m_237115_("piglinresonance.echo_sounder.mode." + next.key)}), true);
            }
            return InteractionResultHolder.m_19092_(stack, level.m_5776_());
        }
        Mode mode = mode(stack);
        if (level.m_5776_()) {
            // The scan and its highlights run on the client only.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SounderHighlights.scan(player, mode));
        } else {
            // Cooldown, damage and sound run only on the server. When the item breaks, the damage
            // callback sends the break event for the hand that was used.
            player.m_36335_().m_41524_(this, COOLDOWN);
            stack.m_41622_(1, player, p -> p.m_21190_(hand));
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_215772_, SoundSource.PLAYERS, 0.5F, 1.8F);
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repair) {
        // Echo dust is the only accepted repair material.
        return repair.m_150930_(LifeItems.ECHO_DUST.get());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tips, TooltipFlag flag) {
        tips.add(Component.m_237110_("piglinresonance.echo_sounder.mode",
                new Object[]{Component.m_237115_("piglinresonance.echo_sounder.mode." + mode(stack).key)})
                .m_130940_(ChatFormatting.AQUA));
        super.m_7373_(stack, level, tips, flag);
    }
}
