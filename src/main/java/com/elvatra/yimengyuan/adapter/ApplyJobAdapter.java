/*
 * Lists job applications stored in the local database. The constructor loads every stored
 * ApplyJobEntity through XDB, so the adapter has rows without any further call. setList replaces
 * the rows and setAllList appends to them, but neither refreshes the view, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.ApplyJobEntity;
import com.yanyu.db.XDB;
import com.yanyu.view.XBaseViewHolder;

import java.util.List;

public class ApplyJobAdapter extends BaseAdapter {
    private Context mContext;
    private List<ApplyJobEntity> list;


    public ApplyJobAdapter(Context mContext) {
        this.mContext = mContext;
        list = XDB.findAll(ApplyJobEntity.class);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public void setList(List<ApplyJobEntity> list) {
        this.list = list;
    }

    public void setAllList(List<ApplyJobEntity> list) {
        // Appends into the current list, so it needs a non-null list from the constructor query or
        // from setList.
        this.list.addAll(list);
    }

    @Override
    public ApplyJobEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the row's layout
            // parameters without adding the row to the list itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_appliy, parent, false);
        }
        //职位
        TextView tv_job = (TextView) XBaseViewHolder.get(convertView, R.id.tv_appliy_jobname);
        //时间
        TextView tv_time = (TextView) XBaseViewHolder.get(convertView, R.id.tv_appliy_time);
        //薪水
        TextView tv_salary = (TextView) XBaseViewHolder.get(convertView, R.id.tv_appliy_salary);
        //公司
        TextView Tv_company = (TextView) XBaseViewHolder.get(convertView, R.id.tv_appliy_companyname);

        ApplyJobEntity entity = list.get(position);
        tv_job.setText(entity.getJobo_name());
        tv_time.setText(entity.getAdd_time());
        // The company line reads area, a dash, then company name, and the salary below gets a "/元"
        // suffix.
        Tv_company.setText(entity.getArea_name() + "-" + entity.getCompany_name());
        tv_salary.setText(entity.getSalary_range_name() + "/元");
        return convertView;
    }

}
