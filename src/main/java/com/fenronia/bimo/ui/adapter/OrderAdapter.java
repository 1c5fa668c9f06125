/*
 * Binds purchase orders to rows showing dates, amount, expiry, subject label and a type image. In
 * edit mode each row also shows a checkbox that reflects the item's selected flag, plus a
 * background taken from the invoice status map. setItemSelected and isItemSelected read and change
 * that flag by position and rebind the whole list.
 */
package com.fenronia.bimo.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.data.entity.ItemData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class OrderAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {
    /**
     * Maps each order to a status, where 1 gives the checkbox the "no check" background in edit
     * mode.
     */
    private Map<ItemData, Integer> invoiceStatus;
    private boolean editMode;

    public OrderAdapter(int layoutResId, @Nullable List<ItemData> data, Map<ItemData, Integer> invoiceStatus, boolean editMode) {
        super(layoutResId, data);
        this.invoiceStatus = invoiceStatus;
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemData item) {
        // Outside edit mode the checkbox and invoice status are not touched; only the text and
        // image are bound.
        if (editMode) {
            CheckBox cbItemSelect = helper.getView(R.id.cb_item_select);
            // The checkbox cannot be toggled by touch, so selection changes only through
            // setItemSelected and the rebind that follows.
            cbItemSelect.setEnabled(false);
            cbItemSelect.setClickable(false);
            /*选择*/
            if (item.isSelected()) {
                cbItemSelect.setChecked(true);
            } else {
                cbItemSelect.setChecked(false);
            }
            helper.setText(R.id.tv_order_date, item.getBeginTime())
                    .setText(R.id.tv_order_price, "金额：" + item.getPayMoney())
                    .setText(R.id.tv_order_expire, "到期时间：" + item.getEndTime())
                    .setGone(R.id.cb_item_select, true);

            ImageView ivOrdertype = helper.getView(R.id.iv_order_type);
            // Subject values 0, 1 and 2 choose between the combined, soft-pen and hard-pen labels.
            if (item.getPaySubject() == 0) {
                helper.setText(R.id.tv_order_project, "科目：软笔 + 硬笔");
            } else if (item.getPaySubject() == 1) {
                helper.setText(R.id.tv_order_project, "科目：软笔");
            } else if (item.getPaySubject() == 2) {
                helper.setText(R.id.tv_order_project, "科目：硬笔");
            }
            ImageLoader.with(mContext).load(item.getImgUrl()).into(ivOrdertype);

            // Unboxes the map value, so every item shown in edit mode needs an entry in
            // invoiceStatus. A recycled row loses the mark of the order it showed before.
            if (invoiceStatus.get(item) == 1) {
                helper.setBackgroundRes(R.id.cb_item_select, R.mipmap.invoice_no_check);
            } else {
                helper.setBackgroundRes(R.id.cb_item_select, 0);
            }
        } else {
            // Same text and image binding as edit mode, with the checkbox hidden.
            helper.setText(R.id.tv_order_date, item.getBeginTime())
                    .setText(R.id.tv_order_price, "金额：" + item.getPayMoney())
                    .setText(R.id.tv_order_expire, "到期时间：" + item.getEndTime())
                    .setGone(R.id.cb_item_select, false);
            ImageView ivOrdertype = helper.getView(R.id.iv_order_type);
            if (item.getPaySubject() == 0) {
                helper.setText(R.id.tv_order_project, "科目：软笔 + 硬笔");
            } else if (item.getPaySubject() == 1) {
                helper.setText(R.id.tv_order_project, "科目：软笔");
            } else if (item.getPaySubject() == 2) {
                helper.setText(R.id.tv_order_project, "科目：硬笔");
            }
            ImageLoader.with(mContext).load(item.getImgUrl()).into(ivOrdertype);
        }
    }

    /**
     * 单选
     */
    public void setItemSelected(int position, boolean isChecked) {
        // Stores the choice on the order itself and rebinds every row so its checkbox updates;
        // position must be inside the current data.
        mData.get(position).setSelected(isChecked);
        notifyDataSetChanged();
    }

    public boolean isItemSelected(int position) {
        return mData.get(position).isSelected();
    }
}
