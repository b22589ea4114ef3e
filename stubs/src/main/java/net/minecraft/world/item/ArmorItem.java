// Stand-in for Minecraft's ArmorItem: armour piece of a material for one equipment slot; use puts it on.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    /** The four armour pieces and the slot each is worn in. */
    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        /** getSlot */
        public EquipmentSlot m_266308_() {
            return slot;
        }

        /** getName */
        public String m_266355_() {
            return name;
        }
    }

    /** type */
    protected final Type f_265916_;
    /** material */
    protected final ArmorMaterial f_40379_;
    private final int defense;
    private final float toughness;

    public ArmorItem(ArmorMaterial material, Type type, Item.Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.f_40379_ = material;
        this.f_265916_ = type;
        this.defense = material.m_7366_(type);
        this.toughness = material.m_6651_();
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() {
        return f_265916_.m_266308_();
    }

    /** isValidRepairItem: the material's repair ingredient. */
    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repair) {
        return f_40379_.m_6230_().test(repair) || super.m_6832_(stack, repair);
    }

    /** use: wears the piece when its slot is free. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        EquipmentSlot slot = m_40402_();
        // An occupied slot fails here, unlike the real item, which swaps the worn piece into the
        // hand.
        if (!player.m_6844_(slot).m_41619_()) return InteractionResultHolder.m_19100_(held);
        player.m_8061_(slot, held.m_41777_());
        if (!player.m_150110_().f_35937_) held.m_41764_(0);
        return InteractionResultHolder.m_19092_(held, level.m_5776_());
    }
}
