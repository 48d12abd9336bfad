package unnamed;

import com.solviro.reader.dic.EnumSiteType;

/**
 * Holds the same mapping as SiteTypeSwitchMap1: HEI_YAN 1, RUO_CHU 2, RUO_XIA 3, SN_DREAM 4,
 * others 0. A constant missing at run time leaves its slot 0.
 */
public class SiteTypeSwitchMap22 {
    public static final int[] $SwitchMap$com$solviro$reader$dic$EnumSiteType = new int[EnumSiteType.values().length];

    static {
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
