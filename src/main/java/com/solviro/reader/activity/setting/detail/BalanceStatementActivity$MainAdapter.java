/*
 * Supplies the two pages of the balance-statement pager. Position 0 builds an OrderListFragment
 * and position 1 builds a DealCheckFragment, and each is created new when the FragmentManager
 * first asks for that page.
 */
package com.solviro.reader.activity.setting.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solviro.reader.activity.BaseNetListFragment;

public class BalanceStatementActivity$MainAdapter extends FragmentPagerAdapter {
	final BalanceStatementActivity activity;

	public BalanceStatementActivity$MainAdapter(final BalanceStatementActivity balanceStatementActivity, final FragmentManager fm) {
		super(fm);
		this.activity = balanceStatementActivity;
	}

	@Override
	public int getCount() {
		// The count is fixed at two, so it must match the cases in getItem and the tab index that
		// the activity selects.
		return 2;
	}

	@Override
	public Fragment getItem(final int i) {
		BaseNetListFragment fragment = null;
		switch (i) {
		case 0: {
			fragment = new OrderListFragment();
			break;
		}
		case 1: {
			fragment = new DealCheckFragment();
			break;
		}
		}
		return fragment;
	}
}
