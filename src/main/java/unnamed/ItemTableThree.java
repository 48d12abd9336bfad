/*
 * Static table of two Decoder entries, TableEntryThree then TableEntryFour, each built from
 * Decoder.decodeString when the class initializes.
 */
package unnamed;

final class ItemTableThree
{
    static final Decoder[] entries =
    {
        new TableEntryThree(Decoder.decodeString("")),
        new TableEntryFour(Decoder.decodeString("")),
    };
}
