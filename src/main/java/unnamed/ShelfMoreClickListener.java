/*
 * Handles the "more" action on one shelf by passing that shelf's moreUrl and shelfName, captured
 * at construction, to ShelfArrayAdpter.openShelfMore for the given adapter.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.util.BaseShelf;

public class ShelfMoreClickListener implements View.OnClickListener{

    final ShelfArrayAdpter adapter;

    final BaseShelf shelf;

    public ShelfMoreClickListener(ShelfArrayAdpter adapter, BaseShelf shelf) {
        this.adapter = adapter;
        this.shelf = shelf;
    }

    @Override
    public void onClick(View view) {
        ShelfArrayAdpter.openShelfMore(adapter, shelf.moreUrl, shelf.shelfName);
    }
}
