// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by Maven Central): reads AcFun's JSON form, an
// array (possibly of arrays) of {"c": "seconds,color,type,size,...", "m": text}.
package master.flame.danmaku.danmaku.parser.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcFunDanmakuParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        Danmakus result = new Danmakus();
        if (mDataSource != null && mDataSource.data() instanceof JSONArray) {
            add(result, (JSONArray) mDataSource.data());
        }
        return result;
    }

    private void add(Danmakus result, JSONArray array) {
        DanmakuFactory factory = mContext != null ? mContext.mDanmakuFactory : new DanmakuFactory();
        for (int i = 0; i < array.length(); i++) {
            Object element = array.opt(i);
            if (element instanceof JSONArray) {
                add(result, (JSONArray) element);
                continue;
            }
            if (!(element instanceof JSONObject)) {
                continue;
            }
            String[] c = ((JSONObject) element).optString("c").split(",");
            if (c.length < 4) {
                continue;
            }
            try {
                // Any type number gives an item here, since this factory makes a MyDanmaku for
                // every type; the library's factory gives null for an unknown type, and its parser
                // skips that entry.
                BaseDanmaku item = factory.createDanmaku(Integer.parseInt(c[2]));
                item.time = (long) (Float.parseFloat(c[0]) * 1000);
                item.textColor = (int) (Long.parseLong(c[1]) | 0xFF000000L);
                item.textSize = Float.parseFloat(c[3]);
                item.text = ((JSONObject) element).optString("m");
                result.addItem(item);
            } catch (NumberFormatException e) {
                // a malformed entry is skipped
            }
        }
    }
}
