/*
 * Public table from EnumSiteType ordinal to case number, built once when the class loads: HEI_YAN
 * maps to 1, RUO_CHU to 2, RUO_XIA to 3, SN_DREAM to 4, and any other constant to 0.
 */
package unnamed;

import com.solviro.reader.dic.EnumSiteType;

public class SiteTypeSwitchMap {
    public static final int[] $SwitchMap$com$solviro$reader$dic$EnumSiteType = new int[EnumSiteType.values().length];

    static {
        // Each entry has its own try block, so a constant absent at runtime is skipped through
        // NoSuchFieldError and the rest of the initializer still runs.
        try {
            $SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.HEI_YAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.RUO_CHU.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.RUO_XIA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.SN_DREAM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
