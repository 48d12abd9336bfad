/*
 * Static table of two Decoder entries, EncodedBlobTwo then EncodedBlobThree, each built from
 * Decoder.decodeString when the class initializes.
 */
package unnamed;

final class ItemTableTwo
{
    static final Decoder[] entries =
    {
        new EncodedBlobTwo(Decoder.decodeString("")),
        new EncodedBlobThree(Decoder.decodeString("")),
    };
}
