/*
 * Applies full-set armour bonuses on the server. Every bonus depends on activeSet, which returns
 * the material worn in all four armour slots, provided the player's Attunement level reaches that
 * material's bonusAttunement. Once a second, the player tick calls refresh, which keeps a single
 * max-health modifier in step with the active set and grants the resonite effect in the Underside.
 * The hurt handler scales incoming damage by set and, for the dissonant set, may strike back
 * through counterChord, which records its last trigger time in the player's persistent data.
 */
package com.valvomex.piglinresonance.gear;

import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.boss.DissonanceEntity;
import com.valvomex.piglinresonance.world.Underside;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Доспехи: «полная гармония». Четыре элемента одного материала дают силу сета,
 * если уровень настройки игрока не ниже {@link ResonanceArmorMaterial#bonusAttunement}
 * ({@link Attunement}).
 */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class ArmorSets {

    /**
     * A fixed id lets refresh find, compare and replace its own modifier on every call instead of
     * stacking a new one each time.
     */
    private static final UUID HEALTH_ID = UUID.fromString("0f6f2c9e-2d5b-4e0a-9a3e-7c41d7b5e913");
    /**
     * Persistent-data key that holds the level game time of the last counter chord; counterChord
     * reads and writes it.
     */
    private static final String NBT_CHORD = "piglinresonanceChordAt";

    /** Полный надетый набор одного материала при достаточной настройке, или null. */
    public static ResonanceArmorMaterial activeSet(Player player) {
        // There are only four slots, so at most one material can reach 4 pieces and the loop order
        // never decides the winner; a full set below its attunement level still yields null.
        for (ResonanceArmorMaterial set : ResonanceArmorMaterial.values()) {
            if (pieces(player, set) == 4 && Attunement.level(player) >= set.bonusAttunement()) return set;
        }
        return null;
    }

    /** Сколько надето кусков заданного материала. */
    public static int pieces(LivingEntity entity, ResonanceArmorMaterial set) {
        int n = 0;
        for (EquipmentSlot slot : new EquipmentSlot[] {
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
            // Counts only slots whose item is a ResonanceArmorItem of this exact material, so the
            // result is always 0–4.
            ItemStack stack = entity.m_6844_(slot);
            if (stack.m_41720_() instanceof ResonanceArmorItem armor && armor.set() == set) n++;
        }
        return n;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Skips the start phase and the client, and runs refresh only when the player's own tick
        // count is a multiple of 20, e.g. at ticks 20, 40 and 60.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()
                || event.player.f_19797_ % 20 != 0) return;
        refresh(event.player);
    }

    /** Обновляет бонус здоровья сета и ночное зрение резонита в Изнанке. */
    public static void refresh(Player player) {
        ResonanceArmorMaterial set = activeSet(player);
        // RESONITE, like no set at all, gives 0, and 0 means no health modifier should remain.
        double health = set == ResonanceArmorMaterial.DISSONANT ? 6.0
                : set == ResonanceArmorMaterial.CONSONANT ? 4.0 : 0.0;
        AttributeInstance hp = player.m_21051_(Attributes.f_22276_);
        if (hp != null) {
            AttributeModifier current = hp.m_22111_(HEALTH_ID);
            double have = current == null ? 0.0 : current.m_22218_();
            // Touches the attribute only when the wanted bonus changes. For example, switching
            // from CONSONANT to DISSONANT finds 4, wants 6, removes the modifier and re-adds it at
            // 6; taking off a piece wants 0, so the modifier is removed and nothing is re-added.
            if (Math.abs(have - health) > 0.001) {
                hp.m_22120_(HEALTH_ID);
                if (health > 0.0) {
                    hp.m_22118_(new AttributeModifier(HEALTH_ID, "piglinresonance:armor_set", health,
                            AttributeModifier.Operation.ADDITION));
                }
                // Removing the bonus can drop the maximum below current health, e.g. 26 of 26
                // becoming a maximum of 20, so health is clamped down to the new maximum.
                if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
            }
        }
        // Needs a tick count divisible by 100, i.e. every fifth call from onPlayerTick. The
        // 400-tick duration outlasts the gap between renewals, so the effect does not lapse while
        // the set is worn in the Underside.
        if (set == ResonanceArmorMaterial.RESONITE && Underside.isUnderside(player.m_9236_())
                && player.f_19797_ % 100 == 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 400, 0, true, false, true));
        }
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        // Only players are handled, and only on the server.
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_()) return;
        ResonanceArmorMaterial set = activeSet(player);
        if (set == null) return;
        Entity attacker = event.getSource().m_7639_();
        switch (set) {
            case RESONITE -> {
                // The resonite cut applies only to attackers whose persistent data has the boolean
                // underside flag set, e.g. 10 damage becomes 8.5.
                if (attacker != null && attacker.getPersistentData().m_128471_("piglinresonance:underside")) {
                    event.setAmount(event.getAmount() * 0.85F);
                }
            }
            case CONSONANT -> {
                if (isBoss(attacker)) event.setAmount(event.getAmount() * 0.85F);
            }
            case DISSONANT -> {
                // Boss hits drop by a quarter, e.g. 12 becomes 9; counterChord is tried on every
                // hit, whether or not the attacker is a boss.
                if (isBoss(attacker)) event.setAmount(event.getAmount() * 0.75F);
                counterChord(player, attacker);
            }
            default -> {}
        }
    }

    /**
     * Any one of three tests makes an entity a boss: it is a DissonanceEntity, it has a non-empty
     * rift_boss string in persistent data, or its type is in Forge's BOSSES tag. Damage with no
     * attacker gives null, which is never a boss.
     */
    private static boolean isBoss(Entity entity) {
        if (entity == null) return false;
        return entity instanceof DissonanceEntity
                || !entity.getPersistentData().m_128461_("piglinresonance:rift_boss").isEmpty()
                || entity.m_6095_().m_204039_(Tags.EntityTypes.BOSSES);
    }

    /** Ответный аккорд: с шансом 20% и не чаще раза в 40 тиков бьёт напавшего моба. */
    private static void counterChord(Player player, Entity attacker) {
        // Only living, non-player attackers can be struck, and only on a server level.
        if (!(attacker instanceof LivingEntity target) || attacker == player || attacker instanceof Player
                || !(player.m_9236_() instanceof ServerLevel level)) return;
        long now = level.m_46467_();
        // Both gates must pass: at least 40 ticks since the stored time, and a random float no
        // greater than 0.2. The time is stored only once both pass, so a failed roll does not
        // restart the wait. For example, a chord at 1000 blocks a hit at 1030; a hit at 1045 that
        // rolls 0.1 fires and stores 1045.
        if (now - player.getPersistentData().m_128454_(NBT_CHORD) < 40L
                || player.m_217043_().m_188501_() > 0.2F) return;
        player.getPersistentData().m_128356_(NBT_CHORD, now);
        target.m_6469_(level.m_269111_().m_269104_(player, player), 6.0F);
        // The particle spawns at half the target's height so it shows on the body rather than at
        // the feet.
        level.m_8767_(ParticleTypes.f_235902_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5,
                target.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_276532_, SoundSource.PLAYERS, 1.5F, 0.6F);
    }

    private ArmorSets() {}
}
