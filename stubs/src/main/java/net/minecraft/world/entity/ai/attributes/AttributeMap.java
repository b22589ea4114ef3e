// Stand-in for Minecraft's AttributeMap: an entity's attribute instances, created from its supplier.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    /** getInstance: null when the entity type does not have this attribute. */
    public AttributeInstance m_22146_(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null && supplier.m_22258_(attribute)) {
            // This listener does nothing; Minecraft's map records changed attributes so it can
            // sync them.
            instance = supplier.m_22250_(i -> { }, attribute);
            instances.put(attribute, instance);
        }
        return instance;
    }

    /** save: each attribute in use, by its registry id, with base value and lasting modifiers. */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : instances.values()) {
            ResourceLocation id = BuiltInRegistries.f_256951_.m_7981_(instance.m_22099_());
            if (id == null) continue;
            CompoundTag tag = instance.m_22136_();
            tag.m_128359_("Name", id.toString());
            list.add(tag);
        }
        return list;
    }

    /** load */
    public void m_22168_(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            Attribute attribute = BuiltInRegistries.f_256951_.m_7745_(new ResourceLocation(tag.m_128461_("Name")));
            AttributeInstance instance = attribute == null ? null : m_22146_(attribute);
            if (instance != null) instance.m_22113_(tag);
        }
    }
}
