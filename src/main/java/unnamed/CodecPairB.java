/*
 * Holds two decoders, each built from decoded bytes when the class loads.
 */
package unnamed;

final class CodecPairB {
    static final Decoder[] variants;
    
    static {
        variants = new Decoder[] { new KeyVariantC(Decoder.decode("")), new KeyVariantD(Decoder.decode("")) };
    }
}
