/*
 * Supplies the row holder for a list of host strings. Each row shows one string in a TextView, and
 * a click on the row posts a HostEvent carrying that string on the default EventBus for any
 * subscriber to pick up.
 */
package com.elvatra.mvpframework.common;

import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.model.HostEvent;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

class HostAdapter extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        // The adapter calls this with a view inflated from getLayout; the holder keeps the adapter
        // reference through its superclass.
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_host;
    }
    public class ViewHolder extends XViewHolder<String>{

        private TextView mTvHsot;
        public ViewHolder(View convertView, XRecyclerViewAdapter adapter) {
            super(convertView, adapter);
        }

        @Override
        protected void initView(View view) {
            mTvHsot=(TextView) findViewById(R.id.tv_hsot);

        }

        @Override
        protected void onBindData(String data) {
            mTvHsot.setText(data);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // itemData is the string bound to this row, inherited from XViewHolder, so the event
            // carries exactly what the row displays.
            EventBus.getDefault().post(new HostEvent(itemData));
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
