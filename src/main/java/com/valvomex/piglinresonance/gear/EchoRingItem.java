/*
 * Implements a Curios ring whose passive depends on the boss string given at construction.
 * Attribute bonuses come from getAttributeModifiers, which builds a fresh map on each call; timed
 * effects come from curioTick once a second on the server; powdered-snow walking is a per-ring
 * switch. The nested Events class cuts matching damage for a "lich" ring found anywhere in the
 * player's Curios inventory. A boss string that none of these branches matches leaves the ring
 * with no effect.
 */
package com.valvomex.piglinresonance.gear;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.valvomex.piglinresonance.content.LoreItem;

import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Кольцо эха босса. Пассивка действует, пока кольцо в слоте Curios; надевается ПКМ.
 */
public class EchoRingItem extends LoreItem implements ICurioItem {

    /**
     * Every behaviour is chosen by exact string match on this value; a null value makes the switch
     * statements throw NullPointerException.
     */
    private final String boss;

    public EchoRingItem(String boss, Item.Properties properties) {
        super(properties, true);
        this.boss = boss;
    }

    public String boss() { return boss; }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // Each call returns a new map and uses the uuid that Curios passes in as the modifier id,
        // so the item itself holds no modifier state.
        Multimap<Attribute, AttributeModifier> map = HashMultimap.create();
        String id = "piglinresonance:echo_ring";
        switch (boss) {
            case "wroughtnaut" -> map.put(Attributes.f_22284_, new AttributeModifier(uuid, id, 4.0D, AttributeModifier.Operation.ADDITION));
            case "monstrosity" -> map.put(Attributes.f_22285_, new AttributeModifier(uuid, id, 4.0D, AttributeModifier.Operation.ADDITION));
            case "gauntlet" -> map.put(Attributes.f_22281_, new AttributeModifier(uuid, id, 2.0D, AttributeModifier.Operation.ADDITION));
            case "obsidilith" -> {
                map.put(Attributes.f_22284_, new AttributeModifier(uuid, id, 2.0D, AttributeModifier.Operation.ADDITION));
                // obsidilith is the only boss besides guardian that grants two modifiers at once.
                map.put(Attributes.f_22278_, new AttributeModifier(uuid, id, 0.20D, AttributeModifier.Operation.ADDITION));
            }
            // MULTIPLY_BASE adds 12% of the attribute's base value, e.g. 0.48 on a base of 4,
            // unlike the flat ADDITION bonuses above.
            case "harbinger" -> map.put(Attributes.f_22283_, new AttributeModifier(uuid, id, 0.12D, AttributeModifier.Operation.MULTIPLY_BASE));
            case "guardian" -> {
                // guardian adds one block of reach both for blocks and for entities.
                map.put(ForgeMod.BLOCK_REACH.get(), new AttributeModifier(uuid, id, 1.0D, AttributeModifier.Operation.ADDITION));
                map.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(uuid, id, 1.0D, AttributeModifier.Operation.ADDITION));
            }
            default -> {}
        }
        return map;
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        LivingEntity entity = slotContext.entity();
        // Runs on the server only, and only when the wearer's tick count is a multiple of 20, so
        // each branch below acts at most once a second.
        if (entity.m_9236_().m_5776_() || entity.f_19797_ % 20 != 0) return;
        switch (boss) {
            // The 60-tick effect is renewed every 20 ticks, so it never runs out while the ring is
            // worn.
            case "ignis" -> entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 60, 0, true, false, true));
            case "frostmaw" -> {
                // Each second the frostmaw ring removes one effect and resets a counter to 0.
                entity.m_21195_(MobEffects.f_19597_);
                entity.m_146917_(0);
            }
            case "blossom" -> {
                // 200 is a multiple of 20, so this passes the gate above once every 10 seconds,
                // and only when the wearer is below maximum health; the effect lasts 80 ticks at
                // amplifier 1.
                if (entity.f_19797_ % 200 == 0 && entity.m_21223_() < entity.m_21233_()) {
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 80, 1, true, false, true));
                }
            }
            default -> {}
        }
    }

    @Override
    public boolean canWalkOnPowderedSnow(SlotContext slotContext, ItemStack stack) {
        return "frostmaw".equals(boss);
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        // Returning true lets a right-click equip the ring, as the class Javadoc states.
        return true;
    }

    /** Кольцо эха лича: −25% урона подходящих типов, в том числе магического. */
    @Mod.EventBusSubscriber(modid = "piglinresonance")
    public static final class Events {
        /**
         * Key for the "forge:is_magic" damage-type tag, used alongside a vanilla tag to select
         * which hits the lich ring reduces.
         */
        private static final TagKey<DamageType> IS_MAGIC =
                TagKey.m_203882_(Registries.f_268580_,
                        new ResourceLocation("forge", "is_magic"));

        @SubscribeEvent
        public static void onHurt(LivingHurtEvent event) {
            if (!(event.getEntity() instanceof Player player)) return;
            if (player.m_9236_().m_5776_()) return;
            // Damage in neither tag is left untouched.
            if (!event.getSource().m_269533_(DamageTypeTags.f_268731_)
                    && !event.getSource().m_269533_(IS_MAGIC)) return;
            // Searches the whole Curios inventory; if the player has none, the result is false.
            // Any number of lich rings still gives a single 25% cut, e.g. 8 becomes 6.
            boolean lich = CuriosApi.getCuriosInventory(player).resolve()
                    .map(inv -> inv.isEquipped(stack -> stack.m_41720_() instanceof EchoRingItem ring
                            && "lich".equals(ring.boss)))
                    .orElse(false);
            if (lich) event.setAmount(event.getAmount() * 0.75F);
        }
        private Events() {}
    }
}
