package com.valvomex.piglinresonance.gear;

import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.content.LoreItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.Nullable;

/**
 * The resonance armour pieces — plain vanilla armour behaviour wearing a tiering
 * material, plus player-facing text: the set lore and a live "set: n/4" readout
 * for the local viewer on the client.
 */
public class ResonanceArmorItem extends ArmorItem {

    /**
     * The same material object the armour was built with, kept so tooltips and set counting can
     * read its id and bonus level.
     */
    private final ResonanceArmorMaterial set;

    public ResonanceArmorItem(ResonanceArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
        this.set = material;
    }

    public ResonanceArmorMaterial set() {
        return set;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        LoreItem.appendLore("set.piglinresonance." + set.id(), tooltip);
        // Only the client has a local player to count worn pieces for; on the server the readout
        // shows 0/4.
        Player viewer = FMLEnvironment.dist.isClient() ? ClientView.player() : null;
        int worn = viewer == null ? 0 : ArmorSets.pieces(viewer, set);
        // A full set of four pieces turns the count green; anything less stays grey.
        tooltip.add(Component.m_237113_("Сет: " + worn + "/4")
                .m_130940_(worn == 4 ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
        // Materials with a bonus level of 0 have no set bonus, so they get no bonus line.
        if (set.bonusAttunement() > 0) {
            tooltip.add(Component.m_237113_("Бонус сета — с Настройки "
                    + BeaconTier.roman(set.bonusAttunement())).m_130940_(ChatFormatting.DARK_PURPLE));
        }
        // Lore and set lines come first, then whatever the parent adds.
        super.m_7373_(stack, level, tooltip, flag);
    }

    /** Client-only reach, kept out of common-class bytecode so dedicated servers never load it. */
    static final class ClientView {
        static Player player() {
            // The double lambda keeps the client class reference inside code that only runs on the
            // client.
            return DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () -> Minecraft.m_91087_().f_91074_);
        }
    }
}
