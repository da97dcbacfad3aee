// Stand-in for Minecraft's NbtIo: writes and reads a compound as type-id-prefixed binary NBT.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.stream.IntStream;

public final class NbtIo {
    private static final int MAX_DEPTH = 512;

    private NbtIo() {
    }

    /** Writes the type id 10, then the compound: each entry as id, UTF name, payload, ended by a 0 byte. */
    public static void m_128941_(CompoundTag compound, DataOutput output) throws IOException {
        // Writes no root name after the type id; Minecraft's NbtIo writes an empty UTF name there,
        // so the two byte streams differ by those two bytes.
        output.writeByte(10);
        write(compound, output);
    }

    /** Reads what m_128941_ wrote; fails with an IOException when the data does not start with a compound. */
    public static CompoundTag m_128928_(DataInput input) throws IOException {
        byte type = input.readByte();
        if (type != 10) {
            throw new IOException("Root tag must be a compound, not type " + type);
        }
        return (CompoundTag) read(type, input, 0);
    }

    private static void write(Tag tag, DataOutput output) throws IOException {
        switch (tag) {
            case ByteTag number -> output.writeByte(number.m_7063_());
            case ShortTag number -> output.writeShort(number.m_8103_().shortValue());
            case IntTag number -> output.writeInt(number.m_7047_());
            case LongTag number -> output.writeLong(number.m_7046_());
            case FloatTag number -> output.writeFloat(number.m_8103_().floatValue());
            case DoubleTag number -> output.writeDouble(number.m_8103_().doubleValue());
            case StringTag string -> output.writeUTF(string.m_7916_());
            case ListTag list -> {
                // Writes the count first and a type id before every element; Minecraft writes the
                // element type once, then the count, then bare payloads.
                output.writeInt(list.size());
                for (Tag element : list) {
                    output.writeByte(element.m_7060_());
                    write(element, output);
                }
            }
            case CompoundTag compound -> {
                for (String key : compound.m_128431_()) {
                    Tag element = compound.m_128423_(key);
                    output.writeByte(element.m_7060_());
                    output.writeUTF(key);
                    write(element, output);
                }
                output.writeByte(0);
            }
            case IntArrayTag array -> {
                output.writeInt(array.m_128648_().length);
                for (int value : array.m_128648_()) {
                    output.writeInt(value);
                }
            }
            default -> {
            }
        }
    }

    private static Tag read(byte type, DataInput input, int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("NBT nested deeper than " + MAX_DEPTH);
        }
        return switch (type) {
            case 0 -> EndTag.f_128534_;
            case 1 -> ByteTag.m_128266_(input.readByte());
            case 2 -> ShortTag.m_129258_(input.readShort());
            case 3 -> IntTag.m_128679_(input.readInt());
            case 4 -> LongTag.m_128882_(input.readLong());
            case 5 -> FloatTag.m_128566_(input.readFloat());
            case 6 -> DoubleTag.m_128500_(input.readDouble());
            case 8 -> StringTag.m_129297_(input.readUTF());
            case 9 -> {
                ListTag list = new ListTag();
                for (int i = 0, size = count(input); i < size; i++) {
                    list.add(read(input.readByte(), input, depth + 1));
                }
                yield list;
            }
            case 10 -> {
                CompoundTag compound = new CompoundTag();
                for (byte entry = input.readByte(); entry != 0; entry = input.readByte()) {
                    String key = input.readUTF();
                    compound.m_128365_(key, read(entry, input, depth + 1));
                }
                yield compound;
            }
            case 11 -> {
                IntStream.Builder values = IntStream.builder();
                for (int i = 0, size = count(input); i < size; i++) {
                    values.add(input.readInt());
                }
                yield new IntArrayTag(values.build().toArray());
            }
            // Types 7 (byte array) and 12 (long array) fail here, while Minecraft reads both.
            default -> throw new IOException("Unknown NBT type " + type);
        };
    }

    private static int count(DataInput input) throws IOException {
        int size = input.readInt();
        if (size < 0) {
            throw new IOException("Negative NBT length " + size);
        }
        return size;
    }
}
