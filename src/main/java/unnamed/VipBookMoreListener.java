/*
 * Opens BookLibraryActivity from the shelf factory's activity with the string extra "free" set to
 * "false", the opposite value of FreeBookMoreListener's, for the VIP shelf's more link.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;

class VipBookMoreListener implements View.OnClickListener {
    final ShelfLayoutAdapter adapter;
    VipBookMoreListener(final ShelfLayoutAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.factory.activity, BookLibraryActivity.class);
        intent.putExtra("free", "false");
        adapter.factory.activity.startActivity(intent);
    }
}
