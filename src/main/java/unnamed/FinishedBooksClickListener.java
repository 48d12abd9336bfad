/*
 * Opens BookLibraryActivity with the string extra "finish" set to "true". The intent is built from
 * the adapter's context but started from the adapter fragment's activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;

public class FinishedBooksClickListener implements View.OnClickListener {

    final ShelfArrayAdpter adapter;

    public FinishedBooksClickListener(ShelfArrayAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(adapter.getContext(), BookLibraryActivity.class);
        i.putExtra("finish", "true");
        ShelfArrayAdpter.getFragment(adapter).getActivity().startActivity(i);
    }
}
