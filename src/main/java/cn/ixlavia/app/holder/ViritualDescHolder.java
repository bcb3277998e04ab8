/*
 * Shows one ShoppingCaetBean.MealChildListBean entry as a row of three text pieces and, on click,
 * opens either the video screen or the chapter list depending on the entry's type. onBindData
 * builds the text, and onClick reads the holder's current itemData to choose the destination.
 */
package cn.ixlavia.app.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.beikao.ChapterListActivity;
import cn.ixlavia.app.activity.video.VideoActivity;
import cn.ixlavia.app.entity.CourseEntity;
import cn.ixlavia.app.entity.mall.ShoppingCaetBean;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.holder_vairitual_desc)
public class ViritualDescHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViritualDescHolder.ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<ShoppingCaetBean.MealChildListBean> {

        private TextView mTvOne;
        private TextView mTvTwo;
        private TextView mTvTheree;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            mTvOne = (TextView) findViewById(R.id.tv_one);
            mTvTwo = (TextView) findViewById(R.id.tv_two);
            mTvTheree = (TextView) findViewById(R.id.tv_three);
        }

        @Override
        protected void onBindData(final ShoppingCaetBean.MealChildListBean itemData) {
            // The first two pieces end in " | " so the three views read as one separated line; for
            // example, lacName A, laName B and name C show "A | B | C".
            mTvOne.setText(itemData.getLacName() + " | ");
            mTvTwo.setText(itemData.getLaName() + " | ");
            mTvTheree.setText(itemData.getName());
        }

        @Override
        public void onClick(View v) {
            // Type 1 opens VideoActivity, and every other type value, including 0, falls to the
            // chapter list. In both branches courseId is turned into a String by concatenation.
            if (itemData.getType() == 1) {
                mContext.startActivity(new Intent(mContext, VideoActivity.class)
                        .putExtra("courseId", "" + itemData.getCourseId())
                        .putExtra("video_name",itemData.getName()));
            } else {
                CourseEntity courseEntity = new CourseEntity();
                // The sticky post makes the CourseEntity, which carries only the enroll value as a
                // String, available to ChapterListActivity even if that screen registers after
                // this call.
                courseEntity.setEnroll(itemData.getEnroll() + "");
                EventBus.getDefault().postSticky(courseEntity);
                mContext.startActivity(new Intent(mContext, ChapterListActivity.class)
                        .putExtra("title",itemData.getName())
                        .putExtra("courseId", itemData.getCourseId() + ""));
            }
        }
    }
}
