// Stand-in for Minecraft's RegistryFriendlyByteBuf (not Mojang's code): bytes written and read as the game's
// network does (VarInt, UTF-8 with a VarInt length, UUID as two longs, arrays with a VarInt length).
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final byte[] in;
    private int readIndex;

    /**
     * A buffer made empty can only be written and one made from bytes can only be read;
     * Minecraft's Netty-backed buffer reads back what was written.
     */
    public RegistryFriendlyByteBuf() {
        this.in = null;
    }

    public RegistryFriendlyByteBuf(byte[] data) {
        this.in = data;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private int readByte() {
        if (readIndex >= in.length) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return in[readIndex++];
    }

    public RegistryFriendlyByteBuf writeBoolean(boolean value) {
        out.write(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public RegistryFriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    public RegistryFriendlyByteBuf writeByteArray(byte[] bytes) {
        writeVarInt(bytes.length);
        out.writeBytes(bytes);
        return this;
    }

    public byte[] readByteArray() {
        int length = readVarInt();
        if (length < 0 || readIndex + length > in.length) throw new IndexOutOfBoundsException("Bad array length " + length);
        readIndex += length;
        return Arrays.copyOfRange(in, readIndex - length, readIndex);
    }

    public RegistryFriendlyByteBuf writeUtf(String text) {
        return writeByteArray(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * No length cap here; Minecraft's readUtf rejects strings longer than 32767 characters.
     */
    public String readUtf() {
        return new String(readByteArray(), StandardCharsets.UTF_8);
    }

    public RegistryFriendlyByteBuf writeUUID(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }

    private void writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) out.write((int) (value >>> shift));
    }

    private long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = (value << 8) | (readByte() & 0xFF);
        return value;
    }

    public RegistryFriendlyByteBuf writeVarIntArray(int[] values) {
        writeVarInt(values.length);
        for (int value : values) writeVarInt(value);
        return this;
    }

    public int[] readVarIntArray() {
        int[] values = new int[readVarInt()];
        for (int i = 0; i < values.length; i++) values[i] = readVarInt();
        return values;
    }
}
