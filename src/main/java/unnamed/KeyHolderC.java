/*
 * Wraps given bytes as a ByteBlock, supplying freshly decoded bytes as its key.
 */
package unnamed;

final class KeyHolderC extends ByteBlock {
    KeyHolderC(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getKey() {
        return Decoder.decode("");
    }
}
