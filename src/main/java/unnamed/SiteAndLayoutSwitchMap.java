/*
 * Builds two static int tables, indexed by enum ordinal, that turn a constant of EnumSiteType or
 * of the shelf layout enum into a small case number for a switch. Each slot is filled in its own
 * try block, so a constant absent from the enum at run time raises NoSuchFieldError only for that
 * slot, which is then left at 0 while the rest still fill in. Slots for constants not listed here
 * also stay 0.
 */
package unnamed;

import com.solviro.reader.activity.home.views.ShelfViewCreater$EnumShelfLayoutType;
import com.solviro.reader.dic.EnumSiteType;

// ordinal lookup tables for switches over EnumSiteType and EnumShelfLayoutType
public class SiteAndLayoutSwitchMap {
	/**
	 * Only RUO_CHU gets a case number here (1); every other site type keeps 0.
	 */
	public static final int[] $SwitchMap$com$solviro$reader$dic$EnumSiteType = new int[EnumSiteType.values().length];
	/**
	 * Declared without an initializer; the static block creates it sized to the layout enum before
	 * filling any slot.
	 */
	public static final int[] $SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreater$EnumShelfLayoutType;

	static {
		try {
			$SwitchMap$com$solviro$reader$dic$EnumSiteType[EnumSiteType.RUO_CHU.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		// The array is created outside the try blocks below, so every layout slot exists even if a
		// constant lookup fails.
		$SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreater$EnumShelfLayoutType = new int[ShelfViewCreater$EnumShelfLayoutType.values().length];
		try {
			// Layouts are numbered in declaration order from 1: Layout_0 gets 1, Layout_5 gets 6,
			// up to Layout_10 with 11.
			$SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreater$EnumShelfLayoutType[ShelfViewCreater$EnumShelfLayoutType.Layout_0.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreater$EnumShelfLayoutType[ShelfViewCreater$EnumShelfLayoutType.Layout_1.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreater$EnumShelfLayoutType[ShelfViewCreater$EnumShelfLayoutType.Layout_2.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreater$EnumShelfLayoutType[ShelfViewCreater$EnumShelfLayoutType.Layout_3.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreater$EnumShelfLayoutType[ShelfViewCreater$EnumShelfLayoutType.Layout_4.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreater$EnumShelfLayoutType[ShelfViewCreater$EnumShelfLayoutType.Layout_5.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreater$EnumShelfLayoutType[ShelfViewCreater$EnumShelfLayoutType.Layout_6.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreater$EnumShelfLayoutType[ShelfViewCreater$EnumShelfLayoutType.Layout_7.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreater$EnumShelfLayoutType[ShelfViewCreater$EnumShelfLayoutType.Layout_8.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreater$EnumShelfLayoutType[ShelfViewCreater$EnumShelfLayoutType.Layout_9.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			// Any layout constant beyond Layout_10 keeps 0.
			$SwitchMap$com$solviro$reader$activity$home$views$ShelfViewCreater$EnumShelfLayoutType[ShelfViewCreater$EnumShelfLayoutType.Layout_10.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
	}

}
