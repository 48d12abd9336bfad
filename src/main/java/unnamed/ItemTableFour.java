/*
 * Static table of two Decoder entries, ByteBlockFirst then ByteBlockSecond, each built from
 * Decoder.decodeString when the class initializes.
 */
package unnamed;

final class ItemTableFour
{
    static final Decoder[] entries =
    {
        new ByteBlockFirst(Decoder.decodeString("")),
        new ByteBlockSecond(Decoder.decodeString(""))
    };
}
