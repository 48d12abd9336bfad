/*
 * A fixed two-element Decoder array, each entry constructed from Decoder.decode output.
 */
package unnamed;

final class BlobTableTwo {

	static final Decoder[] variants = {
			new EncodedBlobThird(Decoder
					.decode("")),
			new EncodedBlobFourth(Decoder
					.decode(""))
	};
}
