/*
 * Click handler that opens BookLibraryActivity from the shelf grid. It uses the grid's host
 * activity as the Intent's context and starts the activity through the grid fragment itself.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;

public class BookLibraryClickListener implements View.OnClickListener {
    final ShelfFragmentGrid grid;

    public BookLibraryClickListener(ShelfFragmentGrid shelfFragmentGrid) {
        this.grid = shelfFragmentGrid;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // If the fragment has no activity, getActivity() returns null and the Intent gets a null
        // context.
        this.grid.startActivity(new Intent(this.grid.getActivity(), BookLibraryActivity.class));
    }
}
