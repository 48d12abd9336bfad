/*
 * Sorts history rows by where their "type" string falls among EnumConsumeType's constants. A type
 * that matches no constant gets one past the last ordinal.
 */
package unnamed;

import com.solviro.reader.activity.setting.detail.DealCheckFragment;
import com.solviro.reader.dic.EnumConsumeType;
import com.solviro.reader.util.JsonUtil;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * Orders the history rows as EnumConsumeType lists the types; unknown types go last.
 */
public class TypeOrderComparator implements Comparator<JSONObject> {
    final DealCheckFragment fragment;

    public TypeOrderComparator(DealCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(JSONObject left, JSONObject right) {
        // The subtraction cannot overflow, as both values lie between 0 and the number of
        // constants.
        return orderOf(left) - orderOf(right);
    }

    private static int orderOf(JSONObject row) {
        EnumConsumeType type = EnumConsumeType.getEnumConsumeType(JsonUtil.getString(row, "type"));
        return type == null ? EnumConsumeType.values().length : type.ordinal();
    }
}
