package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.DealCheckFragment;

public class SearchClickListener implements View.OnClickListener {
    final DealCheckFragment fragment;

    public SearchClickListener(DealCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A new query replaces the rows of the last one.
        fragment.search(true);
    }
}
