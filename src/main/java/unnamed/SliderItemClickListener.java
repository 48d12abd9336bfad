/*
 * Opens a book when a slider item is clicked, reading the book from the slider's bundle.
 */
package unnamed;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener;
import com.solviro.reader.activity.home.views.ShelfViewCreater;
import com.solviro.reader.util.Book;

public class SliderItemClickListener implements OnSliderClickListener {

    final ShelfViewCreater viewCreater;

    public SliderItemClickListener(ShelfViewCreater creater) {
        this.viewCreater = creater;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The book is stored under the book key as a Serializable; if that key is missing,
        // getSerializable yields null and the click is ignored below, as it is with no click
        // listener.
        final Book book = (Book) slider.getBundle().getSerializable("book");
        if (book != null && viewCreater.clickListener != null) {
            viewCreater.clickListener.onBookViewItemClick(book);
        }
    }

}
