/*
 * Handles a click on the fragment's "more" control. Only when peekMoreStatus returns 0 does it
 * call getMoreOrder and then show an alert built from a resource string. Any other status makes
 * the click do nothing.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.DetailListFragment;

public class DetailListMoreClickListener implements View.OnClickListener {
    final DetailListFragment fragment;

    public DetailListMoreClickListener(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (DetailListFragment.peekMoreStatus(fragment) == 0) {
            this.fragment.getMoreOrder();
            fragment.alert(DetailListFragment.peekResources(fragment).getString(2131099825));
        }
    }
}
