/*
 * Holds the four text views of one inflated order row; it is kept as the row's tag so reused rows
 * skip lookups.
 */
package com.solviro.reader.activity.setting.detail;

import android.widget.TextView;

public final class DetailListFragment$BalanceOrderAdapter$ViewCache {
	TextView contentText;
	TextView amountText;
	TextView dateText;
	TextView remarkText;
	final DetailListFragment$BalanceOrderAdapter adapter;
	public DetailListFragment$BalanceOrderAdapter$ViewCache(DetailListFragment$BalanceOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
