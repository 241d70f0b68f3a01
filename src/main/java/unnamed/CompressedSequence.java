/*
 * Rebuilds a track-based event stream from a packed form in which status bytes, delta times,
 * controller numbers and each kind of value sit in separate blocks, with most values stored as
 * deltas from the previous one. The constructor makes two passes over the status bytes. The first
 * counts each event kind to size the output and to find where each value block starts. The second
 * replays the status bytes, taking the next byte from the matching block for each event. The
 * rebuilt bytes go to data; populateCache later reads them back in time order across tracks and
 * keeps the result in cache until clearCache drops it.
 */
package unnamed;

final class CompressedSequence extends BaseEvent {

	/**
	 * Dropping the cache makes the next populateCache call rebuild it from data.
	 */
	final void clearCache() {
		cache = null;
	}

	/**
	 * The reader is used as a sequential cursor for the trailer, status and delta-time blocks,
	 * while the value blocks are indexed directly through its buffer.
	 */
	private CompressedSequence(ByteReader reader) {
		// The trailer is read first: one byte, used below as the track count, and one short,
		// copied into the output header; the seek is derived from the buffer length minus three.
		reader.position = (reader.buffer.length - 3) * -1499610165;

		final int timeSignatureNumerator = reader.readUnsignedByte(17398);
		final int timeSignatureDenominator = reader.readUnsignedShort(58);

		// 14 matches the fixed header written below (two ints and three shorts), and 10 per track
		// covers the track int, its length field and the two end bytes.
		int estimatedSize = 14 + timeSignatureNumerator * 10;
		// Status bytes start at offset 0 and run until one CHUNK_END byte per track has been seen.
		reader.position = 0;
		int chunkByteCount = 0;
		int controlChangeCount = 0;
		int noteOnCount = 0;
		int noteOffCount = 0;
		int disconnectChunkCount = 0;
		int mergedChunkCount = 0;
		int programChangeCount = 0;
		int channelPressureCount = 0;

		//Parse sequence to determine estimated length of data
		for (int trackIndex = 0; trackIndex < timeSignatureNumerator; ++trackIndex) {
			// -1 matches no byte, so the first event of each track always counts a status byte.
			int lastByteOfSingleChunk = -1;
			while (true) {
				final int currentByte = reader.readUnsignedByte(17398);
				if (currentByte != lastByteOfSingleChunk) {
					++estimatedSize;
				}

				// Only the low nibble is kept, so any byte with nonzero high bits never equals it.
				// Running status is reused only for the same type with a channel delta of zero; a tempo (meta)
				// event ends it, so the end that follows it is written with its 255.
				lastByteOfSingleChunk = currentByte == ALTERNATIVE_NOTE_ON_NOT_FRAME_END ? -1 : currentByte & 0xf;

				// Only the exact byte 7 ends a track; a byte with low nibble 7 and nonzero high
				// bits falls through to the exception.
				if (currentByte == CHUNK_END) {
					break;
				}

				if (currentByte == ALTERNATIVE_NOTE_ON_NOT_FRAME_END) {
					++chunkByteCount;
					continue;
				}

				// COMMAND_CHANGE events are tallied in noteOnCount, NOTE_ON in noteOffCount and
				// NOTE_OFF in controlChangeCount; the block sizes below rely on this mapping.
				if (lastByteOfSingleChunk == COMMAND_CHANGE) {
					++noteOnCount;
					continue;
				}

				if (lastByteOfSingleChunk == NOTE_ON) {
					++noteOffCount;
					continue;
				}

				if (lastByteOfSingleChunk == NOTE_OFF) {
					++controlChangeCount;
					continue;
				}

				if (lastByteOfSingleChunk == CHANNEL_PRESSURE) {
					++channelPressureCount;
					continue;
				}

				if (lastByteOfSingleChunk == COMMAND_RELEASE) {
					++disconnectChunkCount;
					continue;
				}

				if (lastByteOfSingleChunk == COMMAND_TOGGLE) {
					++mergedChunkCount;
					continue;
				}

				if (lastByteOfSingleChunk == PROGRAM_CHANGE) {
					++programChangeCount;
					continue;
				}

				// Any other low nibble is rejected, so a malformed status stream fails before any
				// output is allocated.
				throw new RuntimeException();
			}
		}

		// Each tempo event adds 5 bytes (two marker bytes and three data bytes), each two-byte
		// kind adds 2 and each one-byte kind adds 1. For example, one track with three NOTE_ON
		// events and an end gives 14 + 10 + 2 status bytes + 6 = 32, before delta times.
		estimatedSize += 5 * chunkByteCount + 2 * (noteOffCount + controlChangeCount + noteOnCount + channelPressureCount + disconnectChunkCount) + (programChangeCount + mergedChunkCount);

		// Delta times follow the status bytes: one variable-length value per event, counting each
		// track's end.
		int deltaTimesStart = reader.position * 1208207843;

		int totalNumberOfChunks = timeSignatureNumerator + chunkByteCount + noteOnCount + noteOffCount + controlChangeCount + channelPressureCount + programChangeCount + disconnectChunkCount + mergedChunkCount;
		for (int index = 0; index < totalNumberOfChunks; ++index) {
			reader.readVarInt(false);
		}

		// Delta times are copied with writeVarInt, so they are counted at their packed length.
		estimatedSize += reader.position * 1208207843 - deltaTimesStart;
		// Controller numbers follow the delta times, one per COMMAND_CHANGE event.
		int controllerNumberOffset = reader.position * 1208207843;

		int modulationCount = 0;
		int modulationFineCount = 0;
		int volumeCount = 0;
		int volumeFineCount = 0;
		int panCount = 0;
		int panFineCount = 0;
		int nrpnMsbCount = 0;
		int nrpnLsbCount = 0;
		int rpnMsbCount = 0;
		int rpnLsbCount = 0;
		int switchCount = 0;
		int otherControllerCount = 0;
		int controllerNumber = 0;

		for (int n = 0; n < noteOnCount; n++) {
			// Controller numbers are deltas modulo 128, because + binds tighter than &: a previous
			// 7 with byte 125 gives 132 & 127 = 4. The decode loop below uses the same rule, so
			// each block's size matches the reads made from it.
			controllerNumber = controllerNumber + reader.readUnsignedByte(17398) & 127;
			if (controllerNumber == 0 || controllerNumber == 32) {
				// Bank-select values share the block counted in mergedChunkCount with
				// COMMAND_TOGGLE bytes, in stream order.
				++mergedChunkCount;
			} else if (controllerNumber == 1) {
				++modulationCount;
			} else if (controllerNumber == 33) {
				++modulationFineCount;
			} else if (controllerNumber == 7) {
				++volumeCount;
			} else if (controllerNumber == 39) {
				++volumeFineCount;
			} else if (controllerNumber == 10) {
				++panCount;
			} else if (controllerNumber == 42) {
				++panFineCount;
			} else if (controllerNumber == 99) {
				++nrpnMsbCount;
			} else if (controllerNumber == 98) {
				++nrpnLsbCount;
			} else if (controllerNumber == 101) {
				++rpnMsbCount;
			} else if (controllerNumber == 100) {
				++rpnLsbCount;
			} else if (controllerNumber == 64 || controllerNumber == 65 || controllerNumber == 120 || controllerNumber == 121 || controllerNumber == 123) {
				++switchCount;
			} else {
				++otherControllerCount;
			}
		}

		// Start offsets of the packed data blocks that follow the controller numbers
		int statusOffset = 0;
		// Each offset is taken before skipping that block's byte count, so this order fixes the
		// layout; reordering lines or changing a count shifts every later block.
		int switchOffset = reader.position * 1208207843;
		reader.position += switchCount * -1499610165;
		int disconnectOffset = reader.position * 1208207843;
		reader.position += disconnectChunkCount * -1499610165;
		int programChangeOffset = reader.position * 1208207843;
		reader.position += programChangeCount * -1499610165;
		int channelPressureHighOffset = reader.position * 1208207843;
		reader.position += channelPressureCount * -1499610165;
		int modulationOffset = reader.position * 1208207843;
		reader.position += modulationCount * -1499610165;
		int volumeOffset = reader.position * 1208207843;
		reader.position += volumeCount * -1499610165;
		int panOffset = reader.position * 1208207843;
		reader.position += panCount * -1499610165;
		int keyOffset = reader.position * 1208207843;
		// One key block serves NOTE_ON, NOTE_OFF and COMMAND_RELEASE events, which share the
		// running key.
		reader.position += (noteOffCount + controlChangeCount + disconnectChunkCount) * -1499610165;
		int noteOnVelocityOffset = reader.position * 1208207843;
		reader.position += noteOffCount * -1499610165;
		int otherControllerOffset = reader.position * 1208207843;
		reader.position += otherControllerCount * -1499610165;
		int noteOffVelocityOffset = reader.position * 1208207843;
		reader.position += controlChangeCount * -1499610165;
		int modulationFineOffset = reader.position * 1208207843;
		reader.position += modulationFineCount * -1499610165;
		int volumeFineOffset = reader.position * 1208207843;
		reader.position += volumeFineCount * -1499610165;
		int panFineOffset = reader.position * 1208207843;
		reader.position += panFineCount * -1499610165;
		int mergedOffset = reader.position * 1208207843;
		reader.position += mergedChunkCount * -1499610165;
		// Channel pressure values are split into a high block near the front and a low block here,
		// with one byte in each per event.
		int channelPressureLowOffset = reader.position * 1208207843;
		reader.position += channelPressureCount * -1499610165;
		int nrpnMsbOffset = reader.position * 1208207843;
		reader.position += nrpnMsbCount * -1499610165;
		int nrpnLsbOffset = reader.position * 1208207843;
		reader.position += nrpnLsbCount * -1499610165;
		int rpnMsbOffset = reader.position * 1208207843;
		reader.position += rpnMsbCount * -1499610165;
		int rpnLsbOffset = reader.position * 1208207843;
		reader.position += rpnLsbCount * -1499610165;
		int tempoOffset = reader.position * 1208207843;
		reader.position += chunkByteCount * -203863199;
		// The output array is sized exactly from the estimate, and the writer fills it from the
		// start.
		data = new byte[estimatedSize];
		ByteReader writer = new ByteReader(data);
		writer.writeInt(-1, 1297377380);
		writer.writeInt(-1, 6);
		// The first header short is 1 when there is more than one track and 0 otherwise.
		boolean hasMultipleTracks = timeSignatureNumerator > 1;
		writer.writeShort((byte) -88, (int) (hasMultipleTracks ? 1 : 0));
		writer.writeShort((byte) -117, timeSignatureNumerator);
		writer.writeShort((byte) -99, timeSignatureDenominator);
		// Rewinds the reader to the delta-time block; status and value bytes are read by index
		// from here on.
		reader.position = deltaTimesStart * -1499610165;
		// These running values persist across tracks, so a delta at the start of a track applies
		// to the previous track's last value.
		int channel = 0;
		int key = 0;
		int noteOnVelocity = 0;
		int noteOffVelocity = 0;
		int channelPressureValue = 0;
		int programChangeValue = 0;
		int disconnectValue = 0;
		int[] controllerValues = new int[128];
		int controller = 0;
		int track = 0;
		while (track < timeSignatureNumerator) {
			writer.writeInt(-1, 1297379947);
			// Skips space for the track length, which writeLength fills in once the track ends,
			// measured from trackStart.
			writer.position += -1703473364;
			int trackStart = writer.position * 1208207843;
			int lastStatus = -1;
			while (true) {
				// Every event, the end included, is preceded by its delta time copied from the
				// reader.
				writer.writeVarInt(reader.readVarInt(false), 128);
				int status = reader.buffer[statusOffset++] & 0xff;
				boolean statusChanged = status != lastStatus;
				// The same rule as the counting pass keeps the written status bytes equal to those
				// counted in estimatedSize.
				lastStatus = status == ALTERNATIVE_NOTE_ON_NOT_FRAME_END ? -1 : status & 0xf;
				if (status == CHUNK_END) {
					if (statusChanged) {
						writer.writeByte(255, 1208207843);
					}
					writer.writeByte(47, 1208207843);
					writer.writeByte(0, 1208207843);
					writer.writeLength(-128, writer.position * 1208207843 - trackStart);
					track++;
					break;
				}
				if (status == ALTERNATIVE_NOTE_ON_NOT_FRAME_END) {
					if (statusChanged) {
						writer.writeByte(255, 1208207843);
					}
					writer.writeByte(81, 1208207843);
					writer.writeByte(3, 1208207843);
					writer.writeByte(reader.buffer[tempoOffset++], 1208207843);
					writer.writeByte(reader.buffer[tempoOffset++], 1208207843);
					writer.writeByte(reader.buffer[tempoOffset++], 1208207843);
				} else {
					// The high nibble is an XOR delta on the channel: channel 3 with status 81
					// (type NOTE_OFF, high nibble 5) becomes 6.
					channel ^= status >> 4;
					if (lastStatus == NOTE_ON) {
						if (statusChanged) {
							writer.writeByte(144 + channel, 1208207843);
						}
						// Key and velocity deltas are signed bytes added to running totals and
						// masked to 7 bits, so key 60 with delta -2 gives 58.
						key += reader.buffer[keyOffset++];
						noteOnVelocity += reader.buffer[noteOnVelocityOffset++];
						writer.writeByte(key & 127, 1208207843);
						writer.writeByte(noteOnVelocity & 127, 1208207843);
					} else if (lastStatus == NOTE_OFF) {
						if (statusChanged) {
							writer.writeByte(128 + channel, 1208207843);
						}
						key += reader.buffer[keyOffset++];
						noteOffVelocity += reader.buffer[noteOffVelocityOffset++];
						writer.writeByte(key & 127, 1208207843);
						writer.writeByte(noteOffVelocity & 127, 1208207843);
					} else if (lastStatus == COMMAND_CHANGE) {
						if (statusChanged) {
							writer.writeByte(176 + channel, 1208207843);
						}
						// The same modulo-128 controller delta as the counting pass, so the value
						// block chosen here matches the counts used to lay the blocks out.
						controller = controller + reader.buffer[controllerNumberOffset++] & 127;
						writer.writeByte(controller, 1208207843);
						byte delta;
						if (controller == 0 || controller == 32) {
							delta = reader.buffer[mergedOffset++];
						} else if (controller == 1) {
							delta = reader.buffer[modulationOffset++];
						} else if (controller == 33) {
							delta = reader.buffer[modulationFineOffset++];
						} else if (controller == 7) {
							delta = reader.buffer[volumeOffset++];
						} else if (controller == 39) {
							delta = reader.buffer[volumeFineOffset++];
						} else if (controller == 10) {
							delta = reader.buffer[panOffset++];
						} else if (controller == 42) {
							delta = reader.buffer[panFineOffset++];
						} else if (controller == 99) {
							delta = reader.buffer[nrpnMsbOffset++];
						} else if (controller == 98) {
							delta = reader.buffer[nrpnLsbOffset++];
						} else if (controller == 101) {
							delta = reader.buffer[rpnMsbOffset++];
						} else if (controller == 100) {
							delta = reader.buffer[rpnLsbOffset++];
						} else if (controller == 64 || controller == 65 || controller == 120 || controller == 121 || controller == 123) {
							delta = reader.buffer[switchOffset++];
						} else {
							delta = reader.buffer[otherControllerOffset++];
						}
						// Each controller number keeps its own running value in controllerValues;
						// the value is stored unmasked and masked only when written.
						int value = delta + controllerValues[controller];
						controllerValues[controller] = value;
						writer.writeByte(value & 127, 1208207843);
					} else if (lastStatus == CHANNEL_PRESSURE) {
						if (statusChanged) {
							writer.writeByte(224 + channel, 1208207843);
						}
						// A 14-bit running value built from low and high deltas: 8192 with low
						// delta 0 and high delta 1 becomes 8320, written as 0 then 65.
						channelPressureValue = channelPressureValue + reader.buffer[channelPressureLowOffset++] + (reader.buffer[channelPressureHighOffset++] << 7);
						writer.writeByte(channelPressureValue & 127, 1208207843);
						writer.writeByte(channelPressureValue >> 7 & 127, 1208207843);
					} else if (lastStatus == PROGRAM_CHANGE) {
						if (statusChanged) {
							writer.writeByte(208 + channel, 1208207843);
						}
						programChangeValue += reader.buffer[programChangeOffset++];
						writer.writeByte(programChangeValue & 127, 1208207843);
					} else if (lastStatus == COMMAND_RELEASE) {
						if (statusChanged) {
							writer.writeByte(160 + channel, 1208207843);
						}
						key += reader.buffer[keyOffset++];
						disconnectValue += reader.buffer[disconnectOffset++];
						writer.writeByte(key & 127, 1208207843);
						writer.writeByte(disconnectValue & 127, 1208207843);
					} else {
						// Any remaining type other than COMMAND_TOGGLE is rejected.
						if (lastStatus != COMMAND_TOGGLE) {
							throw new RuntimeException();
						}
						if (statusChanged) {
							writer.writeByte(192 + channel, 1208207843);
						}
						// This byte is written as stored, not as a delta, and it takes its place
						// in the merged block shared with bank-select controllers.
						writer.writeByte(reader.buffer[mergedOffset++], 1208207843);
					}
				}
			}
		}
	}

	/**
	 * Replays data across all tracks to record, for each program id, which keys are struck with
	 * nonzero velocity; it returns at once if the cache already exists.
	 */
	final void populateCache() {
		if (cache != null) {
			return;
		}
		cache = ObjectCache.allocate(new CacheFactory(), 16);
		// Per-channel state for 16 channels; channel 9 starts at 128, so its program ids start
		// from 128 even before any bank select.
		int[] banks = new int[16];
		int[] programs = new int[16];
		programs[9] = 128;
		banks[9] = 128;
		SequenceReader sequence = new SequenceReader(this.data);
		int trackCount = sequence.getTrackCount();
		// Primes each track with its first delta time and saves its cursor before the merge loop.
		for (int trackIndex = 0; trackIndex < trackCount; ++trackIndex) {
			sequence.selectTrack(trackIndex);
			sequence.readDeltaTime(trackIndex);
			sequence.saveTrack(trackIndex);
		}
		while (true) {
			// All events of the chosen track at the same time are consumed before nextTrack is
			// asked again.
			int track = sequence.nextTrack();
			int time = sequence.trackTimes[track];
			while (sequence.trackTimes[track] == time) {
				sequence.selectTrack(track);
				int event = sequence.readEvent(track);
				// A result of 1 marks the track's end; the method returns only once every track
				// has ended.
				if (event == 1) {
					sequence.markTrackEnd();
					sequence.saveTrack(track);
					if (sequence.allTracksEnded())
						return;
					break;
				}
				// The event word packs the status in its low byte and the two data values at bits
				// 8 and 16.
				int type = event & 0xf0;
				if (type == 176) {
					int channel = event & 0xf;
					int controller = event >> 8 & 0x7f;
					int value = event >> 16 & 0x7f;
					// Controller 0 sets bits 14 to 20 of the channel's bank and controller 32 sets
					// bits 7 to 13, so values 1 and 2 give 16384 + 256 = 16640.
					if (controller == 0)
						banks[channel] = (banks[channel] & ~0x1fc000) + (value << 14);
					if (controller == 32)
						banks[channel] = (banks[channel] & ~0x3f80) + (value << 7);
				}
				if (type == 192) {
					int channel = event & 0xf;
					int program = event >> 8 & 0x7f;
					// The program id is bank plus program, so program 5 on that bank gives 16645.
					programs[channel] = banks[channel] + program;
				}
				if (type == 144) {
					int channel = event & 0xf;
					int key = event >> 8 & 0x7f;
					int velocity = event >> 16 & 0x7f;
					// Zero velocity is skipped, so only notes with nonzero velocity mark keys.
					if (velocity > 0) {
						int patchId = programs[channel];
						// Looks up the record for this id; if there is none, a new one with a
						// 128-byte key table is created and inserted under patchId.
						CacheEntry entry = (CacheEntry) ObjectCache.removeKey(cache, (long) patchId);
						Object cached;
						if (entry == null)
							cached = null;
						else
							cached = entry.value;
						Object patch = cached;
						if (patch == null) {
							patch = Decoder.attachPayload(new ByteBuffer2(), new byte[128]);
							ObjectCache.insertNode(this.cache, (BaseEvent) ((ComponentHolder) patch).f_2, patchId);
						}
						byte[] usedKeys = (byte[]) ((ByteBuffer2) patch).j_2;
						// The key is masked to 0..127 above, so it always indexes the 128-byte
						// table.
						usedKeys[key] = (byte) 1;
					}
				}
				// Reads the next delta time so the inner loop can tell whether the track's next
				// event falls at the same time.
				sequence.readDeltaTime(track);
				sequence.saveTrack(track);
			}
		}
	}

	/**
	 * The rebuilt stream written by the constructor and read by populateCache.
	 */
	byte[] data;

	/**
	 * Null until populateCache runs, and again after clearCache.
	 */
	Object cache;

	/**
	 * Type codes held in a status byte's low nibble; the high nibble carries a channel delta.
	 */
	private static final int NOTE_ON = 0;
	private static final int NOTE_OFF = 1;
	private static final int COMMAND_CHANGE = 2;
	private static final int CHANNEL_PRESSURE = 3;
	private static final int PROGRAM_CHANGE = 4;
	private static final int COMMAND_RELEASE = 5;
	private static final int COMMAND_TOGGLE = 6;
	private static final int CHUNK_END = 7;
	/**
	 * Matched against the whole status byte, not its low nibble.
	 */
	private static final int ALTERNATIVE_NOTE_ON_NOT_FRAME_END = 23;

	/**
	 * Returns null when fetchBytes yields no bytes; otherwise the bytes are decoded eagerly in the
	 * constructor.
	 */
	static final CompressedSequence load(Object source, int groupId, int fileId) {
		final byte[] bytes = DataHolder.fetchBytes(groupId, fileId, source, (byte) -111);
		return bytes == null ? null : new CompressedSequence(new ByteReader(bytes));
	}
}
