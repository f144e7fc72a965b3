/*
 * Holds one row of 0/1 bytes that append fills from left to right, and that expand widens by
 * repeating each byte ink times.
 */
package app.bits;

final class ByteBlock {
    private final byte[] data;
    private int currentByte;
    ByteBlock(int length){
        this.data = new byte[length];
        this.currentByte = 0;
    }
    byte[] expand(int ink){
        int blockSize = data.length*ink;
        byte[] result = new byte[blockSize];
        for (int i = 0; i < blockSize; i++) {
            // The index i/ink picks the source byte: with ink 3, outputs 0, 1 and 2 all copy
            // data[0], and outputs 3 to 5 copy data[1].
            result[i] = this.data[i/ink];
        }
        return result;
    }
    private void set(int i, boolean value){
        data[i] = (value) ? (byte) 1 : (byte) 0;
    }
    void append(boolean value, int count) {
        for (int i = 0; i < count; i++) {
            set(currentByte++, value);
        }
    }
}
