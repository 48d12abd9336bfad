/*
 * Lookup tables that turn the ordinal of an EnumLocalTType or EnumMQTTType constant into a small
 * fixed case number, filled once in the static initializer. Each array has one slot per enum
 * constant. Listed constants get numbers counting up from 1 in the order they are written, and
 * every unlisted constant keeps 0. The arrays are static, so all readers share the same tables.
 */
package unnamed;

import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMQTTType;

public class LocalMqttSwitchMap {
    /**
     * The size comes from values().length, so every ordinal of the enum is a valid index.
     */
    static final int[] $SwitchMap$com$solviro$reader$dic$EnumLocalTType = new int[EnumLocalTType.values().length];
    static final int[] $SwitchMap$com$solviro$reader$dic$EnumMQTTType;

    static {
        // Each assignment sits in its own try block. A NoSuchFieldError for a constant absent from
        // the loaded enum then skips only that entry, and the rest of the table is still built.
        try {
            $SwitchMap$com$solviro$reader$dic$EnumLocalTType[EnumLocalTType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$dic$EnumLocalTType[EnumLocalTType.RELOAD_SHELF_FROM_DB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$dic$EnumLocalTType[EnumLocalTType.SHELF_SHOW_EMPTY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$dic$EnumLocalTType[EnumLocalTType.SHELF_SHOW_ADD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$dic$EnumLocalTType[EnumLocalTType.SHELF_SHOW_ADD_END.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$dic$EnumLocalTType[EnumLocalTType.SHELF_SHOW_NO_UPDATE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$dic$EnumLocalTType[EnumLocalTType.RELOAD_SHELF_NO_NEED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$dic$EnumLocalTType[EnumLocalTType.SHELF_LOGOUT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // The second table is allocated only after the first is filled. For example, the slot at
        // SHELF_DEL's ordinal ends up holding 1, LOGOUT's holds 2, and every other slot holds 0.
        $SwitchMap$com$solviro$reader$dic$EnumMQTTType = new int[EnumMQTTType.values().length];
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.SHELF_DEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.LOGOUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
