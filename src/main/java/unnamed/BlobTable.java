/*
 * Holds a fixed pair of Decoder objects, each built from Decoder.decode output.
 */
package unnamed;

final class BlobTable {

	static final Decoder[] variants = {
			new EncodedBlobFirst(Decoder
					.decode("")),
			new EncodedBlobSecond(Decoder
					.decode(""))
	};
}
