/*
 * Renders the placeholder row that an expandable list shows in place of its groups. While loading
 * it shows a progress spinner; otherwise it shows an icon, a message and sometimes a reload
 * button, for empty data, lost connectivity or a failed request. The state comes from the
 * Throwable it is bound with, usually unwrapped from a GroupErrorEntity. The reload button calls
 * back into the owning IBPageAdapter's onRefresh.
 */
package cn.ixlavia.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.common.IBPageAdapter;
import cn.ixlavia.app.entity.GroupErrorEntity;

import com.elvatra.mvpframework.http.HttpException;
import com.elvatra.mvpframework.utils.XNetworkUtil;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

public class GroupDefaultHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder implements View.OnClickListener {

    /**
     * Owning adapter, used only by the reload button to ask for fresh data.
     */
    private final IBPageAdapter adapter;
    private ImageView mIvIcon;
    private TextView mTvContent;

    private Button   mBtnReload;

    private Throwable itemData;
    private boolean isNetwork;
    private LinearLayout mLinearLayout;
    private ProgressBar mProgressBar;

    public GroupDefaultHolder(IBPageAdapter adapter,ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_default_info, parent, false));
        this.adapter=adapter;
        initView(itemView);
    }

    protected void initView(View view) {
        mIvIcon = (ImageView)view.findViewById(R.id.iv_icon);
        mTvContent = (TextView)view.findViewById(R.id.tv_content);
        mBtnReload = (Button)view.findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);
        mLinearLayout=view.findViewById(R.id.linearLayout);
        mProgressBar=view.findViewById(R.id.progressBar);
    }

    public void onBindItemData(Throwable entity) {
        this.itemData = entity;
        onBindData(itemData);
    }

    /**
     * Picks exactly one state per bind, checking the branches in priority order.
     */
    protected void onBindData(Throwable entity) {
        isNetwork = XNetworkUtil.isNetworkConnected(itemView.getContext());
        // A throwable whose message is exactly "isFirst" marks the initial load, so only the
        // spinner shows.
        if(entity!=null&&TextUtils.equals(entity.getMessage(),"isFirst")) {
            mLinearLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            return;
        }
        // Every other state swaps the views back, since a recycled holder may still be showing the
        // spinner.
        mLinearLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        // A null error means nothing is there to show, so no reload button is offered.
        if (entity == null) {
            mIvIcon.setImageResource(R.mipmap.pic_wushuju);
            mTvContent.setText(itemView.getContext().getString(R.string.no_data));
            mBtnReload.setVisibility(View.GONE);
        } else if (!XNetworkUtil.isNetworkConnected(itemView.getContext())) {
            mIvIcon.setImageResource(R.mipmap.pic_wuwangluo);
            mTvContent.setText(itemView.getContext().getString(R.string.check_network));
            mBtnReload.setVisibility(View.VISIBLE);
        } else {
            mIvIcon.setImageResource(R.mipmap.pic_wuwangluo);
            // A missing message, or any throwable that is not an HttpException, gets the generic
            // server-error string. For example, an HttpException with code 500 and message
            // "timeout" shows "timeout", while code 401 always shows the fixed text, whatever its
            // message.
            if (TextUtils.isEmpty(entity.getMessage()) || !(entity instanceof HttpException)) {
                mTvContent.setText(itemView.getContext().getString(R.string.server_error));
            } else {
                int code = ((HttpException)entity).getCode();
                if (code == 401) {
                    mTvContent.setText("请登录账号后再使用");
                } else {
                    mTvContent.setText(entity.getMessage());
                }
            }
            mBtnReload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reload button is handled; it forwards to the adapter's onRefresh.
        switch (v.getId()) {
            case R.id.btn_reload:
                adapter.onRefresh();
                break;
        }
    }

    @Override
    protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean expanding) {

    }

    /**
     * The entity's payload is cast to Throwable, so it must hold one or be null; null leads to the
     * no-data state.
     */
    public void onBindData(GroupErrorEntity data){
        onBindData((Throwable)data.getObject());
    }

}
