/*
 * Opens BookLibraryActivity from the shelf factory's activity with the string extra "free" set to
 * "true"; VipBookMoreListener uses the same key with "false".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;

class FreeBookMoreListener implements View.OnClickListener{
    final ShelfLayoutAdapter adapter;
    FreeBookMoreListener(final ShelfLayoutAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.factory.activity, BookLibraryActivity.class);
        intent.putExtra("free", "true");
        adapter.factory.activity.startActivity(intent);
    }
}
