/*
 * Maps each EnumResultType ordinal to a case number from 1 to 5 for switch statements over result
 * types. Constants not listed here keep 0.
 */
package unnamed;

import com.solviro.reader.util.EnumResultType;

public class ResultTypeSwitchMap {
    // Maps EnumResultType constants to the case indexes used by switch statements.
    public static final int[] $SwitchMap$com$solviro$reader$util$EnumResultType = new int[EnumResultType.values().length];

    static {
        // Each entry is guarded separately. If a constant is absent at run time, its
        // NoSuchFieldError is swallowed, its slot stays 0, and the later entries are still filled.
        try {
            $SwitchMap$com$solviro$reader$util$EnumResultType[EnumResultType.NOACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$util$EnumResultType[EnumResultType.TOOFAST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$util$EnumResultType[EnumResultType.SHUTUP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$util$EnumResultType[EnumResultType.NOLOGIN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$util$EnumResultType[EnumResultType.NORIGHT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
