/*
 * Opens SortActivity from the rank fragment with no extras, building the intent from the
 * fragment's activity and starting it through the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.home.rank.RankFragmentSNDream;
import com.solviro.reader.activity.home.sort.SortActivity;

public class RankSortClickListener implements View.OnClickListener{

    final RankFragmentSNDream fragment;

    public RankSortClickListener(RankFragmentSNDream dream) {
        this.fragment = dream;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), SortActivity.class);
        fragment.startActivity(i);
    }
}
