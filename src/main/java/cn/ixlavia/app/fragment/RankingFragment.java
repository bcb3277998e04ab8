/*
 * Shows a paged ranking list and, above it, the current user's avatar, name, score and rank.
 * initView sets up the list and a paging callback that reads the id, category and type fields each
 * time it runs. initData fills those fields from the arguments before calling refresh, so the
 * first request already carries them. getRankingMyself makes a separate request for the user's own
 * entry, and setRanking shows ranks 1 to 3 as images and any other rank as a number.
 */
package cn.ixlavia.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.entity.RankingEntity;
import cn.ixlavia.app.entity.UserInfoEntity;
import cn.ixlavia.app.holder.RankingHolder;
import cn.ixlavia.app.utils.SpacingItemDecoration;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

import io.reactivex.Observer;

@YContentView(R.layout.fragment_ranking)
public class RankingFragment extends BaseFragment {

    private TextView mTvRanking;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvScore;
    private XRecyclerView mRecyclerView;

    private int category;
    private int type;
    private String id;

    private XRecyclerViewAdapter mAdaptr;
    private BPageController bPageController;

    /**
     * Images for ranks 1, 2 and 3, read in setRanking at index rank - 1.
     */
    int[] rankingRes = {R.mipmap.ic_phb_1, R.mipmap.ic_phb_2, R.mipmap.ic_phb_3};
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mTvRanking = (TextView) findViewById(R.id.tv_ranking);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvScore = (TextView) findViewById(R.id.tv_score);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        mAdaptr = mRecyclerView.getAdapter();
        mAdaptr.bindHolder(new RankingHolder());
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(0, XScreenUtil.dip2px(10), 0, 0, DividerItemDecoration.VERTICAL));
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        bPageController = new BPageController(mRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // id, category and type are read when the request is made, not when the callback
                // is created, so the values set in initData apply; the page size is 20.
                BaseApi.request(BaseApi.createApi(Api.class).getRankingPageByType(id, category, type, page, 20), observer);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The cast assumes the stored user info is a UserInfoEntity; the avatar falls back to
        // default_head.
        UserInfoEntity userInfoEntity = (UserInfoEntity) X.user().getUserInfo();
        X.image().loadCircleImage(mIvHead, userInfoEntity.getHeadPic(),R.mipmap.default_head);
        mTvName.setText(userInfoEntity.getNickName());

        Bundle bundle = getArguments();
        category = bundle.getInt("category");
        type = bundle.getInt("type");
        id = bundle.getString("id");
        // refresh must come after the three fields are set; if it ran earlier, the request would
        // carry a null id and zero category and type.
        bPageController.refresh();
        getRankingMyself();
    }
    /**
     * 获取当前用户排行数据
     */
    private void getRankingMyself() {
        // Only onNext is overridden, so any other outcome is left to ObserverPack.
        BaseApi.request(BaseApi.createApi(Api.class).getRankingMyself(id, category, type, X.user().getUid()), new ObserverPack<CommonEntity<RankingEntity>>() {
            @Override
            public void onNext(CommonEntity<RankingEntity> result) {
                RankingEntity rankingEntity = result.getData();
                // With no data the score and rank views keep their layout values.
                if(rankingEntity != null){
                    // %s inserts the total score before the suffix, so 85 becomes "85分".
                    mTvScore.setText(String.format("%s分", rankingEntity.getTotalScore()));
                    setRanking(rankingEntity.getRank());
                }
            }
        });
    }

    /**
     * 设置排行
     */
    private void setRanking(int ranking) {
        // Ranks 1 to 3 show an image with empty text; for example, rank 2 uses rankingRes[1],
        // which is ic_phb_2.
        if (ranking > 0 && ranking < 4) {
            mTvRanking.setText("");
            mTvRanking.setBackgroundResource(rankingRes[ranking - 1]);
        } else {
            // Any other rank, including 0, negative values or 4 and above, clears the background
            // and shows the number itself, so 0 shows "0".
            mTvRanking.setBackground(null);
            mTvRanking.setText(String.valueOf(ranking));
        }
    }
}
