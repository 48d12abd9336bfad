package unnamed;

import com.solviro.reader.activity.read.ReadFragment;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * The reader's parser: it starts with no items; the chapter's items are added to the view later.
 */
public class ReadDanmakuParser extends BaseDanmakuParser {

	final ReadFragment fragment;

	public ReadDanmakuParser(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected IDanmakus parse() {
		return new Danmakus();
	}
}
