/*
 * Shows a catalog of titled sections that expand in place to reveal a nested list of videos. Each
 * section's open flag is stored on its CatalogListEntity. A title click flips that flag and calls
 * notifyDataSetChanged, and getView then reads the flag to show or hide the child list and swap
 * the arrow icon. Row views are recycled through a ViewHolder kept in the view tag.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.CatalogListEntity;
import com.elvatra.yimengyuan.view.XListViewForScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 目录列表数据适配器
 *
 */
public class CatalogListAdapter extends BaseAdapter {
    private List<CatalogListEntity> data;  //List集合数据
    Context mContext;

    public CatalogListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null for every position, so callers must read entries from the list they
        // passed to setList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CatalogListEntity entity = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_cataloglist, null);
            viewHolder = new ViewHolder(convertView);

            // The holder is kept in the tag so that recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //判断是否展开还是关闭是否高亮
        if (entity.isOpen()) {
            viewHolder.xListView.setVisibility(View.VISIBLE);
            viewHolder.btnTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sjt, 0);
        } else {
            viewHolder.xListView.setVisibility(View.GONE);
            viewHolder.btnTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_xjt, 0);
        }
        // A new child adapter is built on every getView call, so the nested list always shows this
        // section's current videolist.
        CatalogChildAdapter itemAdapter = new CatalogChildAdapter(mContext, data.get(position).getVideolist());
        viewHolder.xListView.setAdapter(itemAdapter);

        // The title is the 1-based section number in light gray followed by the title text;
        // position 2, for example, gives a gray "3" and then the title.
        viewHolder.btnTitle.setText(Html.fromHtml("<font color=#BCBCBC>" + (position + 1) + "</font> " + entity.getTitle()));
        viewHolder.btnTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace engine's enter and exit calls bracket the click handling, so any new
                // work belongs between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (entity.isOpen()) {  //当前已打开，切换成关闭
                    data.get(position).setOpen(false);
                    notifyDataSetChanged();
                } else {
                    data.get(position).setOpen(true);
                    notifyDataSetChanged();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    public void setList(List<CatalogListEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class ViewHolder {
        protected XListViewForScrollView xListView;  //子列表
        protected TextView btnTitle;      //主列表标题

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            btnTitle = (TextView) rootView.findViewById(R.id.btn_title);
            xListView = (XListViewForScrollView) rootView.findViewById(R.id.xListView);
        }
    }
}
