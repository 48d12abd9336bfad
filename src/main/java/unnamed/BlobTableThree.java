/*
 * Holds two Decoder objects in a fixed array, each built from decoded bytes.
 */
package unnamed;

final class BlobTableThree {

	static final Decoder[] variants = {
			new EncodedBlobFifth(Decoder
					.decode("")),
			new EncodedBlobSixth(Decoder
					.decode(""))
	};
}
