// Stand-in for Minecraft's DefaultAttributes: the attribute supplier of each living entity type.
// Vanilla types get theirs here; mod types get theirs from Forge's EntityAttributeCreationEvent,
// which the start fires with the map from forgeSuppliers().
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import com.hollingsworth.arsnouveau.api.perk.PerkAttributes;
import dev.ftb.mods.ftbultimine.FTBUltimine;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE = new HashMap<>();
    private static Map<EntityType<?>, AttributeSupplier> vanilla;
    private static AttributeSupplier player;

    private static synchronized Map<EntityType<?>, AttributeSupplier> vanilla() {
        if (vanilla == null) {
            Map<EntityType<?>, AttributeSupplier> map = new HashMap<>();
            map.put(EntityType.f_20501_, Zombie.m_34328_().m_22265_());
            map.put(EntityType.f_20510_, Pig.m_29503_().m_22265_());
            for (EntityType<?> type : EntityType.plainMonsterTypes()) {
                map.put(type, Monster.m_33035_().m_22268_(Attributes.f_22281_, 4.0).m_22265_());
            }
            vanilla = map;
        }
        return vanilla;
    }

    /**
     * The player's attributes are built on first use, once Forge's reach attributes exist; loaded mods
     * add the ones they give players (Ars Nouveau's perk attributes, FTB Ultimine's block count).
     */
    private static synchronized AttributeSupplier player() {
        if (player == null) {
            AttributeSupplier.Builder builder = Player.m_36340_();
            if (ModList.get().isLoaded("ars_nouveau")) {
                builder.m_22266_(PerkAttributes.MAX_MANA.get())
                        .m_22266_(PerkAttributes.MANA_REGEN_BONUS.get())
                        .m_22266_(PerkAttributes.SPELL_DAMAGE_BONUS.get());
            }
            if (ModList.get().isLoaded(FTBUltimine.MOD_ID)) {
                builder.m_22266_(FTBUltimine.MAX_BLOCKS_MODIFIER.get());
            }
            player = builder.m_22265_();
        }
        return player;
    }

    /** getSupplier: the supplier given for the type, or the plain mob one when none was. */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        if (type == EntityType.f_20532_) return player();
        AttributeSupplier supplier;
        synchronized (FORGE) {
            supplier = FORGE.get(type);
        }
        if (supplier == null) supplier = vanilla().get(type);
        // Minecraft gives null for a type with no supplier; this stub falls back to plain mob
        // attributes.
        return supplier != null ? supplier : Mob.m_21552_().m_22265_();
    }

    /**
     * The map Forge's EntityAttributeCreationEvent fills: the start creates the event with this
     * map, so every supplier the mod puts there is the one its entities are built with.
     */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> forgeSuppliers() {
        return FORGE;
    }
}
