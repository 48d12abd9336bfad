/*
 * Holds two decoders, each built from decoded bytes when the class loads.
 */
package unnamed;

final class CodecPairA {
    static final Decoder[] variants;
    
    static {
        variants = new Decoder[] { new KeyVariantA(Decoder.decode("")), new KeyVariantB(Decoder.decode("")) };
    }
}
