/*
 * A ByteBlock whose getBytes override returns Decoder.decode output on every call.
 */
package unnamed;

final class EncodedBlobSecond extends ByteBlock {

	@Override
	protected byte[] getBytes() {
		return Decoder.decode("");
	}

	EncodedBlobSecond(byte[] bytes) {
		super(bytes);
	}
}
