/*
 * Crates are progress items of a branch and an era. Using one in the air or on a block hands the
 * opening to CratePools on the server side only, and the client merely returns a result. The
 * branch key and the era together form the pool id, so a crate opens only if a pool file with
 * exactly that name was loaded.
 */
package com.valvomex.piglinresonance.progress;

import com.valvomex.piglinresonance.PiglinResonance;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Ящик Резонанса. Использование (в воздухе или по блоку) открывает дроп из
 * пула своей ветки и эпохи.
 */
public class CrateItem extends ProgressItem {
    /** С какой эпохи ящик открывается только со своим ключом. */
    public static final int KEY_FROM_ERA = 4;

    /**
     * Each constant's key is the prefix of its pool file name and the suffix of the announcement
     * translation key in CratePools.
     */
    public enum Branch {
        ENGINEER("engineer"),
        MYSTIC("mystic");

        public final String key;

        Branch(String key) {
            this.key = key;
        }
    }

    private final Branch branch;

    public CrateItem(Item.Properties properties, Branch branch, int era) {
        // Crates have no foil and are not fragile, so they can go into item frames.
        super(properties, era, false, false);
        this.branch = branch;
    }

    public Branch branch() {
        return branch;
    }

    /** data/piglinresonance/crate_pools/<branch>_<era>.json */
    public ResourceLocation pool() {
        // For example, an ENGINEER crate of era 2 resolves to the id built from "engineer_2".
        return PiglinResonance.id(branch.key + "_" + era());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level,
                                                      Player player,
                                                      InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On the client the stack is returned unchanged and nothing is opened, because rolling and
        // giving rewards happen only on the server.
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(stack);
        }
        // The Result of open is not used here, so NO_POOL and NEED_KEY return the same holder as a
        // successful opening. The player has already been told why in chat.
        CratePools.open((ServerPlayer) player, stack, this);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Клик по блоку тоже открывает ящик, до того как блок обработает
     * использование.
     */
    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        Player player = context.m_43723_();
        if (player == null) {
            return InteractionResult.PASS;
        }
        // The crate opens only on the server side, which is what makes the cast to ServerPlayer
        // hold.
        if (!context.m_43725_().m_5776_()) {
            CratePools.open((ServerPlayer) player, stack, this);
        }
        // The returned result depends only on which side runs, not on whether the crate actually
        // opened.
        return InteractionResult.m_19078_(context.m_43725_().m_5776_());
    }
}
