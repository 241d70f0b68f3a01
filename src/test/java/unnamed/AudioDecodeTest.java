/*
 * Builds cache archives and checks the audio decoders against them. The archives hold a Vorbis
 * stream repacked from an Ogg file into a setup group and a sound group, compressed songs that
 * expand into standard MIDI files, and a sound effect definition rendered to samples. archive
 * writes the groups to a temporary file and opens it. vorbisArchive first splits the Ogg pages
 * into packets with oggPackets and then repacks them. Each result is read back through
 * javax.sound.midi or measured with AudioTest.period.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class AudioDecodeTest {

	// An archive file in the cache's form (one plain container a group), opened as the program opens its cache.
	static Object archive(java.util.Map<Integer, byte[][]> groups) throws IOException {
		java.io.File file = java.io.File.createTempFile("audio", ".dat");
		file.deleteOnExit();
		try (DataOutputStream out = new DataOutputStream(new java.io.FileOutputStream(file))) {
			// The file starts with the group count; each group then follows as its key, its stored
			// size and the container itself.
			out.writeInt(groups.size());
			for (java.util.Map.Entry<Integer, byte[][]> group : groups.entrySet()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream files = new DataOutputStream(bytes);
				byte[][] entries = group.getValue();
				// Only non-null entries are counted and written, but each keeps its array index as
				// its file id, so {null, SONG} stores SONG as file 1.
				int count = 0;
				for (byte[] entry : entries) {
					count += entry != null ? 1 : 0;
				}
				files.writeInt(count);
				for (int a = 0; a < entries.length; a++) {
					if (entries[a] != null) {
						files.writeInt(a);
						files.writeInt(entries[a].length);
						files.write(entries[a]);
					}
				}
				byte[] plain = bytes.toByteArray();
				out.writeInt(group.getKey());
				// The stored size also covers the one-byte type (0 here) and the four-byte plain
				// length written ahead of the data, so it is 5 more than plain.length.
				out.writeInt(5 + plain.length);
				out.writeByte(0);
				out.writeInt(plain.length);
				out.write(plain);
			}
		}
		return FileOpener.open(file, "r", 10000L, false, new Chain());
	}

	// The packets of an Ogg stream made by an encoder (oggenc), and the last page's granule position.
	static java.util.List<byte[]> oggPackets(byte[] ogg, long[] granule) {
		java.util.List<byte[]> packets = new java.util.ArrayList<>();
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		int page = 0;
		// Each Ogg page has a 27-byte header whose last byte is the segment count, then that many
		// lacing values, then the body; the loop stops once fewer than 27 bytes remain.
		while (page + 27 <= ogg.length) {
			// The granule position is a little-endian long at offset 6; it is overwritten on each
			// page, so the last page's value is left.
			granule[0] = java.nio.ByteBuffer.wrap(ogg, page + 6, 8).order(java.nio.ByteOrder.LITTLE_ENDIAN).getLong();
			int segments = ogg[page + 26] & 0xff;
			int body = page + 27 + segments;
			for (int a = 0; a < segments; a++) {
				int length = ogg[page + 27 + a] & 0xff;
				packet.write(ogg, body, length);
				body += length;
				// A lacing value below 255 closes the packet, while 255 means it goes on, even
				// across a page, because packet is not reset there: lengths 255, 255, 10 give one
				// 520-byte packet.
				if (length < 255) {
					packets.add(packet.toByteArray());
					packet.reset();
				}
			}
			page = body;
		}
		return packets;
	}

	// Archive of the stream in the decoder's form: group 0 the setup (block sizes, then the setup header's body),
	// group 1 the sound (rate, length, loop, packet count, then each audio packet behind its 255-laced length).
	static java.util.Map<Integer, byte[][]> vorbisArchive(byte[] ogg) throws IOException {
		long[] granule = new long[1];
		java.util.List<byte[]> packets = oggPackets(ogg, granule);
		// Packets 0 to 2 are the identification, comment and setup headers, and everything after
		// them is audio.
		byte[] ident = packets.get(0);
		byte[] setupHeader = packets.get(2);
		// The setup header's first 7 bytes (type byte and six-byte signature) are dropped and one
		// byte is prepended, so a 100-byte header gives 1 + 93 = 94 bytes, that is, length - 6.
		byte[] setup = new byte[setupHeader.length - 6];
		// Byte 28 of the identification header holds the two block sizes.
		setup[0] = ident[28];
		System.arraycopy(setupHeader, 7, setup, 1, setupHeader.length - 7);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The sample rate is read as the little-endian int at offset 12 of the identification
		// header and rewritten big-endian.
		out.writeInt(java.nio.ByteBuffer.wrap(ident, 12, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
		// The last page's granule position is the stream's total sample count, cut to an int.
		out.writeInt((int) granule[0]);
		// Both loop fields are written as zero.
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(packets.size() - 3);
		for (byte[] audio : packets.subList(3, packets.size())) {
			int length = audio.length;
			// A length is written as 255s plus a final remainder byte, so 600 becomes 255, 255,
			// 90, and exactly 255 becomes 255 followed by 0.
			for (; length >= 255; length -= 255) {
				out.writeByte(255);
			}
			out.writeByte(length);
			out.write(audio);
		}
		java.util.Map<Integer, byte[][]> archive = new java.util.HashMap<>();
		// Each group holds a single file with id 0.
		archive.put(0, new byte[][] {setup});
		archive.put(1, new byte[][] {bytes.toByteArray()});
		return archive;
	}

	@Test
	void vorbisStreamDecodesToPcmOfTheRightLengthAndPitch() throws IOException {
		byte[] ogg = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/unnamed/tone.ogg"));
		VorbisDecoder decoder = VorbisDecoder.open(archive(vorbisArchive(ogg)), 1);
		SampleData sound = decoder.decodePcm(null);
		// The length field must read 22050 while there are 4410 samples, which is 200 ms at 22050
		// per second.
		assertEquals(22050, sound.length);
		assertEquals(4410, sound.samples.length);
		int[] wave = new int[sound.samples.length];
		int peak = 0;
		for (int a = 0; a < wave.length; a++) {
			wave[a] = sound.samples[a];
			peak = Math.max(peak, Math.abs(wave[a]));
		}
		// A 50-sample period at 22050 per second is 441 Hz; measuring between samples 1000 and
		// 4000 keeps away from both ends of the sound.
		assertEquals(50.0, AudioTest.period(wave, 1000, 4000), 0.5);
		assertTrue(peak > 35 && peak < 60, "the tone's amplitude (12000 of 32768 is 47 of 128): " + peak);
	}

	// Two tracks in the compressed form: the status bytes of every event, the delta times, then the value blocks
	// (keys, note-on velocities, note-off velocities, the program), then the track count and the division.
	static final byte[] SONG = {
			0, 1, 7, 0x16, 7,
			0, 0x60, 0, 0, 0,
			60, 0,
			100,
			64,
			5,
			2, 0, 96};

	@Test
	void songBeginsWithAValidHeaderAndTracksOfTheirStatedLengths() throws Exception {
		java.util.Map<Integer, byte[][]> archive = new java.util.HashMap<>();
		// Entry 0 is null, so the song is stored as file 1 of group 3, the file that load asks
		// for.
		archive.put(3, new byte[][] {null, SONG});
		byte[] midi = CompressedSequence.load(archive(archive), 3, 1).data;
		java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(midi);
		// The header chunk is the id, length 6, format 1, two tracks and division 96, taken from
		// the song's last two bytes.
		assertEquals(0x4d546864, in.getInt());
		assertEquals(6, in.getInt());
		assertEquals(1, in.getShort());
		assertEquals(2, in.getShort());
		assertEquals(96, in.getShort());
		for (int track = 0; track < 2; track++) {
			assertEquals(0x4d54726b, in.getInt());
			int length = in.getInt();
			int end = in.position() + length;
			// Each track must end with the end-of-track meta event FF 2F 00; the first byte is
			// masked because as a Java byte it is negative.
			assertEquals(0xff2f00, (midi[end - 3] & 0xff) << 16 | midi[end - 2] << 8 | midi[end - 1], "track ends with its end event");
			in.position(end);
		}
		// No bytes may follow the last track.
		assertEquals(midi.length, in.position());

		// Parsing with javax.sound.midi checks the events themselves: the delta 0x60 puts the
		// note-off at tick 96, and the second track's program change has channel 1 and program 5.
		javax.sound.midi.Sequence song = javax.sound.midi.MidiSystem.getSequence(new java.io.ByteArrayInputStream(midi));
		javax.sound.midi.ShortMessage on = (javax.sound.midi.ShortMessage) song.getTracks()[0].get(0).getMessage();
		assertEquals(javax.sound.midi.ShortMessage.NOTE_ON, on.getCommand());
		assertEquals(60, on.getData1());
		assertEquals(100, on.getData2());
		javax.sound.midi.MidiEvent off = song.getTracks()[0].get(1);
		assertEquals(96, off.getTick());
		assertEquals(javax.sound.midi.ShortMessage.NOTE_OFF, ((javax.sound.midi.ShortMessage) off.getMessage()).getCommand());
		javax.sound.midi.ShortMessage program = (javax.sound.midi.ShortMessage) song.getTracks()[1].get(0).getMessage();
		assertEquals(javax.sound.midi.ShortMessage.PROGRAM_CHANGE, program.getCommand());
		assertEquals(1, program.getChannel());
		assertEquals(5, program.getData1());
	}

	@Test
	void unknownEventTypeRejectsTheSong() throws IOException {
		java.util.Map<Integer, byte[][]> archive = new java.util.HashMap<>();
		// Event type 8 is followed by one delta time, a track count of 1 and division 96; loading
		// it must throw rather than produce a file.
		archive.put(3, new byte[][] {{8, 0, 1, 0, 96}});
		Object file = archive(archive);
		assertThrows(RuntimeException.class, () -> CompressedSequence.load(file, 3, 0));
	}

	@Test
	void effectFromItsDefinitionBecomesASoundOfItsTone() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(AudioTest.tone(1, 441, 1, 100, 200));
		bytes.write(new byte[9]);
		// The definition ends with two shorts, 50 and 100, in milliseconds; they become startIndex
		// 22050 * 50 / 1000 = 1102 and endIndex 2205.
		bytes.write(new byte[] {0, 50, 0, 100});
		java.util.Map<Integer, byte[][]> groups = new java.util.HashMap<>();
		groups.put(4, new byte[][] {null, null, bytes.toByteArray()});
		SampleData sound = SoundEffect2.load(archive(groups), 4, 2).createSound();
		assertEquals(22050, sound.length);
		assertEquals(4410, sound.samples.length);
		assertEquals(22050 * 50 / 1000, sound.startIndex);
		assertEquals(22050 * 100 / 1000, sound.endIndex);
		int[] wave = new int[sound.samples.length];
		for (int a = 0; a < wave.length; a++) {
			wave[a] = sound.samples[a];
		}
		assertEquals(50.0, AudioTest.period(wave, 0, wave.length), 0.5);
		assertTrue(Math.abs(wave[100]) >= 127, "a full square wave is clipped to the byte range");
	}

	@Test
	void songRecordsTheKeysEachPatchPlays() throws IOException {
		java.util.Map<Integer, byte[][]> groups = new java.util.HashMap<>();
		groups.put(3, new byte[][] {SONG});
		CompressedSequence song = CompressedSequence.load(archive(groups), 3, 0);
		// populateCache fills song.cache; under key 0 it files a table indexed by key, holding 1
		// for each key played, while program 5, which plays no note, gets no entry.
		song.populateCache();
		CacheEntry patch = (CacheEntry) ObjectCache.removeKey(song.cache, 0L);
		byte[] keys = (byte[]) ((ByteBuffer2) patch.value).j_2;
		assertEquals(1, keys[60]);
		assertEquals(1, java.util.stream.IntStream.range(0, 128).map(k -> keys[k]).sum(), "only the key played");
		assertNull(ObjectCache.removeKey(song.cache, 5L), "a program with no notes has no key table");
	}
}
