/*
 * Opens the reader at a tapped chapter. The chapter id is found by group and child position, and
 * an intent to ReadActivity carries the book id, chapter id, book object, and the book name and
 * JSON from the current intent. The list activity is then finished.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.solviro.reader.activity.chapterlist.ChapterListFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookmarkService;

public class ChapterClickListener implements ExpandableListView.OnChildClickListener
{
    final ChapterListFragment fragment;

    public @Override
    boolean onChildClick( ExpandableListView parent,View view,int groupPosition,int childPosition,long id )
    {
        int chapterId = ChapterListFragment.getChapterProto(fragment).getVolume(groupPosition).getChapter(childPosition).getChapterId();
        Intent intent = new Intent(this.fragment.getActivity(), ReadActivity.class);
        intent.putExtra("bookId", ChapterListFragment.getBookId(fragment));
        intent.putExtra("chapterId", chapterId);
        // A saved position is passed only when the tapped chapter is the one the list was opened
        // on and the bookmark points at that same chapter. Any other chapter opens without a
        // position extra.
        if (ChapterListFragment.getChapterId(fragment) == chapterId)
        {
            Bookmark bookmark = BookmarkService.getBookmark(ChapterListFragment.getBookId(fragment));
            if (bookmark != null && bookmark.getChapterId() == ChapterListFragment.getChapterId(fragment))
            {
                intent.putExtra("position", bookmark.getPosition());
            }
        }
        intent.putExtra("bookName", this.fragment.getActivity().getIntent().getStringExtra("bookName"));
        intent.putExtra("book", ChapterListFragment.getBook(fragment));
        intent.putExtra("bookJsonStr", this.fragment.getActivity().getIntent().getStringExtra("bookJsonStr"));
        // CLEAR_TOP closes the activities above an existing ReadActivity in the task instead of
        // stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.fragment.startActivity(intent);
        this.fragment.getActivity().finish();
        // Returning true marks the click as handled.
        return true;
    }

    public ChapterClickListener( ChapterListFragment fragment )
    {
        this.fragment = fragment;
    }
}
