package unnamed;

import com.solviro.reader.dic.EnumSiteType;

/**
 * Only RUO_CHU is mapped, to 1. Every other site type reads 0.
 */
public class SiteTypeSwitchMap5 {
    // Maps EnumSiteType constants to the case indexes used by switch statements.
    static final int[] $SwitchMap$com$solviro$reader$dic$EnumSiteType = new int[EnumSiteType.values().length];

    static {
        try {
            $SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.RUO_CHU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
