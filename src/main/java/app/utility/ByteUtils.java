/*
 * Converts between 4-byte sequences and ints, and between byte data and strings decoded with a
 * named charset. The int readers differ in byte order: bytesToInt reads big-endian, while
 * bytesToIntAt reads little-endian at an offset and so undoes intToBytes. readString reads a
 * region of a RandomAccessFile and rethrows any failure unchecked through sneakyThrow.
 */
package app.utility;

import java.io.RandomAccessFile;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public final class ByteUtils {
	// Big-endian: bytes[0] is the most significant byte
	public static int bytesToInt(byte[] bytes) {
		// Each byte is masked with 0xFF before shifting, so a byte of -1 adds 255 rather than -1;
		// for {1,2,3,4} the result is 0x01020304.
		return (0xFF & bytes[3])
				+ ((0xFF & bytes[2]) << 8)
				+ ((0xFF & bytes[1]) << 16)
				+ ((0xFF & bytes[0]) << 24);
	}
	
	// Little-endian, starting at offset
	public static int bytesToIntAt(byte[] bytes, int offset)
	{
		// For {0x78,0x56,0x34,0x12} at offset 0 this gives 0x12345678, the value intToBytes turns
		// back into those four bytes.
		return (0xFF & bytes[offset])
				+ ((0xFF & bytes[(offset + 1)]) << 8)
				+ ((0xFF & bytes[(offset + 2)]) << 16)
				+ ((0xFF & bytes[(offset + 3)]) << 24);
	}
	
	public static String readString(
			RandomAccessFile file, long position,
			int length, String encoding) {
		try {
			byte[] buffer = new byte[length];
			file.seek(position);
			file.read(buffer, 0, buffer.length);
			return EncodingUtils.getString(buffer, encoding);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static String bytesToString(List<Byte> bytes, String encoding) {
		byte[] buffer = new byte[bytes.size()];
		int i = 0;
		for (byte b : bytes) {
			buffer[i] = b;
			++i;
		}
		return EncodingUtils.getString(buffer, encoding);
	}

	// Little-endian
	public static byte[] intToBytes(int value) {
		byte[] buffer = new byte[4];
		buffer[0] = (byte) (value & 0xFF);
		buffer[1] = (byte) (value >> 8 & 0xFF);
		buffer[2] = (byte) (value >> 16 & 0xFF);
		buffer[3] = (byte) (value >> 24 & 0xFF);

		return buffer;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
