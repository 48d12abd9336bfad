package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.home.BaseHomeListFragment;
import com.solviro.reader.activity.home.sort.SortActivity;

/**
 * The search button of the home list header opens the category and search screen.
 */
public class HomeFirstHeaderClickListener implements View.OnClickListener {

    final BaseHomeListFragment fragment;

    public HomeFirstHeaderClickListener(BaseHomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), SortActivity.class));
    }
}
