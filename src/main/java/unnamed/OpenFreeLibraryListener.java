/*
 * Opens the book library screen from the fragment's activity with extra "free" set to "true".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;

class OpenFreeLibraryListener implements android.view.View.OnClickListener {
    final ShelfAdapter shelfAdapter;

    OpenFreeLibraryListener(ShelfAdapter shelfAdapter) {
        this.shelfAdapter = shelfAdapter;
    }

    @Override
    public void onClick(View v) {
        // The fragment must be attached, because getActivity() supplies both the intent's context
        // and the starter.
        Intent fIntent = new Intent(shelfAdapter.layout.recommendFrag.getActivity(), BookLibraryActivity.class);
        fIntent.putExtra("free", "true");
        shelfAdapter.layout.recommendFrag.getActivity().startActivity(fIntent);
    }
}
