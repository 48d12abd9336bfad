/*
 * A ByteBlock that hands its bytes to the superclass; getBytes returns Decoder.decode output.
 */
package unnamed;

final class EncodedBlobFirst extends ByteBlock {

	@Override
	protected byte[] getBytes() {
		return Decoder.decode("");
	}

	EncodedBlobFirst(byte[] bytes) {
		super(bytes);
	}
}
