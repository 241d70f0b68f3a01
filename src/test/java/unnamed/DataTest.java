/*
 * These tests check the data layer against well-known encoders and formats: the bzip2 decoder
 * against Commons Compress, the CRC table against java.util.zip.CRC32, and XTEA enciphering in
 * ByteReader. The helpers group, archive and effects write big-endian files with DataOutputStream.
 * Tests place those files in a temporary folder, point the static DirectoryConfig.cacheDir at it,
 * and read them back through ResourceLoader.loadResource with DataHolder.fetchBytes or
 * ArchiveReader. Because cacheDir is shared static state, each test that loads from disk sets it
 * first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataTest {

	/**
	 * Level 1 is bzip2's 100k block size. The output is a whole stream, starting with the 4-byte
	 * header B, Z, h, 1.
	 */
	static byte[] bzip2(byte[] plain) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (BZip2CompressorOutputStream bz = new BZip2CompressorOutputStream(out, 1)) {
			bz.write(plain);
		}
		return out.toByteArray();
	}

	// bytes with runs and repeats
	static byte[] sample(int size) {
		// Seed 7 makes the bytes the same on every run. About one byte in nine is a random
		// lowercase letter. The rest are x where the index mod 7 is below 5, and i >> 9 cut to a
		// byte elsewhere, e.g. 0 at i = 5 and 1 at i = 517.
		Random random = new Random(7);
		byte[] plain = new byte[size];
		for (int i = 0; i < size; i++) {
			plain[i] = (byte) (random.nextInt(9) == 0 ? 'a' + random.nextInt(26) : (i % 7 < 5 ? 'x' : i >> 9));
		}
		return plain;
	}

	@Test
	void bzip2StreamOfRealEncoderDecodesToItsInput() throws Exception {
		// The input is well over the 100k block size of level 1.
		byte[] plain = sample(250000);
		byte[] packed = bzip2(plain);
		assertEquals('B', packed[0]);
		byte[] out = new byte[plain.length];
		// the decoder starts after the 4-byte stream header
		int written = Renderer.decompress(out, out.length, packed, packed.length, 4);
		// The returned count must equal the whole input, and every byte must match.
		assertEquals(plain.length, written);
		assertArrayEquals(plain, out);
	}

	@Test
	void crcTableAgreesWithCrc32() {
		byte[] bytes = sample(5000);
		// The register starts at all ones and is inverted at the end, as in CRC-32. The & 0xff
		// turns the sign-extended byte into a table index from 0 to 255.
		int crc = -1;
		for (byte b : bytes) {
			crc = crc >>> 8 ^ CrcTable.table[(crc ^ b) & 0xff];
		}
		CRC32 expected = new CRC32();
		expected.update(bytes);
		// ~crc & 0xffffffffL turns the signed int into the unsigned value that CRC32.getValue
		// returns.
		assertEquals(expected.getValue(), ~crc & 0xffffffffL);
	}

	// a group (int fileCount, then int id, int length, bytes per file) in a container of the given compression
	static byte[] group(int compression, byte[]... files) throws Exception {
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(plain);
		out.writeInt(files.length);
		for (int i = 0; i < files.length; i++) {
			out.writeInt(i);
			out.writeInt(files[i].length);
			out.write(files[i]);
		}
		byte[] data = plain.toByteArray();
		byte[] packed = data;
		// Type 1 keeps the bzip2 stream minus its 4-byte header, because the decoder starts after
		// it, as the first test shows by passing 4.
		if (compression == 1) {
			byte[] stream = bzip2(data);
			packed = java.util.Arrays.copyOfRange(stream, 4, stream.length);
		} else if (compression == 2) {
			ByteArrayOutputStream gz = new ByteArrayOutputStream();
			try (GZIPOutputStream zip = new GZIPOutputStream(gz)) {
				zip.write(data);
			}
			packed = gz.toByteArray();
		}
		ByteArrayOutputStream container = new ByteArrayOutputStream();
		DataOutputStream c = new DataOutputStream(container);
		c.writeByte(compression);
		c.writeInt(packed.length);
		// Only compressed containers add the unpacked length after the packed one. For example,
		// group(0, "plain", empty) has 4 + 13 + 8 = 25 bytes of data and becomes 1 + 4 + 25 = 30
		// bytes.
		if (compression != 0) {
			c.writeInt(data.length);
		}
		c.write(packed);
		return container.toByteArray();
	}

	// an archive: int groupCount, then int id, int length, container per group
	static void archive(File file, int[] ids, byte[]... containers) throws Exception {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			// Group ids are written as given and need not be sorted; the reading test uses 4, 9,
			// 2.
			out.writeInt(ids.length);
			for (int i = 0; i < ids.length; i++) {
				out.writeInt(ids[i]);
				out.writeInt(containers[i].length);
				out.write(containers[i]);
			}
		}
	}

	// an ArchiveReader blob: version, name, one descriptor of each list and one cache
	static byte[] effects(int version) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The version comes first; ArchiveReader accepts 4 and throws on 3.
		out.writeInt(version);
		out.write("fx\0".getBytes("ISO-8859-1"));
		// These are three counts of one, matching the single first descriptor, second descriptor
		// and cache written below.
		out.writeInt(1);
		out.writeInt(1);
		out.writeInt(1);
		// first: the seed of slot 39 (which carries a second seed and a rate), two fields, one key/value pair
		out.writeInt(java.util.Arrays.asList(SeedTable.allSeeds()).indexOf(SeedTable.seedSlot39));
		// 5 comes back as the subtype allSeeds()[5] and 7 as the base rate, the two extra fields
		// the slot-39 seed carries.
		out.writeInt(5);
		out.writeInt(7);
		// "a" becomes the label and "b" the secondary string.
		out.write("a\0b\0".getBytes("ISO-8859-1"));
		// One pair follows: key 11, value 12.
		out.writeInt(1);
		out.writeInt(11);
		out.writeInt(12);
		// second: another seed, no pairs
		out.writeInt(java.util.Arrays.asList(SeedTable.allSeeds()).indexOf(SeedTable.seedSlot124));
		out.write("c\0d\0".getBytes("ISO-8859-1"));
		out.writeInt(0);
		// the cache: three names, one entry, no elements
		out.write("o\0h\0n\0".getBytes("ISO-8859-1"));
		out.writeInt(1);
		out.writeInt(0);
		out.write("eh\0ea\0".getBytes("ISO-8859-1"));
		return bytes.toByteArray();
	}

	@Test
	void archiveFromTheCacheFolderIsReadFileByFile(@TempDir Path dir) throws Exception {
		// The 120000 sample bytes go into the bzip2 group 9 beside a second file, so one container
		// decodes into several files.
		byte[] big = sample(120000);
		archive(dir.resolve("test.dat").toFile(), new int[] {4, 9, 2},
				group(0, "plain".getBytes(), new byte[0]),
				group(1, big, "second".getBytes()),
				group(2, effects(4)));
		DirectoryConfig.cacheDir = dir.toFile();
		Object archive = ResourceLoader.loadResource(false, "test.dat", 1 << 24, "");

		assertArrayEquals("plain".getBytes(), DataHolder.fetchBytes(4, 0, archive, (byte) -110));
		// An empty file comes back as a zero-length array. A missing file in group 9, or the
		// missing group 5, gives null.
		assertEquals(0, DataHolder.fetchBytes(4, 1, archive, (byte) -110).length);
		assertArrayEquals(big, DataHolder.fetchBytes(9, 0, archive, (byte) -110));
		assertArrayEquals("second".getBytes(), DataHolder.fetchBytes(9, 1, archive, (byte) -110));
		assertNull(DataHolder.fetchBytes(9, 2, archive, (byte) -110));
		assertNull(DataHolder.fetchBytes(5, 0, archive, (byte) -110));
		// the guard: a check above -107 fetches nothing
		assertNull(DataHolder.fetchBytes(4, 0, archive, (byte) 0));

		// Group 2 is gzip, so the effects blob passes through that decoder before ArchiveReader
		// parses it.
		ArchiveReader effects = new ArchiveReader(DataHolder.fetchBytes(2, 0, archive, (byte) -110));
		assertEquals("fx", effects.name);
		Object first = effects.firstDescriptors[0];
		assertSame(SeedTable.seedSlot39, ((Attribute) first).value);
		assertSame(SeedTable.allSeeds()[5], ((ComponentHolder) first).subtype);
		assertEquals(7, ((Buffer2) ((ByteBuffer2) first).extra).baseRate * -368391707);
		assertEquals("b", ((Chain) first).secondary);
		assertArrayEquals(new int[] {11}, (int[]) ((Slot) first).keys);
		assertArrayEquals(new int[] {12}, (int[]) ((CacheFactory) first).values);
		assertEquals("c", ((Descriptor) effects.secondDescriptors[0]).primary);
		// a shader parameter made from it (BaseEntry) reads those fields
		BaseEntry parameter = new BaseEntry(first) {
			int computeLevel(int value) {
				return 0;
			}

			boolean accepts(int value) {
				return false;
			}
		};
		assertEquals("a", parameter.getLabel());
		assertEquals(7, parameter.getSequence());
		assertSame(SeedTable.allSeeds()[5], parameter.getPayload());
		Object cache = effects.caches[0];
		assertEquals("h", ((ByteBuffer2) cache).head);
		assertEquals("ea", ((ComponentHolder) ((Object[]) ((Attribute) cache).entries)[0]).anchor);
		assertNull(((Chain) cache).elements);
	}

	@Test
	void archiveOfAnotherVersionIsRefused() {
		// The same blob with version 3 instead of 4 must make the constructor throw
		// FailureException.
		assertThrows(FailureException.class, () -> new ArchiveReader(effects(3)));
	}

	@Test
	void shippedCacheOpensFromItsFolder() {
		// A relative folder, resolved against the working directory the tests run in.
		DirectoryConfig.cacheDir = new File("cache");
		Object archive = ResourceLoader.loadResource(false, "main.dat", 1 << 26, "");
		// group 0, file 0: the cache's version
		assertEquals(1, new ByteReader(DataHolder.fetchBytes(0, 0, archive, (byte) -110)).readInt(0));
	}

	@Test
	void byteReaderReadsWhatItWrites() {
		ByteReader writer = new ByteReader(64);
		writer.writeInt(0, 0x12345678);
		writer.writeVarInt(0x0fffff, 128);
		writer.writeString((byte) 0, "name");
		writer.writeShort((byte) 0, 0xfedc);
		writer.writeShortLE(0x1234, 0);
		writer.writeByte(200, 0);
		writer.writeByte(0x80, 0);
		writer.writeByte(0x05, 0);
		// four bytes kept for a length, then three bytes the length fills in
		writer.position += -1703473364;
		int start = writer.position * 1208207843;
		writer.writeByte(1, 0);
		writer.writeByte(2, 0);
		writer.writeByte(3, 0);
		writer.writeLength(-128, writer.position * 1208207843 - start);

		ByteReader reader = new ByteReader(writer.data);
		assertEquals(0x12345678, reader.readInt(0));
		// Each value is read in the order and width it was written, so a wrong width would shift
		// every later read.
		assertEquals(0x0fffff, reader.readVarInt(false));
		assertEquals("name", reader.readString(false));
		assertEquals(0xfedc, reader.readUnsignedShort(0));
		// writeShortLE put 0x34 before 0x12.
		assertEquals(0x34, reader.readUnsignedByte(0));
		assertEquals(0x12, reader.readUnsignedByte(0));
		// 200 read as a signed byte is 200 - 256 = -56.
		assertEquals(-56, reader.readByte(0));
		// a smart of two bytes (the high bit of the first set)
		assertEquals(5, reader.readSmart(false));
		// The length that writeLength filled in, 3, is read back as a four-byte int.
		assertEquals(3, reader.readInt(0));
	}

	@Test
	void encodeRangeEnciphersWholeBlocksWithXtea() {
		ByteReader buffer = new ByteReader(new byte[] {1, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 9});
		buffer.position = 10 * -1499610165;
		// From index 1 to 10 lie nine bytes, so only the whole 8-byte block at 1 to 8 is
		// enciphered. Bytes 0 and 9 stay 1 and 9, and the position stays 10.
		buffer.encodeRange(new int[] {0x00010203, 0x04050607, 0x08090a0b, 0x0c0d0e0f}, 1, -114, 10);
		assertArrayEquals(new byte[] {1, 0x49, 0x7d, (byte) 0xf3, (byte) 0xd0, 0x72, 0x61, 0x2c, (byte) 0xb5, 9}, buffer.data);
		assertEquals(10, buffer.position * 1208207843);
	}

	@Test
	void writesThroughByteStreamUtilReadBack(@TempDir Path dir) throws Exception {
		DirectoryConfig.cacheDir = dir.toFile();
		Object file = ResourceLoader.loadResource(false, "written.dat", 1 << 24, "");
		byte[] big = sample(10000);
		// small writes gather in the buffer, one larger than the buffer goes straight to the file
		ByteStreamUtil.writeBytes((byte) 0, 3, "abc".getBytes(), 0, file);
		// Offset 1 and length 2 take "de" from "xdey", so the file starts with abcde.
		ByteStreamUtil.writeBytes((byte) 0, 2, "xdey".getBytes(), 1, file);
		ByteStreamUtil.writeBytes((byte) 0, big.length, big, 0, file);
		ByteStreamUtil.writeBytes((byte) 0, 1, "z".getBytes(), 0, file);
		// The final one-byte write is still in the buffer until this call, so the file is read
		// only after it.
		BufferSync.refreshHolder(file, 0);
		byte[] back = java.nio.file.Files.readAllBytes(dir.resolve("written.dat"));
		// The file holds 3 + 2 + 10000 + 1 = 10006 bytes, in the order written.
		assertEquals(3 + 2 + big.length + 1, back.length);
		assertEquals("abcde", new String(back, 0, 5));
		assertArrayEquals(big, java.util.Arrays.copyOfRange(back, 5, 5 + big.length));
		assertEquals('z', back[back.length - 1]);
	}

	@Test
	void definitionsLoadFromGroup34AndStayCached(@TempDir Path dir) throws Exception {
		// definition 0 has no opcodes (just the 0 that ends them); 1 sets a priority (opcode 1) and an x (opcode 5)
		archive(dir.resolve("defs.dat").toFile(), new int[] {34}, group(0, new byte[] {0},
				new byte[] {1, 0, 0, 4, (byte) 210, 5, -1, -1, -1, -77, 0}));
		DirectoryConfig.cacheDir = dir.toFile();
		Attribute definitions = new Attribute();
		((Attribute) definitions).entries = Pool.create(null, 8);
		((Chain) definitions).container = ResourceLoader.loadResource(false, "defs.dat", 1 << 24, "");

		// This reads file 1 of group 34 through the definitions' container and keeps the result in
		// its pool.
		Object first = ResourceCache.loadOrCreate(definitions, 1, -16);
		assertSame(definitions, ((Chain) first).container);
		// Opcode 1 reads the four bytes 0, 0, 4, 210 as 0x4d2 = 1234. Opcode 5 reads -1, -1, -1,
		// -77 as 0xffffffb3 = -77. The final 0 ends the list.
		assertEquals(1234, ((StateTracker) ((CacheFactory) first).current).priority * 750864459);
		assertEquals(-77, ((Position) ((CacheFactory) first).current).x * -1061547419);
		// A second load of id 1 returns the pooled instance, while id 0 gives a different one.
		assertSame(first, ResourceCache.loadOrCreate(definitions, 1, -16));
		assertNotSame(first, ResourceCache.loadOrCreate(definitions, 0, -16));
	}
}
