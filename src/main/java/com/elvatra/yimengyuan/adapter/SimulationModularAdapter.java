/*
 * Shows exam modules in a list, one row each with a title, a price section and two buttons. The
 * price section is hidden for free items. Rows come from setList, AddAllList, or loadData, which
 * queries the local database by class_id and type_id. Tapping the row opens ProFormaListActivity
 * for that module, using the module key_id and the adapter's class_id as fl_id. For modules
 * without status "2", the start button opens a pay dialog, and the rank button keeps its space but
 * stays hidden. For modules with status "2", both buttons are removed from the layout.
 */
package com.elvatra.yimengyuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.answer.ProFormaListActivity;
import com.elvatra.yimengyuan.activity.answer.RankActivity;
import com.elvatra.yimengyuan.model.ExamEntity;
import com.elvatra.yimengyuan.utils.CustomDialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.db.XDB;
import com.yanyu.view.XBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class SimulationModularAdapter extends BaseAdapter {
    Context mContext;
    private List<ExamEntity> data;

    /**
     * Only class_id is read back later, as the "class_id" extra on the rank screen and as "fl_id"
     * for the module list.
     */
    private int ljt,class_id,type_id;

    public SimulationModularAdapter(Context context, int ljt, int class_id, int type_id) {
        mContext = context;
        this.ljt = ljt;
        this.class_id = class_id;
        this.type_id = type_id;
    }

    @Override
    public int getCount() {
        // A null list means no rows, so getView is never called before a loader has run.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Click handlers read data directly by position rather than through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_simulation_modular, null);
        }
        View btn_paiming = XBaseViewHolder.get(convertView, R.id.btn_paiming);
        RelativeLayout layout = XBaseViewHolder.get(convertView, R.id.tv_price_layout);
        LinearLayout money_layout = XBaseViewHolder.get(convertView, R.id.money_layout);
        TextView tv_price = XBaseViewHolder.get(convertView, R.id.tv_price);
        tv_price.setText(data.get(position).getMoney());
        String money=data.get(position).getMoney();
        // The price section is treated as free only for these exact strings. For example, "" and
        // "0.00" hide it, while "0.000" or "12.00" show it.
        if (TextUtils.isEmpty(money)||TextUtils.equals(money,"0")||TextUtils.equals(money,"0.0")||TextUtils.equals(money,"0.00")) {
            money_layout.setVisibility(View.GONE);
        }else {
            money_layout.setVisibility(View.VISIBLE);
        }
        final ExamEntity bean = data.get(position);
        // The position tag is cast back to int in onClick to find the row's entity.
        btn_paiming.setTag(position);
        btn_paiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                int p = (int) v.getTag();
                ExamEntity item = data.get(p);
                Intent intent = new Intent(mContext, RankActivity.class);
                // Unlike the start path, rank passes the adapter's class_id together with the
                // paper key_id converted to a String.
                intent.putExtra("class_id", class_id);
                intent.putExtra("paperid", item.getKey_id()+"");
                mContext.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        Button btn_start = XBaseViewHolder.get(convertView, R.id.btn_start);
        btn_start.setTag(position);
        // For status "2", both buttons are GONE and take no space. For any other status, rank is
        // INVISIBLE, keeping its slot, while sign-up is visible.
        if (TextUtils.equals(data.get(position).getStatus(), "2")) {
            btn_start.setText("开始");
            btn_start.setVisibility(View.GONE);
            btn_paiming.setVisibility(View.GONE);
        } else {
            btn_start.setText("立即报名");
            btn_start.setVisibility(View.VISIBLE);
            btn_paiming.setVisibility(View.INVISIBLE);
        }
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // bean is captured when the row is bound. It is the entity at this position at
                // that time, not looked up again on click.
                if (TextUtils.equals(bean.getStatus(), "2")) {//已报名   开始

                    Intent intent = new Intent(mContext, ProFormaListActivity.class);
                    intent.putExtra("class_id", bean.getKey_id()+"");
                    intent.putExtra("title", data.get(position).getClass_name());
                    intent.putExtra("fl_id", class_id);
                    mContext.startActivity(intent);
                } else {
                    Log.e("======", "id==== " + bean.getId() + "   " + bean.getKey_id());
                    //立即报名
                    //跳出对话框
                    CustomDialogUtil.payDialog((Activity)mContext,bean.getKey_id(),"3");

                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The whole row opens the module list whatever the status, so modules that are already
        // signed up stay reachable without the hidden buttons.
        View item = XBaseViewHolder.get(convertView, R.id.item);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(mContext, ProFormaListActivity.class);
                // The "class_id" extra is the module key_id, while "fl_id" carries the adapter's
                // class_id.
                intent.putExtra("class_id", bean.getKey_id());
                intent.putExtra("title", bean.getClass_name());
                intent.putExtra("fl_id", class_id);
                mContext.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        TextView tv_title = XBaseViewHolder.get(convertView, R.id.tv_title);
        // The row title uses the class name, not a paper name.
        tv_title.setText(data.get(position).getClass_name());
        return convertView;
    }

    public void setList(List<ExamEntity> list) {
        this.data = list;
    }

    public void AddAllList(List<ExamEntity> list) {
        // Creates the list on first append; neither setter calls notifyDataSetChanged.
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.addAll(list);
    }

    /**
     * 按分类id和类型id加载本地数据库数据
     */
    public void loadData(int class_id, int type_id) {
        try {
            // On DbException the old list is kept, and the list is refreshed either way.
            data = XDB.getDb().selector(ExamEntity.class).where("class_id", "=", class_id).and("type_id","=",type_id).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }
}
