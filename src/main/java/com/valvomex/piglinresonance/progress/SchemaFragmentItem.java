package com.valvomex.piglinresonance.progress;

import com.valvomex.piglinresonance.content.LoreItem;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The starter item: a schema fragment. The first time a player carries it, they get
 * its intro lines in chat; a persisted flag makes this happen only once per player.
 */
public class SchemaFragmentItem extends LoreItem {

    private static final String SEEN = "piglinresonance:first_fragment";

    public SchemaFragmentItem(Properties props) {
        super(props, false);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Runs only on the logical server and only for a ServerPlayer; the client side never sets
        // or reads the flag.
        if (level.m_5776_() || !(entity instanceof ServerPlayer player)) return;
        // throttle to ~1/sec; the flag makes the whole thing fire-once anyway
        if (player.f_19797_ % 20 != 0) return;
        // The flag lives under the persisted sub-tag so it survives death and respawn; the bare
        // persistent data root does not carry over.
        CompoundTag root = persisted(player);
        if (root.m_128471_(SEEN)) return;
        // Set before sending the messages so a second pass on the same tick cannot repeat the
        // intro.
        root.m_128379_(SEEN, true);

        player.m_213846_(Component.m_237115_("item.piglinresonance.schema_fragment")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        player.m_213846_(Component.m_237115_("piglinresonance.fragment.first.0")
                .m_130940_(ChatFormatting.GRAY));
        player.m_213846_(Component.m_237115_("piglinresonance.fragment.first.1")
                .m_130940_(ChatFormatting.GRAY));
    }

    private static CompoundTag persisted(Player player) {
        CompoundTag root = player.getPersistentData();
        // Creates the persisted sub-tag on first use, so callers always get a mutable tag that is
        // attached to the player.
        if (!root.m_128441_(Player.PERSISTED_NBT_TAG)) {
            root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return root.m_128469_(Player.PERSISTED_NBT_TAG);
    }
}
