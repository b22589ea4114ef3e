package com.valvomex.piglinresonance.ultimine;

import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.progress.LegacyIds;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Era gate for FTB Ultimine: the player gets one {@code ADDITION} modifier on
 * {@code ftbultimine:max_blocks_modifier}, sized by the era reached. The reached era is kept in the
 * player's {@code PlayerPersisted} data.
 */
public final class UltimineGate {

    /**
     * Belongs to FTB Ultimine; if it is absent from the registry, apply and describe back off.
     */
    private static final String ATTRIBUTE_ID = "ftbultimine:max_blocks_modifier";

    /**
     * Fixed UUID, so our modifier can be found and replaced without touching others.
     */
    private static final UUID MODIFIER_UUID =
            UUID.fromString("7b1e5a90-3c42-4f18-9d76-a1b2c3d4e5f6");

    private static final String MODIFIER_NAME = "piglinresonance:era_ultimine";

    /**
     * Key of the reached Ultimine era in the player's persisted data.
     */
    private static final String NBT_ERA = "piglinresonanceEra";

    private UltimineGate() {}

    public static boolean available() {
        return ModList.get().isLoaded("ftbultimine");
    }

    // ---------------------------------------------------------------------------------------------------- attribute

    private static Attribute attribute() {
        // Null for an id that cannot be parsed as a resource location.
        ResourceLocation id = ResourceLocation.m_135820_(ATTRIBUTE_ID);
        return id == null ? null : ForgeRegistries.ATTRIBUTES.getValue(id);
    }

    private static CompoundTag persisted(Player player) {
        CompoundTag root = player.getPersistentData();
        // Creates the persisted compound on first use, so later writes land in a tag stored on the
        // player.
        if (!root.m_128441_(Player.PERSISTED_NBT_TAG)) {
            root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return root.m_128469_(Player.PERSISTED_NBT_TAG);
    }

    /**
     * The highest Ultimine era the player has reached.
     */
    public static int reachedEra(Player player) {
        // A missing key reads as 0, so a new player starts at era 0.
        return persisted(player).m_128451_(NBT_ERA);
    }

    /** The top of the era scale, taken from {@link ResonanceConfig#MAX_ATTUNEMENT}. */
    public static int maxEra() {
        return ResonanceConfig.MAX_ATTUNEMENT.get();
    }

    /**
     * Raises the era from the inventory: the highest core {@code <prefix><N>} in the main inventory or
     * offhand above the era already reached. Never lowers the era.
     *
     * <p>The search goes top-down and stops at the first core found.</p>
     */
    public static boolean scan(ServerPlayer player) {
        int current = reachedEra(player);
        int found = current;

        String prefix = LegacyIds.fixPrefix(RiftConfig.ULTIMINE_CORE_PREFIX.get());
        // Counts down from maxEra to just above the current era, so the first hit is the highest
        // core and nothing at or below current is checked.
        for (int era = maxEra(); era > current; era--) {
            ResourceLocation id = ResourceLocation.m_135820_(prefix + era);
            if (id == null) continue;

            // getValue returns air for an unknown id rather than null.
            Item item = ForgeRegistries.ITEMS.getValue(id);
            // Skips ids that name no registered item.
            if (item == null || item == Items.f_41852_) continue;
            if (hasItem(player, item)) {
                found = era;
                break;
            }
        }

        // Only writes when the era actually rises.
        if (found <= current) return false;

        persisted(player).m_128405_(NBT_ERA, found);
        return true;
    }

    private static boolean hasItem(ServerPlayer player, Item item) {
        // Main inventory and offhand only; armor slots are not searched.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_150930_(item)) return true;
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (!stack.m_41619_() && stack.m_150930_(item)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------------- allowance

    /**
     * How many blocks per strike the given era allows, capped at the ceiling.
     *
     * @see RiftConfig#ULTIMINE_STEP
     */
    public static int allowanceFor(int era) {
        int first = RiftConfig.ULTIMINE_FIRST_ERA.get();
        if (era < first) return 0;
        // With first 2 and step 8: era 1 gives 0, era 2 gives 8, era 4 gives 24, then capped at
        // ULTIMINE_MAX.
        int value = (era - first + 1) * RiftConfig.ULTIMINE_STEP.get();
        return Math.min(value, RiftConfig.ULTIMINE_MAX.get());
    }

    /**
     * Brings the modifier in line with the reached era; called from the scan and from the tick.
     *
     * @return the modifier amount, or {@link Integer#MIN_VALUE} if the gate is off, Ultimine is
     *     missing or the attribute is unavailable.
     */
    public static int apply(ServerPlayer player, boolean announce) {
        // Returns before touching the attribute, so a modifier added earlier stays on the player
        // while the gate is off.
        if (!RiftConfig.ULTIMINE_ENABLED.get() || !available()) return Integer.MIN_VALUE;

        Attribute attr = attribute();
        if (attr == null) return Integer.MIN_VALUE;

        AttributeInstance instance = player.m_21051_(attr);
        if (instance == null) return Integer.MIN_VALUE;

        int era = reachedEra(player);
        int allowance = allowanceFor(era);

        // The config base is added on top of the attribute, so the modifier is the allowance minus the base.
        int bonus = allowance - RiftConfig.ULTIMINE_BASE.get();

        AttributeModifier existing = instance.m_22111_(MODIFIER_UUID);
        if (existing != null) {
            // An unchanged amount returns early, so the per-tick calls do not remove and re-add
            // the modifier.
            if ((int) existing.m_22218_() == bonus) return bonus;
            // A stale modifier is replaced.
            instance.m_22120_(MODIFIER_UUID);
        }
        instance.m_22125_(new AttributeModifier(
                MODIFIER_UUID, MODIFIER_NAME, bonus, AttributeModifier.Operation.ADDITION
        ));

        // An allowance of 0 is applied silently, even with announce set.
        if (announce && allowance > 0) {
            player.m_213846_(Component.m_237113_(
                    "§6Контур принял жилу: Ultimine открыт, до " + allowance
                            + " блоков за удар."
            ));
        }
        return bonus;
    }

    /**
     * Raises the era, never lowers it, and announces the new allowance.
     */
    public static boolean reachEra(ServerPlayer player, int era) {
        int current = reachedEra(player);
        if (era <= current) return false; // never lowers
        // Stored value is capped at maxEra, but the comparison uses the uncapped era, so an era
        // above max still counts as a rise.
        persisted(player).m_128405_(NBT_ERA, Math.min(maxEra(), era));
        apply(player, true);
        return true;
    }

    /**
     * Sets the era within {@code 0..maxEra()} and reapplies the modifier without an announcement.
     */
    public static void setEra(ServerPlayer player, int era) {
        // Clamped to 0..maxEra; unlike reachEra this can lower the era.
        persisted(player).m_128405_(NBT_ERA, Math.max(0, Math.min(maxEra(), era)));
        apply(player, false);
    }

    /** The state of the gate in one line, for the {@code /ultimine} command. */
    public static String describe(ServerPlayer player) {
        if (!available()) {
            return "FTB Ultimine не установлен.";
        }
        if (!RiftConfig.ULTIMINE_ENABLED.get()) {
            return "Гейт Ultimine выключен в конфиге мода.";
        }

        Attribute attr = attribute();
        if (attr == null) {
            return "Атрибут " + ATTRIBUTE_ID + " не найден в реестре — версия Ultimine другая?";
        }
        AttributeInstance instance = player.m_21051_(attr);
        if (instance == null) {
            return "Атрибут есть в реестре, но не привязан к игроку.";
        }

        int era = reachedEra(player);
        AttributeModifier mod = instance.m_22111_(MODIFIER_UUID);
        return String.format(
                "Эра %d, положено %d блоков. База конфига %d, модификатор %s, итог атрибута %.0f.",
                era,
                allowanceFor(era),
                RiftConfig.ULTIMINE_BASE.get(),
                mod == null ? "не выдан" : String.valueOf((int) mod.m_22218_()),
                instance.m_22135_() + RiftConfig.ULTIMINE_BASE.get()
        );
    }
}
