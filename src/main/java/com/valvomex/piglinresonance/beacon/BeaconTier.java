package com.valvomex.piglinresonance.beacon;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.progress.LegacyIds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tier of a beacon. Concrete numbers (duration, offerings) are read from the tier config
 * via {@link #config()}.
 */
public enum BeaconTier {
    /**
     * Enum order must match number: of() indexes values() by number - 1 and config() indexes TIERS
     * the same way.
     */
    FOUNDATION(1, "Основание", 1),
    CORE(2, "Сердечник", 3),
    AMPLIFIER(3, "Усилитель", 5),
    CROWN(4, "Венец", 7);

    public final int number;
    public final String title;
    public final int era;

    BeaconTier(int number, String title, int era) {
        this.number = number;
        this.title = title;
        this.era = era;
    }

    public ResonanceConfig.Tier config() {
        // Assumes TIERS holds at least four entries, one per tier in order.
        return ResonanceConfig.TIERS[number - 1];
    }

    /** Attunement cap of the tier: 2, 4, 6, 8. */
    public int attunementCap() {
        return number * 2;
    }

    public long seconds() {
        // The config value is taken as whole minutes; multiplying by 60L keeps the result in long
        // arithmetic.
        return config().minutes.get() * 60L;
    }

    public static BeaconTier of(int number) {
        // Returns null for any number outside 1..4 rather than throwing.
        return number >= 1 && number <= BeaconTier.values().length ? BeaconTier.values()[number - 1] : null;
    }

    /** Tier for an attunement level: levels 1-2 map to tier 1, 3-4 to tier 2, and so on. */
    public static int tierForAttunement(int level) {
        // Integer division rounds up odd levels: level 1 gives 1, level 2 gives 1, level 3 gives
        // 2, level 8 gives 4; level 0 gives 0.
        return (level + 1) / 2;
    }

    /** Roman numeral for 1..10, otherwise the plain number. */
    public static String roman(int n) {
        return switch (n) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            case 8 -> "VIII";
            case 9 -> "IX";
            case 10 -> "X";
            default -> Integer.toString(n);
        };
    }

    /** A resolved offering entry, already scaled by the factor (see {@link #offerings}). */
    public record Offering(Item item, int count) {
        /** Stack for display. */
        public ItemStack display() {
            return new ItemStack(item, count);
        }
    }

    /** Raw offering entries already reported as missing. */
    private static final Set<String> WARNED = new HashSet<>();

    /**
     * Offering row from the tier config: "registry-id*count" entries with the legacy id
     * normalization. Entries pointing at items that do not exist are skipped; each such
     * raw entry is logged once.
     */
    public List<Offering> offerings(double factor) {
        List<Offering> out = new ArrayList<>();
        for (String raw : config().offerings.get()) {
            String[] parts = raw.split("\\*");
            // Anything after a second asterisk is ignored; an entry without one counts as a single
            // item.
            ResourceLocation id = ResourceLocation.m_135820_(LegacyIds.fix(parts[0].trim()));
            int count = 1;
            if (parts.length > 1) {
                try {
                    count = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException ignored) {
                }
            }
            Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
            // A registry miss can come back as the air item instead of null, so both count as
            // missing.
            if (item == null || item == Items.f_41852_) {
                // WARNED is a static set shared by all tiers, so the same raw text is warned about
                // once per run even if it appears in several tiers.
                if (WARNED.add(raw)) {
                    PiglinResonance.LOGGER.warn(
                            "Маяк, ярус {}: подношение «{}» не существует — пропущено", number, raw);
                }
                continue;
            }
            // Rounded up, so any positive factor keeps at least one item: a count of 3 with factor
            // 0.5 needs 2.
            out.add(new Offering(item, (int) Math.ceil(count * factor)));
        }
        return out;
    }
}
