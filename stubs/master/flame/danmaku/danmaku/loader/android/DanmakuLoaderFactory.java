// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by Maven Central): the AcFun loader reads the
// stream as one JSON array.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class DanmakuLoaderFactory {
    /**
     * Only the AcFun tag exists here; the library also has TAG_BILI with its own loader.
     */
    public static final String TAG_ACFUN = "acfun";

    /** Returns null for a tag other than TAG_ACFUN. */
    public static ILoader create(String tag) {
        return TAG_ACFUN.equalsIgnoreCase(tag) ? new JsonLoader() : null;
    }

    private static class JsonLoader implements ILoader {
        private JSONArray data;

        @Override
        public void load(InputStream in) throws IllegalDataException {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0;) {
                    bytes.write(buffer, 0, n);
                }
                data = new JSONArray(bytes.toString("UTF-8"));
            } catch (Exception e) {
                throw new IllegalDataException(e);
            }
        }

        @Override
        public IDataSource<?> getDataSource() {
            return new IDataSource<JSONArray>() {
                @Override
                public JSONArray data() {
                    return data;
                }
            };
        }
    }
}
