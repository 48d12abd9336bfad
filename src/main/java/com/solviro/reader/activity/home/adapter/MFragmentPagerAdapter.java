package com.solviro.reader.activity.home.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.activity.common.WebFragment;

/**
 * Keeps page fragments in the FragmentManager, attaching and detaching them instead of removing
 * them, except a WebFragment page, which is removed and replaced when it comes back. All changes
 * within one update pass share one transaction, which is committed in
 * finishUpdate.
 */
public abstract class MFragmentPagerAdapter extends PagerAdapter {
	 private final FragmentManager fragmentManager;
	  private FragmentTransaction transaction = null;
	  private Fragment primaryItem = null;

	  public MFragmentPagerAdapter(FragmentManager fragmentManager) {
	    this.fragmentManager = fragmentManager;
	  }

	  /* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#startUpdate(android.view.ViewGroup)
	 */
	@Override
	  public void startUpdate(ViewGroup container) {
	  }

	  /* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
	 */
	@Override
	  public Object instantiateItem(ViewGroup container, int position) {
	    // The transaction is started lazily, so a pass that adds or removes nothing commits
	    // nothing.
	    if (transaction == null) {
	      transaction = fragmentManager.beginTransaction();
	    }

	    final long itemId = getItemId(position);
	    // The tag comes from the container id and getItemId. An existing fragment for the same
	    // page is found again by this tag.
	    String tag = makeFragmentTag(container.getId(), itemId);

	    Fragment fragment = fragmentManager.findFragmentByTag(tag);
	    if (fragment != null) {
	      // WebFragment instances are always replaced with a fresh one
	      if (WebFragment.class.getName().equals(
	          fragment.getClass().getName())) {
	        transaction.remove(fragment);
	        fragment = getItem(position);
	        transaction.add(container.getId(), fragment,
	            makeFragmentTag(container.getId(), itemId));
	        return fragment;
	      }
	      transaction.attach(fragment);
	    } else {
	      fragment = getItem(position);
	      transaction.add(container.getId(), fragment,
	          makeFragmentTag(container.getId(), itemId));
	    }
	    // Pages other than the current one start with their menu hidden and are marked not visible
	    // to the user. setPrimaryItem turns these on for the page shown.
	    if (fragment != primaryItem) {
	        fragment.setMenuVisibility(false);
	        fragment.setUserVisibleHint(false);
	      }

	    return fragment;
	  }

	  /* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
	 */
	@Override
	  public void destroyItem(ViewGroup container, int position, Object object) {
	    if (transaction == null) {
	      transaction = fragmentManager.beginTransaction();
	    }
	    // Detaching removes the view but keeps the fragment in the manager, so instantiateItem can
	    // attach it again by tag.
	    transaction.detach((Fragment) object);
	  }

	  /* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#setPrimaryItem(android.view.ViewGroup, int, java.lang.Object)
	 */
	@Override
	  public void setPrimaryItem(ViewGroup container, int position, Object object) {
	    Fragment fragment = (Fragment) object;
	    // Moves menu visibility and the user-visible hint from the old primary page to the new
	    // one. Nothing happens when the page has not changed.
	    if (fragment != primaryItem) {
	      if (primaryItem != null) {
	        primaryItem.setMenuVisibility(false);
	        primaryItem.setUserVisibleHint(false);
	      }
	      if (fragment != null) {
	        fragment.setMenuVisibility(true);
	        fragment.setUserVisibleHint(true);
	      }
	      primaryItem = fragment;
	    }
	  }

	  /* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#finishUpdate(android.view.ViewGroup)
	 */
	@Override
	  public void finishUpdate(ViewGroup container) {
	    if (transaction != null) {
	      // Does not throw if the commit comes after state has been saved, but that change may be
	      // lost on restore.
	      transaction.commitAllowingStateLoss();
	      // Cleared before executing, so the next pass begins a new transaction.
	      transaction = null;
	      // Runs the commit now so fragment views exist when the pager calls isViewFromObject.
	      fragmentManager.executePendingTransactions();
	    }
	  }

	  /* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
	 */
	@Override
	  public boolean isViewFromObject(View view, Object object) {
	    // A page's view is the root view of its fragment. The view is null while the fragment is
	    // detached.
	    return ((Fragment) object).getView() == view;
	  }

	  /* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#saveState()
	 */
	@Override
	  public Parcelable saveState() {
	    // The adapter saves no state of its own. Fragments come back from the FragmentManager and
	    // are found by their tags.
	    return null;
	  }

	  /* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#restoreState(android.os.Parcelable, java.lang.ClassLoader)
	 */
	@Override
	  public void restoreState(Parcelable state, ClassLoader loader) {}

	  /**
	   * Return the Fragment associated with a specified position.
	   *
	   */
	  public abstract Fragment getItem(int position);

	  /**
	   * Used in the fragment tag. Override it to give pages ids that stay the same when positions
	   * change.
	   */
	  public long getItemId(int position) {
	    return position;
	  }

	  private static String makeFragmentTag(int viewId, long id) {
	    // Example: container id 7 and item id 2 give "android:switcher:7:2".
	    return "android:switcher:" + viewId + ":" + id;
	  }
}
