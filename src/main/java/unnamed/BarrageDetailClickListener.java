package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.activity.barrage.BarrageDetailActivity;
import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.model.domain.ParagraphEndInfo;

/**
 * The count mark under a paragraph: opens that paragraph's barrages. The mark's tag is the
 * paragraph (its first word and that word's MD5).
 */
public class BarrageDetailClickListener implements View.OnClickListener {

	final ReadFragment fragment;
	final TextView countView;
	final String chapterName;

	public BarrageDetailClickListener(ReadFragment fragment, TextView countView, String chapterName) {
		this.fragment = fragment;
		this.countView = countView;
		this.chapterName = chapterName;
	}

	@Override
	public void onClick(View v) {
		ParagraphEndInfo paragraph = (ParagraphEndInfo) countView.getTag();
		if (paragraph == null || !fragment.isAdded()) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), BarrageDetailActivity.class);
		intent.putExtra("bookId", fragment.bookId);
		intent.putExtra("chapterId", fragment.getCurrentChapterId());
		intent.putExtra("bookName", fragment.bookName);
		if (fragment.currentBook != null) {
			intent.putExtra("bookCover", fragment.currentBook.getIconUrlSmall());
		}
		intent.putExtra("chapterName", chapterName);
		intent.putExtra("content", paragraph.content);
		intent.putExtra("pmd5", paragraph.pmd5);
		fragment.startActivity(intent);
	}
}
