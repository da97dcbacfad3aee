// Stand-in for DataFixerUpper's DynamicOps: builds and reads the values of one format (JSON, NBT).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> values);

    default T createIntList(IntStream values) {
        return createList(values.mapToObj(this::createNumeric));
    }

    /** Entries keep their order. */
    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(number -> number.byteValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    default DataResult<IntStream> getIntStream(T input) {
        return getStream(input).flatMap(stream -> {
            List<Integer> values = new ArrayList<>();
            for (T element : (Iterable<T>) stream::iterator) {
                DataResult<Number> number = getNumberValue(element);
                if (number.result().isEmpty()) {
                    // Stops at the first failing element and returns that element's own message,
                    // whereas DataFixerUpper's default reports that some elements are not ints.
                    return DataResult.error(() -> number.error().orElseThrow().message());
                }
                values.add(number.result().get().intValue());
            }
            return DataResult.success(values.stream().mapToInt(Integer::intValue));
        });
    }

    /** Entries in their stored order. */
    DataResult<Map<String, T>> getMap(T input);

    <U> U convertTo(DynamicOps<U> outOps, T input);
}
