/*
 * Binds each screenshot reward rule to a row with its time and its price, and shows the check
 * image only on the row that selectedIndex points to.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.csapp.shcar.R;
import com.briravo.mvp.model.ScreenshotDetailBean;

import app.util.ChannelUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ScreenshotRuleAdapter extends BaseQuickAdapter<ScreenshotDetailBean.Rule, BaseViewHolder> {
    public int selectedIndex;

    public ScreenshotRuleAdapter(int layout, List<ScreenshotDetailBean.Rule> datas, int selectedIndex) {
        super(layout, datas);
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void convert(BaseViewHolder helper, ScreenshotDetailBean.Rule item) {
        TextView tvDay = helper.getView(R.id.tv_day);
        TextView tvPrice = helper.getView(R.id.tv_price);
        ImageView ivSelect = helper.getView(R.id.iv_select);

        tvDay.setText(item.time);
        tvPrice.setText(helper.getPosition() > 0 ? ChannelUtils.toDouble(item.reward_price) + "" : item.reward_price + "");
        // Rows are counted from one: with selectedIndex 2, position 1 shows the mark, and a value
        // of 0 hides it on every row.
        ivSelect.setVisibility(helper.getPosition() == selectedIndex - 1 ? View.VISIBLE : View.GONE);
    }
}
