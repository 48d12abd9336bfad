/*
 * Static table of two Decoder entries, TableEntryOne then TableEntryTwo, each built from
 * Decoder.decodeString when the class initializes.
 */
package unnamed;

final class ItemTableOne
{
    static final Decoder[] entries =
    {
        new TableEntryOne(Decoder.decodeString("")),
        new TableEntryTwo(Decoder.decodeString("")),
    };
}
