/*
 * Lists credit records, each row showing a message, a signed amount and a date. setData replaces
 * the rows and refreshes the view. setList and setAllList change the rows without refreshing, and
 * setAllList needs a non-null list. getData returns the same list object the adapter uses.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.RedPackEntity;
import com.yanyu.utils.XDateUtil;
import com.yanyu.view.XBaseViewHolder;

import java.util.List;

public class MoneyRedAdapter extends BaseAdapter {
    private Context mContent;
    private List<RedPackEntity> list;

    public MoneyRedAdapter(Context mContent) {
        this.mContent = mContent;
    }

    public void setList(List<RedPackEntity> list) {
        // Keeps the caller's list object itself, so setAllList later writes into that same list.
        this.list = list;
    }

    public void setAllList(List<RedPackEntity> list) {
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RedPackEntity getItem(int position) {
        // Returns the record itself, while getItemId returns the position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContent).inflate(R.layout.men_item_red_pack, null);
        }
        RedPackEntity moneyEntity = list.get(position);
        TextView tv_info = (TextView) XBaseViewHolder.get(convertView, R.id.tv_info);
        TextView tv_money = (TextView) XBaseViewHolder.get(convertView, R.id.tv_money);
        TextView tv_time = (TextView) XBaseViewHolder.get(convertView, R.id.tv_time);
        tv_info.setText(moneyEntity.getMsg());
        // add_time is read as seconds and multiplied by 1000 to get milliseconds before it is
        // formatted as yyyy-MM-dd, so "1000" becomes 1,000,000 ms. Long.parseLong throws a
        // NumberFormatException on an empty or non-numeric value.
        tv_time.setText(XDateUtil.getStringByFormat(Long.parseLong(moneyEntity.getAdd_time()) * 1000, "yyyy-MM-dd"));
        // Type "1" shows the credits as a green gain with "+", and any other non-empty type shows
        // a red "-". When the type is empty, the amount text is cleared.
        if (!TextUtils.isEmpty(moneyEntity.getType())) {
            if (moneyEntity.getType().equals("1")) {
                tv_money.setText("+" + moneyEntity.getCredits());
                tv_money.setTextColor(mContent.getResources().getColor(R.color.text_green));
            } else {
                tv_money.setText("-" + moneyEntity.getCredits());
                tv_money.setTextColor(mContent.getResources().getColor(R.color.text_red));
            }
        } else {
            tv_money.setText("");
        }
        return convertView;
    }

    public void setData(List<RedPackEntity> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public List<RedPackEntity> getData(){
        return list;
    }
}
