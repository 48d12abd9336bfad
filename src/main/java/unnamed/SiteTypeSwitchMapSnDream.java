/*
 * Lookup table from EnumSiteType ordinals to case numbers: HEI_YAN 1, RUO_CHU 2, RUO_XIA 3 and
 * SN_DREAM 4, with every other type left at 0.
 */
package unnamed;

import com.solviro.reader.dic.EnumSiteType;

public class SiteTypeSwitchMapSnDream
{
    /**
     * Sized to the enum's length so that any ordinal indexes safely.
     */
    public static final int[] $SwitchMap$com$solviro$reader$dic$EnumSiteType = new int[EnumSiteType.values().length];

    static
    {
        // A NoSuchFieldError from a missing constant skips just that entry.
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
        // The first three entries match SiteTypeSwitchMap6; SN_DREAM is the only addition.
        try
        {
            $SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.SN_DREAM.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
