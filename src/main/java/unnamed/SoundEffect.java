/*
 * Synthesizes one short sound from parameters read off a ByteReader. readFrom must run first to
 * fill the envelopes, up to ten voices, and the echo and filter settings; generate then renders
 * sampleCount samples. Rendering mixes each voice's oscillator, driven by a pitch envelope and a
 * volume envelope with optional pitch and amplitude modulation. It then applies an optional on/off
 * gate, an in-place echo, an IIR filter and a clamp to the 16-bit range. Every instance renders
 * into the same static buffers, so the returned array is overwritten by the next generate call,
 * and sampleCount must not exceed its length of 220500.
 */
package unnamed;

import java.util.Random;

final class SoundEffect {

    /**
     * Per-voice pitch offset; each unit multiplies that voice's sweep step by the same constant
     * ratio, and negative values shrink it.
     */
    private int[] detune;
    private Envelope mainEnvelope;
    private Envelope vibratoEnvelope;
    private Envelope tremoloEnvelope;
    private IirFilter filter;
    int volume = 0;
    /**
     * Each entry is -1 or 1, drawn from a Random seeded with 0, so the noise is the same on every
     * run.
     */
    private static int[] noiseTable = new int[32768];

    final void readFrom(ByteReader reader) {
        this.mainEnvelope = new Envelope();
        this.mainEnvelope.read(reader);

        this.volumeEnvelope = new Envelope();
        this.volumeEnvelope.read(reader);

        // Each optional pair is flagged by a peeked byte; when set, the reader steps back over it.
        if (reader.readUnsignedByte(17398) != 0) {
            reader.position -= -1499610165;

            this.vibratoDepthEnvelope = new Envelope();
            this.vibratoDepthEnvelope.read(reader);

            this.vibratoEnvelope = new Envelope();
            this.vibratoEnvelope.read(reader);
        }

        if (reader.readUnsignedByte(17398) != 0) {
            reader.position -= -1499610165;

            this.pitchEnvelope = new Envelope();
            this.pitchEnvelope.read(reader);

            this.tremoloDepthEnvelope = new Envelope();
            this.tremoloDepthEnvelope.read(reader);
        }

        if (reader.readUnsignedByte(17398) != 0) {
            reader.position -= -1499610165;

            this.gateEnvelope = new Envelope();
            this.gateEnvelope.read(reader);

            this.tremoloEnvelope = new Envelope();
            this.tremoloEnvelope.read(reader);
        }

        for (int i = 0; i < 10; i++) {
            // A zero volume ends the voice list, so voices fill slots from index 0 and the slots
            // after the first zero stay as they were.
            int voiceVolume = reader.readSmart(false);
            if (voiceVolume == 0) {
                break;
            }

            this.voiceEnabled[i] = voiceVolume;
            this.detune[i] = reader.readSignedSmart((byte) -125);
            this.voiceDelayUnits[i] = reader.readSmart(false);
        }

        // Echo delay is in envelope units and decay is a percentage, as generate multiplies by
        // samplesPerTick and divides by 100.
        this.reverbDelay = reader.readSmart(false);
        this.reverbDecay = reader.readSmart(false);
        this.duration = reader.readUnsignedShort(101);
        this.volume = reader.readUnsignedShort(85);

        this.filter = new IirFilter();
        this.filterEnvelope = new Envelope();
        this.filter.readParameters(reader, this.filterEnvelope);
    }

    final int[] generate(int sampleCount, int sfxRate) {
        // The buffer is cleared first so that the voices can accumulate into it with +=.
        ArrayUtil.clearInts(SoundEffect.outputBuffer, 0, sampleCount);

        // Below a rate of 10 the cleared buffer is returned as silence.
        if (sfxRate < 10) {
            return SoundEffect.outputBuffer;
        }

        // Converts delay and modulation units to samples; for example 22050 samples at rate 1000
        // gives 22.05 samples per unit.
        double samplesPerTick = sampleCount / ((double) sfxRate + 0.0D);

        this.mainEnvelope.reset();
        this.volumeEnvelope.reset();

        int vibratoStep = 0;
        int vibratoDepth = 0;
        int vibratoPhase = 0;

        if (this.vibratoDepthEnvelope != null) {
            this.vibratoDepthEnvelope.reset();
            this.vibratoEnvelope.reset();
            // Modulation phase then advances by vibratoDepth + (rate * vibratoStep >> 16) per
            // sample, so the rate envelope moves the speed between the end and start fields.
            vibratoStep = (int) (((double) (this.vibratoDepthEnvelope.start - this.vibratoDepthEnvelope.end) * 32.768D) / samplesPerTick);
            vibratoDepth = (int) (((double) this.vibratoDepthEnvelope.end * 32.768D) / samplesPerTick);
        }

        int tremoloStep = 0;
        int tremoloDepth = 0;
        int tremoloPhase = 0;

        if (this.pitchEnvelope != null) {
            this.pitchEnvelope.reset();
            this.tremoloDepthEnvelope.reset();
            tremoloStep = (int) (((double) (this.pitchEnvelope.start - this.pitchEnvelope.end) * 32.768D) / samplesPerTick);
            tremoloDepth = (int) (((double) this.pitchEnvelope.end * 32.768D) / samplesPerTick);
        }

        for (int voice = 0; voice < 10; voice++) {
            if (this.voiceEnabled[voice] != 0) {
                SoundEffect.voicePhase[voice] = 0;
                // Example: a delay of 10 units at 22.05 samples per unit starts the voice 220
                // samples late.
                SoundEffect.voiceDelay[voice] = (int) ((double) this.voiceDelayUnits[voice] * samplesPerTick);
                // Volume 100 gives gain 16384, which is one half in the 15-bit fixed point used
                // below, so a full amplitude of 65535 reaches the waveform as 32767.
                SoundEffect.voiceGain[voice] = (this.voiceEnabled[voice] << 14) / 100;
                // The phase step is voiceLoopIncrement at pitch 0 and grows to about
                // voiceLoopIncrement + voiceStepScale at pitch 65535, so the main envelope sweeps
                // frequency between the end and start fields; detune scales only the sweep part.
                SoundEffect.voiceStepScale[voice] = (int) (((double) (this.mainEnvelope.start - this.mainEnvelope.end) * 32.768D * Math.pow(1.0057929410678534D, this.detune[voice])) / samplesPerTick);
                SoundEffect.voiceLoopIncrement[voice] = (int) (((double) this.mainEnvelope.end * 32.768D) / samplesPerTick);
            }
        }

        for (int sample = 0; sample < sampleCount; sample++) {
            // Envelopes are stepped with sampleCount as their rate, so their segment positions
            // span the whole buffer.
            int pitch = this.mainEnvelope.next(sampleCount);
            int amplitude = this.volumeEnvelope.next(sampleCount);

            if (this.vibratoDepthEnvelope != null) {
                int vibratoRate = this.vibratoDepthEnvelope.next(sampleCount);
                int vibratoAmount = this.vibratoEnvelope.next(sampleCount);
                // The modulating envelope's duration field selects the waveform type, and the
                // halved modulation is added to the pitch value.
                pitch += (this.waveform(vibratoPhase, vibratoAmount, this.vibratoDepthEnvelope.duration) >> 1);
                vibratoPhase += (vibratoRate * vibratoStep >> 16) + vibratoDepth;
            }

            if (this.pitchEnvelope != null) {
                int tremoloRate = this.pitchEnvelope.next(sampleCount);
                int tremoloAmount = this.tremoloDepthEnvelope.next(sampleCount);
                int tremolo = this.waveform(tremoloPhase, tremoloAmount, this.pitchEnvelope.duration) >> 1;
                // Tremolo 0 leaves amplitude unchanged, 16384 multiplies it by 1.5 and -16384 by
                // 0.5.
                amplitude = amplitude * (tremolo + 32768) >> 15;
                tremoloPhase += (tremoloRate * tremoloStep >> 16) + tremoloDepth;
            }

            for (int voice = 0; voice < 10; voice++) {
                if (this.voiceEnabled[voice] != 0) {
                    int target = sample + SoundEffect.voiceDelay[voice];

                    // Samples pushed past the end by the delay are dropped, and the voice's phase
                    // stops advancing once that happens.
                    if (target < sampleCount) {
                        // Voices add into the same slots, so the mix can leave the 16-bit range
                        // until the final clamp.
                        SoundEffect.outputBuffer[target] += this.waveform(SoundEffect.voicePhase[voice], amplitude * SoundEffect.voiceGain[voice] >> 15, this.mainEnvelope.duration);
                        SoundEffect.voicePhase[voice] += (pitch * SoundEffect.voiceStepScale[voice] >> 16) + SoundEffect.voiceLoopIncrement[voice];
                    }
                }
            }
        }

        if (this.gateEnvelope != null) {
            this.gateEnvelope.reset();
            this.tremoloEnvelope.reset();

            int gateTimer = 0;
            int gateState = 0;
            // Starts at 1, so the gate begins muted; each toggle switches between muted and open.
            int silenceThreshold = 1;

            for (int sample = 0; sample < sampleCount; sample++) {
                int gateOpen = this.gateEnvelope.next(sampleCount);
                int gateClosed = this.tremoloEnvelope.next(sampleCount);
                int threshold;

                if (silenceThreshold != 0) {
                    // The threshold moves from end toward start by the envelope value over 256.
                    // The first envelope of the pair sets it while muted and the second while
                    // open.
                    threshold = this.gateEnvelope.end + ((this.gateEnvelope.start - this.gateEnvelope.end) * gateOpen >> 8);
                } else {
                    threshold = this.gateEnvelope.end + ((this.gateEnvelope.start - this.gateEnvelope.end) * gateClosed >> 8);
                }

                // The timer gains 256 per sample, so a threshold of 2560 flips the state every 10
                // samples.
                gateTimer += 256;
                if (gateTimer >= threshold) {
                    gateTimer = 0;
                    silenceThreshold = (silenceThreshold == 0) ? 1 : 0;
                }

                if (silenceThreshold != 0) {
                    SoundEffect.outputBuffer[sample] = 0;
                }
            }
        }

        if (this.reverbDelay > 0 && this.reverbDecay > 0) {
            int reverbSamples = (int) ((double) this.reverbDelay * samplesPerTick);

            for (int sample = reverbSamples; sample < sampleCount; sample++) {
                // Runs forward in place, so echoes are echoed again: with decay 50, a sample gains
                // half of the one reverbSamples back, which already holds half of the one before
                // that.
                SoundEffect.outputBuffer[sample] += SoundEffect.outputBuffer[sample - reverbSamples] * this.reverbDecay / 100;
            }
        }

        if (this.filter.order[0] > 0 || this.filter.order[1] > 0) {
            this.filterEnvelope.reset();
            // filterValue, taken as a fraction of 65536, selects the coefficients; each call
            // returns a direction's tap count, and those taps are then read from
            // IirFilter.fixedCoeffs.
            int filterValue = this.filterEnvelope.next(sampleCount + 1);
            int forwardCount = this.filter.computeCoefficients(0, (float) filterValue / 65536.0F);
            int backwardCount = this.filter.computeCoefficients(1, (float) filterValue / 65536.0F);

            // Filtering is skipped when the buffer is shorter than both tap counts together.
            if (sampleCount >= forwardCount + backwardCount) {
                int sample = 0;

                int limit;
                // This loop only sets limit to the smaller of backwardCount and sampleCount -
                // forwardCount.
                for (limit = backwardCount; limit > sampleCount - forwardCount; limit = sampleCount - forwardCount) {
                    ;
                }

                // Warm-up: only as many feedback taps as samples already produced.
                while (sample < limit) {
                    // Output at sample takes the input forwardCount ahead times the master gain,
                    // plus forward taps on inputs from sample up to sample + forwardCount - 1,
                    // none of which are overwritten yet. The backward taps read outputs already
                    // written below sample, which lets the filter run in place.
                    int sum = (int) ((long) SoundEffect.outputBuffer[sample + forwardCount] * (long) IirFilter.masterGainFixed >> 16);

                    int tap;
                    for (tap = 0; tap < forwardCount; tap++) {
                        sum += (int) ((long) SoundEffect.outputBuffer[sample + forwardCount - 1 - tap] * (long) IirFilter.fixedCoeffs[0][tap] >> 16);
                    }

                    for (tap = 0; tap < sample; tap++) {
                        sum -= (int) ((long) SoundEffect.outputBuffer[sample - 1 - tap] * (long) IirFilter.fixedCoeffs[1][tap] >> 16);
                    }

                    SoundEffect.outputBuffer[sample] = sum;
                    filterValue = this.filterEnvelope.next(sampleCount + 1);
                    sample++;
                }

                // The first block boundary counts from sample 0, so the warm-up samples belong to
                // the first 128.
                limit = 128;

                // Coefficients are recomputed every 128 samples.
                while (true) {
                    // No block runs past the point where every forward tap still lies inside the
                    // buffer.
                    if (limit > sampleCount - forwardCount) {
                        limit = sampleCount - forwardCount;
                    }

                    while (sample < limit) {
                        int sum = (int) ((long) SoundEffect.outputBuffer[sample + forwardCount] * (long) IirFilter.masterGainFixed >> 16);

                        int tap;
                        for (tap = 0; tap < forwardCount; tap++) {
                            sum += (int) ((long) SoundEffect.outputBuffer[sample + forwardCount - 1 - tap] * (long) IirFilter.fixedCoeffs[0][tap] >> 16);
                        }

                        for (tap = 0; tap < backwardCount; tap++) {
                            sum -= (int) ((long) SoundEffect.outputBuffer[sample - 1 - tap] * (long) IirFilter.fixedCoeffs[1][tap] >> 16);
                        }

                        SoundEffect.outputBuffer[sample] = sum;
                        filterValue = this.filterEnvelope.next(sampleCount + 1);
                        sample++;
                    }

                    if (sample >= sampleCount - forwardCount) {
                        // Tail: forward taps past the end of the buffer are skipped.
                        while (sample < sampleCount) {
                            // Starts at 0 because the look-ahead input with the master gain lies
                            // past the end.
                            int sum = 0;

                            int tap;
                            // Starting the tap at sample + forwardCount - sampleCount keeps every
                            // read index at or below sampleCount - 1.
                            for (tap = sample + forwardCount - sampleCount; tap < forwardCount; tap++) {
                                sum += (int) ((long) SoundEffect.outputBuffer[sample + forwardCount - 1 - tap] * (long) IirFilter.fixedCoeffs[0][tap] >> 16);
                            }

                            for (tap = 0; tap < backwardCount; tap++) {
                                sum -= (int) ((long) SoundEffect.outputBuffer[sample - 1 - tap] * (long) IirFilter.fixedCoeffs[1][tap] >> 16);
                            }

                            SoundEffect.outputBuffer[sample] = sum;
                            this.filterEnvelope.next(sampleCount + 1);
                            sample++;
                        }
                        break;
                    }

                    // Coefficients follow the latest filterValue, which advanced one envelope step
                    // per sample during the block.
                    forwardCount = this.filter.computeCoefficients(0, (float) filterValue / 65536.0F);
                    backwardCount = this.filter.computeCoefficients(1, (float) filterValue / 65536.0F);
                    limit += 128;
                }
            }
        }

        // Clamps to the signed 16-bit range after mixing, echo and filtering.
        for (int sample = 0; sample < sampleCount; sample++) {
            if (SoundEffect.outputBuffer[sample] < -32768) {
                SoundEffect.outputBuffer[sample] = -32768;
            }

            if (SoundEffect.outputBuffer[sample] > 32767) {
                SoundEffect.outputBuffer[sample] = 32767;
            }
        }

        return SoundEffect.outputBuffer;
    }

    private Envelope vibratoDepthEnvelope;
    private Envelope pitchEnvelope;
    private Envelope tremoloDepthEnvelope;
    private Envelope gateEnvelope;
    private int[] voiceEnabled;
    private int[] voiceDelayUnits;
    private int reverbDelay;
    private int reverbDecay;
    private Envelope volumeEnvelope;
    private Envelope filterEnvelope;
    int duration;
    private static int[] sineTable;
    private static int[] outputBuffer;
    private static int[] voiceStepScale;
    private static int[] voiceLoopIncrement;
    private static int[] voiceGain;
    private static int[] voicePhase;
    private static int[] voiceDelay;

    /**
     * Starts with a decay of 100 percent, a duration of 500, and room for ten voices, all disabled
     * with zero delay.
     */
    SoundEffect() {
        this.reverbDecay = 100;
        this.detune = new int[10];
        this.duration = 500;
        this.voiceEnabled = new int[10];
        this.voiceDelayUnits = new int[10];
        this.voiceEnabled[0] = 0;
        this.voiceEnabled[1] = 0;
        this.voiceEnabled[2] = 0;
        this.voiceEnabled[3] = 0;
        this.voiceEnabled[4] = 0;
        this.voiceDelayUnits[0] = 0;
        this.voiceDelayUnits[1] = 0;
        this.voiceDelayUnits[2] = 0;
        this.voiceDelayUnits[3] = 0;
        this.voiceDelayUnits[4] = 0;
    }

    static {
        Random random = new Random(0L);

        for (int i = 0; i < 32768; i++) {
            SoundEffect.noiseTable[i] = (nextRandom(random) & 2) - 1;
        }

        SoundEffect.sineTable = new int[32768];

        for (int j = 0; j < 32768; j++) {
            // Sine values scaled to plus or minus 16384, indexed by the low 15 bits of a phase.
            SoundEffect.sineTable[j] = (int) (Math.sin((double) j / 5215.1903D) * 16384.0D);
        }

        // The shared output buffer's 220500 length caps sampleCount for every generate call.
        SoundEffect.outputBuffer = new int[220500];
        SoundEffect.voiceStepScale = new int[10];
        SoundEffect.voiceLoopIncrement = new int[10];
        SoundEffect.voiceGain = new int[10];
        SoundEffect.voicePhase = new int[10];
        SoundEffect.voiceDelay = new int[10];
    }

    // Types: 1 square, 2 sine, 3 sawtooth, 4 noise; anything else is silence.
    private final int waveform(int phase, int amplitude, int type) {
        if (type == 1) {
            if ((phase & 32767) < 16384) {
                return amplitude;
            } else {
                return -amplitude;
            }
        } else if (type == 2) {
            return (SoundEffect.sineTable[phase & 32767] * amplitude) >> 14;
        } else if (type == 3) {
            return (((phase & 32767) * amplitude) >> 14) - amplitude;
        } else {
            return (type == 4) ? SoundEffect.noiseTable[(phase / 2607) & 32767] * amplitude : 0;
        }
    }

    /**
     * Returns Random.nextInt; the static initializer uses it to fill the noise table.
     */
    static int nextRandom(Random random) {
        return random.nextInt();
    }
}
