package com.elvatra.mvpframework.view.recyclerView;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.HttpException;
import com.elvatra.mvpframework.utils.XNetworkUtil;

/**
 * General placeholder row with the same states as CartDefaultHolder, but without the tv_stroll
 * link.
 */
public class DefaultHolder extends BaseDefaultHolder {

    @Override
    protected ViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_default_info;
    }

    public class ViewHolder extends BaseDefaultHolder.ViewHolder {
        private ImageView mIvIcon;
        private TextView mTvContent;
        private Button mBtnReload;
        private boolean isNetwork;
        private LinearLayout mLinearLayout;
        private ProgressBar mProgressBar;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mBtnReload = (Button) itemView.findViewById(R.id.btn_reload);
            mBtnReload.setOnClickListener(this);
            mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        }

        @Override
        public void onBindItemData(Throwable itemData) {
            this.itemData = itemData;
            onBindData(itemData);
        }

        @Override
        protected void onBindData(Throwable itemData) {
            isNetwork = XNetworkUtil.isNetworkConnected(DefaultHolder.this.mContext);
            // A message of exactly "isFirst" marks the first load: only the spinner is shown.
            if (itemData != null && TextUtils.equals(itemData.getMessage(), "isFirst")) {
                mLinearLayout.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mLinearLayout.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                // A null item means the load finished with nothing, so the empty icon and text
                // show without reload.
                if (itemData == null) {
                    mIvIcon.setImageResource(R.mipmap.pic_wushuju);
                    mTvContent.setText(DefaultHolder.this.mContext.getString(R.string.no_data));
                    mBtnReload.setVisibility(View.GONE);
                } else {
                    // Being offline takes priority over whatever the error says.
                    if (!XNetworkUtil.isNetworkConnected(DefaultHolder.this.mContext)) {
                        mIvIcon.setImageResource(R.mipmap.pic_wuwangluo);
                        mTvContent.setText(DefaultHolder.this.mContext.getString(R.string.check_network));
                        mBtnReload.setVisibility(View.VISIBLE);
                    } else {
                        mIvIcon.setImageResource(R.mipmap.pic_wuwangluo);
                        // Only an HttpException with a non-empty message shows server text, and
                        // 401 shows a login prompt; any other Throwable gets the generic server
                        // error.
                        if (!TextUtils.isEmpty(itemData.getMessage()) && itemData instanceof HttpException) {
                            if (((HttpException) itemData).getCode() == BaseApi.REQUEST_NO_AUTH) {
                                mTvContent.setText("请登录账号后再使用");

                            } else {
                                mTvContent.setText(itemData.getMessage());
                            }
                        } else {
                            mTvContent.setText(DefaultHolder.this.mContext.getString(R.string.server_error));
                        }
                        // Every error state offers reload.
                        mBtnReload.setVisibility(View.VISIBLE);
                    }

                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_reload) {
                adapter.onRefresh();
            }
        }
    }
}
