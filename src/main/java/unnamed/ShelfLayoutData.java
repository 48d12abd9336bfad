/*
 * Holds one shelf parsed from JSON: its book items, name, layout id and config object, plus the
 * BookListAdapter2 that ShelfLayoutAdapter stores on it when the shelf's view is first built.
 */
package unnamed;

import com.solviro.reader.activity.read.LayoutFactory;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShelfLayoutData {

	final LayoutFactory factory;
	public JSONObject json;

	public JSONArray items;
	public BookListAdapter2 adapter;
	public String shelfName;
	public JSONObject config;	
	public int layoutId;
	
	/**
	 * Reads the keys list, shelfName and layoutId; config is stored as a JSON string and parsed
	 * into an object.
	 */
	public ShelfLayoutData(LayoutFactory layoutFactory, JSONObject json) {
		factory = layoutFactory;
		this.json = json;
		items = JsonUtil.getJSONArray(json, "list");
		shelfName = JsonUtil.getString(json, "shelfName");
		config = JsonUtil.getJSONObject(JsonUtil.getString(json, "config"));
		layoutId = JsonUtil.getInt(json, "layoutId");
	}

	/**
	 * Reads the keys items and name instead, and takes the layout id from the caller.
	 */
	public ShelfLayoutData(LayoutFactory layoutFactory, JSONObject json, int layoutId_) {
		factory = layoutFactory;
		this.json = json;
		items = JsonUtil.getJSONArray(json, "items");
		shelfName = JsonUtil.getString(json, "name");
		config = JsonUtil.getJSONObject(JsonUtil.getString(json, "config"));
		layoutId = layoutId_;
	}
}
