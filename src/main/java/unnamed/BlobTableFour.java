/*
 * Holds a fixed pair of Decoder objects, both chunks wrapping Decoder.decode output.
 */
package unnamed;

final class BlobTableFour {

	static final Decoder[] variants = {
			new ChunkFirst(Decoder
					.decode("")),
			new ChunkSecond(Decoder
					.decode(""))
	};
}
