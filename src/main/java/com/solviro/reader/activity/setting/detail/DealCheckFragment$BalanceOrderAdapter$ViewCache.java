/*
 * Holds the two TextViews of one balance row. The adapter stores it as the row's tag, so a reused
 * row skips the findViewById lookups.
 */
package com.solviro.reader.activity.setting.detail;

import android.widget.TextView;

public final class DealCheckFragment$BalanceOrderAdapter$ViewCache {
	TextView typeText;
	TextView countText;
	final DealCheckFragment$BalanceOrderAdapter adapter;
	
	public DealCheckFragment$BalanceOrderAdapter$ViewCache(final DealCheckFragment$BalanceOrderAdapter dealCheckFragment$BalanceOrderAdapter) {
		this.adapter = dealCheckFragment$BalanceOrderAdapter;
	}
}
