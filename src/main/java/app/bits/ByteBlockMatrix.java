package app.bits;

import java.lang.reflect.Array;

/**
 * A byte based bit map matrix made of rows of blocks.
 * <p/>
 * Includes utility functions for filling up and converting the matrix.
 */
public final class ByteBlockMatrix {

    /**
     * Each row keeps room for four more width units plus one byte beyond blockSize.
     */
    private final ByteBlock[] blocks;
    private final int blockSize;
    private final int blockCount;
    private int currentBlock;

    /**
     * Initializes the matrix.
     *
     * @param blockCount The number of blocks (rows).
     * @param width      The width in units of 17 bytes.
     */
    ByteBlockMatrix(int blockCount, int width) {
        this.blocks = new ByteBlock[blockCount];
        for (int i = 0, length = blocks.length; i < length; i++) {
            // For width 2 each row holds (2 + 4) * 17 + 1 = 103 bytes, while blockSize is 34.
            blocks[i] = new ByteBlock((width + 4) * 17 + 1);
        }
        this.blockSize = width * 17;
        this.blockCount = blockCount;
        // Starts before the first row; advance must be called before getCurrentBlock.
        this.currentBlock = -1;
    }

    /**
     * Creates a byte matrix out of the current block matrix, last block first.
     *
     * @param ink   How often each byte is repeated horizontally.
     * @param paper How often each block is repeated vertically.
     */
    public byte[][] toByteMatrix(int ink, int paper) {
        // For 3 blocks with paper 2 and ink 3 the matrix is 6 rows by blockSize * 3 bytes.
        byte[][] matrix = (byte[][]) Array.newInstance(byte.class, blockCount * paper, blockSize * ink);
        for (int y = 0, length = blockCount * paper; y < length; y++) {
            // Rows are written bottom up, so block 0 ends up last. Each row is the whole expanded
            // block, which is longer than blockSize * ink.
            matrix[length - y - 1] = blocks[y / paper].expand(ink);
        }
        return matrix;
    }

    ByteBlock getCurrentBlock() {
        return blocks[currentBlock];
    }

    void advance() {
        this.currentBlock += 1;
    }
}
