// Stand-in for DataFixerUpper's DataResult: either a value or an error message, as the mod calls it.
package com.mojang.serialization;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // The message supplier is called here at once, whereas DataFixerUpper's error result keeps
        // the supplier and calls it only when the message is read.
        return new DataResult<>(null, message.get());
    }

    /** Host: one error joining the messages when there are any, else the value. */
    public static <R> DataResult<R> joined(List<String> errors, Supplier<R> value) {
        return errors.isEmpty() ? success(value.get()) : error(() -> String.join("; ", errors));
    }

    public Optional<R> result() {
        return message == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<PartialResult> error() {
        return Optional.ofNullable(message).map(PartialResult::new);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return message == null ? success(function.apply(value)) : new DataResult<>(null, message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        return message == null ? function.apply(value) : new DataResult<>(null, message);
    }

    @Override
    public String toString() {
        return message == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message + "']";
    }

    public record PartialResult(String message) {
    }
}
