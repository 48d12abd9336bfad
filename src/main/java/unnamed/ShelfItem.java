/*
 * Holds one shelf parsed from its JSON. bookArray, shelfName, config and layoutType are read by
 * ShelfAdapter, and adapter is filled by ShelfAdapter.getView.
 */
package unnamed;

import com.solviro.reader.util.GenerateLayout;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShelfItem {

    public JSONObject json;
    public JSONArray bookArray;
    public String shelfName;
    public JSONObject config;
    public int layoutType;
    public BookListAdapter3 adapter;

    final GenerateLayout layout;

    public ShelfItem(GenerateLayout layout, JSONObject shelfJson) {
        this.layout = layout;
        this.json = shelfJson;
        this.bookArray = JsonUtil.getJSONArray(shelfJson, "list");
        shelfName = JsonUtil.getString(shelfJson, "shelfName");
        // "config" holds a string that is parsed again as a JSON object.
        config = JsonUtil.getJSONObject(JsonUtil.getString(shelfJson, "config"));
        // "layoutId" becomes the layoutType that picks the widget in ShelfAdapter and
        // BookListAdapter3's mode.
        layoutType = JsonUtil.getInt(shelfJson, "layoutId");
    }

}
