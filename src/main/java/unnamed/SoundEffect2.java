/*
 * Loads a sound made of up to ten SoundEffect voices and mixes them into signed 8-bit samples.
 * Times are converted at 22050 samples per 1000 units: a value of 200 becomes 4410 samples. Each
 * voice's volume field serves as its start offset, and loopStart and loopEnd mark the loop.
 * trimLeadingSilence can shift all of these earlier before createSound mixes them.
 */
package unnamed;

final class SoundEffect2 {
    private int loopStart;
    private int loopEnd;
    private SoundEffect[] envelopes;

    /**
     * Returns null when no bytes exist for kind and index.
     */
    static final SoundEffect2 load(Object owner, int kind, int index) {
        byte[] bs = DataHolder.fetchBytes(kind, index, owner, (byte)-108);
        if(bs == null)
            return null;
        return new SoundEffect2(new ValueSource(bs));
    }

    /**
     * The buffer covers the latest voice end, and start + count never passes it because floor(a) +
     * floor(b) is at most floor(a + b).
     */
    private final byte[] mixSamples() {
        int length = 0;
        for(int index = 0; index < 10; ++index) {
            if(envelopes[index] != null && 
                    envelopes[index].duration + envelopes[index].volume > length)
                length = envelopes[index].duration + envelopes[index].volume;
        }

        if(length == 0)
            return new byte[0];
        byte[] bs = new byte[length * 22050 / 1000];
        for(int index = 0; index < 10; ++index) {
            if(envelopes[index] != null) {
                int count = envelopes[index].duration * 22050 / 1000;
                int start = envelopes[index].volume * 22050 / 1000;
                int[] is = envelopes[index].generate(count, envelopes[index].duration);
                for(int j = 0; j < count; ++j) {
                    int sample = bs[j + start] + (is[j] >> 8);
                    // Clamps values outside -128..127: 200 becomes 0 ^ 127 = 127, and -300 becomes
                    // -1 ^ 127 = -128.
                    if((sample + 128 & -256) != 0)
                        sample = sample >> 31 ^ 0x7f;
                    bs[j + start] = (byte)sample;
                }
            }
        }
        return bs;
    }

    /**
     * A non-zero flag for a slot means a voice follows; the position is adjusted before
     * SoundEffect.readFrom reads it. The loop points come after all ten slots.
     */
    private SoundEffect2(ValueSource reader) {
        envelopes = new SoundEffect[10];
        for(int i = 0; i < 10; i++) {
          if(reader.readFlag(17398) != 0) {
            reader.position -= -1499610165;
            envelopes[i] = new SoundEffect();
            envelopes[i].readFrom(reader);
          }
        }

        loopStart = reader.readNumber(52);
        loopEnd = reader.readNumber(127);
    }

    final SampleData createSound() {
        byte[] bs = mixSamples();
        return new SampleData(22050, bs, 22050 * loopStart / 1000, 22050 * loopEnd / 1000);
    }

    /**
     * Shifts everything earlier by the largest multiple of 20 that every start (and loopStart, if
     * the loop is valid) allows. With starts 45 and 100 and no loop, trim is 2, the starts become
     * 5 and 60, and 2 is returned. If nothing sets trim, or it is 0, 0 is returned and nothing
     * changes.
     */
    final int trimLeadingSilence() {
        int trim = 9999999;
        for(int index = 0; index < 10; index++) {
            if(envelopes[index] != null && envelopes[index].volume / 20 < trim)
                trim = envelopes[index].volume / 20;
        }

        if(loopStart < loopEnd && loopStart / 20 < trim)
            trim = loopStart / 20;
        if(trim == 9999999 || trim == 0)
            return 0;
        for(int index = 0; index < 10; index++) {
            if(envelopes[index] != null)
                envelopes[index].volume -= trim * 20;
        }
        if(loopStart < loopEnd) {
            loopStart -= trim * 20;
            loopEnd -= trim * 20;
        }
        return trim;
    }
}
