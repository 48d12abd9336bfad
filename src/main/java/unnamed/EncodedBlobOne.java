/*
 * ByteBlock subclass: the constructor passes its bytes straight to ByteBlock, and decode returns
 * whatever Decoder.decodeString gives for a fixed literal.
 */
package unnamed;

final class EncodedBlobOne extends ByteBlock
{
    EncodedBlobOne(byte[] encodedBytes)
    {
        super(encodedBytes);
    }

    @Override
    protected byte[] decode()
    {
        final byte[] buf = Decoder.decodeString("");

        return buf;
    }
}
