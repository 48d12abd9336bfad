/*
 * Click callback that receives the clicked view and its Book.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.util.Book;

public interface OnBookClickListener {

    public void onBookClick(View view, Book book);

}
