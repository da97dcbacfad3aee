// Stand-in for DataFixerUpper's JsonOps: DynamicOps over Gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    public JsonElement createNumeric(Number value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    /**
     * Takes String keys in this stub, unlike DFU, whose createMap takes pairs of JsonElement keys
     * and values.
     */
    public JsonElement createMap(Map<String, JsonElement> entries) {
        JsonObject object = new JsonObject();
        entries.forEach(object::add);
        return object;
    }

    /**
     * Booleans fail here, unlike DFU, which reads true as 1 and false as 0.
     */
    public DataResult<Number> getNumberValue(JsonElement input) {
        return input instanceof JsonPrimitive primitive && primitive.isNumber()
                ? DataResult.success(primitive.getAsNumber())
                : DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        return input instanceof JsonPrimitive primitive && primitive.isBoolean()
                ? DataResult.success(primitive.getAsBoolean())
                : DynamicOps.super.getBooleanValue(input);
    }

    public DataResult<String> getStringValue(JsonElement input) {
        return input instanceof JsonPrimitive primitive && primitive.isString()
                ? DataResult.success(primitive.getAsString())
                : DataResult.error(() -> "Not a string: " + input);
    }

    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        return input instanceof JsonArray array
                ? DataResult.success(array.asList().stream())
                : DataResult.error(() -> "Not a json array: " + input);
    }

    public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        return input instanceof JsonObject object
                ? DataResult.success(new LinkedHashMap<>(object.asMap()))
                : DataResult.error(() -> "Not a json object: " + input);
    }

    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (input instanceof JsonObject object) {
            return outOps.createMap(object.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
                    entry -> convertTo(outOps, entry.getValue()), (a, b) -> b, LinkedHashMap::new)));
        }
        if (input instanceof JsonArray array) {
            return outOps.createList(array.asList().stream().map(element -> convertTo(outOps, element)));
        }
        if (input instanceof JsonPrimitive primitive) {
            // Numbers become only Integer, Long or Double, and 1.0 stays Double, unlike DFU, which
            // narrows an exact whole to byte, short, int or long and anything else to float or
            // double.
            return primitive.isBoolean() ? outOps.createBoolean(primitive.getAsBoolean())
                    : primitive.isString() ? outOps.createString(primitive.getAsString())
                    : outOps.createNumeric(number(primitive.getAsNumber()));
        }
        return outOps.empty();
    }

    /** Numbers read from text become Integer, Long or Double, so other formats get a concrete type. */
    private static Number number(Number value) {
        if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long
                || value instanceof Float || value instanceof Double) {
            return value;
        }
        String text = value.toString();
        if (text.contains(".") || text.contains("e") || text.contains("E")) {
            return value.doubleValue();
        }
        try {
            long whole = Long.parseLong(text);
            return whole == (int) whole ? (Number) (int) whole : (Number) whole;
        } catch (NumberFormatException tooLarge) {
            return value.doubleValue();
        }
    }
}
