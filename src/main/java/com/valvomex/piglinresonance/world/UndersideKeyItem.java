/*
 * An item that, when held for three seconds, takes the player into the Underside or back out. When
 * use starts, it checks the attunement gate, but only if the player is outside the Underside.
 * During use, the server shows particles and plays a rising tone. On completion, the server
 * teleports the player through Underside, sends a message, plays a sound and starts a cooldown;
 * the stack is returned unchanged.
 */
package com.valvomex.piglinresonance.world;

import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.content.LoreItem;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** Hold to slip into / out of the Underside. Entering needs the configured Attunement level. */
public class UndersideKeyItem extends Item {

    /**
     * Use duration in ticks; 60 ticks is three seconds at 20 ticks per second.
     */
    private static final int USE_TICKS = 60;

    public UndersideKeyItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_TICKS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        int attunement = ResonanceConfig.UNDERSIDE_MIN_ATTUNEMENT.get();
        // The attunement gate applies only on the way in; leaving is always allowed.
        if (!Underside.isUnderside(level) && Attunement.level(player) < attunement) {
            // The refusal message is sent from the server side only, so it appears once.
            if (!level.m_5776_()) {
                player.m_213846_(Component.m_237113_("§cКлюч молчит: Изнанка откликается только на Настройку "
                        + BeaconTier.roman(attunement) + " и выше."));
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        // remaining counts down; particles show every 5 ticks and the sound plays every 20.
        if (level instanceof ServerLevel server && remaining % 5 == 0) {
            server.m_8767_(ParticleTypes.f_123789_, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(),
                    12, 0.5, 0.8, 0.5, 0.05);
            if (remaining % 20 == 0) {
                // Pitch climbs with elapsed time: at remaining 40 it is 0.6 + 20/60, about 0.93,
                // and at 20 it is about 1.27.
                server.m_5594_(null, entity.m_20183_(), SoundEvents.f_144243_,
                        SoundSource.PLAYERS, 1.0F, 0.6F + ((USE_TICKS - remaining) / (float) USE_TICKS));
            }
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The client side and non-player users stop here, so teleports happen only for a server
        // player.
        if (!(entity instanceof ServerPlayer player)) {
            return stack;
        }
        boolean leaving = Underside.isUnderside(level);
        if (leaving) {
            Underside.leave(player);
            player.m_213846_(Component.m_237113_("§7Частота выровнялась. Ты дома."));
        } else {
            // On failure nothing else runs: there is no sound and no cooldown.
            if (!Underside.enter(player)) {
                player.m_213846_(Component.m_237113_("§cИзнанка недоступна на этом сервере."));
                return stack;
            }
            player.m_213846_(Component.m_237113_("§5§lИзнанка. §r§7Здесь всё звучит на полтона ниже."));
        }
        // Runs after the teleport, so the sound plays in the player's new level at the new
        // position.
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12287_,
                SoundSource.PLAYERS, 0.35F, 1.4F);
        // The config value is in seconds; multiplying by 20 converts it to ticks.
        player.m_36335_().m_41524_(this, ResonanceConfig.UNDERSIDE_KEY_COOLDOWN.get() * 20);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        LoreItem.appendLore(m_5524_(), tooltip);
    }
}
