/*
 * Broadcast receiver for local shelf events. It reads an int "type" extra, converts it to an
 * EnumLocalTType and branches on it. Most branches ask the grid to reload from the database with
 * fixed arguments, then register, reset or clear push tags through MJPushUtil. SHELF_SHOW_ADD
 * instead passes a "bookId" extra to the grid's addBookToShelf, and SHELF_SHOW_NO_UPDATE only
 * marks the grid.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.application.MJPushUtil;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.service.BookService;

public class LocalTypeReceiver extends BroadcastReceiver {
    final ShelfFragmentGrid grid;

    public LocalTypeReceiver(ShelfFragmentGrid shelfFragmentGrid) {
        this.grid = shelfFragmentGrid;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "type" extra reads as 0 and is handed to getEnum, which decides what that maps
        // to.
        EnumLocalTType type = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
        switch (type) {
            case RELOAD_SHELF_FROM_DB:
                this.grid.reloadShelfFromDB(true, 1);
                // Tags are registered from the shelf list as BookService returns it right after
                // the reload request.
                MJPushUtil.registerBookTags(this.grid.getActivity(), BookService.listBookShelf());
                return;
            case SHELF_SHOW_ADD:
                // A missing "bookId" extra reads as 0.
                int bookId = intent.getIntExtra("bookId", 0);
                ShelfFragmentGrid.addBookToShelf(this.grid, 2, bookId);
                return;
            case SHELF_SHOW_ADD_END:
                this.grid.reloadShelfFromDB(false, 5);
                MJPushUtil.registerBookTags(this.grid.getActivity(), BookService.listBookShelf());
                return;
            case SHELF_SHOW_NO_UPDATE:
                ShelfFragmentGrid.markShelfNoUpdate(this.grid);
                return;
            case RELOAD_SHELF_NO_NEED:
                this.grid.reloadShelfFromDB(false, 4);
                return;
            // Empty-shelf and logout make the same reload call. They differ only in tag handling:
            // one registers the no-book tags, the other clears all tags.
            case SHELF_SHOW_EMPTY:
                this.grid.reloadShelfFromDB(true, 3);
                MJPushUtil.registerNoBookTags(this.grid.getActivity());
                return;
            case SHELF_LOGOUT:
                this.grid.reloadShelfFromDB(true, 3);
                MJPushUtil.cleanAllTags(this.grid.getActivity());
                return;
            // NONE, and any type without its own case, does nothing.
            default:
                return;
        }
    }
}
