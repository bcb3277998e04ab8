/*
 * Lists job seekers, each row showing a name, a personal-info line and the desired position, with
 * row views recycled. setList replaces the rows and setAllList appends to them, but neither
 * refreshes the view, so notifyDataSetChanged must follow. setAllList also needs a non-null list
 * from setList.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.JobEntity;
import com.yanyu.view.XBaseViewHolder;

import java.util.List;

public class JobAdapter extends BaseAdapter {
    private Context mContent;
    private List<JobEntity> data;


    public JobAdapter(Context mContent) {
        this.mContent = mContent;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public void setList(List<JobEntity> list) {
        this.data = list;
    }

    public void setAllList(List<JobEntity> list) {
        this.data.addAll(list);
    }

    @Override
    public JobEntity getItem(int position) {
        // Returns the JobEntity at that position, so callers can read the clicked entity.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, and every field is set again below, so no text
            // from an earlier row remains.
            convertView = LayoutInflater.from(mContent).inflate(R.layout.men_item_job, null);
        }
        //姓名
        TextView tv_name = (TextView) XBaseViewHolder.get(convertView, R.id.tv_name);
        //个人信息
        TextView tv_info = (TextView) XBaseViewHolder.get(convertView, R.id.tv_user_info);
        //期望职位
        TextView tv_job = (TextView) XBaseViewHolder.get(convertView, R.id.tv_job);

        JobEntity jobEntity = data.get(position);
        tv_name.setText(jobEntity.getTrue_name());
        // The info line joins area list, sex and education with slashes; area X, sex Y and
        // education Z give "X/Y/Z".
        tv_info.setText(jobEntity.getArea_name_list() + "/" + jobEntity.getSex_name() + "/" + jobEntity.getEducation_name());
        tv_job.setText(jobEntity.getPosition_name());
        return convertView;
    }
}
