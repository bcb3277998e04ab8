/*
 * Lists exam papers for one class and subject, each row showing a colored done/total counter, a
 * title, a price and a progress bar. loadData reads the matching ExamEntity rows from the local
 * database and refreshes the view. setList and AddAllList change the rows without refreshing, so
 * the caller must call notifyDataSetChanged after them. getData returns the same list object the
 * adapter uses, not a copy.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.ExamEntity;
import com.yanyu.db.XDB;
import com.yanyu.view.XBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class ChapterAdapter extends BaseAdapter {
    Context mContext;
    private List<ExamEntity> data;

    public ChapterAdapter(Context context) {
        mContext = context;
    }

    /**
     * Both conditions must hold: class_id must equal class_id and type_id must equal subjectId.
     */
    public void loadData(int class_id, int subjectId) {
        try {
            data = XDB.getDb().selector(ExamEntity.class).
                    where("class_id", "=", class_id).
                    and("type_id","=",subjectId).
                    findAll();
        } catch (DbException e) {
            // On a DbException, data keeps its earlier value, which may still be null. The refresh
            // below runs either way, and getCount then reports zero for a null list.
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * 获取列表数据
     * @return 列表数据
     */
    public List<ExamEntity> getData() {
        return data;
    }

    //动态加载布局文件
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_chapter, null);
        }
        TextView tv_jd = (TextView) XBaseViewHolder.get(convertView, R.id.tv_jd);
        TextView tv_title = (TextView) XBaseViewHolder.get(convertView, R.id.tv_title);
        TextView tv_price = (TextView) XBaseViewHolder.get(convertView, R.id.tv_price);
        ProgressBar xProgressBar = (ProgressBar) XBaseViewHolder.get(convertView, R.id.progressBar2);

        ExamEntity examEntity = data.get(position);

        // The counter is built from two colored spans. With category number 3 and total count 20,
        // it reads "3" in the primary color followed by "/20" in gray.
        SpannableStringBuilder style = new SpannableStringBuilder();

        SpannableString spanString = new SpannableString(examEntity.getCategory_numberInt() + "");
        spanString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.append(spanString);
        SpannableString spanStrings = new SpannableString("/" + examEntity.getTotal_count());
        spanStrings.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_adadad)), 0, spanStrings.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.append(spanStrings);
        tv_jd.setText(style);
        tv_title.setText(examEntity.getPaper_name());  //内容标题
        tv_price.setText(examEntity.getMoney());
        // The cast to int drops any fractional part of the progress value.
        xProgressBar.setProgress((int) examEntity.getProgress());
        return convertView;
    }

    //设置数据
    public void setList(List<ExamEntity> data) {
        this.data = data;
    }

    //添加新的数据
    public void AddAllList(List<ExamEntity> data) {
        // Creates the list when none exists yet, so AddAllList can be called before setList.
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.addAll(data);
    }

}
