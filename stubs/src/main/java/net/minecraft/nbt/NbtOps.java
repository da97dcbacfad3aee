// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags (booleans are bytes, int lists are int arrays).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();

    private NbtOps() {
    }

    public Tag empty() {
        return EndTag.f_128534_;
    }

    public Tag createNumeric(Number value) {
        // Keeps the boxed type, unlike Minecraft's NbtOps, which makes every number a DoubleTag.
        return switch (value) {
            case Byte number -> ByteTag.m_128266_(number);
            case Short number -> ShortTag.m_129258_(number);
            case Integer number -> IntTag.m_128679_(number);
            case Long number -> LongTag.m_128882_(number);
            case Float number -> FloatTag.m_128566_(number);
            default -> DoubleTag.m_128500_(value.doubleValue());
        };
    }

    public Tag createBoolean(boolean value) {
        return ByteTag.m_128273_(value);
    }

    public Tag createString(String value) {
        return StringTag.m_129297_(value);
    }

    public Tag createList(Stream<Tag> values) {
        // Always builds a ListTag; Minecraft's NbtOps turns a list of int tags into an
        // IntArrayTag.
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override
    public Tag createIntList(IntStream values) {
        return new IntArrayTag(values.toArray());
    }

    public Tag createMap(Map<String, Tag> entries) {
        CompoundTag compound = new CompoundTag();
        entries.forEach(compound::m_128365_);
        return compound;
    }

    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag number ? DataResult.success(number.m_8103_())
                : DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag string ? DataResult.success(string.m_7916_())
                : DataResult.error(() -> "Not a string: " + input);
    }

    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag list ? DataResult.success(list.stream())
                : input instanceof IntArrayTag array
                ? DataResult.success(Arrays.stream(array.m_128648_()).mapToObj(IntTag::m_128679_))
                : DataResult.error(() -> "Not a list: " + input);
    }

    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag compound)) {
            return DataResult.error(() -> "Not a compound: " + input);
        }
        Map<String, Tag> entries = new LinkedHashMap<>();
        compound.m_128431_().forEach(key -> entries.put(key, compound.m_128423_(key)));
        return DataResult.success(entries);
    }

    public <U> U convertTo(DynamicOps<U> outOps, Tag input) {
        return switch (input) {
            case NumericTag number -> outOps.createNumeric(number.m_8103_());
            case StringTag string -> outOps.createString(string.m_7916_());
            case ListTag list -> outOps.createList(list.stream().map(tag -> convertTo(outOps, tag)));
            case IntArrayTag array -> outOps.createIntList(Arrays.stream(array.m_128648_()));
            case CompoundTag compound -> {
                Map<String, U> entries = new LinkedHashMap<>();
                compound.m_128431_().forEach(key -> entries.put(key, convertTo(outOps, compound.m_128423_(key))));
                yield outOps.createMap(entries);
            }
            default -> outOps.empty();
        };
    }
}
