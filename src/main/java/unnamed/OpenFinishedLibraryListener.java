/*
 * Opens the book library screen from the fragment's activity with extra "finish" set to "true".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;

class OpenFinishedLibraryListener implements View.OnClickListener {
    final ShelfAdapter shelfAdapter;

    OpenFinishedLibraryListener(ShelfAdapter shelfAdapter) {
        this.shelfAdapter = shelfAdapter;
    }

    @Override
    public void onClick(View v) {
        // The intent is built and started from the same activity, so the fragment must be attached
        // when the click happens.
        Intent intent = new Intent(shelfAdapter.layout.recommendFrag.getActivity(), BookLibraryActivity.class);
        intent.putExtra("finish","true");
        shelfAdapter.layout.recommendFrag.getActivity().startActivity(intent);
    }
}
