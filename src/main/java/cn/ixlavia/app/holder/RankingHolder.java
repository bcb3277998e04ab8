/*
 * Shows one row of a score ranking: avatar, nickname, total score and a place marker. onBindData
 * loads the head picture as a circle, passing default_head along, and writes the score with a 分
 * suffix. The place is derived from the holder's adapter position plus one, not from the entity,
 * so the marker follows list order.
 */
package cn.ixlavia.app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.RankingEntity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

/**
 * 排行 holder
 */
@YContentView(R.layout.holder_ranking)
public class RankingHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<RankingEntity> {
        private TextView mTvRanking;
        private ImageView mIvHead;
        private TextView mTvName;
        private TextView mTvScore;

        //1,2,3 排名资源
        int[] rankingRes = {R.mipmap.ic_phb_1, R.mipmap.ic_phb_2, R.mipmap.ic_phb_3};

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            // 初始化视图控件
            mTvRanking = (TextView) findViewById(R.id.tv_ranking);
            mIvHead = (ImageView) findViewById(R.id.iv_head);
            mTvName = (TextView) findViewById(R.id.tv_name);
            mTvScore = (TextView) findViewById(R.id.tv_score);
        }

        @Override
        protected void onBindData(RankingEntity entity) {
            // 绑定数据
            /** 用 X 工具加载圆形头像 */
            X.image().loadCircleImage(mIvHead, entity.getHeadPic(), R.mipmap.default_head);
            /** 加载文本数据 */
            mTvName.setText(entity.getNickName());
            mTvScore.setText(String.format("%s分", entity.getTotalScore()));

            // Position 0 gives place 1 and position 9 gives place 10.
            setRanking(getAdapterPosition() + 1);
        }

        @Override
        public void onClick(View v) {
        }

        /**
         * 设置排行
         *
         * @param ranking 名次
         */
        private void setRanking(int ranking) {
            // Places 1 to 3 clear the text and show a badge; for example, place 2 uses
            // rankingRes[1]. Any other value, including 0 or below, shows the number as text. Each
            // branch resets what the other sets, because a reused row may have shown the other
            // style.
            if (ranking > 0 && ranking < 4) {
                mTvRanking.setText("");
                mTvRanking.setBackgroundResource(rankingRes[ranking - 1]);
            } else {
                mTvRanking.setBackground(null);
                mTvRanking.setText(String.valueOf(ranking));
            }
        }

    }
}
