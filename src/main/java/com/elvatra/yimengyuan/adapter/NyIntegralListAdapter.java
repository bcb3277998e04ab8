/*
 * Lists point-history records, and each row shows a task message, a formatted time and a signed
 * point amount. The sign comes from the record's type: "1" gives "+", and any other value,
 * including null, gives "-".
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
import com.elvatra.yimengyuan.model.MyIntegralListEntity;
import com.yanyu.view.XBaseViewHolder;

import java.util.List;

public class NyIntegralListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Stays null until `setList` is called; `getCount` then returns 0.
     */
    private List<MyIntegralListEntity> list;

    public NyIntegralListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List<MyIntegralListEntity> list) {
        this.list = list;
    }

    /**
     * Appends to the current list, so `setList` must already have been given a non-null, mutable
     * list.
     */
    public void setAllList(List<MyIntegralListEntity> list) {
        this.list.addAll(list);
    }

    public List<MyIntegralListEntity> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyIntegralListEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the parent and `false`, so the row root's layout params apply without
            // attaching the view twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_integral_list, parent, false);
        }
        TextView title = XBaseViewHolder.get(convertView, R.id.title);
        TextView time = XBaseViewHolder.get(convertView, R.id.time);
        TextView number = XBaseViewHolder.get(convertView, R.id.number);

        MyIntegralListEntity myIntegralListEntity = list.get(position);
        title.setText(myIntegralListEntity.getTask_type_msg());
        time.setText(myIntegralListEntity.getAdd_time_format());
        // For example, type "1" with integral 20 shows "+20", and type "2" with the same value
        // shows "-20".
        if (TextUtils.equals(myIntegralListEntity.getType(), "1")) {
            number.setText("+" + myIntegralListEntity.getIntegral());
        } else {
            number.setText("-" + myIntegralListEntity.getIntegral());
        }
        return convertView;
    }
}
