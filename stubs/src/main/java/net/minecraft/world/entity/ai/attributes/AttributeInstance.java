// Stand-in for Minecraft's AttributeInstance: base value plus modifiers, value recomputed on change.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
    }

    /** getAttribute */
    public Attribute m_22099_() {
        return attribute;
    }

    /** getBaseValue */
    public double m_22115_() {
        return baseValue;
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        if (value == baseValue) return;
        baseValue = value;
        setDirty();
    }

    /** getModifier */
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    private void add(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.m_22209_())) {
            throw new IllegalArgumentException("This attribute already has that modifier");
        }
        modifiers.put(modifier.m_22209_(), modifier);
        setDirty();
    }

    /** addTransientModifier */
    public void m_22118_(AttributeModifier modifier) {
        add(modifier);
    }

    /** addPermanentModifier */
    public void m_22125_(AttributeModifier modifier) {
        add(modifier);
        permanent.add(modifier.m_22209_());
    }

    /** removeModifier by id */
    public void m_22120_(UUID id) {
        if (modifiers.remove(id) != null) {
            permanent.remove(id);
            setDirty();
        }
    }

    /** getValue: base, plus additions, plus base-multiples, times each total multiplier, clamped. */
    public double m_22135_() {
        if (dirty) {
            cachedValue = calculate();
            dirty = false;
        }
        return cachedValue;
    }

    private double calculate() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) value += m.m_22218_();
        }
        double result = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) result += value * m.m_22218_();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) result *= 1.0 + m.m_22218_();
        }
        return attribute.m_6740_(result);
    }

    private void setDirty() {
        dirty = true;
        if (onDirty != null) onDirty.accept(this);
    }

    /** save: base value and permanent modifiers. */
    public CompoundTag m_22136_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("Base", baseValue);
        ListTag list = new ListTag();
        for (UUID id : permanent) {
            AttributeModifier m = modifiers.get(id);
            if (m != null) list.add(m.m_22219_());
        }
        tag.m_128365_("Modifiers", list);
        return tag;
    }

    /** load */
    public void m_22113_(CompoundTag tag) {
        baseValue = tag.m_128459_("Base");
        if (tag.m_128441_("Modifiers")) {
            ListTag list = tag.m_128437_("Modifiers", 10);
            Collection<AttributeModifier> loaded = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                AttributeModifier m = AttributeModifier.m_22212_(list.m_128728_(i));
                if (m != null) loaded.add(m);
            }
            for (AttributeModifier m : loaded) {
                modifiers.put(m.m_22209_(), m);
                permanent.add(m.m_22209_());
            }
        }
        setDirty();
    }
}
