/*
 * Opens BookLibraryActivity from the rank fragment with no extras. The intent's context is the
 * fragment's activity, while the fragment itself starts it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.home.rank.RankFragmentSNDream;

public class RankLibraryClickListener implements View.OnClickListener{

    final RankFragmentSNDream fragment;

    public RankLibraryClickListener(RankFragmentSNDream dream) {
        this.fragment = dream;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), BookLibraryActivity.class);
        fragment.startActivity(i);
    }
}
