/*
 * Starts a search from page 1 when clicked, passing true to search.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.DetailListFragment;

public class DetailListSearchClickListener implements View.OnClickListener {
    final DetailListFragment fragment;

    public DetailListSearchClickListener(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The page number is set before search is called, so search runs with page 1.
        DetailListFragment.setPageNo(fragment, 1);
        fragment.search(true);
    }
}
