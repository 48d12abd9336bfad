/*
 * A ByteBlock whose getBytes returns Decoder.decode output, apart from its constructor bytes.
 */
package unnamed;

final class EncodedBlobDefault extends ByteBlock {

	@Override
	protected byte[] getBytes() {
		return Decoder.decode("");
	}

	EncodedBlobDefault(byte[] bytes) {
		super(bytes);
	}
}
