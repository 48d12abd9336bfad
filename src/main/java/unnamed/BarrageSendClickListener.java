/*
 * Click handler for a barrage detail screen's send button. It reads the comment input, shows a
 * fixed prompt toast when the text is empty, and otherwise hands the text to the activity to send.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.barrage.BarrageDetailActivity;
import com.solviro.reader.util.StringUtil;

public class BarrageSendClickListener implements View.OnClickListener
{
    final BarrageDetailActivity activity;

    public @Override
    void onClick( View view )
    {
        // The text is read when the click happens, so whatever is typed up to that moment is sent.
        String inputStr = BarrageDetailActivity.getCommentInput(activity).getText().toString();
        if (StringUtil.strIsNull(inputStr))
        {
            BarrageDetailActivity.showActivityToast(activity, "请输入内容");
        }
        else
        {
            BarrageDetailActivity.sendBarrageOf(activity, inputStr);
        }
    }

    public BarrageSendClickListener( BarrageDetailActivity activity )
    {
        this.activity = activity;
    }
}
