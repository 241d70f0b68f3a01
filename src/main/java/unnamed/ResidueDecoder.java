/*
 * Reads a Vorbis residue setup from the shared bit reader in VorbisDecoder, and later decodes
 * residue vectors into an output array. The constructor consumes its fields in stream order, so it
 * must run exactly where a residue header starts. decode clears the output, then makes eight
 * passes over the partitions. On each pass it reads classes from the classification codebook and
 * adds vectors from the per-class codebook for that pass.
 */
package unnamed;

final class ResidueDecoder {

    private int end;
    private int begin;
    private int partitionSize;
    private int classCount;
    private int codebook;
    private int type;
    private int[] cascade;

    ResidueDecoder() {
        type = VorbisDecoder.readBits(16); // residue type
        begin = VorbisDecoder.readBits(24);
        end = VorbisDecoder.readBits(24);
        // Sizes are stored as one less than their value, so the partition size is at least 1 and
        // the division in decode never divides by zero.
        partitionSize = VorbisDecoder.readBits(24) + 1;
        classCount = VorbisDecoder.readBits(6) + 1;
        codebook = VorbisDecoder.readBits(8);
        int[] residueCascade = new int[classCount];
        for (int i = 0; i < classCount; i++) {
            int tmp = 0;
            int high_bits = 0;
            // Each class's cascade bitmap is 3 low bits, plus 5 high bits when a flag bit is set.
            // For example, low 5 and high 2 give 2*8+5 = 21, binary 10101, so passes 0, 2 and 4
            // use a codebook.
            tmp = VorbisDecoder.readBits(3);
            boolean bitflag = VorbisDecoder.readBit() != 0;
            if (bitflag) {
                high_bits = VorbisDecoder.readBits(5);
            }
            residueCascade[i] = high_bits * 8 + tmp;
        }
        cascade = new int[classCount * 8];
        for (int i = 0; i < classCount * 8; i++) {
            // There are eight slots per class, one per pass. A set bit reads an 8-bit codebook
            // number, and a clear bit stores -1, meaning that pass adds nothing for that class.
            cascade[i] = (residueCascade[i >> 3] & (1 << (i & 7))) != 0 ? VorbisDecoder.readBits(8) : -1;
        }
    }

    final void decode(float[] floors, int vd, boolean no_residue) {
        for (int i = 0; i < vd; i++) {
            floors[i] = 0.0F;
        }
        // With no_residue set, no bits are read, and the first vd outputs stay zero.
        if (no_residue) {
            return;
        }
        int codebookDimensions = VorbisDecoder.modes[codebook].dimensions;
        // This is the number of whole partitions in range, and any remainder is ignored. For
        // example, begin 0, end 256 and partition size 32 give 8 partitions.
        int nToRead = (end - begin) / partitionSize;
        int[] partword = new int[nToRead];
        for (int pass = 0; pass < 8; pass++) {
            int partitionCount = 0;
            while (partitionCount < nToRead) {
                if (pass == 0) {
                    // Only pass 0 reads classes; later passes reuse them. One codeword gives the
                    // classes of as many partitions as the codebook has dimensions, as
                    // base-classCount digits, most significant first. For example, classCount 4,
                    // dimensions 2 and entry 9 give classes 2 then 1. Digits beyond the last
                    // partition are dropped.
                    int tmp = VorbisDecoder.modes[codebook].decodeEntry();
                    for (int i = codebookDimensions - 1; i >= 0; i--) {
                        if (partitionCount + i < nToRead) {
                            partword[partitionCount + i] = tmp % classCount;
                        }
                        tmp /= classCount;
                    }
                }
                for (int i = 0; i < codebookDimensions; i++) {
                    int classIndex = partword[partitionCount];
                    int offset = cascade[classIndex * 8 + pass];
                    if (offset >= 0) {
                        int voff = begin + partitionCount * partitionSize;
                        VorbisCodebook rescodebook = VorbisDecoder.modes[offset];
                        if (this.type == 0) {
                            // Type 0 interleaves each vector with stride partitionSize /
                            // dimensions. For example, size 8 and dimensions 2 give step 4, so
                            // vector k adds to offsets k and k+4.
                            int step = partitionSize / rescodebook.dimensions;
                            for (int k = 0; k < step; k++) {
                                float[] entry = rescodebook.getVector();
                                for (int l = 0; l < rescodebook.dimensions; l++) {
                                    floors[voff + k + l * step] += entry[l];
                                }
                            }
                        } else {
                            // Other types add vector elements to consecutive positions until the
                            // partition is filled.
                            int k = 0;
                            while (k < partitionSize) {
                                float[] entry = rescodebook.getVector();
                                for (int l = 0; l < rescodebook.dimensions; l++) {
                                    floors[voff + k] += entry[l];
                                    k++;
                                }
                            }
                        }
                    }
                    partitionCount++;
                    // Stopping here keeps a final partial group of partitions from running past
                    // nToRead.
                    if (partitionCount >= nToRead) {
                        break;
                    }
                }
            }
        }
    }
}
