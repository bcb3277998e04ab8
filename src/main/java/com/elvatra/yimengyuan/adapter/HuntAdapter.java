/*
 * Lists job postings, each row showing the job name, salary, location with company, and posting
 * time, with row views recycled. setList replaces the rows and setAllList appends to them, but
 * neither refreshes the view, so the caller must call notifyDataSetChanged afterwards.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.HuntEntity;
import com.yanyu.view.XBaseViewHolder;

import java.util.List;

public class HuntAdapter extends BaseAdapter {
    private Context mContent;
    private List<HuntEntity> data;

    public HuntAdapter(Context mContent) {
        this.mContent = mContent;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public void setList(List<HuntEntity> list) {
        this.data = list;
    }

    public void setAllList(List<HuntEntity> list) {
        // Appends into the current list, so setList must supply a non-null list first; otherwise
        // this throws a NullPointerException.
        this.data.addAll(list);
    }

    @Override
    public HuntEntity getItem(int position) {
        // getItem returns the entity itself and getItemId returns its position, so click handlers
        // can fetch the posting directly.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContent).inflate(R.layout.men_item_hunt, null);
        }
        //职位名
        TextView tv_jobName = (TextView) XBaseViewHolder.get(convertView, R.id.tv_job_name);
        //薪资
        TextView tv_salary = (TextView) XBaseViewHolder.get(convertView, R.id.tv_salary);
        //公司名
        TextView tv_company = (TextView) XBaseViewHolder.get(convertView, R.id.tv_company_name);
        //时间
        TextView tv_time = (TextView) XBaseViewHolder.get(convertView, R.id.tv_time);

        HuntEntity entity = data.get(position);
        tv_jobName.setText(entity.getJobo_name());
        // The salary gets a "/元" suffix, and the company line reads the area list, a dash, then
        // the company name.
        tv_salary.setText(entity.getSalary_range_name()+"/元");
        tv_company.setText(entity.getArea_name_list()+"-"+entity.getCompany_name());
        tv_time.setText(entity.getAdd_time());
        return convertView;
    }
}
