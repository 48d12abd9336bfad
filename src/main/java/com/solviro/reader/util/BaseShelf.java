/*
 * Builds a shelf model from one shelf JSON object by reading its id, name, items, config, layout,
 * rank type and time window into public fields. The two constructors differ only in how the layout
 * id is chosen.
 */
package com.solviro.reader.util;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseShelf {

    
    public JSONObject shelf;
    public JSONArray list;
    public String shelfName,shelfId;
    public String moreUrl;
    public JSONObject config; 
    public int layoutId ;
    /**
     * A single static pattern is shared by both constructors to parse startTime and endTime.
     */
    public static String pattern ="yyyy-MM-dd HH:mm:sss";
    public Date startTime,endTime; 
    @Override
    public String toString() {
        // shelfId is left out of this string.
        return "BaseShelf{" +"shelf=" + shelf + ", list=" + list + ", shelfName='" + shelfName + '\'' + ", moreUrl='" + moreUrl + '\'' + ", config=" + config + ", layoutId=" + layoutId + ", startTime=" + startTime + ", endTime=" + endTime + '}';
    }

    public BaseShelf(JSONObject shelf) {
        this.shelf = shelf;
        shelfId = JsonUtil.getString(shelf,"shelfId");
        // When the "list" array is absent, the items are read from "items" instead.
        list = JsonUtil.getJSONArray(shelf, "list");
        if( list==null){
            list=JsonUtil.getJSONArray(shelf, "items");
        }
        shelfName = JsonUtil.getString(shelf, "shelfName");
        String cStr = JsonUtil.getString(shelf, "config");
        // The config is stored as a JSON string inside the shelf and is parsed as a separate step.
        config = JsonUtil.getJSONObject(cStr);
        layoutId = JsonUtil.getInt(shelf, "layoutId");
        int type = JsonUtil.getInt(shelf, "type");
        // A positive type yields a rank link, e.g. type 3 gives "/rank/3"; otherwise moreUrl stays
        // null.
        if(type>0){
            moreUrl="/rank/"+type;
        }
        String startTimeStr = JsonUtil.getString(shelf,"startTime"),
                endTimeStr = JsonUtil.getString(shelf,"endTime");
        startTime = DateUtils.parse(startTimeStr, pattern);
        endTime = DateUtils.parse(endTimeStr, pattern);
    }
    
    public BaseShelf(JSONObject shelf,int cLayoutId){
        this.shelf = shelf;
        shelfId = JsonUtil.getString(shelf,"shelfId");
        list = JsonUtil.getJSONArray(shelf, "list");
        if( list==null){
            list=JsonUtil.getJSONArray(shelf, "items");
        }
        shelfName = JsonUtil.getString(shelf, "shelfName");
        String cStr = JsonUtil.getString(shelf, "config");
        config = JsonUtil.getJSONObject(cStr);
        
        layoutId = JsonUtil.getInt(shelf, "layoutId");
        // A positive cLayoutId always wins; otherwise the shelf's own id is kept unless it is 0.
        // For example, shelf 2 with cLayoutId 0 gives 2, shelf 0 with cLayoutId 5 gives 5, and
        // shelf 2 with cLayoutId 5 gives 5.
        if(layoutId==0||cLayoutId>0){//自定义section 默认样式
            layoutId=cLayoutId;
        }
      
        int type = JsonUtil.getInt(shelf, "type");
        if(type>0){
            moreUrl="/rank/"+type;
        }
        String startTimeStr = JsonUtil.getString(shelf,"startTime"),
                endTimeStr = JsonUtil.getString(shelf,"endTime");
        startTime = DateUtils.parse(startTimeStr, pattern);
        endTime = DateUtils.parse(endTimeStr, pattern);
    }
}
