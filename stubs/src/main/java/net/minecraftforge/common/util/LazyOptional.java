// Stand-in for Forge's LazyOptional: a handler made on first use that its owner can invalidate.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    @Nullable
    private final Supplier<? extends T> supplier;
    @Nullable
    private T resolved;
    private boolean valid = true;

    private LazyOptional(@Nullable Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(@Nullable Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    /** The same optional seen as another type (the caller knows the capability's type). */
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    @Nullable
    private T value() {
        if (!valid || supplier == null) return null;
        // A supplier returning null counts as empty and is called again next time; Forge's
        // LazyOptional throws instead.
        if (resolved == null) resolved = supplier.get();
        return resolved;
    }

    public boolean isPresent() {
        // This resolves the supplier to answer, whereas Forge only checks validity and supplier
        // presence.
        return value() != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T value = value();
        if (value != null) consumer.accept(value);
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        T value = value();
        if (value == null) return empty();
        U mapped = mapper.apply(value);
        return mapped == null ? empty() : new LazyOptional<>(() -> mapped);
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(value());
    }

    public T orElse(T other) {
        T value = value();
        return value != null ? value : other;
    }

    /** After this the optional is empty for everyone who holds it. */
    public void invalidate() {
        if (this == EMPTY) return;
        valid = false;
        resolved = null;
    }
}
