/*
 * Plays a signed 8-bit sample buffer into an int mix buffer at a 24.8 fixed-point rate, with
 * linear interpolation, wrap or ping-pong loops, and per-sample volume and pan ramps. fillBlock is
 * the entry point: it parks out-of-range positions, cuts the requested block at loop edges, and
 * hands each forward leg to mixSegment and each backward leg to mixWithFade. Those two pick a
 * static kernel by stereo mode, by whether a ramp is running, and by whether the rate is exactly
 * one sample per output at a whole-sample position; the kernels write position and ramped gains
 * back into the voice. fadeTo and fadeOut set per-sample deltas and fadeTicks, stepFade finishes
 * the rounding remainder with unit steps, and a fade-out ends by unlinking the voice. skip
 * advances the same state without writing audio, and fillBlock uses it while the voice is silent.
 */
package unnamed;

/**
 * Audio node that plays a {@link SampleData} buffer at a variable rate,
 * with linear interpolation, looping, volume and pan ramps, and mono or
 * stereo output depending on {@link AudioConfig#stereo}.
 *
 * <p>Sample positions are kept in 24.8 fixed point.
 */
final class ResamplingVoice extends AudioNode {

    /**
     * The loop start sample position.
     */
    private int loopStart;

    /**
     * The loop end sample position.
     */
    private int loopEnd;

    /**
     * Whether the loop plays back and forth instead of wrapping.
     */
    private boolean looping;

    /**
     * The playback rate in 24.8 fixed point; negative plays backwards.
     */
    private int rate;

    /**
     * Per-sample increment applied to {@code rightGain} during a fade.
     */
    private int rightDelta;

    /**
     * Sample position in 24.8 fixed point.
     */
    private int position;

    /**
     * Target volume; {@link Integer#MIN_VALUE} while fading out.
     */
    private int volume;

    /**
     * Number of output samples remaining in the current fade segment.
     */
    private int fadeTicks;

    /**
     * Remaining loop passes; negative loops forever.
     */
    private int loopCount;

    /**
     * Per-sample increment applied to {@code currentVolume} during a fade.
     */
    private int volumeDelta;

    /**
     * Current ramped volume used for mono output.
     */
    private int currentVolume;

    /**
     * Target pan (0-16384); negative values bypass the pan law.
     */
    private int pan;

    /**
     * Per-sample increment applied to {@code leftGain} during a fade.
     */
    private int leftDelta;

    /**
     * Current right-channel gain (stereo mode).
     */
    private int rightGain;

    /**
     * Current left-channel gain (stereo mode).
     */
    private int leftGain;

    /**
     * Sets the remaining loop passes.
     *
     * @param times the number of remaining loop passes
     */
    final synchronized void setLoopCount(int times) {
        // A negative count loops forever, and 0 lets the next loop edge be passed so playback runs
        // on to the end of the data. A new voice starts at the field default 0. The value is read
        // at the next fillBlock or skip call, and both force it to 0 when loopEnd is not above
        // loopStart. In ping-pong mode each reflection at either edge spends one pass; in wrap
        // mode each whole loop length jumped back spends one.
        loopCount = times;
    }

    /**
     * Computes the right-channel gain for the given volume and pan.
     *
     * @param volume the volume
     * @param pan the pan position (0-16384; negative for none)
     * @return the right-channel gain
     */
    private static final int computeRightGain(int volume, int pan) {
        // A negative pan bypasses the square-root law: computeLeftGain returns volume unchanged
        // and this returns its negation.
        if (pan < 0) {
            return -volume;
        }
        // The constant is 1/8192, so the gain is volume * sqrt(pan / 8192), rounded to nearest.
        // Example: volume 1000 gives 1000 at pan 8192, 1414 at 16384 and 0 at 0. Together with
        // computeLeftGain, left squared plus right squared stays close to 2 * volume squared for
        // any pan.
        return (int) (volume * Math.sqrt(pan * 1.220703125E-4D) + 0.5D);
    }

    /**
     * Mixes without interpolation or ramp, forward, mono.
     */
    private static final int mixForwardFlat(byte[] samples, int[] outputBuffer, int position, int outPos, int volume,
            int unused, int outEnd, int endFp, ResamplingVoice voice) {
        // Reached only with rate 256 at a whole-sample position, so input and output indices
        // advance together and no fraction is needed.
        int sampleIndex = position >> 8;
        int endIndex = endFp >> 8;
        // The shift by 2 matches the interpolating kernels. At fraction 0 they compute (sample <<
        // 8) * volume >> 6, which equals sample * volume * 4.
        int gain = volume << 2;
        int limit;
        // The output count is the number of samples left before endIndex, capped by the block.
        // Example: sampleIndex 10, endIndex 20, outPos 0 and outEnd 100 give limit 10, so samples
        // 10 to 19 are mixed.
        if ((limit = outPos + endIndex - sampleIndex) > outEnd) {
            limit = outEnd;
        }
        // Lowering the limit by 3 lets the unrolled loop run only while at least four outputs
        // remain; the limit is then restored for the one-at-a-time tail. With limit 10 from outPos
        // 0, the unrolled loop covers outputs 0 to 7 and the tail covers 8 and 9.
        limit -= 3;
        while (outPos < limit) {
            outputBuffer[outPos++] += samples[sampleIndex++] * gain;
            outputBuffer[outPos++] += samples[sampleIndex++] * gain;
            outputBuffer[outPos++] += samples[sampleIndex++] * gain;
            outputBuffer[outPos++] += samples[sampleIndex++] * gain;
        }
        limit += 3;
        while (outPos < limit) {
            outputBuffer[outPos++] += samples[sampleIndex++] * gain;
        }
        // The fraction was zero on entry and stays zero, so storing the whole index is exact. When
        // the block did not cap the run, position ends equal to endFp for the caller's loop or end
        // check.
        voice.position = sampleIndex << 8;
        return outPos;
    }

    /**
     * Sets the playback rate, keeping the current direction.
     *
     * @param rate the playback rate
     */
    final synchronized void setRate(int rate) {
        // The sign of the stored rate is the direction and 256 is one input sample per output
        // sample. The new magnitude takes the old sign. Example: with rate -512, setRate(300)
        // stores -300. A negative argument stores the opposite of the current direction.
        if (this.rate < 0) {
            this.rate = -rate;
        } else {
            this.rate = rate;
        }
    }

    /**
     * Computes the left-channel gain for the given volume and pan.
     *
     * @param volume the volume
     * @param pan the pan position (0-16384; negative for none)
     * @return the left-channel gain
     */
    private static final int computeLeftGain(int volume, int pan) {
        // With no pan the left channel gets the plain volume.
        if (pan < 0) {
            return volume;
        }
        // Mirror of computeRightGain, measured from the right edge as 16384 - pan. Example: volume
        // 1000 at pan 4096 gives 1000 * sqrt(1.5), rounded to 1225, while the right gain is 707.
        return (int) (volume * Math.sqrt((16384 - pan) * 1.220703125E-4D) + 0.5D);
    }

    /**
     * Mixes with linear interpolation and a volume ramp, forward, mono.
     */
    private static final int mixForwardRamp(int unused1, int unused2, byte[] samples, int[] outputBuffer, int position,
            int outPos, int volume, int volumeDelta, int unused3, int outEnd, int endFp, ResamplingVoice voice,
            int rate, int edgeSample) {
        // Subtracting delta * start here and adding delta * end afterwards moves each stereo gain
        // by delta times the outputs written, with no counter in the loop. This keeps the stereo
        // gains in step with currentVolume while mono output ramps.
        voice.leftGain -= voice.leftDelta * outPos;
        voice.rightGain -= voice.rightDelta * outPos;
        int limit;
        // The first pass counts steps whose next index, index + 1, is still below the end index.
        // That count is the ceiling of (endFp - 256 - position) / rate. Example: endFp 2560,
        // position 2048 and rate 128 give 383 / 128 = 2, covering positions 2048 and 2176. A rate
        // of 0 skips the division and fills to outEnd without moving.
        if (rate == 0 || (limit = outPos + (endFp - position + rate - 257) / rate) > outEnd) {
            limit = outEnd;
        }
        while (outPos < limit) {
            int index = position >> 8;
            byte sample = samples[index];
            // The value is interpolated with an 8-bit fraction: sample << 8 plus the step to the
            // next sample times the fraction. Multiplying by volume and shifting right by 6 leaves
            // sample * volume * 4 at fraction 0.
            outputBuffer[outPos++] += ((sample << 8) + (samples[index + 1] - sample) * (position & 0xff)) * volume >> 6;
            volume += volumeDelta;
            position += rate;
        }
        // The second pass covers positions still below endFp, the ceiling of (endFp - position) /
        // rate. Continuing the example from 2304: (256 + 127) / 128 gives 2 more outputs, at 2304
        // and 2432. For these the following sample lies at or past endFp, so edgeSample takes its
        // place.
        if (rate == 0 || (limit = outPos + (endFp - position + rate - 1) / rate) > outEnd) {
            limit = outEnd;
        }
        int next = edgeSample;
        while (outPos < limit) {
            byte sample = samples[position >> 8];
            outputBuffer[outPos++] += ((sample << 8) + (next - sample) * (position & 0xff)) * volume >> 6;
            volume += volumeDelta;
            position += rate;
        }
        voice.leftGain += voice.leftDelta * outPos;
        voice.rightGain += voice.rightDelta * outPos;
        // Writing back the ramped volume and position lets the caller's boundary test and the next
        // segment continue from exactly here.
        voice.currentVolume = volume;
        voice.position = position;
        return outPos;
    }

    /**
     * Mixes with linear interpolation, forward, mono.
     */
    private static final int mixForwardInterpolated(int unused1, int unused2, byte[] samples, int[] outputBuffer,
            int position, int outPos, int volume, int unused3, int outEnd, int endFp, ResamplingVoice voice, int rate,
            int edgeSample) {
        // Same two-pass split as mixForwardRamp, with a constant volume and no gain bookkeeping.
        int limit;
        if (rate == 0 || (limit = outPos + (endFp - position + rate - 257) / rate) > outEnd) {
            limit = outEnd;
        }
        while (outPos < limit) {
            int index = position >> 8;
            byte sample = samples[index];
            outputBuffer[outPos++] += ((sample << 8) + (samples[index + 1] - sample) * (position & 0xff)) * volume >> 6;
            position += rate;
        }
        if (rate == 0 || (limit = outPos + (endFp - position + rate - 1) / rate) > outEnd) {
            limit = outEnd;
        }
        // edgeSample is the sample that follows endFp in playback: the loop start when wrapping,
        // the last loop sample when reflecting, or 0 at the end of the data.
        int next = edgeSample;
        while (outPos < limit) {
            byte sample = samples[position >> 8];
            outputBuffer[outPos++] += ((sample << 8) + (next - sample) * (position & 0xff)) * volume >> 6;
            position += rate;
        }
        voice.position = position;
        return outPos;
    }

    /**
     * Moves the playback position, clamped to the sample bounds.
     *
     * @param position the new position in 24.8 fixed point
     */
    final synchronized void setPosition(int position) {
        // The clamp allows exactly -1 and the length in fixed point. fillBlock and skip treat
        // these as outside the data: the voice ends if rate points further out, and otherwise
        // restarts at position 0 or at the last sample with fraction 255.
        int limit = ((SampleData) source).samples.length << 8;
        if (position < -1) {
            position = -1;
        }
        if (position > limit) {
            position = limit;
        }
        this.position = position;
    }

    @Override
    final int available() {
        // A voice at volume 0 with no ramp reports nothing to mix. During a fade-out, volume holds
        // Integer.MIN_VALUE rather than 0, so a fading voice still reports 1.
        if (volume == 0 && fadeTicks == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Mixes without interpolation or ramp, backward, mono.
     */
    private static final int mixBackwardFlat(byte[] samples, int[] outputBuffer, int position, int outPos, int volume,
            int unused, int outEnd, int endFp, ResamplingVoice voice) {
        // Reached only with rate -256 at a whole-sample position, so it reads one sample per
        // output going down.
        int sampleIndex = position >> 8;
        int endIndex = endFp >> 8;
        int gain = volume << 2;
        int limit;
        // Counts the samples from sampleIndex down to endIndex inclusive. Example: sampleIndex 19
        // and endIndex 10 give 10 outputs reading samples 19 to 10. That leaves sampleIndex at 9,
        // so position ends below endFp, where the caller's boundary test expects it.
        if ((limit = outPos + sampleIndex - (endIndex - 1)) > outEnd) {
            limit = outEnd;
        }
        limit -= 3;
        while (outPos < limit) {
            outputBuffer[outPos++] += samples[sampleIndex--] * gain;
            outputBuffer[outPos++] += samples[sampleIndex--] * gain;
            outputBuffer[outPos++] += samples[sampleIndex--] * gain;
            outputBuffer[outPos++] += samples[sampleIndex--] * gain;
        }
        limit += 3;
        while (outPos < limit) {
            outputBuffer[outPos++] += samples[sampleIndex--] * gain;
        }
        voice.position = sampleIndex << 8;
        return outPos;
    }

    /**
     * Sets the volume immediately, keeping the current pan.
     *
     * @param volume the volume level, scaled by 64 internally
     */
    final synchronized void setVolume(int volume) {
        // Volumes are kept in a scale 64 times the argument, shared with the gain fields. Example:
        // setVolume(100) stores 6400, which getVolume then returns, and at pan 8192 both gains
        // become 6400.
        setTarget(volume << 6, getPan());
    }

    /**
     * Recomputes the ramp after a fade segment ends.
     *
     * @return true if a fade-out finished and the voice was unlinked
     */
    private final boolean stepFade() {
        // Called with fadeTicks at 0 after a ramp segment. The deltas from fadeTo and fadeOut are
        // integer quotients and usually stop short of the targets, so this finishes the ramp with
        // steps of 1.
        int volumeTarget = volume;
        int rightTarget;
        int leftTarget;
        // While fading out, every target is zero.
        if (volumeTarget == Integer.MIN_VALUE) {
            rightTarget = 0;
            leftTarget = 0;
            volumeTarget = 0;
        } else {
            leftTarget = computeLeftGain(volumeTarget, pan);
            rightTarget = computeRightGain(volumeTarget, pan);
        }
        // There is nothing left to ramp. A completed fade-out zeroes every level and detaches the
        // voice, and returning true makes the mixer report the whole block as written.
        if (currentVolume == volumeTarget && leftGain == leftTarget && rightGain == rightTarget) {
            if (volume == Integer.MIN_VALUE) {
                volume = 0;
                rightGain = 0;
                leftGain = 0;
                currentVolume = 0;
                unlink();
                return true;
            }
            // fadeTicks stays 0, so the mixer leaves its fade loop and continues with fixed gains.
            snapToTarget();
            return false;
        }
        // Each value moves by 1 per sample. fadeTicks becomes the smallest nonzero remaining
        // distance, so no value passes its target; the next call recomputes the rest. Example:
        // volume 50 short with both gains 20 short gives 20 ticks, then a second round of 30 for
        // the volume alone.
        if (currentVolume < volumeTarget) {
            volumeDelta = 1;
            fadeTicks = volumeTarget - currentVolume;
        } else if (currentVolume > volumeTarget) {
            volumeDelta = -1;
            fadeTicks = currentVolume - volumeTarget;
        } else {
            volumeDelta = 0;
        }
        if (leftGain < leftTarget) {
            leftDelta = 1;
            // The fadeTicks == 0 test covers the case where the volume needed no ramp and
            // therefore set no count.
            if (fadeTicks == 0 || fadeTicks > leftTarget - leftGain) {
                fadeTicks = leftTarget - leftGain;
            }
        } else if (leftGain > leftTarget) {
            leftDelta = -1;
            if (fadeTicks == 0 || fadeTicks > leftGain - leftTarget) {
                fadeTicks = leftGain - leftTarget;
            }
        } else {
            leftDelta = 0;
        }
        if (rightGain < rightTarget) {
            rightDelta = 1;
            if (fadeTicks == 0 || fadeTicks > rightTarget - rightGain) {
                fadeTicks = rightTarget - rightGain;
            }
        } else if (rightGain > rightTarget) {
            rightDelta = -1;
            if (fadeTicks == 0 || fadeTicks > rightGain - rightTarget) {
                fadeTicks = rightGain - rightTarget;
            }
        } else {
            rightDelta = 0;
        }
        return false;
    }

    /**
     * Mixes forward up to the given end position, applying any active fade.
     *
     * @param outputBuffer the output buffer
     * @param outPos the current output position
     * @param endFp the sample end position in 24.8 fixed point
     * @param outEnd the output end position
     * @param edgeSample the sample interpolated towards past the end
     * @return the output position reached
     */
    private final int mixSegment(int[] outputBuffer, int outPos, int endFp, int outEnd, int edgeSample) {
        // Each pass mixes until the ramp ends, the block ends or endFp is reached, whichever comes
        // first.
        while (fadeTicks > 0) {
            // segmentEnd stops the kernel where the ramp ends, so the gains land on their targets
            // instead of overshooting.
            int segmentEnd = outPos + fadeTicks;
            if (segmentEnd > outEnd) {
                segmentEnd = outEnd;
            }
            // Adding the start here and subtracting the returned position below lowers fadeTicks
            // by exactly the number of outputs written. Example: fadeTicks 100, outPos 40 and a
            // kernel returning 70 give 140 - 70, leaving 70.
            fadeTicks += outPos;
            if (rate == 256 && (position & 0xff) == 0) {
                if (AudioConfig.stereo) {
                    outPos = mixStereoForwardFlatRamp(0, ((SampleData) source).samples, outputBuffer, position, outPos,
                            leftGain, rightGain, leftDelta, rightDelta, 0, segmentEnd, endFp, this);
                } else {
                    outPos = mixForwardFlatRamp(((SampleData) source).samples, outputBuffer, position, outPos,
                            currentVolume, volumeDelta, 0, segmentEnd, endFp, this);
                }
            } else if (AudioConfig.stereo) {
                outPos = mixStereoForwardRamp(0, 0, ((SampleData) source).samples, outputBuffer, position, outPos,
                        leftGain, rightGain, leftDelta, rightDelta, 0, segmentEnd, endFp, this, rate, edgeSample);
            } else {
                outPos = mixForwardRamp(0, 0, ((SampleData) source).samples, outputBuffer, position, outPos,
                        currentVolume, volumeDelta, 0, segmentEnd, endFp, this, rate, edgeSample);
            }
            fadeTicks -= outPos;
            // A nonzero remainder means the block end or the sample boundary stopped the kernel
            // first. The caller handles the boundary, and the ramp resumes on the next call.
            if (fadeTicks != 0) {
                return outPos;
            }
            // The fade-out finished and the voice was unlinked, so the caller is told the block is
            // filled.
            if (stepFade()) {
                return outEnd;
            }
        }
        // The flat kernels step one whole sample per output, so they need rate 256 and a zero
        // fraction.
        if (rate == 256 && (position & 0xff) == 0) {
            if (AudioConfig.stereo) {
                return mixStereoForwardFlat(0, ((SampleData) source).samples, outputBuffer, position, outPos, leftGain,
                        rightGain, 0, outEnd, endFp, this);
            }
            return mixForwardFlat(((SampleData) source).samples, outputBuffer, position, outPos, currentVolume, 0,
                    outEnd, endFp, this);
        }
        if (AudioConfig.stereo) {
            return mixStereoForwardInterpolated(0, 0, ((SampleData) source).samples, outputBuffer, position, outPos,
                    leftGain, rightGain, 0, outEnd, endFp, this, rate, edgeSample);
        }
        return mixForwardInterpolated(0, 0, ((SampleData) source).samples, outputBuffer, position, outPos,
                currentVolume, 0, outEnd, endFp, this, rate, edgeSample);
    }

    /**
     * Gets the volume level.
     *
     * @return the target volume, or 0 while fading out
     */
    final synchronized int getVolume() {
        // Hides the fade-out marker, so setPan during a fade-out fixes the volume at 0 rather than
        // storing Integer.MIN_VALUE.
        if (volume == Integer.MIN_VALUE) {
            return 0;
        }
        return volume;
    }

    /**
     * Mixes with linear interpolation, forward, stereo.
     */
    private static final int mixStereoForwardInterpolated(int unused1, int unused2, byte[] samples,
            int[] outputBuffer, int position, int outPos, int leftGain, int rightGain, int unused3, int outEnd,
            int endFp, ResamplingVoice voice, int rate, int edgeSample) {
        int limit;
        if (rate == 0 || (limit = outPos + (endFp - position + rate - 257) / rate) > outEnd) {
            limit = outEnd;
        }
        // Stereo output is interleaved left then right, so output frame n occupies ints 2n and 2n
        // + 1.
        int outIndex = outPos << 1;
        int outLimit = limit << 1;
        while (outIndex < outLimit) {
            int index = position >> 8;
            byte sample = samples[index];
            int value = (sample << 8) + (samples[index + 1] - sample) * (position & 0xff);
            // Both channels share one interpolated value; only the gain applied differs.
            outputBuffer[outIndex++] += value * leftGain >> 6;
            outputBuffer[outIndex++] += value * rightGain >> 6;
            position += rate;
        }
        // For the second pass, the frame reached so far is recovered as outIndex >> 1.
        if (rate == 0 || (limit = (outIndex >> 1) + (endFp - position + rate - 1) / rate) > outEnd) {
            limit = outEnd;
        }
        outLimit = limit << 1;
        int next = edgeSample;
        while (outIndex < outLimit) {
            byte sample = samples[position >> 8];
            int value = (sample << 8) + (next - sample) * (position & 0xff);
            outputBuffer[outIndex++] += value * leftGain >> 6;
            outputBuffer[outIndex++] += value * rightGain >> 6;
            position += rate;
        }
        voice.position = position;
        // Returns a frame position rather than an int index, matching what the mono kernels
        // return.
        return outIndex >> 1;
    }

    /**
     * Gets the playback rate.
     *
     * @return the playback rate without direction
     */
    final synchronized int getRate() {
        // Example: -512 and 512 both return 512.
        if (rate < 0) {
            return -rate;
        }
        return rate;
    }

    /**
     * Snaps the current volume and gains to the target, without ramping.
     */
    private final void snapToTarget() {
        // Each caller here first gives volume a real level or clears the fade-out marker, so the
        // pan law never receives Integer.MIN_VALUE.
        currentVolume = volume;
        leftGain = computeLeftGain(volume, pan);
        rightGain = computeRightGain(volume, pan);
    }

    /**
     * Sets the playback direction.
     *
     * @param reversed true to play in reverse, false for forward playback
     */
    final synchronized void setReversed(boolean reversed) {
        // This is a branch-free absolute value. For a negative rate, rate >> 31 is -1, so the XOR
        // gives -rate - 1 and rate >>> 31 adds 1. Example: -300 becomes 300, and reversed then
        // makes it -300 again.
        rate = (rate ^ rate >> 31) + (rate >>> 31);
        if (reversed) {
            rate = -rate;
        }
    }

    /**
     * Gets the audio node that follows this one.
     *
     * @return always null
     */
    @Override
    final AudioNode duplicate() {
        return null;
    }

    /**
     * Mixes with linear interpolation, backward, mono.
     */
    private static final int mixBackwardInterpolated(int unused1, int unused2, byte[] samples, int[] outputBuffer,
            int position, int outPos, int volume, int unused3, int outEnd, int endFp, ResamplingVoice voice, int rate,
            int edgeSample) {
        int limit;
        // The first pass counts steps whose lower sample, index - 1, is still at or above the end
        // index, which means positions of at least endFp + 256. Since rate is negative, the
        // quotient is positive. Example: endFp 2560, position 3072 and rate -128 give -384 / -128
        // = 3 outputs, at 3072, 2944 and 2816.
        if (rate == 0 || (limit = outPos + (endFp + 256 - position + rate) / rate) > outEnd) {
            limit = outEnd;
        }
        while (outPos < limit) {
            int index = position >> 8;
            byte sample = samples[index - 1];
            // Backward kernels interpolate from samples[index - 1] at fraction 0 towards
            // samples[index] as the fraction grows.
            outputBuffer[outPos++] += ((sample << 8) + (samples[index] - sample) * (position & 0xff)) * volume >> 6;
            position += rate;
        }
        // The second pass covers positions still at or above endFp, with edgeSample in the lower
        // slot. Continuing the example from 2688: -256 / -128 = 2 outputs, at 2688 and 2560.
        if (rate == 0 || (limit = outPos + (endFp - position + rate) / rate) > outEnd) {
            limit = outEnd;
        }
        int previous = edgeSample;
        while (outPos < limit) {
            outputBuffer[outPos++] += ((previous << 8) + (samples[position >> 8] - previous) * (position & 0xff))
                    * volume >> 6;
            position += rate;
        }
        voice.position = position;
        return outPos;
    }

    /**
     * Mixes with linear interpolation and gain ramps, forward, stereo.
     */
    private static final int mixStereoForwardRamp(int unused1, int unused2, byte[] samples, int[] outputBuffer,
            int position, int outPos, int leftGain, int rightGain, int leftDelta, int rightDelta, int unused3,
            int outEnd, int endFp, ResamplingVoice voice, int rate, int edgeSample) {
        // Uses the same start and end bookkeeping as the mono ramp kernels, here keeping
        // currentVolume in step while the stereo gains ramp.
        voice.currentVolume -= voice.volumeDelta * outPos;
        int limit;
        if (rate == 0 || (limit = outPos + (endFp - position + rate - 257) / rate) > outEnd) {
            limit = outEnd;
        }
        int outIndex = outPos << 1;
        int outLimit = limit << 1;
        while (outIndex < outLimit) {
            int index = position >> 8;
            byte sample = samples[index];
            int value = (sample << 8) + (samples[index + 1] - sample) * (position & 0xff);
            outputBuffer[outIndex++] += value * leftGain >> 6;
            // Each channel's gain steps right after its own write, so both advance once per frame.
            leftGain += leftDelta;
            outputBuffer[outIndex++] += value * rightGain >> 6;
            rightGain += rightDelta;
            position += rate;
        }
        if (rate == 0 || (limit = (outIndex >> 1) + (endFp - position + rate - 1) / rate) > outEnd) {
            limit = outEnd;
        }
        outLimit = limit << 1;
        int next = edgeSample;
        while (outIndex < outLimit) {
            byte sample = samples[position >> 8];
            int value = (sample << 8) + (next - sample) * (position & 0xff);
            outputBuffer[outIndex++] += value * leftGain >> 6;
            leftGain += leftDelta;
            outputBuffer[outIndex++] += value * rightGain >> 6;
            rightGain += rightDelta;
            position += rate;
        }
        // The number of frames written, used both to advance the mono volume and as the return
        // value.
        int done = outIndex >> 1;
        voice.currentVolume += voice.volumeDelta * done;
        voice.leftGain = leftGain;
        voice.rightGain = rightGain;
        voice.position = position;
        return done;
    }

    /**
     * Fades to the given volume and pan over the given number of samples.
     *
     * @param duration the fade duration in samples; 0 sets the target at once
     * @param targetVolume the target volume
     * @param targetPan the target pan
     */
    final synchronized void fadeTo(int duration, int targetVolume, int targetPan) {
        // A zero duration applies the target immediately through setTarget, which also cancels any
        // running ramp.
        if (duration == 0) {
            setTarget(targetVolume, targetPan);
            return;
        }
        int targetLeftGain = computeLeftGain(targetVolume, targetPan);
        int targetRightGain = computeRightGain(targetVolume, targetPan);
        // When both gains already match the target, there is nothing to ramp: any running fade
        // stops and the method returns at once.
        if (leftGain == targetLeftGain && rightGain == targetRightGain) {
            fadeTicks = 0;
            return;
        }
        // maxDist becomes the largest absolute distance among the volume, the left gain and the
        // right gain. Because at least one gain differs here, it is at least 1.
        int maxDist = targetVolume - currentVolume;
        if (currentVolume - targetVolume > maxDist) {
            maxDist = currentVolume - targetVolume;
        }
        if (targetLeftGain - leftGain > maxDist) {
            maxDist = targetLeftGain - leftGain;
        }
        if (leftGain - targetLeftGain > maxDist) {
            maxDist = leftGain - targetLeftGain;
        }
        if (targetRightGain - rightGain > maxDist) {
            maxDist = targetRightGain - rightGain;
        }
        if (rightGain - targetRightGain > maxDist) {
            maxDist = rightGain - targetRightGain;
        }
        // Capping the duration at that distance keeps the largest delta at least 1 per sample;
        // without the cap, integer division could make every delta 0. Example: from silence to
        // volume 64 at pan 8192 over 1000 samples, the distance is 64, so the fade lasts 64
        // samples with deltas of 1.
        if (duration > maxDist) {
            duration = maxDist;
        }
        fadeTicks = duration;
        volume = targetVolume;
        pan = targetPan;
        // Division truncates, so the ramp may stop short of the target. stepFade ramps the
        // remainder in unit steps once fadeTicks runs out. Example: a change of 250 over 100
        // samples uses delta 2, reaches 200, and then ramps the last 50 by 1.
        volumeDelta = (targetVolume - currentVolume) / duration;
        leftDelta = (targetLeftGain - leftGain) / duration;
        rightDelta = (targetRightGain - rightGain) / duration;
    }

    /**
     * Gets the pan position.
     *
     * @return the pan position, or -1 when no pan is set
     */
    final synchronized int getPan() {
        // Every negative pan folds to -1, so setVolume and fadeVolume keep the no-pan mode.
        if (pan < 0) {
            return -1;
        }
        return pan;
    }

    /**
     * Returns whether the playback position is outside the sample.
     *
     * @return true if playback has left the sample bounds
     */
    final synchronized boolean isFinished() {
        // The two parked values, -1 and the length in fixed point, both count as finished.
        if (position >= 0 && position < ((SampleData) source).samples.length << 8) {
            return false;
        }
        return true;
    }

    /**
     * Sets the pan position immediately, keeping the current volume.
     *
     * @param pan the pan position (0-16384; negative for none)
     */
    final synchronized void setPan(int pan) {
        // Going through getVolume means a fade-out in progress is replaced by a steady volume of
        // 0.
        setTarget(getVolume(), pan);
    }

    /**
     * Mixes without interpolation or ramp, forward, stereo.
     */
    private static final int mixStereoForwardFlat(int unused, byte[] samples, int[] outputBuffer, int position,
            int outPos, int leftGain, int rightGain, int unused2, int outEnd, int endFp, ResamplingVoice voice) {
        // Stereo counterpart of mixForwardFlat, scaling one sample by two gains per frame.
        int sampleIndex = position >> 8;
        int endIndex = endFp >> 8;
        int left = leftGain << 2;
        int right = rightGain << 2;
        int limit;
        if ((limit = outPos + endIndex - sampleIndex) > outEnd) {
            limit = outEnd;
        }
        int outIndex = outPos << 1;
        int outLimit = limit << 1;
        // outIndex is even, so subtracting 6 means the unrolled loop runs only while at least 8
        // ints, four frames, remain.
        outLimit -= 6;
        while (outIndex < outLimit) {
            byte sample = samples[sampleIndex++];
            outputBuffer[outIndex++] += sample * left;
            outputBuffer[outIndex++] += sample * right;
            sample = samples[sampleIndex++];
            outputBuffer[outIndex++] += sample * left;
            outputBuffer[outIndex++] += sample * right;
            sample = samples[sampleIndex++];
            outputBuffer[outIndex++] += sample * left;
            outputBuffer[outIndex++] += sample * right;
            sample = samples[sampleIndex++];
            outputBuffer[outIndex++] += sample * left;
            outputBuffer[outIndex++] += sample * right;
        }
        outLimit += 6;
        while (outIndex < outLimit) {
            byte sample = samples[sampleIndex++];
            outputBuffer[outIndex++] += sample * left;
            outputBuffer[outIndex++] += sample * right;
        }
        voice.position = sampleIndex << 8;
        return outIndex >> 1;
    }

    /**
     * Mixes with linear interpolation and gain ramps, backward, stereo.
     */
    private static final int mixStereoBackwardRamp(int unused1, int unused2, byte[] samples, int[] outputBuffer,
            int position, int outPos, int leftGain, int rightGain, int leftDelta, int rightDelta, int unused3,
            int outEnd, int endFp, ResamplingVoice voice, int rate, int edgeSample) {
        // Backward stereo counterpart of mixStereoForwardRamp, using the backward pair and step
        // counts of mixBackwardInterpolated.
        voice.currentVolume -= voice.volumeDelta * outPos;
        int limit;
        if (rate == 0 || (limit = outPos + (endFp + 256 - position + rate) / rate) > outEnd) {
            limit = outEnd;
        }
        int outIndex = outPos << 1;
        int outLimit = limit << 1;
        while (outIndex < outLimit) {
            int index = position >> 8;
            // The lower sample sits at index - 1, as in the other backward kernels.
            byte sample = samples[index - 1];
            int value = (sample << 8) + (samples[index] - sample) * (position & 0xff);
            outputBuffer[outIndex++] += value * leftGain >> 6;
            leftGain += leftDelta;
            outputBuffer[outIndex++] += value * rightGain >> 6;
            rightGain += rightDelta;
            position += rate;
        }
        if (rate == 0 || (limit = (outIndex >> 1) + (endFp - position + rate) / rate) > outEnd) {
            limit = outEnd;
        }
        outLimit = limit << 1;
        int previous = edgeSample;
        while (outIndex < outLimit) {
            int value = (previous << 8) + (samples[position >> 8] - previous) * (position & 0xff);
            outputBuffer[outIndex++] += value * leftGain >> 6;
            leftGain += leftDelta;
            outputBuffer[outIndex++] += value * rightGain >> 6;
            rightGain += rightDelta;
            position += rate;
        }
        int done = outIndex >> 1;
        voice.currentVolume += voice.volumeDelta * done;
        voice.leftGain = leftGain;
        voice.rightGain = rightGain;
        voice.position = position;
        return done;
    }

    /**
     * Mixes without interpolation or ramp, backward, stereo.
     */
    private static final int mixStereoBackwardFlat(int unused, byte[] samples, int[] outputBuffer, int position,
            int outPos, int leftGain, int rightGain, int unused2, int outEnd, int endFp, ResamplingVoice voice) {
        // Mirror of mixStereoForwardFlat, reading down from sampleIndex to endIndex inclusive.
        int sampleIndex = position >> 8;
        int endIndex = endFp >> 8;
        int left = leftGain << 2;
        int right = rightGain << 2;
        int limit;
        if ((limit = outPos + sampleIndex - (endIndex - 1)) > outEnd) {
            limit = outEnd;
        }
        int outIndex = outPos << 1;
        int outLimit = limit << 1;
        outLimit -= 6;
        while (outIndex < outLimit) {
            byte sample = samples[sampleIndex--];
            outputBuffer[outIndex++] += sample * left;
            outputBuffer[outIndex++] += sample * right;
            sample = samples[sampleIndex--];
            outputBuffer[outIndex++] += sample * left;
            outputBuffer[outIndex++] += sample * right;
            sample = samples[sampleIndex--];
            outputBuffer[outIndex++] += sample * left;
            outputBuffer[outIndex++] += sample * right;
            sample = samples[sampleIndex--];
            outputBuffer[outIndex++] += sample * left;
            outputBuffer[outIndex++] += sample * right;
        }
        outLimit += 6;
        while (outIndex < outLimit) {
            byte sample = samples[sampleIndex--];
            outputBuffer[outIndex++] += sample * left;
            outputBuffer[outIndex++] += sample * right;
        }
        voice.position = sampleIndex << 8;
        return outIndex >> 1;
    }

    /**
     * Fades the voice out over the given number of samples, then unlinks it.
     *
     * @param ticks the fade duration in samples; 0 stops at once
     */
    final synchronized void fadeOut(int ticks) {
        // A zero length silences the voice at once and detaches it.
        if (ticks == 0) {
            setTargetVolume(0);
            unlink();
            return;
        }
        // Both channels are already silent, so no ramp is needed and the voice is detached
        // straight away.
        if (leftGain == 0 && rightGain == 0) {
            fadeTicks = 0;
            volume = 0;
            currentVolume = 0;
            unlink();
            return;
        }
        // boundDistance becomes the largest magnitude among the current volume and both gains. The
        // gains can be negative, because a negative pan gives the right channel -volume.
        int boundDistance = -currentVolume;
        if (currentVolume > boundDistance) {
            boundDistance = currentVolume;
        }
        if (-leftGain > boundDistance) {
            boundDistance = -leftGain;
        }
        if (leftGain > boundDistance) {
            boundDistance = leftGain;
        }
        if (-rightGain > boundDistance) {
            boundDistance = -rightGain;
        }
        if (rightGain > boundDistance) {
            boundDistance = rightGain;
        }
        // As in fadeTo, the cap keeps the largest step at least 1 per sample. Example: gains of
        // 6400 with ticks 10000 give a 6400-sample fade with deltas of -1.
        if (ticks > boundDistance) {
            ticks = boundDistance;
        }
        fadeTicks = ticks;
        // The marker tells stepFade, skip and cancelFade that the targets are zero and that the
        // voice ends when the ramp does.
        volume = Integer.MIN_VALUE;
        volumeDelta = -currentVolume / ticks;
        leftDelta = -leftGain / ticks;
        rightDelta = -rightGain / ticks;
    }

    /**
     * Fades to the given volume, keeping the current pan.
     *
     * @param fadeDuration the fade duration in samples
     * @param volume the target volume
     */
    final synchronized void fadeVolume(int fadeDuration, int volume) {
        fadeTo(fadeDuration, volume, getPan());
    }

    /**
     * Mixes with linear interpolation and a volume ramp, backward, mono.
     */
    private static final int mixBackwardRamp(int unused1, int unused2, byte[] samples, int[] outputBuffer,
            int position, int outPos, int volume, int volumeDelta, int unused3, int outEnd, int endFp,
            ResamplingVoice voice, int rate, int edgeSample) {
        // Backward mono counterpart of mixForwardRamp, with the same stereo-gain bookkeeping
        // around the loops.
        voice.leftGain -= voice.leftDelta * outPos;
        voice.rightGain -= voice.rightDelta * outPos;
        int limit;
        if (rate == 0 || (limit = outPos + (endFp + 256 - position + rate) / rate) > outEnd) {
            limit = outEnd;
        }
        while (outPos < limit) {
            int index = position >> 8;
            byte sample = samples[index - 1];
            outputBuffer[outPos++] += ((sample << 8) + (samples[index] - sample) * (position & 0xff)) * volume >> 6;
            volume += volumeDelta;
            position += rate;
        }
        if (rate == 0 || (limit = outPos + (endFp - position + rate) / rate) > outEnd) {
            limit = outEnd;
        }
        int previous = edgeSample;
        while (outPos < limit) {
            outputBuffer[outPos++] += ((previous << 8) + (samples[position >> 8] - previous) * (position & 0xff))
                    * volume >> 6;
            volume += volumeDelta;
            position += rate;
        }
        voice.leftGain += voice.leftDelta * outPos;
        voice.rightGain += voice.rightDelta * outPos;
        voice.currentVolume = volume;
        voice.position = position;
        return outPos;
    }

    /**
     * Sets the volume immediately, keeping the current pan.
     *
     * @param volume the volume
     */
    private final synchronized void setTargetVolume(int volume) {
        // Unlike setVolume, this takes the level already in the internal scale and does not
        // multiply by 64.
        setTarget(volume, getPan());
    }

    /**
     * Gets the audio node that precedes this one.
     *
     * @return always null
     */
    @Override
    final AudioNode rewind() {
        return null;
    }

    /**
     * Mixes without interpolation, with a volume ramp, forward, mono.
     */
    private static final int mixForwardFlatRamp(byte[] samples, int[] outputBuffer, int position, int outPos,
            int volume, int volumeDelta, int unused, int outEnd, int endFp, ResamplingVoice voice) {
        // Ramped counterpart of mixForwardFlat for rate 256 at a whole-sample position.
        int sampleIndex = position >> 8;
        int endIndex = endFp >> 8;
        // The ramp runs in the same times-4 scale as the gain, so currentVolume is recovered by
        // shifting back at the end.
        int gain = volume << 2;
        int step = volumeDelta << 2;
        int limit;
        if ((limit = outPos + endIndex - sampleIndex) > outEnd) {
            limit = outEnd;
        }
        // The output count is known before the loop, so the stereo gains are advanced by it up
        // front rather than inside the loop.
        voice.leftGain += voice.leftDelta * (limit - outPos);
        voice.rightGain += voice.rightDelta * (limit - outPos);
        limit -= 3;
        while (outPos < limit) {
            outputBuffer[outPos++] += samples[sampleIndex++] * gain;
            gain += step;
            outputBuffer[outPos++] += samples[sampleIndex++] * gain;
            gain += step;
            outputBuffer[outPos++] += samples[sampleIndex++] * gain;
            gain += step;
            outputBuffer[outPos++] += samples[sampleIndex++] * gain;
            gain += step;
        }
        limit += 3;
        while (outPos < limit) {
            outputBuffer[outPos++] += samples[sampleIndex++] * gain;
            gain += step;
        }
        // Shifting back is exact, because gain started at volume << 2 and every step was
        // volumeDelta << 2.
        voice.currentVolume = gain >> 2;
        voice.position = sampleIndex << 8;
        return outPos;
    }

    /**
     * Mixes without interpolation, with a volume ramp, backward, mono.
     */
    private static final int mixBackwardFlatRamp(byte[] samples, int[] outputBuffer, int position, int outPos,
            int volume, int volumeDelta, int unused, int outEnd, int endFp, ResamplingVoice voice) {
        // Backward mirror of mixForwardFlatRamp.
        int sampleIndex = position >> 8;
        int endIndex = endFp >> 8;
        int gain = volume << 2;
        int step = volumeDelta << 2;
        int limit;
        if ((limit = outPos + sampleIndex - (endIndex - 1)) > outEnd) {
            limit = outEnd;
        }
        voice.leftGain += voice.leftDelta * (limit - outPos);
        voice.rightGain += voice.rightDelta * (limit - outPos);
        limit -= 3;
        while (outPos < limit) {
            outputBuffer[outPos++] += samples[sampleIndex--] * gain;
            gain += step;
            outputBuffer[outPos++] += samples[sampleIndex--] * gain;
            gain += step;
            outputBuffer[outPos++] += samples[sampleIndex--] * gain;
            gain += step;
            outputBuffer[outPos++] += samples[sampleIndex--] * gain;
            gain += step;
        }
        limit += 3;
        while (outPos < limit) {
            outputBuffer[outPos++] += samples[sampleIndex--] * gain;
            gain += step;
        }
        voice.currentVolume = gain >> 2;
        voice.position = sampleIndex << 8;
        return outPos;
    }

    /**
     * Advances the voice state by {@code ticks} samples without mixing.
     *
     * @param ticks the number of samples to advance
     */
    @Override
    final synchronized void skip(int ticks) {
        // Moves the ramp forward exactly as mixing the same number of samples would, but in one
        // step.
        if (fadeTicks > 0) {
            // The ramp would end inside this span.
            if (ticks >= fadeTicks) {
                if (volume == Integer.MIN_VALUE) {
                    volume = 0;
                    rightGain = 0;
                    leftGain = 0;
                    currentVolume = 0;
                    unlink();
                    // A finished fade-out detaches the voice, and the position below moves only by
                    // the length of the fade.
                    ticks = fadeTicks;
                }
                fadeTicks = 0;
                // For an ordinary fade this jumps straight to the targets, covering the remainder
                // that stepFade would ramp during mixing.
                snapToTarget();
            } else {
                currentVolume += volumeDelta * ticks;
                // The ramp is still running, so each level advances linearly by its delta times
                // the skipped samples.
                leftGain += leftDelta * ticks;
                rightGain += rightDelta * ticks;
                fadeTicks -= ticks;
            }
        }
        SampleData data = (SampleData) source;
        int loopStartFp = loopStart << 8;
        int loopEndFp = loopEnd << 8;
        int sampleLimitFp = data.samples.length << 8;
        int loopRange = loopEndFp - loopStartFp;
        // An empty or inverted loop range cannot loop, so the voice plays straight through.
        if (loopRange <= 0) {
            loopCount = 0;
        }
        // Before the start of the data: the voice is done if moving backwards or stopped, and
        // otherwise restarts at sample 0.
        if (position < 0) {
            if (rate <= 0) {
                cancelFade();
                unlink();
                return;
            }
            position = 0;
        }
        // At or past the end of the data: the voice is done if moving forwards or stopped, and
        // otherwise restarts at the last sample with fraction 255.
        if (position >= sampleLimitFp) {
            if (rate >= 0) {
                cancelFade();
                unlink();
                return;
            }
            position = sampleLimitFp - 1;
        }
        // The whole span is moved at once; the loop code below folds any overshoot back into
        // range.
        position += rate * ticks;
        if (loopCount < 0) {
            if (looping) {
                if (rate < 0) {
                    if (position >= loopStartFp) {
                        return;
                    }
                    // Reflects about the loop start: an overshoot d below loopStartFp lands d - 1
                    // above it, and the direction flips. Example: loopStartFp 1024 and position
                    // 1000 give 1047.
                    position = loopStartFp + loopStartFp - 1 - position;
                    rate = -rate;
                }
                // Repeats while the span bounces more than once. After each reflection at the
                // start the position is at or above loopStartFp, so only the end test can fail
                // again.
                while (position >= loopEndFp) {
                    // Example: loopEndFp 2560 and position 2600 give 2519, now moving backwards.
                    position = loopEndFp + loopEndFp - 1 - position;
                    rate = -rate;
                    if (position >= loopStartFp) {
                        return;
                    }
                    position = loopStartFp + loopStartFp - 1 - position;
                    rate = -rate;
                }
                return;
            }
            if (rate < 0) {
                if (position >= loopStartFp) {
                    return;
                }
                // Wraps backwards by whole loop lengths. Example: loopStartFp 1024, loopEndFp
                // 2560, range 1536 and position 900 give 2559 - 1659 % 1536 = 2436.
                position = loopEndFp - 1 - (loopEndFp - 1 - position) % loopRange;
            } else {
                if (position < loopEndFp) {
                    return;
                }
                // Example with the same loop and position 2700: 1024 + 1676 % 1536 = 1164.
                position = loopStartFp + (position - loopStartFp) % loopRange;
            }
            return;
        }
        // Breaking out of this block goes straight to the end-of-data check, which is used once
        // the last loop pass is spent.
        loops: {
            if (loopCount > 0) {
                if (!looping) {
                    if (rate < 0) {
                        if (position >= loopStartFp) {
                            return;
                        }
                        // passes counts the whole loop lengths the position has run below the loop
                        // end, starting from the top of the loop.
                        int passes = (loopEndFp - 1 - position) / loopRange;
                        if (passes < loopCount) {
                            position += loopRange * passes;
                            loopCount -= passes;
                            return;
                        }
                        position += loopRange * loopCount;
                        loopCount = 0;
                    } else {
                        if (position < loopEndFp) {
                            return;
                        }
                        // Example: loopStartFp 1024, range 1536, loopCount 2 and position 5000
                        // give passes = 3976 / 1536 = 2. That is not below loopCount, so position
                        // drops by 3072 to 1928, loopCount becomes 0, and playback goes on towards
                        // the end of the data.
                        int passes = (position - loopStartFp) / loopRange;
                        if (passes < loopCount) {
                            position -= loopRange * passes;
                            loopCount -= passes;
                            return;
                        }
                        position -= loopRange * loopCount;
                        loopCount = 0;
                    }
                } else {
                    if (rate < 0) {
                        if (position >= loopStartFp) {
                            return;
                        }
                        position = loopStartFp + loopStartFp - 1 - position;
                        rate = -rate;
                        // Each reflection spends one pass. At zero the position keeps its new
                        // direction and heads for the edge of the data.
                        if (--loopCount == 0) {
                            break loops;
                        }
                    }
                    do {
                        if (position < loopEndFp) {
                            return;
                        }
                        position = loopEndFp + loopEndFp - 1 - position;
                        rate = -rate;
                        if (--loopCount == 0) {
                            break;
                        }
                        if (position >= loopStartFp) {
                            return;
                        }
                        position = loopStartFp + loopStartFp - 1 - position;
                        rate = -rate;
                    } while (--loopCount != 0);
                }
            }
        }
        // No loop passes remain. Moving past either edge of the data parks the position on that
        // edge's value and ends the voice.
        if (rate < 0) {
            if (position < 0) {
                position = -1;
                cancelFade();
                unlink();
            }
        } else if (position >= sampleLimitFp) {
            position = sampleLimitFp;
            cancelFade();
            unlink();
        }
    }

    /**
     * Gets the approximate amplitude level for sorting by loudness.
     *
     * @return the level, at most 255
     */
    @Override
    final int getMaxValue() {
        // Scales the volume by 3/64 and takes its absolute value with the same trick as
        // setReversed. Example: currentVolume 4096 gives 192.
        int level = currentVolume * 3 >> 6;
        level = (level ^ level >> 31) + (level >>> 31);
        // With no loop passes left, the level falls with progress through the data; halfway
        // through, 192 becomes 96.
        if (loopCount == 0) {
            level -= level * position / (((SampleData) source).samples.length << 8);
        } else if (loopCount >= 0) {
            level -= level * loopStart / ((SampleData) source).samples.length;
        }
        if (level > 255) {
            return 255;
        }
        return level;
    }

    /**
     * Mixes with linear interpolation, backward, stereo.
     */
    private static final int mixStereoBackwardInterpolated(int unused1, int unused2, byte[] samples,
            int[] outputBuffer, int position, int outPos, int leftGain, int rightGain, int unused3, int outEnd,
            int endFp, ResamplingVoice voice, int rate, int edgeSample) {
        int limit;
        // Backward stereo counterpart of mixBackwardInterpolated, with the same step counts and
        // interpolation pair.
        if (rate == 0 || (limit = outPos + (endFp + 256 - position + rate) / rate) > outEnd) {
            limit = outEnd;
        }
        int outIndex = outPos << 1;
        int outLimit = limit << 1;
        while (outIndex < outLimit) {
            int index = position >> 8;
            byte sample = samples[index - 1];
            int value = (sample << 8) + (samples[index] - sample) * (position & 0xff);
            outputBuffer[outIndex++] += value * leftGain >> 6;
            outputBuffer[outIndex++] += value * rightGain >> 6;
            position += rate;
        }
        if (rate == 0 || (limit = (outIndex >> 1) + (endFp - position + rate) / rate) > outEnd) {
            limit = outEnd;
        }
        outLimit = limit << 1;
        int previous = edgeSample;
        while (outIndex < outLimit) {
            int value = (previous << 8) + (samples[position >> 8] - previous) * (position & 0xff);
            outputBuffer[outIndex++] += value * leftGain >> 6;
            outputBuffer[outIndex++] += value * rightGain >> 6;
            position += rate;
        }
        voice.position = position;
        return outIndex >> 1;
    }

    /**
     * Sets the volume and pan immediately, cancelling any fade.
     *
     * @param volume the target volume
     * @param pan the target pan
     */
    private final synchronized void setTarget(int volume, int pan) {
        // Volume and pan must be stored before snapToTarget, which recomputes the gains from them.
        this.volume = volume;
        this.pan = pan;
        fadeTicks = 0;
        snapToTarget();
    }

    /**
     * Mixes {@code sampleCount} output samples into the buffer.
     *
     * @param outputBuffer the mix buffer, interleaved in stereo mode
     * @param startIndex the first output sample to write
     * @param sampleCount the number of output samples to produce
     */
    @Override
    final synchronized void fillBlock(int[] outputBuffer, int startIndex, int sampleCount) {
        // Silent and not fading: skip advances the position, loop and end state instead of mixing
        // zeros.
        if (volume == 0 && fadeTicks == 0) {
            skip(sampleCount);
            return;
        }
        SampleData data = (SampleData) source;
        // The loop bounds and the data length are converted to the same 24.8 scale as position.
        int loopStartFp = loopStart << 8;
        int loopEndFp = loopEnd << 8;
        int sampleLimitFp = data.samples.length << 8;
        int loopRange = loopEndFp - loopStartFp;
        if (loopRange <= 0) {
            loopCount = 0;
        }
        int idx = startIndex;
        // end is exclusive and counted in output samples, which are frames in stereo mode.
        int end = sampleCount + startIndex;
        if (position < 0) {
            if (rate <= 0) {
                cancelFade();
                unlink();
                return;
            }
            position = 0;
        }
        if (position >= sampleLimitFp) {
            if (rate >= 0) {
                cancelFade();
                unlink();
                return;
            }
            position = sampleLimitFp - 1;
        }
        // Each branch mixes up to the next loop edge and then wraps or reflects. A return as soon
        // as a mix stops short of the edge means the block is full.
        if (loopCount < 0) {
            if (looping) {
                if (rate < 0) {
                    // A backward start inside a ping-pong loop first finishes the downward leg,
                    // interpolating towards the first loop sample, since reflection returns there.
                    idx = mixWithFade(outputBuffer, idx, loopStartFp, end, data.samples[loopStart]);
                    if (position >= loopStartFp) {
                        return;
                    }
                    position = loopStartFp + loopStartFp - 1 - position;
                    rate = -rate;
                }
                while (true) {
                    // Reflection turns back at the last loop sample, so that sample also stands in
                    // past the loop end.
                    int edgeSample = data.samples[loopEnd - 1];
                    idx = mixSegment(outputBuffer, idx, loopEndFp, end, edgeSample);
                    if (position < loopEndFp) {
                        return;
                    }
                    // The same reflection as in skip; the unused part of the step carries over
                    // into the new direction.
                    position = loopEndFp + loopEndFp - 1 - position;
                    rate = -rate;
                    idx = mixWithFade(outputBuffer, idx, loopStartFp, end, data.samples[loopStart]);
                    if (position >= loopStartFp) {
                        return;
                    }
                    position = loopStartFp + loopStartFp - 1 - position;
                    rate = -rate;
                }
            } else {
                if (rate < 0) {
                    while (true) {
                        // A backward wrap continues at the loop end, so the last loop sample is
                        // what follows the loop start.
                        idx = mixWithFade(outputBuffer, idx, loopStartFp, end, data.samples[loopEnd - 1]);
                        if (position >= loopStartFp) {
                            return;
                        }
                        position = loopEndFp - 1 - (loopEndFp - 1 - position) % loopRange;
                    }
                }
                while (true) {
                    // A forward wrap continues at the loop start, so that sample is what is
                    // interpolated towards across the loop end.
                    idx = mixSegment(outputBuffer, idx, loopEndFp, end, data.samples[loopStart]);
                    if (position < loopEndFp) {
                        return;
                    }
                    position = loopStartFp + (position - loopStartFp) % loopRange;
                }
            }
        } else if (loopCount > 0) {
            if (looping) {
                if (rate < 0) {
                    idx = mixWithFade(outputBuffer, idx, loopStartFp, end, data.samples[loopStart]);
                    if (position >= loopStartFp) {
                        return;
                    }
                    position = loopStartFp + loopStartFp - 1 - position;
                    rate = -rate;
                    // Spending the last pass here means the rest of the block leaves the loop in
                    // the new, forward direction.
                    loopCount--;
                    if (loopCount == 0) {
                        if (rate < 0) {
                            mixWithFade(outputBuffer, idx, 0, end, 0);
                            if (position < 0) {
                                position = -1;
                                cancelFade();
                                unlink();
                            }
                        } else {
                            // After the final reflection at the loop start, the voice plays on
                            // towards the end of the data with silence as the sample beyond it.
                            mixSegment(outputBuffer, idx, sampleLimitFp, end, 0);
                            if (position >= sampleLimitFp) {
                                position = sampleLimitFp;
                                cancelFade();
                                unlink();
                            }
                        }
                        return;
                    }
                }
                for (;;) {
                    idx = mixSegment(outputBuffer, idx, loopEndFp, end, data.samples[loopEnd - 1]);
                    if (position < loopEndFp) {
                        return;
                    }
                    position = loopEndFp + loopEndFp - 1 - position;
                    rate = -rate;
                    loopCount--;
                    if (loopCount == 0) {
                        // Breaking leaves the position inside the loop, and the final leg below
                        // plays on to the edge of the data in the current direction.
                        break;
                    }
                    idx = mixWithFade(outputBuffer, idx, loopStartFp, end, data.samples[loopStart]);
                    if (position >= loopStartFp) {
                        return;
                    }
                    position = loopStartFp + loopStartFp - 1 - position;
                    rate = -rate;
                    loopCount--;
                    if (loopCount == 0) {
                        break;
                    }
                }
            } else {
                if (rate < 0) {
                    while (true) {
                        idx = mixWithFade(outputBuffer, idx, loopStartFp, end, data.samples[loopEnd - 1]);
                        if (position >= loopStartFp) {
                            return;
                        }
                        // Same pass counting as in skip. Jumping the remaining passes at once
                        // keeps the count right when a single segment overshoots by more than one
                        // loop length.
                        int passes = (loopEndFp - 1 - position) / loopRange;
                        if (passes >= loopCount) {
                            position += loopRange * loopCount;
                            loopCount = 0;
                            break;
                        }
                        position += loopRange * passes;
                        loopCount -= passes;
                    }
                } else {
                    while (true) {
                        idx = mixSegment(outputBuffer, idx, loopEndFp, end, data.samples[loopStart]);
                        if (position < loopEndFp) {
                            return;
                        }
                        int passes = (position - loopStartFp) / loopRange;
                        if (passes >= loopCount) {
                            position -= loopRange * loopCount;
                            loopCount = 0;
                            break;
                        }
                        position -= loopRange * passes;
                        loopCount -= passes;
                    }
                }
            }
        }
        // Final leg: mix towards the start or end of the data with 0 as the sample beyond it. The
        // returned position is not needed, because nothing else follows in this block.
        if (rate < 0) {
            mixWithFade(outputBuffer, idx, 0, end, 0);
            if (position < 0) {
                position = -1;
                cancelFade();
                unlink();
            }
        } else {
            mixSegment(outputBuffer, idx, sampleLimitFp, end, 0);
            if (position >= sampleLimitFp) {
                position = sampleLimitFp;
                cancelFade();
                unlink();
            }
        }
    }

    /**
     * Returns whether a volume fade is in progress.
     *
     * @return true if the voice is currently fading
     */
    final synchronized boolean isFading() {
        if (fadeTicks != 0) {
            return true;
        }
        return false;
    }

    /**
     * Creates a voice for the given sample data.
     *
     * @param sampleData the sample data
     * @param rate the playback rate
     * @param volume the volume
     * @param pan the pan position
     * @return the voice, or null if the sample data is empty
     */
    static final ResamplingVoice create(SampleData sampleData, int rate, int volume, int pan) {
        // Missing or empty data is rejected, so the position arithmetic always has a non-empty
        // array to index.
        if (sampleData.samples != null && sampleData.samples.length != 0) {
            return new ResamplingVoice(sampleData, rate, volume, pan);
        }
        return null;
    }

    /**
     * Cancels any active fade, snapping to the target volume and pan.
     */
    private final void cancelFade() {
        // Used before the voice is detached at the edge of the data. A fade-out in progress simply
        // ends at volume 0.
        if (fadeTicks != 0) {
            if (volume == Integer.MIN_VALUE) {
                volume = 0;
            }
            fadeTicks = 0;
            snapToTarget();
        }
    }

    /**
     * Mixes without interpolation, with gain ramps, backward, stereo.
     */
    private static final int mixStereoBackwardFlatRamp(int unused, byte[] samples, int[] outputBuffer, int position,
            int outPos, int leftGain, int rightGain, int leftDelta, int rightDelta, int unused2, int outEnd,
            int endFp, ResamplingVoice voice) {
        // Backward stereo counterpart of mixStereoForwardFlatRamp, reading down to endIndex
        // inclusive.
        int sampleIndex = position >> 8;
        int endIndex = endFp >> 8;
        int left = leftGain << 2;
        int right = rightGain << 2;
        int leftStep = leftDelta << 2;
        int rightStep = rightDelta << 2;
        int limit;
        if ((limit = outPos + sampleIndex - (endIndex - 1)) > outEnd) {
            limit = outEnd;
        }
        // currentVolume is moved up front by the number of frames about to be written, keeping the
        // mono level in step.
        voice.currentVolume += voice.volumeDelta * (limit - outPos);
        int outIndex = outPos << 1;
        int outLimit = limit << 1;
        outLimit -= 6;
        while (outIndex < outLimit) {
            byte sample = samples[sampleIndex--];
            outputBuffer[outIndex++] += sample * left;
            left += leftStep;
            outputBuffer[outIndex++] += sample * right;
            right += rightStep;
            sample = samples[sampleIndex--];
            outputBuffer[outIndex++] += sample * left;
            left += leftStep;
            outputBuffer[outIndex++] += sample * right;
            right += rightStep;
            sample = samples[sampleIndex--];
            outputBuffer[outIndex++] += sample * left;
            left += leftStep;
            outputBuffer[outIndex++] += sample * right;
            right += rightStep;
            sample = samples[sampleIndex--];
            outputBuffer[outIndex++] += sample * left;
            left += leftStep;
            outputBuffer[outIndex++] += sample * right;
            right += rightStep;
        }
        outLimit += 6;
        while (outIndex < outLimit) {
            byte sample = samples[sampleIndex--];
            outputBuffer[outIndex++] += sample * left;
            left += leftStep;
            outputBuffer[outIndex++] += sample * right;
            right += rightStep;
        }
        // Shifting back is exact, since the gains and every step were multiples of 4.
        voice.leftGain = left >> 2;
        voice.rightGain = right >> 2;
        voice.position = sampleIndex << 8;
        return outIndex >> 1;
    }

    /**
     * Mixes backward down to the given end position, applying any active
     * fade.
     *
     * @param outputBuffer the output buffer
     * @param outPos the current output position
     * @param endFp the sample end position in 24.8 fixed point
     * @param outEnd the output end position
     * @param edgeSample the sample interpolated towards past the end
     * @return the output position reached
     */
    private final int mixWithFade(int[] outputBuffer, int outPos, int endFp, int outEnd, int edgeSample) {
        // Mirror of mixSegment for backward legs. The flat kernels need exactly -256 and a zero
        // fraction; the others interpolate backwards with edgeSample below endFp.
        while (fadeTicks > 0) {
            int segmentEnd = outPos + fadeTicks;
            if (segmentEnd > outEnd) {
                segmentEnd = outEnd;
            }
            fadeTicks += outPos;
            if (rate == -256 && (position & 0xff) == 0) {
                if (AudioConfig.stereo) {
                    outPos = mixStereoBackwardFlatRamp(0, ((SampleData) source).samples, outputBuffer, position,
                            outPos, leftGain, rightGain, leftDelta, rightDelta, 0, segmentEnd, endFp, this);
                } else {
                    outPos = mixBackwardFlatRamp(((SampleData) source).samples, outputBuffer, position, outPos,
                            currentVolume, volumeDelta, 0, segmentEnd, endFp, this);
                }
            } else if (AudioConfig.stereo) {
                outPos = mixStereoBackwardRamp(0, 0, ((SampleData) source).samples, outputBuffer, position, outPos,
                        leftGain, rightGain, leftDelta, rightDelta, 0, segmentEnd, endFp, this, rate, edgeSample);
            } else {
                outPos = mixBackwardRamp(0, 0, ((SampleData) source).samples, outputBuffer, position, outPos,
                        currentVolume, volumeDelta, 0, segmentEnd, endFp, this, rate, edgeSample);
            }
            fadeTicks -= outPos;
            if (fadeTicks != 0) {
                return outPos;
            }
            if (stepFade()) {
                return outEnd;
            }
        }
        if (rate == -256 && (position & 0xff) == 0) {
            if (AudioConfig.stereo) {
                return mixStereoBackwardFlat(0, ((SampleData) source).samples, outputBuffer, position, outPos,
                        leftGain, rightGain, 0, outEnd, endFp, this);
            }
            return mixBackwardFlat(((SampleData) source).samples, outputBuffer, position, outPos, currentVolume, 0,
                    outEnd, endFp, this);
        }
        if (AudioConfig.stereo) {
            return mixStereoBackwardInterpolated(0, 0, ((SampleData) source).samples, outputBuffer, position, outPos,
                    leftGain, rightGain, 0, outEnd, endFp, this, rate, edgeSample);
        }
        return mixBackwardInterpolated(0, 0, ((SampleData) source).samples, outputBuffer, position, outPos,
                currentVolume, 0, outEnd, endFp, this, rate, edgeSample);
    }

    /**
     * Mixes without interpolation, with gain ramps, forward, stereo.
     */
    private static final int mixStereoForwardFlatRamp(int unused, byte[] samples, int[] outputBuffer, int position,
            int outPos, int leftGain, int rightGain, int leftDelta, int rightDelta, int unused2, int outEnd,
            int endFp, ResamplingVoice voice) {
        // Ramped stereo counterpart of mixStereoForwardFlat; the gains run in the times-4 scale
        // and are shifted back at the end.
        int sampleIndex = position >> 8;
        int endIndex = endFp >> 8;
        int left = leftGain << 2;
        int right = rightGain << 2;
        int leftStep = leftDelta << 2;
        int rightStep = rightDelta << 2;
        int limit;
        if ((limit = outPos + endIndex - sampleIndex) > outEnd) {
            limit = outEnd;
        }
        // The mono volume advances up front by the frame count, so both ramps stay in step.
        voice.currentVolume += voice.volumeDelta * (limit - outPos);
        int outIndex = outPos << 1;
        int outLimit = limit << 1;
        outLimit -= 6;
        while (outIndex < outLimit) {
            byte sample = samples[sampleIndex++];
            outputBuffer[outIndex++] += sample * left;
            left += leftStep;
            outputBuffer[outIndex++] += sample * right;
            right += rightStep;
            sample = samples[sampleIndex++];
            outputBuffer[outIndex++] += sample * left;
            left += leftStep;
            outputBuffer[outIndex++] += sample * right;
            right += rightStep;
            sample = samples[sampleIndex++];
            outputBuffer[outIndex++] += sample * left;
            left += leftStep;
            outputBuffer[outIndex++] += sample * right;
            right += rightStep;
            sample = samples[sampleIndex++];
            outputBuffer[outIndex++] += sample * left;
            left += leftStep;
            outputBuffer[outIndex++] += sample * right;
            right += rightStep;
        }
        outLimit += 6;
        while (outIndex < outLimit) {
            byte sample = samples[sampleIndex++];
            outputBuffer[outIndex++] += sample * left;
            left += leftStep;
            outputBuffer[outIndex++] += sample * right;
            right += rightStep;
        }
        voice.leftGain = left >> 2;
        voice.rightGain = right >> 2;
        voice.position = sampleIndex << 8;
        return outIndex >> 1;
    }

    /**
     * Creates a new resampling voice for the given sample data.
     *
     * @param sampleData the sample data
     * @param rate the playback rate
     * @param volume the volume
     * @param pan the pan position
     */
    private ResamplingVoice(SampleData sampleData, int rate, int volume, int pan) {
        // Every mixing and boundary method reads the data back through a cast of source to
        // SampleData.
        this.source = sampleData;
        loopStart = sampleData.startIndex;
        loopEnd = sampleData.endIndex;
        // A cyclic sample reflects at its loop edges instead of wrapping.
        looping = sampleData.cyclic;
        this.rate = rate;
        this.volume = volume;
        this.pan = pan;
        // Playback starts at sample 0. loopCount and fadeTicks keep their default 0, so there is
        // no loop and no ramp until they are set.
        position = 0;
        // Sets the gains straight from volume and pan, so a new voice starts at its full level
        // without a ramp.
        snapToTarget();
    }
}
