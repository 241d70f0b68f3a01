package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

/**
 * Reads a file of an archive by group and file. The archive is a cache file opened by ResourceLoader.loadResource
 * (a buffered file, see FileOpener). Its form, all numbers big-endian:
 * <pre>
 *   archive   = int groupCount, then per group: int groupId, int length, container[length]
 *   container = byte compression (0 none, 1 bzip2, 2 gzip), int length, [int plainLength unless 0], data[length]
 *               (bzip2 data without its 4-byte stream header, as Renderer.decompress reads it)
 *   group     = int fileCount, then per file: int fileId, int length, bytes[length]
 * </pre>
 */
final class ByteLoader {
	static final byte[] load(int group, byte check, int[] keys, int file, Object archive) {
		try {
			long at = 0L;
			// The group count is the first four bytes, and at tracks the offset of the next read.
			int groups = new ByteReader(read(archive, at, 4)).readInt(0);
			at += 4L;
			byte[] container = null;
			// Groups are searched in file order, so the first matching id wins and later
			// duplicates are never read.
			for (int i = 0; i < groups; i++) {
				ByteReader header = new ByteReader(read(archive, at, 8));
				int id = header.readInt(0);
				int length = header.readInt(0);
				at += 8L;
				if (id == group) {
					container = read(archive, at, length);
					break;
				}
				// The container of a group that does not match is skipped without being read.
				at += length;
			}
			// An absent group gives null rather than an exception.
			if (container == null) {
				return null;
			}
			ByteReader files = new ByteReader(unpack(container));
			int count = files.readInt(0);
			for (int i = 0; i < count; i++) {
				int id = files.readInt(0);
				int length = files.readInt(0);
				if (id == file) {
					byte[] bytes = new byte[length];
					files.readBytes(length, (byte) 0, bytes, 0);
					return bytes;
				}
				// A file that does not match is passed over by moving the reader past its bytes.
				files.seek(files.pos() + length);
			}
			// Also null when the group holds no file with that id.
			return null;
		} catch (IOException e) {
			// I/O failures come out as an unchecked RuntimeException that wraps the IOException.
			throw new RuntimeException(e);
		}
	}

	static final byte[] unpack(byte[] container) throws IOException {
		ByteReader reader = new ByteReader(container);
		int compression = reader.readUnsignedByte(0);
		int length = reader.readInt(0);
		// An uncompressed container has no plainLength field, so its data starts at byte 5.
		if (compression == 0) {
			byte[] plain = new byte[length];
			reader.readBytes(length, (byte) 0, plain, 0);
			return plain;
		}
		byte[] plain = new byte[reader.readInt(0)];
		if (compression == 1) {
			// Compressed data starts at byte 9: one compression byte, a four-byte length and a
			// four-byte plainLength.
			Renderer.decompress(plain, plain.length, container, length, 9);
		} else {
			try (DataInputStream in = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(container, 9, length)))) {
				in.readFully(plain);
			}
		}
		return plain;
	}

	// reads length bytes at position of a buffered file, after writing out what it holds
	private static byte[] read(Object holder, long position, int length) throws IOException {
		// Pending buffered bytes must reach the file first, or this read would see old contents.
		BufferSync.refreshHolder(holder, 0);
		RandomAccessFile raw = (RandomAccessFile) ((Attribute) holder).target;
		raw.seek(position);
		byte[] bytes = new byte[length];
		// Throws EOFException if the file is shorter than length; afterwards the new position is
		// recorded for refreshHolder.
		raw.readFully(bytes);
		((RefTracker) ((ByteBuffer2) holder).state).lastPos = (position + length) * 6690159639358239451L;
		return bytes;
	}
}
