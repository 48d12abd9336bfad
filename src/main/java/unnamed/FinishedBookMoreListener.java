/*
 * Handles a shelf's more link by opening BookLibraryActivity from the factory's activity with the
 * string extra "finish" set to "true" (a string, not a boolean).
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;

class FinishedBookMoreListener implements View.OnClickListener {
    final ShelfLayoutAdapter adapter;
    FinishedBookMoreListener(final ShelfLayoutAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.factory.activity, BookLibraryActivity.class);
        intent.putExtra("finish", "true");
        adapter.factory.activity.startActivity(intent);
    }
}
