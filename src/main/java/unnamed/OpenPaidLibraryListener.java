/*
 * Opens the book library screen with extra "free" set to "false", the same key the free-shelf
 * listener sets to "true".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;

class OpenPaidLibraryListener implements View.OnClickListener {
    final ShelfAdapter shelfAdapter;

    OpenPaidLibraryListener(ShelfAdapter shelfAdapter) {
        this.shelfAdapter = shelfAdapter;
    }

    @Override
    public void onClick(View v) {
        // The fragment must be attached when clicked, because getActivity() is used twice.
        Intent fIntent = new Intent(shelfAdapter.layout.recommendFrag.getActivity(), BookLibraryActivity.class);
        fIntent.putExtra("free", "false");
        shelfAdapter.layout.recommendFrag.getActivity().startActivity(fIntent);
    }
}
