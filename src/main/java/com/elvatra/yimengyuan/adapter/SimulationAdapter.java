/*
 * Shows exam papers in a list, one row each with price, title, a rank button and a start or
 * sign-up button. Rows come from setList or AddAllList, or from loadData, which reads the local
 * database by class_id and type_id and refreshes the list. A rank tap opens RankActivity for that
 * paper. A start tap depends on the paper: with no questions it shows a toast, with status "2" it
 * opens AnswerActivity, and otherwise it opens a pay dialog. The ljt and class_id given at
 * construction are forwarded to the answer screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.answer.AnswerActivity;
import com.elvatra.yimengyuan.activity.answer.RankActivity;
import com.elvatra.yimengyuan.model.ExamEntity;
import com.elvatra.yimengyuan.utils.CustomDialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.db.XDB;
import com.yanyu.utils.XToastUtil;
import com.yanyu.view.XBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class SimulationAdapter extends BaseAdapter {
    Context mContext;
    private List<ExamEntity> data;
    /**
     * ljt and class_id are fixed at construction and forwarded unchanged as extras when a paper is
     * started.
     */
    private int ljt,class_id,type_id;
    private int fl_id;

    public SimulationAdapter(Context context, int ljt, int class_id,int type_id,int fl_id) {
        mContext = context;
        this.ljt=ljt;
        this.class_id = class_id;
        this.type_id=type_id;
        this.fl_id = fl_id;
    }

    @Override
    public int getCount() {
        // data stays null until one of the three loaders runs, so a null list counts as zero rows
        // and getView is never asked for one.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are never looked up through getItem; each click handler reads data directly by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and every view in it is rebound below. Inflating with a
        // null parent skips the parent's layout parameters for the row root.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_simulation, null);
        }
        View btn_paiming = XBaseViewHolder.get(convertView, R.id.btn_paiming);
        RelativeLayout layout = XBaseViewHolder.get(convertView, R.id.tv_price_layout);
        TextView tv_price = XBaseViewHolder.get(convertView, R.id.tv_price);
        tv_price.setText(data.get(position).getMoney());
        final ExamEntity bean = data.get(position);
        // The position is stored as a boxed Integer tag and cast back to int in onClick, so the
        // handler reads the row the button currently belongs to.
        btn_paiming.setTag(position);
        btn_paiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                int p = (int) v.getTag();
                ExamEntity item = data.get(p);
                Intent intent = new Intent(mContext, RankActivity.class);
                // The "class_id" extra here is the paper's key_id parsed as an int, not the
                // adapter's class_id field. A key_id that is not numeric makes parseInt throw
                // NumberFormatException. "paperid" carries the same key_id as a String.
                intent.putExtra("class_id",  Integer.parseInt(bean.getKey_id()));
                intent.putExtra("paperid", item.getKey_id());
                mContext.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        Button btn_start = XBaseViewHolder.get(convertView, R.id.btn_start);
        btn_start.setTag(position);
        // Only status "2" is labelled start (开始); any other value, including null, is labelled
        // sign up now (立即报名).
        if (TextUtils.equals(data.get(position).getStatus(), "2")) {
            btn_start.setText("开始");
        } else {
            btn_start.setText("立即报名");
        }
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                int p = (int) v.getTag();
                final ExamEntity item = data.get(p);
                // The question-count check comes first. A paper with zero questions only shows the
                // toast, whatever its status.
                if (item.getTotal_countInt()>0) {
                    if (TextUtils.equals(item.getStatus(), "2")) {//已报名   开始
                        Intent intent = new Intent(mContext, AnswerActivity.class);
                        intent.putExtra("title", bean.getPaper_name());
                        intent.putExtra("ljt", ljt);
                        intent.putExtra("class_id", class_id);
                        // The paper entity is placed on the app singleton, not in the intent,
                        // before AnswerActivity starts.
                        MyApp.getInstance().setObject(item);
                        mContext.startActivity(intent);
                    } else {
                        Log.e("======", "id==== " + item.getId() + "   " + item.getKey_id());
                        //立即报名
                        //跳出对话框
                        CustomDialogUtil.payDialog((Activity)mContext,item.getKey_id(),"2");
                    }
                }else {
                    XToastUtil.showToast(mContext,"没有题目");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        TextView tv_title = XBaseViewHolder.get(convertView, R.id.tv_title);
        tv_title.setText(data.get(position).getPaper_name());
        return convertView;
    }

    /**
     * Replaces the list reference without copying it and without notifying. The caller must call
     * notifyDataSetChanged.
     */
    public void setList(List<ExamEntity> list) {
        this.data = list;
    }

    /**
     * Appends in place, creating the list on first use. Like setList, it leaves the refresh to the
     * caller.
     */
    public void AddAllList(List<ExamEntity> list) {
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
            // If the query throws DbException, data keeps its previous value. The refresh below
            // still runs either way.
            data = XDB.getDb().selector(ExamEntity.class).where("class_id", "=", class_id).and("type_id","=",type_id).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }
}
