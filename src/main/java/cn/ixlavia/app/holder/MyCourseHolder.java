/*
 * Binds a course entry into a list row showing its picture and name. The row is typed as Object
 * and cast to CourseEntity in onBindData, so any other item type throws ClassCastException. A
 * click runs only the instrumentation enter and exit calls.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestDataUtils;
import cn.ixlavia.app.entity.CourseEntity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@YContentView(R.layout.holder_my_course)
public class MyCourseHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<Object> {
        private ImageView mIvImage;
        private TextView mTvTitle, mTvProgress;
        private TextView mBtnRanking;
        /**
         * Keeps the last bound item after the cast.
         */
        CourseEntity courseEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            mIvImage = findViewById(R.id.iv_image);
            mTvTitle = findViewById(R.id.tv_title);
            mTvProgress = findViewById(R.id.tv_progress);
            mBtnRanking = findViewById(R.id.btn_ranking);
        }

        @Override
        protected void onBindData(Object itemData) {
            // A test image URL is requested first, then the course picture is requested for the
            // same view, so the course picture is the later request.
            X.image().loadCenterImage(mIvImage, TestDataUtils.getImgUrl());
            courseEntity = (CourseEntity) itemData;
            X.image().loadCenterImage(mIvImage, courseEntity.getPic());
            mTvTitle.setText(courseEntity.getName());
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
