/*
 * Opens BookLibraryActivity with the string extra "free" set to "true", while
 * PaidBooksClickListener uses the same key with "false". The intent uses the adapter's context and
 * is started from the adapter fragment's activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;

public class FreeBooksClickListener implements View.OnClickListener{

    final ShelfArrayAdpter adapter;

    public FreeBooksClickListener(ShelfArrayAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(adapter.getContext(), BookLibraryActivity.class);
        i.putExtra("free", "true");
        ShelfArrayAdpter.getFragment(adapter).getActivity().startActivity(i);
    }
}
