/*
 * Sets the download-all button's label from messages whose what field equals the fragment's book
 * id, with the text carried in obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.activity.chapterlist.ChapterListFragment;

public class ChapterListHandler implements Handler.Callback
{
    final ChapterListFragment fragment;

    public @Override
    boolean handleMessage( Message msg )
    {
        // Messages tagged with a different book id leave the button unchanged.
        if (msg.what == ChapterListFragment.getBookId(fragment))
        {
            String text = (String) msg.obj;
            ChapterListFragment.getDownloadAllButton(fragment).setText(text);
        }
        return false;
    }

    public ChapterListHandler( ChapterListFragment fragment )
    {
        this.fragment = fragment;
    }
}
