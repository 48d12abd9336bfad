/*
 * Builds each row of the detail list from one JSON entry: date, content, signed amount and remark.
 * It reads the owning fragment's consume type to choose a row layout and uses the fragment's
 * inflater to create rows. The text views it finds are kept in a tag cache, so reused rows skip
 * the lookups.
 */
package com.solviro.reader.activity.setting.detail;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class DetailListFragment$BalanceOrderAdapter extends BaseHomeAdapter {
    final DetailListFragment fragment;
    public DetailListFragment$BalanceOrderAdapter(DetailListFragment detaillistfragment, Context context, int i, List list) {
    super(context,i, 0, list);
        fragment = detaillistfragment;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View orderView = convertView;
        JSONObject json = getItem(position);
        DetailListFragment$BalanceOrderAdapter$ViewCache viewCache;
        // The layout is chosen only when a row is first inflated: the listed types get the deposit
        // layout and all others keep the consume-deposit one. Reused rows keep their layout, which
        // still fits because consumeType is set only once, in the fragment's onCreate.
        if(orderView == null) {
            int layoutId = R.layout.layout_order_consume_deposit_list_item;
            switch (this.fragment.consumeType) {
                case TOPUP:
                case TAKEPRIZE:
                case REFUND:
                case TRANSFER:
                case TAKEHONGBAO:
                case HONGBAOREFUND:
                case REWARDREFUND:
                case LOTTERYAWARDS:
                    layoutId = R.layout.layout_order_deposit_list_item;
                    break;
                default:
                    break;
            }
            orderView = this.fragment.inflater.inflate(layoutId, null);
            viewCache = new DetailListFragment$BalanceOrderAdapter$ViewCache(this);
            viewCache.dateText = (TextView) orderView.findViewById(R.id.common_date);
            viewCache.contentText = (TextView) orderView.findViewById(R.id.common_content);
            viewCache.amountText = (TextView) orderView.findViewById(R.id.common_amount);
            viewCache.remarkText = (TextView) orderView.findViewById(R.id.remark);
            orderView.setTag(viewCache);
        } else {
            viewCache = (DetailListFragment$BalanceOrderAdapter$ViewCache) orderView.getTag();
        }

        viewCache.dateText.setText(String.format("%s", JsonUtil.getString(json, "createTime")));
        // Html.fromHtml parses the markup, but passing the result through %s turns it back into
        // plain text, so any styling is dropped.
        viewCache.contentText.setText(String.format("%s", Html.fromHtml(JsonUtil.getString(json, "content"))));
        String price = "";
        int amount = JsonUtil.getInt(json, "price");
        int color = R.color.color_common_light_brown;
        // Positive amounts get a plus sign and green, negative ones keep the minus from %d and
        // turn red, and zero shows no text in light brown: 50 gives +50 and -30 gives -30.
        if(amount > 0) {
            price = String.format("+%d", amount);
            color = R.color.color_common_green;
        } else if (amount < 0){
            price = String.format("%d", amount);
            color = R.color.color_common_red;
        }
        viewCache.amountText.setTextColor(fragment.getResources().getColor(color));
        viewCache.amountText.setText(price);

        String remark=JsonUtil.getString(json,"remark");
        // A missing remark, or the literal text null, is shown as a fixed placeholder.
        if(remark==null||remark.equals("null")){
            remark="\u65e0";
        }
        viewCache.remarkText.setText(String.format("备注: %s", remark));
        return orderView;
    }
}
