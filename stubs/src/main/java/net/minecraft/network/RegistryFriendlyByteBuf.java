package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

/**
 * Stand-in for Minecraft's RegistryFriendlyByteBuf: a growing byte buffer with the game's
 * encodings (VarInts, packed positions, length-prefixed UTF-8 strings with a maximum length).
 */
public class RegistryFriendlyByteBuf {
	private byte[] bytes = new byte[64];
	private int writerIndex;
	private int readerIndex;

	private void put(int value) {
		if (writerIndex == bytes.length) {
			bytes = Arrays.copyOf(bytes, bytes.length * 2);
		}
		bytes[writerIndex++] = (byte) value;
	}

	private int get() {
		if (readerIndex >= writerIndex) {
			// Reading past the written bytes throws IllegalStateException here, whereas Netty's
			// buffers, which back Minecraft's, throw IndexOutOfBoundsException.
			throw new IllegalStateException("Read past the end of the buffer");
		}
		return bytes[readerIndex++] & 0xFF;
	}

	public void writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			put(value & 0x7F | 0x80);
			value >>>= 7;
		}
		put(value);
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			int part = get();
			value |= (part & 0x7F) << shift;
			if ((part & 0x80) == 0) {
				return value;
			}
		}
		throw new IllegalStateException("VarInt too big");
	}

	public void writeBlockPos(BlockPos pos) {
		long packed = pos.asLong();
		for (int shift = 56; shift >= 0; shift -= 8) {
			put((int) (packed >>> shift));
		}
	}

	public BlockPos readBlockPos() {
		long packed = 0;
		for (int i = 0; i < 8; i++) {
			packed = packed << 8 | get();
		}
		return BlockPos.of(packed);
	}

	public void writeUtf(String value, int maxLength) {
		if (value.length() > maxLength) {
			// A too-long string throws IllegalArgumentException here, whereas Minecraft throws
			// Netty's EncoderException.
			throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
		}
		byte[] utf = value.getBytes(StandardCharsets.UTF_8);
		writeVarInt(utf.length);
		for (byte b : utf) {
			put(b);
		}
	}

	public String readUtf(int maxLength) {
		int length = readVarInt();
		if (length < 0 || length > maxLength * 3) {
			throw new IllegalStateException("The received encoded string buffer length is not allowed (" + length + ")");
		}
		byte[] utf = new byte[length];
		for (int i = 0; i < length; i++) {
			utf[i] = (byte) get();
		}
		String value = new String(utf, StandardCharsets.UTF_8);
		if (value.length() > maxLength) {
			throw new IllegalStateException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
		}
		return value;
	}
}
