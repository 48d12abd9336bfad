/*
 * Holds two block-based decoders, each built from decoded bytes when the class loads.
 */
package unnamed;

final class CodecPairE {
    static final Decoder[] variants;
    
    static {
        variants = new Decoder[] { new BlockVariantA(Decoder.decode("")), new BlockVariantB(Decoder.decode("")) };
    }
}
