/*
 * Shows a ranked list of names and scores in a ListView, reusing recycled rows and marking the
 * first three places with a fading rank icon. Data arrives through setData, which replaces the
 * list, or addData, which appends to it, and both refresh the view. getCount treats a null list as
 * empty, so the adapter can be attached before any data arrives.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.RankingdetailEntity;
import com.yanyu.view.FontIconView;
import com.yanyu.view.XBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActiveAdapter extends BaseAdapter {
    private Context mContext;
    private List<RankingdetailEntity.TestScroeEntity> list;

    public ActiveAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public RankingdetailEntity.TestScroeEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_active, null);
        }
        FontIconView tv_rank = (FontIconView) XBaseViewHolder.get(convertView, R.id.tv_rank);
        TextView tv_guess = (TextView) XBaseViewHolder.get(convertView, R.id.tv_num);
        TextView tv_rank_info = (TextView) XBaseViewHolder.get(convertView, R.id.tv_total);
        TextView name = (TextView) XBaseViewHolder.get(convertView, R.id.tv_name);

        // The displayed rank is position + 1, so position 0 shows "1".
        RankingdetailEntity.TestScroeEntity detailEntity = list.get(position);
        name.setText(detailEntity.getUname());
        tv_rank_info.setText(detailEntity.getScroe());
        // Positions 0 to 2 are the top three: the icon is shown with alpha 1 - position * 0.2,
        // which gives 1.0, 0.8 and 0.6, and the number turns white. Later rows hide the icon and
        // use the gray text color. Both branches set color and visibility because a recycled row
        // keeps the settings of the row it last showed.
        if (position > 2) {
            tv_guess.setText((position +1) + "");
            tv_guess.setTextColor(mContext.getResources().getColor(R.color.text_color_6d));
            tv_rank.setVisibility(View.GONE);
        } else {
            tv_guess.setText((position +1) + "");
            tv_rank.setVisibility(View.VISIBLE);
            tv_rank.setAlpha(1 - (position) * 0.2f);
            tv_guess.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }


    public void setData(List<RankingdetailEntity.TestScroeEntity> test_scroe) {
        // Stores the caller's list object itself, so later addData calls append into that same
        // list.
        this.list = test_scroe;
        notifyDataSetChanged();
    }

    public void addData(List<RankingdetailEntity.TestScroeEntity> test_scroe) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(test_scroe);
        notifyDataSetChanged();
    }
}
