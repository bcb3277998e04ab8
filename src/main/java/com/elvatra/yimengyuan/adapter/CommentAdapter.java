/*
 * Displays comments, each row inflated from a layout and filled with the writer's head picture,
 * name, text and date. The list stays null until setList is called, and getCount treats null as
 * empty. setList only swaps the reference, so the caller must call notifyDataSetChanged. Rows
 * reuse convertView, and their child views are looked up through XBaseViewHolder.
 */
package com.elvatra.yimengyuan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.CommentEntity;
import com.elvatra.yimengyuan.utils.UrlUtils;
import com.yanyu.utils.XDateUtil;
import com.yanyu.view.XBaseViewHolder;

import java.util.List;

import org.xutils.x;

/**
 * Comments on a course, each with the writer's head picture and name, the text and the day.
 * setList replaces the rows; the caller notifies.
 */
public class CommentAdapter extends BaseAdapter {
    private final Activity mContext;
    private List<CommentEntity> list;

    public CommentAdapter(Activity context) {
        mContext = context;
    }

    /**
     * Keeps the list passed in rather than copying it; null makes the adapter empty.
     */
    public void setList(List<CommentEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CommentEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a new row is inflated. Reused rows keep their views, and every field is set
            // again below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_evaluate, null);
        }
        CommentEntity entity = list.get(position);
        ImageView iv_head = XBaseViewHolder.get(convertView, R.id.iv_head);
        TextView tv_nickname = XBaseViewHolder.get(convertView, R.id.tv_nickname);
        TextView tv_describe = XBaseViewHolder.get(convertView, R.id.tv_describe);
        TextView tv_send_date = XBaseViewHolder.get(convertView, R.id.tv_send_date);
        // The stored head picture path is turned into a full URL by UrlUtils.getUrlAll before the
        // image is bound.
        x.image().bind(iv_head, UrlUtils.getUrlAll(entity.getUimg()));
        tv_nickname.setText(entity.getUname());
        tv_describe.setText(entity.getContent());
        // add_time is epoch seconds.
        tv_send_date.setText(TextUtils.isEmpty(entity.getAdd_time()) ? ""
                : XDateUtil.getStringByFormat(Long.parseLong(entity.getAdd_time()) * 1000, "yyyy-MM-dd"));
        // An empty add_time gives an empty date. Any other value must parse as a long, for example
        // "1600000000" becomes 1600000000000 ms before formatting.
        return convertView;
    }
}
