package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.BaseHomeListFragment;
import com.solviro.reader.activity.home.HomeActivity;

/**
 * The menu button of the home list header opens the home menu under it.
 */
public class HomeSecondHeaderClickListener implements View.OnClickListener {

    final BaseHomeListFragment fragment;

    public HomeSecondHeaderClickListener(BaseHomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof HomeActivity) {
            ((HomeActivity) fragment.getActivity()).showHomeMenu(v);
        }
    }
}
