/*
 * Opens SortActivity from the home activity with a plain explicit intent that carries no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.sort.SortActivity;

public class OpenSortClickListener implements View.OnClickListener{

    final HomeActivity activity;

    public OpenSortClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, SortActivity.class);
        activity.startActivity(i);
    }
}
