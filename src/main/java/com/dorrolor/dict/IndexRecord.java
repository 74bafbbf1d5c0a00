/*
 * Reads one record from an index of 4-byte offsets, held in a file or a byte array: start is
 * offset recno, and length is the gap to the next.
 */
package com.dorrolor.dict;

import app.utility.ByteUtils;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class IndexRecord {

	public int start;

	public int length;

	public IndexRecord(RandomAccessFile indexFile, int recno)
			throws IOException {
		byte[] bytes = new byte[8];
		// Example: record 3 seeks to byte 12 and reads bytes 12 to 19, its own offset plus the
		// next.
		indexFile.seek(recno * 4);
		indexFile.read(bytes, 0, bytes.length);
		start = ByteUtils.bytesToIntAt(bytes, 0);
		length = ByteUtils.bytesToIntAt(bytes, 4) - start;
	}

	public IndexRecord(byte[] indexfile, int recno) {
		start = ByteUtils.bytesToIntAt(indexfile, recno * 4);
		length = ByteUtils.bytesToIntAt(indexfile, (recno + 1) * 4) - start;
	}

}
