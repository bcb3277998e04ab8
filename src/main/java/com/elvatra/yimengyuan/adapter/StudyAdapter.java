/*
 * Lists TodayAndStudyEntity items by inflating the today-head row layout. In every row it hides
 * the top icon and the tv_zd label. The list is supplied through setList and grown with
 * setAllList.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.TodayAndStudyEntity;
import com.yanyu.view.FontIconView;
import com.yanyu.view.XBaseViewHolder;

import java.util.List;

public class StudyAdapter extends BaseAdapter {
    private List<TodayAndStudyEntity> list;
    private Context mContext;

    public StudyAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The count follows the list, so getItem(position) always has an entry to return.
        return list == null ? 0 : list.size();
    }

    /**
     * Stores the caller's list reference; nothing is refreshed until the caller notifies.
     */
    public void setList(List<TodayAndStudyEntity> list) {
        this.list = list;
    }

    /**
     * Appends to the list already set. Calling it before setList throws NullPointerException
     * because list is still null.
     */
    public void setAllList(List<TodayAndStudyEntity> list) {
        this.list.addAll(list);
    }

    @Override
    public TodayAndStudyEntity getItem(int position) {
        // Returns the entity from the live list; the position must be below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused; the two hide calls below run on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_today_head, null);
        }
        ImageView iv_thumb = XBaseViewHolder.get(convertView, R.id.iv_thumb);
        TextView tv_title = XBaseViewHolder.get(convertView, R.id.tv_title);
        TextView tv_info = XBaseViewHolder.get(convertView, R.id.tv_info);
        FontIconView fiv_top = XBaseViewHolder.get(convertView, R.id.fiv_top);
        TextView tv_time = XBaseViewHolder.get(convertView, R.id.tv_time);
        TextView tv_zd = XBaseViewHolder.get(convertView, R.id.tv_zd);

        fiv_top.setVisibility(View.GONE);
        tv_zd.setVisibility(View.GONE);
        return convertView;
    }
}
