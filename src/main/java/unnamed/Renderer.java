/*
 * Decodes bzip2-format data from one byte array into another, keeping all decoder state in a
 * single shared object that decompress locks. decompress loads the arrays and cursors into that
 * state and calls decompressBlocks. For each block, decompressBlocks reads the header, the
 * byte-usage bitmap, the Huffman selectors and the code tables. It then decodes move-to-front and
 * run symbols into BwtTable.table, links that table for the inverse transform, and hands off to
 * undoMtfRle, which writes bytes until the block or the output space runs out. readBits, readBit
 * and readByte feed every step with bits taken most significant first.
 */
package unnamed;

final class Renderer {
    /**
     * The single state object that every decompress call reuses; decompress synchronizes on it, so
     * calls run one at a time.
     */
    private static Object codec = CodecFactory.create(false, new BzipState());

    /**
     * Returns 0 or 1.
     */
    private static final byte readBit(Object state) {
        return (byte) readBits(1, state);
    }

    // Builds the table that maps symbol indices back to the byte values in use.
    private static final void makeMaps(Object state) {
        ((InUseData) ((StateOwner) state).data).nInUse = 0;
        // Walks byte values in ascending order and stores each in-use one at the slot given by the
        // counter, then advances the counter. So unseqMap[k] is the k-th smallest byte present: if
        // only 65 and 122 are used, slot 0 holds 65 and slot 1 holds 122.
        for (int i = 0; i < 256; i++) {
            if (((boolean[]) ((BzipState) state).inUse)[i]) {
                ((byte[]) ((SymbolMapOwner) state).unseqMap)[((InUseData) ((StateOwner) state).data).nInUse
                        * -380732093] = (byte) i;
                ((InUseData) ((StateOwner) state).data).nInUse -= 923601045;
            }
        }
    }

    /**
     * Walks the linked table from tablePos, undoes the byte-run encoding and writes into
     * bridgeBuffer until the block ends or remaining reaches zero. All cursors are copied into
     * locals first and written back at the end, so a run cut short by a full output is kept in
     * runLength and outChar for a later call.
     */
    private static final void undoMtfRle(Object state) {
        byte outChar = ((OutCharData) ((OutCharOwner) state).outCharData).value;
        int runLength = ((RunData) ((StateOwner) state).data).runLength * -1367298829;
        int blockUsed = ((BlockProgress) ((StateOwner) state).data).blockUsed * -35499441;
        int prevChar = ((Buffer2) ((StateOwner) state).data).value * 969486727;

        // Each table entry holds a byte in its low 8 bits and the index of the next entry above them.
        int[] table = BwtTable.table;
        int tablePos = ((PositionData) ((StateOwner) state).data).index * 2065255527;
        byte[] bridgeBuffer = (byte[]) ((OutputBufferOwner) state).bridgeBuffer;
        int outPos = ((OutputCursor) ((StateOwner) state).data).position * -986774593;
        int remaining = ((OutputLimit) ((StateOwner) state).data).remaining * -73619223;
        // Kept so the bytes written in this call can be added to the output total afterwards.
        int startRemaining = remaining;
        // decompressBlocks consumes the first entry and advances blockUsed before this runs, so
        // the block is finished once blockUsed reaches count plus one.
        int blockEnd = ((BlockSize) ((StateOwner) state).data).size * 520010099 + 1;
        label0:
        while (true) {
            // Flushes a pending run of outChar. For example, with runLength 3 and remaining 2, two
            // copies are written and the exit leaves runLength 1, so one copy is still owed.
            if (runLength > 0) {
                while (true) {
                    if (remaining == 0) {
                        break label0;
                    }
                    if (runLength == 1) {
                        if (remaining == 0) {
                            runLength = 1;
                            break label0;
                        }
                        bridgeBuffer[outPos] = outChar;
                        outPos++;
                        remaining--;
                        break;
                    }
                    bridgeBuffer[outPos] = outChar;
                    runLength--;
                    outPos++;
                    remaining--;
                }
            }
            // Up to four equal bytes in a row are followed by a run length byte.
            while (true) {
                // Clearing runLength at the block end is what lets decompressBlocks see the block
                // as fully emitted.
                if (blockUsed == blockEnd) {
                    runLength = 0;
                    break;
                }
                // Each step emits the previous byte and reads one entry ahead, because a run can
                // only be recognized by comparing neighbouring bytes.
                outChar = (byte) prevChar;
                int entry = table[tablePos];
                byte nextChar = (byte) entry;
                tablePos = entry >> 8;
                blockUsed++;
                // A different byte means the previous one stood alone. If there is no room,
                // runLength 1 keeps it pending.
                if (nextChar != prevChar) {
                    prevChar = nextChar;
                    if (remaining == 0) {
                        runLength = 1;
                        break;
                    }
                    bridgeBuffer[outPos] = outChar;
                    outPos++;
                    remaining--;
                } else {
                    // Checks up to two more entries. A break after 2 or 3 equal bytes leaves that
                    // many copies to flush, and prevChar holds the differing byte.
                    if (blockUsed != blockEnd) {
                        runLength = 2;
                        int secondEntry = table[tablePos];
                        byte secondChar = (byte) secondEntry;
                        tablePos = secondEntry >> 8;
                        if (++blockUsed == blockEnd) {
                            continue label0;
                        }
                        if (secondChar != prevChar) {
                            prevChar = secondChar;
                            continue label0;
                        }
                        runLength = 3;
                        int thirdEntry = table[tablePos];
                        byte thirdChar = (byte) thirdEntry;
                        tablePos = thirdEntry >> 8;
                        if (++blockUsed == blockEnd) {
                            continue label0;
                        }
                        if (thirdChar != prevChar) {
                            prevChar = thirdChar;
                            continue label0;
                        }
                        // After four equal bytes, the next entry's byte is an extra count, so
                        // runLength runs from 4 to 259. For example, four A entries followed by
                        // count 3 give 7 copies of A. The entry after the count starts the next
                        // byte.
                        int countEntry = table[tablePos];
                        byte extraCount = (byte) countEntry;
                        int nextPos = countEntry >> 8;
                        blockUsed++;
                        runLength = (extraCount & 0xff) + 4;
                        int followEntry = table[nextPos];
                        prevChar = (byte) followEntry;
                        tablePos = followEntry >> 8;
                        blockUsed++;
                        continue label0;
                    }
                    // The equal byte was the block's last entry, so outChar is written once.
                    if (remaining == 0) {
                        runLength = 1;
                        break;
                    }
                    bridgeBuffer[outPos] = outChar;
                    outPos++;
                    remaining--;
                }
            }
            break;
        }
        int previousTotal = ((OutputTotal) ((StateOwner) state).data).total * -1700284937;
        ((OutputTotal) ((StateOwner) state).data).total += (startRemaining - remaining) * -705455161;
        if (((OutputTotal) ((StateOwner) state).data).total * -1700284937 < previousTotal) {
        }
        ((OutCharData) ((OutCharOwner) state).outCharData).value = outChar;
        ((RunData) ((StateOwner) state).data).runLength = runLength * 1459637307;
        ((BlockProgress) ((StateOwner) state).data).blockUsed = blockUsed * 156730543;
        ((Buffer2) ((StateOwner) state).data).value = prevChar * -1207057353;
        // Writing every local back lets the next call, or the block-end check in decompressBlocks,
        // continue from the exact position.
        BwtTable.table = table;
        ((PositionData) ((StateOwner) state).data).index = tablePos * 1435176791;
        ((OutputBufferOwner) state).bridgeBuffer = bridgeBuffer;
        ((OutputCursor) ((StateOwner) state).data).position = outPos * -729355201;
        ((OutputLimit) ((StateOwner) state).data).remaining = remaining * -347951271;
    }

    // Reads the given number of bits, refilling the bit buffer one input byte at a time.
    private static final int readBits(int count, Object state) {
        // Returns the top count bits among the live ones: (bits >> (live - count)) masked to count
        // bits. For example, with 10 live bits and count 3, the shift is 7 and the mask is 7. If
        // too few bits are live, the next input byte is shifted into the low end and the input
        // cursor moves on.
        while (true) {
            if (((BitCount) ((StateOwner) state).data).liveBits * -1273930743 >= count) {
                int value = ((BitBuffer) ((StateOwner) state).data).bits * -2001205905
                        >> ((BitCount) ((StateOwner) state).data).liveBits * -1273930743 - count
                        & (1 << count) - 1;
                ((BitCount) ((StateOwner) state).data).liveBits -= count * 1922232889;
                return value;
            }
            ((BitBuffer) ((StateOwner) state).data).bits = (((BitBuffer) ((StateOwner) state).data).bits
                    * -2001205905 << 8
                    | ((byte[]) ((InputOwner) state).input)[((InputCursor) ((StateOwner) state).data).position
                            * 1440565653] & 0xff) * 483719567;
            ((BitCount) ((StateOwner) state).data).liveBits -= 1802006072;
            ((InputCursor) ((StateOwner) state).data).position -= 693847619;
            ((InputTotal) ((StateOwner) state).data).total += 1314797113;
            if (((InputTotal) ((StateOwner) state).data).total * 1215354889 == 0) {
            }
        }
    }

    private static final void decompressBlocks(Object state) {
        int minLength = 0;
        int[] limit = null;
        int[] base = null;
        int[] perm = null;
        ((TableSize) ((StateOwner) state).data).size = -653331629;
        if (BwtTable.table == null) {
            BwtTable.table = new int[((TableSize) ((StateOwner) state).data).size * -841274656];
        }
        int moreBlocks = 1;
        while (moreBlocks != 0) {
            // A first header byte of 23 ends decoding at once. Otherwise the remaining nine header
            // bytes are read and discarded.
            if (readByte(state) == 23) {
                return;
            }
            readByte(state);
            readByte(state);
            readByte(state);
            readByte(state);
            readByte(state);
            readByte(state);
            readByte(state);
            readByte(state);
            readByte(state);
            if (readBit(state) != 0) {
            }
            ((OriginPointer) ((StateOwner) state).data).origPtr = 0;
            // origPtr is assembled big-endian from three bytes, so it holds a 24-bit start index
            // into the table.
            byte byte1 = readByte(state);
            ((OriginPointer) ((StateOwner) state).data).origPtr = (((OriginPointer) ((StateOwner) state).data).origPtr
                    * -437488019 << 8 | byte1 & 0xff) * 710542181;
            byte byte2 = readByte(state);
            ((OriginPointer) ((StateOwner) state).data).origPtr = (((OriginPointer) ((StateOwner) state).data).origPtr
                    * -437488019 << 8 | byte2 & 0xff) * 710542181;
            byte byte3 = readByte(state);
            ((OriginPointer) ((StateOwner) state).data).origPtr = (((OriginPointer) ((StateOwner) state).data).origPtr
                    * -437488019 << 8 | byte3 & 0xff) * 710542181;
            // Sixteen bits mark which 16-value ranges of bytes occur. For each marked range,
            // sixteen more bits mark single bytes i * 16 + j; for example, range 4 with bit 1 set
            // marks byte 65.
            for (int i = 0; i < 16; i++) {
                if (readBit(state) == 1) {
                    ((boolean[]) ((InUse16Owner) state).inUse16)[i] = true;
                } else {
                    ((boolean[]) ((InUse16Owner) state).inUse16)[i] = false;
                }
            }
            for (int i = 0; i < 256; i++) {
                ((boolean[]) ((BzipState) state).inUse)[i] = false;
            }
            for (int i = 0; i < 16; i++) {
                if (((boolean[]) ((InUse16Owner) state).inUse16)[i]) {
                    for (int j = 0; j < 16; j++) {
                        if (readBit(state) == 1) {
                            ((boolean[]) ((BzipState) state).inUse)[i * 16 + j] = true;
                        }
                    }
                }
            }
            makeMaps(state);
            // Symbols 0 and 1 code runs, 2 through nInUse code move-to-front positions 1 and up,
            // and nInUse + 1 ends the block; for example, 3 bytes in use give symbols 0 to 4.
            int alphaSize = ((InUseData) ((StateOwner) state).data).nInUse * -380732093 + 2;
            int groupCount = readBits(3, state);
            int selectorCount = readBits(15, state);
            // Each selector is unary: the number of 1 bits before a 0 is its move-to-front
            // position.
            for (int i = 0; i < selectorCount; i++) {
                int position = 0;
                while (readBit(state) != 0) {
                    position++;
                }
                ((byte[]) ((SelectorMtfOwner) state).selectorMtf)[i] = (byte) position;
            }
            byte[] positions = new byte[6];
            for (byte value = 0; value < groupCount; value++) {
                positions[value] = value;
            }
            // Move-to-front decoding of group numbers. With list [0,1,2] and position 2, group 2
            // is picked and the list becomes [2,0,1].
            for (int i = 0; i < selectorCount; i++) {
                byte position = ((byte[]) ((SelectorMtfOwner) state).selectorMtf)[i];
                byte group = positions[position];
                for (; position > 0; position--) {
                    positions[position] = positions[position - 1];
                }
                positions[0] = group;
                ((byte[]) ((SelectorOwner) state).selectors)[i] = group;
            }
            // Lengths are delta-coded and carry over from the previous symbol: after a 1 bit, a 0
            // bit adds one and a 1 bit subtracts one, and a lone 0 bit ends the symbol. Starting
            // from 5, the bits 1 0 1 1 0 give 6, then 5.
            for (int group = 0; group < groupCount; group++) {
                int length = readBits(5, state);
                for (int symbol = 0; symbol < alphaSize; symbol++) {
                    while (readBit(state) != 0) {
                        if (readBit(state) == 0) {
                            length++;
                            continue;
                        }
                        length--;
                    }
                    ((byte[][]) ((ByteBuffer2) state).lengths)[group][symbol] = (byte) length;
                }
            }
            for (int group = 0; group < groupCount; group++) {
                // min starts at 32 and max at 0 so the first symbol sets both. These bounds limit
                // the table building and the starting width for decoding.
                byte min = 32;
                byte max = 0;
                for (int symbol = 0; symbol < alphaSize; symbol++) {
                    if (((byte[][]) ((ByteBuffer2) state).lengths)[group][symbol] > max) {
                        max = ((byte[][]) ((ByteBuffer2) state).lengths)[group][symbol];
                    }
                    if (((byte[][]) ((ByteBuffer2) state).lengths)[group][symbol] < min) {
                        min = ((byte[][]) ((ByteBuffer2) state).lengths)[group][symbol];
                    }
                }
                makeDecodeTables(((int[][]) ((LimitOwner) state).limit)[group],
                        ((int[][]) ((BaseOwner) state).base)[group], ((int[][]) ((PermOwner) state).perm)[group],
                        ((byte[][]) ((ByteBuffer2) state).lengths)[group], min, max, alphaSize);
                ((int[]) ((MinLengthOwner) state).minLengths)[group] = min;
            }
            // The last symbol of the alphabet ends a block.
            int endOfBlock = ((InUseData) ((StateOwner) state).data).nInUse * -380732093 + 1;
            int groupIndex = -1;
            int groupPos = 0;
            for (int i = 0; i <= 255; i++) {
                ((int[]) ((FrequencyOwner) state).frequencies)[i] = 0;
            }
            // The move-to-front list lives in a 4096-byte array as 16 blocks of 16, packed at the
            // top. Position p is at mtfBase[p / 16] + p % 16 and first holds byte p; the free
            // space below block 0 lets the list front grow downward.
            int mtfIndex = 4095;
            for (int i = 15; i >= 0; i--) {
                for (int j = 15; j >= 0; j--) {
                    ((byte[]) ((MtfOwner) state).mtfa)[mtfIndex] = (byte) (i * 16 + j);
                    mtfIndex--;
                }
                ((int[]) ((MtfBaseOwner) state).mtfBase)[i] = mtfIndex + 1;
            }
            int count = 0;
            // The coding group switches every 50 symbols. groupPos starts at 0, so the first
            // symbol loads the group of selector 0.
            if (groupPos == 0) {
                groupIndex++;
                groupPos = 50;
                byte group = ((byte[]) ((SelectorOwner) state).selectors)[groupIndex];
                minLength = ((int[]) ((MinLengthOwner) state).minLengths)[group];
                limit = ((int[][]) ((LimitOwner) state).limit)[group];
                perm = ((int[][]) ((PermOwner) state).perm)[group];
                base = ((int[][]) ((BaseOwner) state).base)[group];
            }
            groupPos--;
            // Canonical Huffman decoding: starting with minLength bits, one bit is appended while
            // the code exceeds limit for its length, then perm[code - base[length]] gives the
            // symbol.
            int codeLength = minLength;
            int code = readBits(codeLength, state);
            for (; code > limit[codeLength]; codeLength++, code = code << 1 | readBit(state)) {
            }
            int symbol = perm[code - base[codeLength]];
            while (symbol != endOfBlock) {
                if (symbol != 0 && symbol != 1) {
                    int mtfPos = symbol - 1;
                    byte unsorted;
                    // Front positions are shifted within block 0, four slots per pass and then one
                    // at a time, before the picked byte is put at the front.
                    if (mtfPos < 16) {
                        int first = ((int[]) ((MtfBaseOwner) state).mtfBase)[0];
                        unsorted = ((byte[]) ((MtfOwner) state).mtfa)[first + mtfPos];
                        for (; mtfPos > 3; mtfPos -= 4) {
                            int at = first + mtfPos;
                            ((byte[]) ((MtfOwner) state).mtfa)[at] = ((byte[]) ((MtfOwner) state).mtfa)[at - 1];
                            ((byte[]) ((MtfOwner) state).mtfa)[at - 1] = ((byte[]) ((MtfOwner) state).mtfa)[at - 2];
                            ((byte[]) ((MtfOwner) state).mtfa)[at - 2] = ((byte[]) ((MtfOwner) state).mtfa)[at - 3];
                            ((byte[]) ((MtfOwner) state).mtfa)[at - 3] = ((byte[]) ((MtfOwner) state).mtfa)[at - 4];
                        }
                        for (; mtfPos > 0; mtfPos--) {
                            ((byte[]) ((MtfOwner) state).mtfa)[first + mtfPos] = ((byte[]) ((MtfOwner) state).mtfa)[first
                                    + mtfPos - 1];
                        }
                        ((byte[]) ((MtfOwner) state).mtfa)[first] = unsorted;
                    } else {
                        // For deeper positions, the byte is removed from its block. Each earlier
                        // block then shifts down one slot and takes the last byte of the block
                        // before it, and the byte is placed in the slot freed below block 0.
                        int bucket = mtfPos / 16;
                        int offset = mtfPos % 16;
                        int at = ((int[]) ((MtfBaseOwner) state).mtfBase)[bucket] + offset;
                        unsorted = ((byte[]) ((MtfOwner) state).mtfa)[at];
                        for (; at > ((int[]) ((MtfBaseOwner) state).mtfBase)[bucket]; at--) {
                            ((byte[]) ((MtfOwner) state).mtfa)[at] = ((byte[]) ((MtfOwner) state).mtfa)[at - 1];
                        }
                        ((int[]) ((MtfBaseOwner) state).mtfBase)[bucket]++;
                        for (; bucket > 0; bucket--) {
                            ((int[]) ((MtfBaseOwner) state).mtfBase)[bucket]--;
                            ((byte[]) ((MtfOwner) state).mtfa)[((int[]) ((MtfBaseOwner) state).mtfBase)[bucket]] = ((byte[]) ((MtfOwner) state).mtfa)[((int[]) ((MtfBaseOwner) state).mtfBase)[bucket
                                    - 1] + 16 - 1];
                        }
                        ((int[]) ((MtfBaseOwner) state).mtfBase)[0]--;
                        ((byte[]) ((MtfOwner) state).mtfa)[((int[]) ((MtfBaseOwner) state).mtfBase)[0]] = unsorted;
                        // When block 0 reaches index 0 there is no room left below it, so the
                        // whole list is repacked at the top of the array in the layout set up
                        // above.
                        if (((int[]) ((MtfBaseOwner) state).mtfBase)[0] == 0) {
                            int target = 4095;
                            for (int i = 15; i >= 0; i--) {
                                for (int j = 15; j >= 0; j--) {
                                    ((byte[]) ((MtfOwner) state).mtfa)[target] = ((byte[]) ((MtfOwner) state).mtfa)[((int[]) ((MtfBaseOwner) state).mtfBase)[i]
                                            + j];
                                    target--;
                                }
                                ((int[]) ((MtfBaseOwner) state).mtfBase)[i] = target + 1;
                            }
                        }
                    }
                    ((int[]) ((FrequencyOwner) state).frequencies)[((byte[]) ((SymbolMapOwner) state).unseqMap)[unsorted
                            & 0xff] & 0xff]++;
                    // The table entry keeps only the real byte in its low 8 bits; the link to the
                    // next entry is added after the block is decoded.
                    BwtTable.table[count] = ((byte[]) ((SymbolMapOwner) state).unseqMap)[unsorted & 0xff] & 0xff;
                    count++;
                    if (groupPos == 0) {
                        groupIndex++;
                        groupPos = 50;
                        byte group = ((byte[]) ((SelectorOwner) state).selectors)[groupIndex];
                        minLength = ((int[]) ((MinLengthOwner) state).minLengths)[group];
                        limit = ((int[][]) ((LimitOwner) state).limit)[group];
                        perm = ((int[][]) ((PermOwner) state).perm)[group];
                        base = ((int[][]) ((BaseOwner) state).base)[group];
                    }
                    groupPos--;
                    int nextLength = minLength;
                    int nextCode = readBits(nextLength, state);
                    for (; nextCode > limit[nextLength]; nextLength++, nextCode = nextCode << 1 | readBit(state)) {
                    }
                    symbol = perm[nextCode - base[nextLength]];
                    continue;
                }
                // Symbols 0 and 1 encode a run length in bijective base 2.
                int run = -1;
                int weight = 1;
                while (true) {
                    if (symbol == 0) {
                        run += 1 * weight;
                    } else if (symbol == 1) {
                        run += 2 * weight;
                    }
                    weight *= 2;
                    if (groupPos == 0) {
                        groupIndex++;
                        groupPos = 50;
                        byte group = ((byte[]) ((SelectorOwner) state).selectors)[groupIndex];
                        minLength = ((int[]) ((MinLengthOwner) state).minLengths)[group];
                        limit = ((int[][]) ((LimitOwner) state).limit)[group];
                        perm = ((int[][]) ((PermOwner) state).perm)[group];
                        base = ((int[][]) ((BaseOwner) state).base)[group];
                    }
                    groupPos--;
                    int runCodeLength = minLength;
                    int runCode = readBits(runCodeLength, state);
                    for (; runCode > limit[runCodeLength]; runCodeLength++, runCode = runCode << 1 | readBit(state)) {
                    }
                    symbol = perm[runCode - base[runCodeLength]];
                    if (symbol != 0 && symbol != 1) {
                        run++;
                        // A run repeats the byte at the list front and does not reorder the list.
                        // The symbol that ended the run is then handled by the outer loop.
                        byte value = ((byte[]) ((SymbolMapOwner) state).unseqMap)[((byte[]) ((MtfOwner) state).mtfa)[((int[]) ((MtfBaseOwner) state).mtfBase)[0]]
                                & 0xff];
                        ((int[]) ((FrequencyOwner) state).frequencies)[value & 0xff] += run;
                        for (; run > 0; run--) {
                            BwtTable.table[count] = value & 0xff;
                            count++;
                        }
                        break;
                    }
                }
            }
            ((RunData) ((StateOwner) state).data).runLength = 0;
            ((OutCharData) ((OutCharOwner) state).outCharData).value = 0;
            ((int[]) ((CumulativeOwner) state).cftab)[0] = 0;
            // After these loops, cftab[b] is the number of entries whose byte is smaller than b.
            for (int i = 1; i <= 256; i++) {
                ((int[]) ((CumulativeOwner) state).cftab)[i] = ((int[]) ((FrequencyOwner) state).frequencies)[i - 1];
            }
            for (int i = 1; i <= 256; i++) {
                ((int[]) ((CumulativeOwner) state).cftab)[i] += ((int[]) ((CumulativeOwner) state).cftab)[i - 1];
            }
            // Puts each index i in the upper bits of the entry at the next free slot for its byte,
            // which builds the inverse transform's chain. This needs every entry up to count to
            // hold only a byte, as set during decoding.
            for (int i = 0; i < count; i++) {
                byte value = (byte) (BwtTable.table[i] & 0xff);
                BwtTable.table[((int[]) ((CumulativeOwner) state).cftab)[value & 0xff]] |= i << 8;
                ((int[]) ((CumulativeOwner) state).cftab)[value & 0xff]++;
            }
            ((PositionData) ((StateOwner) state).data).index = (BwtTable.table[((OriginPointer) ((StateOwner) state).data).origPtr
                    * -437488019] >> 8) * 1435176791;
            ((BlockProgress) ((StateOwner) state).data).blockUsed = 0;
            ((PositionData) ((StateOwner) state).data).index = BwtTable.table[((PositionData) ((StateOwner) state).data).index
                    * 2065255527] * 1435176791;
            ((Buffer2) ((StateOwner) state).data).value = (byte) (((PositionData) ((StateOwner) state).data).index
                    * 2065255527 & 0xff) * -1207057353;
            ((PositionData) ((StateOwner) state).data).index = (((PositionData) ((StateOwner) state).data).index
                    * 2065255527 >> 8) * 1435176791;
            ((BlockProgress) ((StateOwner) state).data).blockUsed += 156730543;
            ((BlockSize) ((StateOwner) state).data).size = count * 208212923;
            undoMtfRle(state);
            // Another block is read only if this one was fully written with no pending run;
            // otherwise the output is full and decoding stops.
            if (((BlockProgress) ((StateOwner) state).data).blockUsed * -35499441 == ((BlockSize) ((StateOwner) state).data).size
                    * 520010099 + 1
                    && ((RunData) ((StateOwner) state).data).runLength * -1367298829 == 0) {
                moreBlocks = 1;
            } else {
                moreBlocks = 0;
            }
        }
    }

    private static final byte readByte(Object state) {
        return (byte) readBits(8, state);
    }

    private static final void makeDecodeTables(int[] limit, int[] base, int[] perm, byte[] lengths,
                                               int minLength, int maxLength, int alphaSize) {
        // perm lists symbols sorted by code length and then by symbol number.
        int index = 0;
        for (int length = minLength; length <= maxLength; length++) {
            for (int symbol = 0; symbol < alphaSize; symbol++) {
                if (lengths[symbol] == length) {
                    perm[index] = symbol;
                    index++;
                }
            }
        }
        for (int i = 0; i < 23; i++) {
            base[i] = 0;
        }
        // base is used first as counts per length shifted up by one, so after the prefix sum
        // base[len] is the number of symbols shorter than len. Lengths are limited by the 23
        // slots.
        for (int i = 0; i < alphaSize; i++) {
            base[lengths[i] + 1]++;
        }
        for (int i = 1; i < 23; i++) {
            base[i] += base[i - 1];
        }
        for (int i = 0; i < 23; i++) {
            limit[i] = 0;
        }
        int vec = 0;
        // limit[len] is the largest code of that length, and vec doubles to the first code of the
        // next length. For lengths A:1, B:2, C:2, limit[1] is 0 and limit[2] is 3.
        for (int length = minLength; length <= maxLength; length++) {
            int next = vec + (base[length + 1] - base[length]);
            limit[length] = next - 1;
            vec = next << 1;
        }
        // base[len] becomes the offset that turns a code into a perm index. In the example,
        // base[2] is 2 - 1 = 1, so code 2 gives perm[1], which is B.
        for (int length = minLength + 1; length <= maxLength; length++) {
            base[length] = (limit[length - 1] + 1 << 1) - base[length];
        }
    }

    /**
     * Decompresses bzip2 data from {@code input} into {@code output}
     * and returns the number of bytes written into {@code output}.
     *
     * @param output      dest array
     * @param length      maximum number of bytes to write
     * @param input       src array
     * @param inputLength not used
     * @param inputOffset position in {@code input} to start reading at
     * @return number of bytes decompressed to {@code output} array.
     */
    static final int decompress(byte[] output, int length, byte[] input, int inputLength, int inputOffset) {
        int written;
        // The state is shared, so concurrent callers wait here.
        synchronized (codec) {
            // initialize data
            ((InputOwner) codec).input = input;
            ((InputCursor) ((StateOwner) codec).data).position = inputOffset * -693847619;
            ((OutputBufferOwner) codec).bridgeBuffer = output;
            ((OutputCursor) ((StateOwner) codec).data).position = 0;
            ((OutputLimit) ((StateOwner) codec).data).remaining = length * -347951271;
            ((BitCount) ((StateOwner) codec).data).liveBits = 0;
            ((BitBuffer) ((StateOwner) codec).data).bits = 0;
            ((InputTotal) ((StateOwner) codec).data).total = 0;
            ((OutputTotal) ((StateOwner) codec).data).total = 0;

            // perform decompression
            decompressBlocks(codec);

            // clean up
            written = length - ((OutputLimit) ((StateOwner) codec).data).remaining * -73619223;
            ((InputOwner) codec).input = null;
            ((OutputBufferOwner) codec).bridgeBuffer = null;
        }
        return written;
    }
}
