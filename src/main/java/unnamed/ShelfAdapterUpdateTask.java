/*
 * Runnable that applies one shelf load event to the grid fragment. It empties the fragment's book
 * list, optionally clears the adapter and runs the step chosen by the event's load type. Then,
 * whatever the type, it stops the refresh spinner, hides the empty view, clears the loading flag,
 * updates the shelf state and asks the application to check server messages. The event carries the
 * loader, which holds the grid and the reloaded book list, plus the clean flag, the type and a
 * book id.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.LogUtil;

class ShelfAdapterUpdateTask implements Runnable {

        final ShelfLoadTask event;

        ShelfAdapterUpdateTask(ShelfLoadTask event) {
            this.event = event;
        }

        @Override
        public void run() {
                // clear books
                ShelfFragmentGrid.getBookList(event.loader.grid).clear();
                // With clean set the adapter is emptied before the type step, so type 2 then
                // leaves the adapter holding just the new book.
                if (event.clean) {
                    ShelfFragmentGrid.getShelfAdapter(event.loader.grid).clear();
                }
                // loadType: 2 adds one book, 1 reloads all books, 3 clears the adapter, 5 notifies it, 4 does nothing
                if (2 == event.loadType) {
                    LogUtil.logd("ShelfFragmentGrid", "adapter中添加一本书，bookId=" + event.bookId);
                    // In load type 2, bookId is the single book to add.
                    Book book = BookService.getBook(event.bookId);
                    // After the book is added the list is scrolled back to its first position.
                    ShelfFragmentGrid.getShelfAdapter(event.loader.grid).addBook(book);
                    ShelfFragmentGrid.getRecyclerView(event.loader.grid).scrollToPosition(0);
                } else if (1 == event.loadType) {
                    // The check below reads loader.bookShelf after this reload call, so the reload
                    // has to come first.
                    event.loader.reloadShelfFromDB();
                    // A null or empty books list after reloadShelfFromDB adds nothing and only logs.
                    if (event.loader.bookShelf != null && event.loader.bookShelf.size() != 0) {
                        LogUtil.logd("ShelfFragmentGrid", "adapter中添加多本书，size=" + event.loader.bookShelf.size());
                        // Above Honeycomb the whole list goes in with one addAllBook call; on
                        // Honeycomb and older each book is added one at a time.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                            ShelfFragmentGrid.getShelfAdapter(event.loader.grid).addAllBook(event.loader.bookShelf);
                        } else {
                            for (Book book : event.loader.bookShelf) {
                                ShelfFragmentGrid.getShelfAdapter(event.loader.grid).addBook(book);
                            }
                        }
                    } else {
                        LogUtil.logd("ShelfFragmentGrid", "本地书架为空...");
                    }
                } else if (3 == event.loadType) {
                    LogUtil.logd("ShelfFragmentGrid", "adapter清空");
                    // Type 3 empties the adapter whether or not clean is set; with clean set it
                    // was already cleared above.
                    ShelfFragmentGrid.getShelfAdapter(event.loader.grid).clear();
                } else if(5 == event.loadType){
                    LogUtil.logd("ShelfFragmentGrid", "adapter数据处理完毕");
                    // Type 5 adds and removes nothing and only tells the adapter its data changed.
                    ShelfFragmentGrid.getShelfAdapter(event.loader.grid).notifyDataSetChanged();
                } else if (4 == event.loadType) {

                }
                // The closing steps run for every load type, including 4 and any unmatched value,
                // so the spinner stops and the loading state resets even when no data changed.
                if (ShelfFragmentGrid.getRefreshLayout(event.loader.grid) != null)
                    ShelfFragmentGrid.getRefreshLayout(event.loader.grid).setRefreshing(false);
                if(ShelfFragmentGrid.getEmptyView(event.loader.grid) != null) ShelfFragmentGrid.getEmptyView(event.loader.grid).setVisibility(View.GONE);
                ShelfFragmentGrid.setLoadingState(event.loader.grid,false);
                ShelfFragmentGrid.updateShelfState(event.loader.grid);
                // The server-message check comes last, after the shelf state has been updated.
                ReaderApplication.getInstance().checkServerMsg();
        }
    }
