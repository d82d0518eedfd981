/*
 * Binds each Dati reward rule to a row that shows its time and its reward price, and marks the row
 * chosen by selectedIndex.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.csapp.shcar.R;
import com.briravo.mvp.model.DatiDetailBean;

import app.util.ChannelUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DatiRuleAdapter extends BaseQuickAdapter<DatiDetailBean.Rule, BaseViewHolder> {
    public int selectedIndex;

    public DatiRuleAdapter(int layout, List<DatiDetailBean.Rule> datas, int selectedIndex) {
        super(layout, datas);
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void convert(BaseViewHolder helper, DatiDetailBean.Rule item) {
        TextView tvDay = helper.getView(R.id.tv_day);
        TextView tvPrice = helper.getView(R.id.tv_price);
        ImageView ivSelect = helper.getView(R.id.iv_select);

        tvDay.setText(item.time);
        tvPrice.setText(helper.getPosition() > 0 ? ChannelUtils.toDouble(item.reward_price) + "" : item.reward_price + "");
        // selectedIndex is one-based. For example, a value of 3 marks position 2, which is the
        // third row, and 0 marks no row.
        ivSelect.setVisibility(helper.getPosition() == selectedIndex - 1 ? View.VISIBLE : View.GONE);
    }
}
