/*
 * Gives a worn Curios item a slow glide: each slot tick runs glideTick for a player wearer, which
 * decides whether gliding starts, continues or stops. Glide state is a per-side set of player
 * UUIDs, picked by the client-side check, so a client and a server in one process don't share
 * membership. A glide starts only from a fast fall, then caps the fall speed each tick and nudges
 * the player along their look direction.
 */
package com.valvomex.piglinresonance.life;

import com.valvomex.piglinresonance.content.LoreItem;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Шлейф Ската — слот Curios: затяжной планинг. Не полёт, а медленный спуск
 * и лёгкий толчок по взгляду. Состояние планинга хранится в памяти,
 * отдельно для клиента и сервера.
 */
public class RayCloakItem extends LoreItem implements ICurioItem {

    public static final double START_FALL_SPEED = -0.4;
    public static final double GLIDE_FALL_SPEED = -0.12;
    public static final double GLIDE_PUSH = 0.012;

    /**
     * Weakly keyed by UUID, so the sets hold no strong reference to the ids they contain.
     */
    private static final Set<UUID> CLIENT_GLIDING =
            Collections.newSetFromMap(new WeakHashMap<>());
    private static final Set<UUID> SERVER_GLIDING =
            Collections.newSetFromMap(new WeakHashMap<>());

    public RayCloakItem(Properties properties) {
        super(properties, false);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Non-player wearers get no effect, and the boolean result is ignored here.
        if (slotContext.entity() instanceof Player player) glideTick(player);
    }

    public static boolean glideTick(Player player) {
        // Each side tracks its own copy of the state, since the same tick runs on both client and
        // server.
        Set<UUID> gliding = player.m_9236_().m_5776_() ? CLIENT_GLIDING : SERVER_GLIDING;
        UUID id = player.m_20148_();

        // Any of these conditions ends the glide at once and clears membership, so the next glide
        // must again start from a fast fall.
        boolean blocked = player.m_20096_() || player.m_6144_()
                || player.m_20069_() || player.m_20077_()
                || player.m_150110_().f_35935_ || player.m_21255_()
                || player.m_20159_();
        Vec3 v = player.m_20184_();
        if (blocked) {
            gliding.remove(id);
            return false;
        }

        // Планинг начинается только при достаточно быстром падении —
        // обычный прыжок его не включает.
        if (!gliding.contains(id)) {
            // Example: a vertical speed of -0.3 is not below -0.4, so there is no glide; at -0.5
            // the player joins the set.
            if (v.f_82480_ >= START_FALL_SPEED) return false;
            gliding.add(id);
        }

        // Во время планинга падение ограничено, добавляется лёгкий толчок по взгляду.
        if (v.f_82480_ < GLIDE_FALL_SPEED) {
            Vec3 look = player.m_20154_();
            player.m_20334_(v.f_82479_ + look.f_82479_ * GLIDE_PUSH,
                    GLIDE_FALL_SPEED, v.f_82481_ + look.f_82481_ * GLIDE_PUSH);
        }
        // This reset runs on every gliding tick, including ticks where the speed cap did not
        // apply.
        player.f_19789_ = 0f;

        // Particles are client-only and shown one tick in four by the player's counter; they drift
        // against the horizontal velocity read before the cap.
        if (player.m_9236_().m_5776_() && player.f_19797_ % 4 == 0) {
            player.m_9236_().m_7106_(ParticleTypes.f_123810_,
                    player.m_20185_(), player.m_20186_() + 0.4, player.m_20189_(),
                    -v.f_82479_ * 0.2, 0.02, -v.f_82481_ * 0.2);
        }
        // True means the player is gliding this tick.
        return true;
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        // Lets the item be equipped into its Curios slot by using it.
        return true;
    }
}
