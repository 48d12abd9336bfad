/*
 * Holds two decoders, each built from decoded bytes when the class loads.
 */
package unnamed;

final class CodecPairD {
    static final Decoder[] variants;
    
    static {
        variants = new Decoder[] { new KeyVariantE(Decoder.decode("")), new KeyVariantF(Decoder.decode("")) };
    }
}
