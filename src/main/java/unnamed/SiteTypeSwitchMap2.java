/*
 * Holds a second EnumSiteType ordinal table giving HEI_YAN case 1, RUO_CHU case 2 and RUO_XIA case
 * 3, so RUO_CHU maps to 2 here but to 1 in SiteAndLayoutSwitchMap.
 */
package unnamed;

import com.solviro.reader.dic.EnumSiteType;

// ordinal lookup table for switches over EnumSiteType
public class SiteTypeSwitchMap2 {
	public static final int[] $SwitchMap$com$solviro$reader$dic$EnumSiteType = new int[EnumSiteType.values().length];

	static {
		// Each slot has its own catch, so one missing constant leaves only its slot at 0.
		try {
			$SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.HEI_YAN.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.RUO_CHU.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.RUO_XIA.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
