/*
 * Implements a sword whose right-click releases a damaging wave around the holder. The use handler
 * does the real work only on the server: it hits nearby living entities, pushes them away, draws
 * rings of particles, plays a sound, wears the blade and starts the item cooldown. On the client,
 * use only swings the hand. TIER supplies the material values and the repair ingredient, and the
 * tooltip puts the lore and a usage line before the standard sword lines.
 */
package com.valvomex.piglinresonance.gear;

import com.valvomex.piglinresonance.content.LoreItem;
import com.valvomex.piglinresonance.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
ПКМ — «Аккорд»: волна по врагам вокруг.
 Перезарядка 10 секунд. */
public class DissonanceBladeItem extends SwordItem {

    /** Материал клинка: 3200 прочности, чинится осколком диссонанса. */
    public static final Tier TIER = new Tier() {
        // 3200 is the durability named in the Tier Javadoc.
        @Override public int m_6609_() { return 3200; }
        @Override public float m_6624_() { return 10.0F; }
        @Override public float m_6631_() { return 6.0F; }
        @Override public int m_6604_() { return 4; }
        @Override public int m_6601_() { return 22; }
        @Override public Ingredient m_6282_() {
            // The repair shard is looked up from ModItems each time the ingredient is asked for,
            // not when TIER is created.
            return Ingredient.m_43929_(new ItemLike[] { ModItems.DISSONANCE_SHARD.get() });
        }
    };

    /** Перезарядка «Аккорда» — 10 секунд. */
    private static final int COOLDOWN = 200;
    private static final float CHORD_DAMAGE = 10.0F;

    public DissonanceBladeItem(Item.Properties properties) {
        // The SwordItem arguments 5 and -2.4F are the extra attack damage on top of the tier and
        // the attack-speed modifier.
        super(TIER, 5, -2.4F, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // While the cooldown runs, use fails at once, so nothing is hit, spent or swung.
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19098_(stack);

        if (level instanceof ServerLevel server) {
            // Волна бьёт в радиусе 5 блоков.
            AABB box = player.m_20191_().m_82377_(5.0, 2.0, 5.0);
            int hit = 0;
            for (LivingEntity e : server.m_6443_(LivingEntity.class, box,
                    e -> e != player && e.m_6084_())) {
                // Аккорд не бьёт игроков, стойки для брони и приручённых.
                if (e instanceof Player
                        || e instanceof ArmorStand
                        || (e instanceof OwnableEntity owned && owned.m_21805_() != null)) continue;
                // Only entities that actually accept the damage get pushed and counted, so immune
                // targets neither fly back nor raise the wear.
                if (e.m_6469_(server.m_269111_().m_269104_(player, player), CHORD_DAMAGE)) {
                    // Takes the unit direction from player to target times 0.9 for the horizontal
                    // push; the vertical part is a fixed 0.35 lift instead of push.y.
                    Vec3 push = e.m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(0.9);
                    e.m_5997_(push.f_82479_, 0.35, push.f_82481_);
                    hit++;
                }
            }
            // Пять колец частиц вокруг игрока.
            for (int ring = 1; ring <= 5; ring++) {
                // Ring r has 8·r points at radius r blocks, so the five rings give 8+16+24+32+40 =
                // 120 particles, and only the outer ring uses the second particle type.
                int points = ring * 8;
                for (int i = 0; i < points; i++) {
                    double angle = i * Math.PI * 2 / points;
                    server.m_8767_(ring == 5 ? ParticleTypes.f_235902_ : ParticleTypes.f_123771_,
                            player.m_20185_() + Math.cos(angle) * ring, player.m_20186_() + 0.3,
                            player.m_20189_() + Math.sin(angle) * ring, 1, 0, 0, 0, 0);
                }
            }
            server.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.2F, 1.4F);
            // Износ клинка: 15 при попадании, иначе 5.
            stack.m_41622_(hit > 0 ? 15 : 5, player, p -> p.m_21190_(hand));
            // The cooldown is set only inside the server branch, after the wave, so a use rejected
            // at the top never restarts it.
            player.m_36335_().m_41524_(this, COOLDOWN);
        }
        player.m_6674_(hand);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        // Lore comes first, then the usage line, then the standard sword lines from super.
        LoreItem.appendLore(m_5524_(), tooltip);
        tooltip.add(Component
                .m_237113_("ПКМ — Аккорд: волна по врагам вокруг, раз в 10 с")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
