/*
 * Runs the home screen as a pager of tab pages, with one tab view for each page. The page count
 * depends on login: the last page exists only while logged in. onResume compares that count with
 * the current login state and, when it differs, makes the pager add or drop the last page.
 * Fragments created by the pager are recorded in tabFragments, and later page selections and the
 * back key reach them through that array. The activity also holds a broadcast receiver and a
 * service binding from onCreate until onDestroy, and it passes its pause, resume, stop and destroy
 * events to registered listeners.
 */
package com.solviro.reader.activity.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.adapter.MFragmentPagerAdapter;
import com.solviro.reader.activity.home.mine.MineFragment;
import com.solviro.reader.activity.home.mine.SNDreamMineFragment;
import com.solviro.reader.activity.home.rank.RankFragment;
import com.solviro.reader.activity.home.rank.RankFragmentSNDream;
import com.solviro.reader.activity.home.recommend.RecommendFragment;
import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.service.ShelfCheckService$CheckBinder;
import com.solviro.reader.util.Constants;

import java.util.ArrayList;
import java.util.List;

import unnamed.OpenLibraryClickListener;
import unnamed.OpenSortClickListener;
import unnamed.RestartDialogClickListener;
import unnamed.ServiceStateReceiver;
import unnamed.ShelfServiceConnection;

/**
 * 首页：书架、推荐、排行、我的四个标签页，并绑定后台书架检测服务。
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * An id's index is the page position of its tab, so the order here must match the order of
	 * getItem's switch; the last entry is the page that needs login.
	 */
	private static final int[] TAB_IDS = {R.id.home_tab_shelf, R.id.home_tab_recommend, R.id.home_tab_rank, R.id.home_tab_mine};

	/**
	 * Written and read only through the static accessors below; it stays null until the service
	 * connection supplies a binder.
	 */
	private ShelfCheckService$CheckBinder checkBinder;
	private ServiceConnection serviceConnection = new ShelfServiceConnection(this);
	private BroadcastReceiver homeReceiver = new ServiceStateReceiver(this);
	private List<OnActivityListener> activityListeners = new ArrayList<OnActivityListener>();
	private ViewPager viewPager;
	/**
	 * Filled by instantiateItem as the pager creates or restores pages; a slot stays null until
	 * its page exists, which the instanceof checks tolerate.
	 */
	private Fragment[] tabFragments = new Fragment[TAB_IDS.length];
	private PopupWindow menuPopup;
	/**
	 * Either TAB_IDS.length or one less; getCount returns it, and onResume compares it with
	 * tabCount() to detect a login change.
	 */
	private int tabCount;

	public static ShelfCheckService$CheckBinder getCheckBinder(HomeActivity activity) {
		return activity.checkBinder;
	}

	public static void setCheckBinder(HomeActivity activity, ShelfCheckService$CheckBinder binder) {
		activity.checkBinder = binder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(true);
		setContentView(R.layout.activity_home);

		viewPager = (ViewPager) findViewById(R.id.home_view_pager);
		// A limit of 4 keeps every page alive once it has been created, so the fragments stored in
		// tabFragments keep their views while other pages are shown.
		viewPager.setOffscreenPageLimit(TAB_IDS.length);
		// This must be set before setAdapter, because the pager asks getCount as soon as it gets
		// the adapter.
		tabCount = tabCount();
		viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(this);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		// Called by hand because the pager reports no selection for its first page; here it only
		// marks tab 0 selected, since tabFragments[0] is still null.
		onPageSelected(0);

		registerReceiver(homeReceiver, new IntentFilter("intent_filter_service_check"));
		// Both the registration and the binding are undone in onDestroy; the binder arrives later,
		// through the connection object.
		bindService(new Intent(this, ShelfCheckService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/** 各标签页：恋梦版使用自己的排行和个人页 */
	private class HomePagerAdapter extends MFragmentPagerAdapter {
		HomePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			boolean snDream = Constants.SITE_TYPE == EnumSiteType.SN_DREAM;
			switch (position) {
			case 0:
				return new ShelfFragmentGrid();
			case 1:
				return new RecommendFragment();
			case 2:
				return snDream ? new RankFragmentSNDream() : new RankFragment();
			// Position 3, the last page, is only asked for when tabCount is 4.
			default:
				return snDream ? new SNDreamMineFragment() : new MineFragment();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The parent may return a fragment that the FragmentManager restored instead of
			// calling getItem, so the array is filled here, where both cases pass.
			Object fragment = super.instantiateItem(container, position);
			tabFragments[position] = (Fragment) fragment;
			return fragment;
		}

		@Override
		public int getCount() {
			return tabCount;
		}

		@Override
		public int getItemPosition(Object object) {
			// Only the last page's fragment can report POSITION_NONE, and only while logged out.
			// Example: logged in with 4 pages, then logged out and resumed, tabCount becomes 3 and
			// notifyDataSetChanged drops that fragment; every other page keeps its place.
			return object == tabFragments[TAB_IDS.length - 1] && tabCount < TAB_IDS.length ? POSITION_NONE : POSITION_UNCHANGED;
		}
	}

	/** 未登录时不建"我的"页：它一恢复就转去登录页 */
	private int tabCount() {
		// Logged in gives 4 pages, logged out gives 3.
		return isLogin() ? TAB_IDS.length : TAB_IDS.length - 1;
	}

	public void setOnActivityListener(OnActivityListener listener) {
		// Listeners are added on each call and never removed, so registering the same one twice
		// makes it hear every event twice.
		activityListeners.add(listener);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			// A tab whose page exists switches the pager without animation; the last tab, while
			// its page is left out, goes to checkLogin instead.
			if (TAB_IDS[i] == v.getId() && i < tabCount) {
				viewPager.setCurrentItem(i, false);
			} else if (TAB_IDS[i] == v.getId()) {
				checkLogin();
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			// Every tab's selected state is set, so exactly the tab at position is marked.
			findViewById(TAB_IDS[i]).setSelected(i == position);
		}
		// 回到书架时，按需从数据库重载
		if (tabFragments[position] instanceof ShelfFragmentGrid && tabFragments[position].getView() != null) {
			((ShelfFragmentGrid) tabFragments[position]).backToThis();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** 首页菜单：分类和书库 */
	public void showHomeMenu(View anchor) {
		// The popup is built on first use and then reused, so its click listeners are attached
		// only once.
		if (menuPopup == null) {
			View menuView = LayoutInflater.from(this).inflate(R.layout.home_setting_menu, null);
			menuView.findViewById(R.id.home_menu_sort).setOnClickListener(new OpenSortClickListener(this));
			menuView.findViewById(R.id.home_menu_library).setOnClickListener(new OpenLibraryClickListener(this));
			// A focusable popup takes key input, so the back key reaches it while it is shown.
			menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_home_popup_menu));
		}
		menuPopup.showAsDropDown(anchor);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 先交给各标签页：取消加载、退出编辑模式
			for (Fragment fragment : tabFragments) {
				// Pages are asked in position order; the first one that handles back ends the
				// search, so later pages are not asked.
				if (fragment instanceof ShelfFragmentGrid && ((ShelfFragmentGrid) fragment).onBack()) {
					return true;
				}
				if (fragment instanceof BaseNetListFragment && ((BaseNetListFragment) fragment).onBack()) {
					return true;
				}
			}
			// Back is always consumed here. The same listener takes both buttons' clicks, and the
			// dialog replaces the default finish.
			RestartDialogClickListener listener = new RestartDialogClickListener(this);
			new AlertDialog.Builder(this).setMessage(R.string.home_exit_message)
					.setPositiveButton(R.string.home_exit_cancel, listener)
					.setNegativeButton(R.string.home_exit_ok, listener).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 登录或退出后，加上或去掉"我的"页
		if (tabCount != tabCount()) {
			tabCount = tabCount();
			viewPager.getAdapter().notifyDataSetChanged();
		}
		// Listeners are notified after the pager is updated, in the order they were registered.
		for (OnActivityListener listener : activityListeners) {
			listener.onActivityResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		for (OnActivityListener listener : activityListeners) {
			listener.onActivityPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		for (OnActivityListener listener : activityListeners) {
			listener.onActivityStop();
		}
	}

	@Override
	public void onDestroy() {
		// Listeners hear about the destroy before the receiver and the service connection are
		// released, and super runs last.
		for (OnActivityListener listener : activityListeners) {
			listener.onActivityDestroy();
		}
		unregisterReceiver(homeReceiver);
		unbindService(serviceConnection);
		super.onDestroy();
	}

	/**
	 * Lets fragments and helpers follow the activity's lifecycle without overriding it; register
	 * through setOnActivityListener.
	 */
	public interface OnActivityListener {
		void onActivityPause();

		void onActivityResume();

		void onActivityStop();

		void onActivityDestroy();
	}
}
