// Stand-in for Minecraft's Holder: a value, optionally with its registry key, that can be asked about tags.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** value */
    T m_203334_();

    /** is (by key) */
    boolean m_203565_(ResourceKey<T> key);

    /** is (by tag) */
    boolean m_203656_(TagKey<T> tag);

    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();

    /** direct: a holder of a value outside any registry */
    static <T> Holder<T> m_205709_(T value) {
        return new Direct<>(value);
    }

    /** A bare value with no key and no tags. */
    record Direct<T>(T value) implements Holder<T> {
        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public boolean m_203565_(ResourceKey<T> key) {
            return false;
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return false;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.empty();
        }
    }

    /** A registered value: knows its key and asks its registry about tags. */
    final class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private final T value;

        Reference(Registry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        /** key */
        public ResourceKey<T> m_205785_() {
            return key;
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public boolean m_203565_(ResourceKey<T> other) {
            return key.equals(other);
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            // Reads the registry's current tag sets on each call, whereas Minecraft's reference
            // answers from the tags bound to it when tags were last loaded.
            return owner.tagContains(tag, value);
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
