/*
 * Opens BookLibraryActivity with the string extra "free" set to "false", the counterpart of
 * FreeBooksClickListener. The intent is built from the adapter's context and started by the
 * adapter fragment's activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;

public class PaidBooksClickListener implements View.OnClickListener {

    final ShelfArrayAdpter adapter;

    public PaidBooksClickListener(ShelfArrayAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(adapter.getContext(), BookLibraryActivity.class);
        i.putExtra("free", "false");
        ShelfArrayAdpter.getFragment(adapter).getActivity().startActivity(i);
    }
}
