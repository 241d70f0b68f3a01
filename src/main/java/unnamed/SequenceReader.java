package unnamed;

// Reads a standard MIDI file track by track: each track keeps its own read position, running status and time.
final class SequenceReader {

	private byte[] data;
	private int position;
	private int[] trackStarts;
	private int[] trackPositions;
	private int[] runningStatus;
	int[] trackTimes;

	SequenceReader(byte[] data) {
		this.data = data;
		// Offset 10 of the MThd header is the track count. Offset 4 holds the header length, so 8
		// plus it skips the header chunk.
		position = 10;
		int tracks = readShort();
		position = 8 + readInt(4);
		trackStarts = new int[tracks];
		for (int a = 0; a < tracks; a++) {
			// Chunks other than MTrk (0x4d54726b) are skipped by their length plus their 8-byte id
			// and length.
			while (readInt(position) != 0x4d54726b) {
				position += 8 + readInt(position + 4);
			}
			// Track data starts past the 8-byte chunk header.
			trackStarts[a] = position + 8;
			position += 8 + readInt(position + 4);
		}
		trackPositions = trackStarts.clone();
		trackTimes = new int[tracks];
		runningStatus = new int[tracks];
	}

	private int readInt(int at) {
		return (data[at] & 0xff) << 24 | (data[at + 1] & 0xff) << 16 | (data[at + 2] & 0xff) << 8 | data[at + 3] & 0xff;
	}

	private int readShort() {
		int value = (data[position] & 0xff) << 8 | data[position + 1] & 0xff;
		position += 2;
		return value;
	}

	private int readVarInt() {
		int value = 0;
		int b;
		do {
			// b is a signed byte, so b < 0 means the continuation bit is set; e.g. 0x81 0x00 gives
			// 128.
			b = data[position++];
			value = value << 7 | b & 0x7f;
		} while (b < 0);
		return value;
	}

	final int getTrackCount() {
		return trackStarts.length;
	}

	final void selectTrack(int track) {
		// All tracks share one cursor; saveTrack must store it before another track is selected.
		position = trackPositions[track];
	}

	final void saveTrack(int track) {
		trackPositions[track] = position;
	}

	final void readDeltaTime(int track) {
		// trackTimes are absolute ticks per track, summed from the delta times.
		trackTimes[track] += readVarInt();
	}

	final void markTrackEnd() {
		// Reaches trackPositions only through saveTrack; after that, allTracksEnded and nextTrack
		// pass over the track.
		position = -1;
	}

	final boolean allTracksEnded() {
		for (int a = 0; a < trackPositions.length; a++) {
			if (trackPositions[a] >= 0) {
				return false;
			}
		}
		return true;
	}

	// The track still playing whose next event comes first.
	final int nextTrack() {
		int best = -1;
		for (int a = 0; a < trackPositions.length; a++) {
			// Strict < keeps the lowest index on ties; the result is -1 when every track has
			// ended.
			if (trackPositions[a] >= 0 && (best < 0 || trackTimes[a] < trackTimes[best])) {
				best = a;
			}
		}
		return best;
	}

	// A channel event as status | first data byte << 8 | second << 16; 1 at the end of the track; other meta and
	// system events are skipped and give their status byte.
	final int readEvent(int track) {
		int status = data[position] & 0xff;
		// A data byte here means running status: the last status is reused and the byte is not
		// consumed.
		if (status < 0x80) {
			status = runningStatus[track];
		} else {
			position++;
		}
		if (status == 0xff) {
			int type = data[position++] & 0xff;
			int length = readVarInt();
			position += length;
			// 0x2f is End of Track; meta and SysEx events leave runningStatus as it was.
			return type == 0x2f ? 1 : status;
		}
		if (status == 0xf0 || status == 0xf7) {
			position += readVarInt();
			return status;
		}
		runningStatus[track] = status;
		int event = status | (data[position++] & 0x7f) << 8;
		int kind = status & 0xf0;
		// Program change (0xc0) and channel pressure (0xd0) carry one data byte; e.g. 0x90, 60,
		// 100 gives 0x643c90.
		if (kind != 0xc0 && kind != 0xd0) {
			event |= (data[position++] & 0x7f) << 16;
		}
		return event;
	}

	final void reset() {
		trackPositions = trackStarts.clone();
		trackTimes = new int[trackStarts.length];
		runningStatus = new int[trackStarts.length];
	}
}
