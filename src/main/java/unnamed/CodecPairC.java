/*
 * Holds two ByteBlock-based decoders, each built from decoded bytes when the class loads.
 */
package unnamed;

final class CodecPairC {
    static final Decoder[] variants;
    
    static {
        variants = new Decoder[] { new KeyHolderB(Decoder.decode("")), new KeyHolderC(Decoder.decode("")) };
    }
}
