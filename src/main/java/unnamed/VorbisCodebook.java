package unnamed;

/**
 * Vorbis codebook
 */
final class VorbisCodebook
{
    private int[] codeLengths;
    private float[][] valueVectors;
    int dimensions;
    private int[] multiplicands;
    private int entryCount;
    private int[] codewordTree;

    private final void buildTree()
    {
        // Build up an array of codewords
        int[] codewords = new int[entryCount];
        // Make a temporary array which stores the next free code for each length
        int[] lastCodes = new int[33];

        for (int i = 0; i < entryCount; i++) {
            int length = codeLengths[i];
            // Skip codewords with length 0
            if (length == 0)
                continue;
            // Calculate the mask for this length bit
            int mask = 1 << (32 - length);
            // Get the code of this length
            int code = lastCodes[length];
            codewords[i] = code;
            int newCode;
            // If we are on a "left" node...
            if ((code & mask) == 0) {
                // ...use the code "to the right"
                newCode = code | mask;
                // Update the shorter lengths that shared this code
                for (int j = length - 1; j >= 1; j--) {
                    // Stop processing when it's no longer the same
                    if (lastCodes[j] != code)
                        break;
                    // Calculate appropriate mask
                    int jMask = 1 << (32 - j);
                    // If it is also one "to the right"...
                    if ((lastCodes[j] & jMask) != 0) {
                        // ...replace with the previous
                        lastCodes[j] = lastCodes[j - 1];
                        break;
                    }
                    // If not, set that bit to 1
                    lastCodes[j] |= jMask;
                }
            } else {
                // On a right node, use the code of the next shorter length
                newCode = lastCodes[length - 1];
            }
            // Set our new code
            lastCodes[length] = newCode;
            // Longer lengths that still held the old code take the new one
            for (int j = length + 1; j <= 32; j++)
                if (lastCodes[j] == code)
                    lastCodes[j] = newCode;
        }
        // Next free node index
        int nextCodeword = 0;
        codewordTree = new int[8];
        // Loop through all the codewords
        for (int i = 0; i < entryCount; i++) {
            // Get the length of the codeword
            int length = codeLengths[i];
            // Skip entries without codewords
            if (length == 0)
                continue;
            // Get the codeword
            int codeword = codewords[i];
            // Start at the root of the tree
            int nodeIndex = 0;
            // Walk the codeword bits from the most significant one
            for (int j = 0; j < length; j++) {
                // Get the next bit to process
                int mask = 0x80000000 >>> j;
                if ((codeword & mask) != 0) {
                    // If it's a one and we don't already have a node there...
                    if (codewordTree[nodeIndex] == 0)
                        // ...give this one a "right" node
                        codewordTree[nodeIndex] = nextCodeword;
                    // Jump to the right child
                    nodeIndex = codewordTree[nodeIndex];
                } else {
                    // If it's a zero, go to the "left" child, which is the current index + 1
                    nodeIndex++;
                }
                // If we've run out of tree...
                if (nodeIndex >= codewordTree.length) {
                    // ...re-size the table and copy in existing values
                    int[] tmp = new int[codewordTree.length * 2];
                    System.arraycopy(codewordTree, 0, tmp, 0, codewordTree.length);
                    codewordTree = tmp;
                }
            }
            // Leaf nodes store the complement of the entry index
            codewordTree[nodeIndex] = ~i;
            if (nodeIndex >= nextCodeword)
                nextCodeword = nodeIndex + 1;
        }
    }

    private static final int integerRoot(int value, int root)
    {
        int[] values = Tables.values;
        // (+1 is for rounding up)
        int result = (int) Math.pow(value, 1.0d / (double) root) + 1;
        while (true) {
            int b = result;
            int e = root;
            int a = 1;
            // Exponentiation by squaring
            while (~e < values[11]) {
                if (0 != (1 & e))
                    a *= b;
                b *= b;
                e >>= 1;
            }
            if (values[11] == ~e)
                a *= b;
            if (a <= value)
                return result;
            result--;
        }
    }

    final float[] getVector()
    {
        return valueVectors[decodeEntry()];
    }

    VorbisCodebook()
    {
        // Skip the 24-bit header field
        BitReader.readBits(24);

        // Read dimensionality and entry count
        dimensions = BitReader.readBits(16);
        entryCount = BitReader.readBits(24);

        // Create array to store code lengths
        codeLengths = new int[entryCount];

        // Read whether the code lengths are stored in ordered form
        boolean ordered = BitReader.readBit() != 0;
        if (ordered) {
            // Current index into the codeLengths
            int l = 0;
            int initialLength = BitReader.readBits(5) + 1;
            while (l < entryCount) {
                // The bits required to store our remaining entries
                int bits = BitMath.ilog(entryCount - l, true);
                // Number of entries with the current length
                int lengthAmount = BitReader.readBits(bits);
                // Set the code length
                for (int q = 0; q < lengthAmount; q++)
                    codeLengths[l++] = initialLength;
                // Advance the length for the next batch
                initialLength++;
            }
        } else {
            // sparse flag
            boolean sparse = BitReader.readBit() != 0;
            for (int i = 0; i < entryCount; i++) {
                if (sparse && (BitReader.readBit() == 0)) {
                    // Flag absence of code
                    codeLengths[i] = 0;
                } else {
                    // Read the length
                    codeLengths[i] = BitReader.readBits(5) + 1;
                }
            }
        }
        buildTree();

        // 0 means no value vectors are stored
        int lookupType = BitReader.readBits(4);

        // If lookup types are used...
        if (lookupType > 0) {
            // Parse the dequantization parameters
            float minFloat = BitReader.unpackFloat(BitReader.readBits(32));
            float deltaFloat = BitReader.unpackFloat(BitReader.readBits(32));
            int valueBits = BitReader.readBits(4) + 1;
            boolean sequenceFlag = BitReader.readBit() != 0;

            // How many multiplicand entries do we need?
            int count;
            if (lookupType == 1) {
                count = integerRoot(entryCount, dimensions);
            } else {
                count = entryCount * dimensions;
            }

            // Create array of multiplicands
            multiplicands = new int[count];

            // Read them all in
            for (int i = 0; i < count; i++)
                multiplicands[i] = BitReader.readBits(valueBits);

            // Create the vector array
            valueVectors = new float[entryCount][dimensions];
            if (lookupType == 1) {
                for (int lookupOffset = 0; lookupOffset < entryCount; lookupOffset++) {
                    // Keep track of last value and divisor
                    float last = 0.0f;
                    int divisor = 1;
                    for (int j = 0; j < dimensions; j++) {
                        // Using the divisor, divide and loop via modulo
                        int multiplicandOffset = (lookupOffset / divisor) % count;
                        float value = (multiplicands[multiplicandOffset] * deltaFloat) + minFloat + last;
                        valueVectors[lookupOffset][j] = value;
                        // With the sequence flag, each value is added onto the previous one
                        if (sequenceFlag)
                            last = value;
                        // The divisor starts at 1 and is multiplied by that amount each time
                        divisor *= count;
                    }
                }
            } else {
                for (int i = 0; i < entryCount; i++) {
                    float last = 0.0f;
                    int multiplicandOffset = i * dimensions;
                    for (int j = 0; j < dimensions; j++) {
                        float value = (multiplicands[multiplicandOffset] * deltaFloat) + minFloat + last;
                        valueVectors[i][j] = value;
                        // With the sequence flag, each value is added onto the previous one
                        if (sequenceFlag)
                            last = value;
                        multiplicandOffset++;
                    }
                }
            }
        }
    }

    final int decodeEntry()
    {
        int nodeIndex = 0;
        while (codewordTree[nodeIndex] >= 0) {
            if (BitReader.readBit() != 0)
                nodeIndex = codewordTree[nodeIndex];
            else
                nodeIndex++;
        }
        return ~codewordTree[nodeIndex];
    }
}
