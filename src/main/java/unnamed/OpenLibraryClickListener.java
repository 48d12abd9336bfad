/*
 * Opens BookLibraryActivity from the home activity with no extras, unlike the shelf listeners,
 * which pass "free" or "finish".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.home.HomeActivity;

public class OpenLibraryClickListener implements View.OnClickListener{

    final HomeActivity activity;

    public OpenLibraryClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(activity, BookLibraryActivity.class);
        activity.startActivity(i);
    }
}
