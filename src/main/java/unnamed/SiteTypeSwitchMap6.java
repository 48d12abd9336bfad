/*
 * Lookup table from EnumSiteType ordinals to small case numbers. HEI_YAN maps to 1, RUO_CHU to 2
 * and RUO_XIA to 3, and every other site type stays 0.
 */
package unnamed;

import com.solviro.reader.dic.EnumSiteType;

public class SiteTypeSwitchMap6
{
    /**
     * It is sized to the enum's length, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$solviro$reader$dic$EnumSiteType = new int[EnumSiteType.values().length];

    static
    {
        // Each entry has its own try, so a missing enum constant skips only that entry instead of
        // failing class setup.
        try
        {
            $SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.HEI_YAN.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.RUO_CHU.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.RUO_XIA.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
