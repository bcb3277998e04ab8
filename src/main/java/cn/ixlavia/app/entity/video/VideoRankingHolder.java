/*
 * Binds one ranking entry to a row of the holder_ranking layout. create builds the inner
 * ViewHolder, initView looks up the four child views once, and onBindData fills the name, avatar
 * and duration before setting the rank badge from the row position.
 */
package cn.ixlavia.app.entity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XDateUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@YContentView(R.layout.holder_ranking)
public class VideoRankingHolder extends IViewHolder {

    @Override
    protected ViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<VideoRankingEntity> {

        private TextView mTvRanking;
        private ImageView mIvHead;
        private TextView mTvName;
        private TextView mTvScore;
        int[] rankingRes = new int[]{R.mipmap.ic_phb_1, R.mipmap.ic_phb_2, R.mipmap.ic_phb_3};

        public ViewHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            mTvRanking = (TextView) findViewById(R.id.tv_ranking);
            mIvHead = (ImageView) findViewById(R.id.iv_head);
            mTvName = (TextView) findViewById(R.id.tv_name);
            mTvScore = (TextView) findViewById(R.id.tv_score);
        }

        @Override
        protected void onBindData(VideoRankingEntity data) {
            X.image().loadCircleImage(mIvHead, data.getHeadPic(), R.mipmap.default_head);
            mTvName.setText(data.getNickName());
            // The play duration is shown as text produced by XDateUtil.getSecondTimeDesc, not as a
            // raw number.
            mTvScore.setText(XDateUtil.getSecondTimeDesc(data.getPlayDuration()));
            // The rank is 1-based, so adapter position 0 becomes rank 1 and uses rankingRes[0],
            // while position 4 becomes rank 5 and shows the text 5.
            setRanking(getAdapterPosition() + 1);
        }

        @Override
        public void onClick(View v) {
            // Only the instrumentation enter and exit calls run, so tapping a row does nothing
            // else here.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NBSActionInstrumentation.onClickEventExit();
        }

        // 前三名显示奖牌图标，其余显示名次数字
        private void setRanking(int position) {
            if (position > 0 && position < 4) {
                mTvRanking.setText("");
                mTvRanking.setBackgroundResource(rankingRes[position - 1]);
            } else {
                // Clearing the background is needed because rows are reused: a view that last
                // showed a medal would otherwise keep it behind the number.
                mTvRanking.setBackground(null);
                mTvRanking.setText(String.valueOf(position));
            }
        }

    }

}
