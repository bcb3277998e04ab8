/*
 * Builds the mall home screen: a banner, four ad tiles, a category entry, a cart badge and a paged
 * product list, under a header background that fades in as the page scrolls. initView sets up
 * pull-to-refresh, starts an empty banner and sizes the tile rows from the screen width. initData
 * binds the list holder, shows any cached banner and calls load, which sends the cart, banner, ad,
 * category and paged-list requests independently. The ad response fills the shared list field that
 * getPositon searches when a tile is tapped. onResume re-runs the cart query so the badge keeps up
 * with the cart.
 */
package cn.ixlavia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.beikao.ChapterListActivity;
import cn.ixlavia.app.activity.mall.ActivityCommodityActivity;
import cn.ixlavia.app.activity.mall.CommodityDetailsActivity;
import cn.ixlavia.app.activity.mall.MallQuestionActivity;
import cn.ixlavia.app.activity.mall.MallVideoCourseActivity;
import cn.ixlavia.app.activity.mall.MoreActivity;
import cn.ixlavia.app.activity.mall.SetMealActivity;
import cn.ixlavia.app.activity.mall.ShoppingCartActivity;
import cn.ixlavia.app.activity.mall.SpellGroupActivity;
import cn.ixlavia.app.activity.mall.VirtualDetailsActivity;
import cn.ixlavia.app.activity.video.VideoActivity;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.constants.TypeConstant;
import cn.ixlavia.app.entity.BannerEntity;
import cn.ixlavia.app.entity.mall.ClassifyBean;
import cn.ixlavia.app.entity.mall.HomeAdsBean;
import cn.ixlavia.app.entity.mall.ShoppingCaetBean;
import cn.ixlavia.app.holder.CustomBannerViewHolder;
import cn.ixlavia.app.holder.ShopListHolder;
import cn.ixlavia.app.utils.CacheUtil;
import cn.ixlavia.app.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.ms.banner.Banner;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.fragment_mall)
public class MallFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener {

    /**
     * Fields marked BindView are assigned by ButterKnife from the given view ids and stay null
     * until that binding has run.
     */
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.v_dot_message)
    ImageView mVdot;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.top_bg)
    View mTopBg;
    @BindView(R.id.iv_dynamic)
    ImageView mDynamic;
    @BindView(R.id.tv_dynamic)
    TextView mTvDynamic;
    @BindView(R.id.btn_shop_more)
    LinearLayout mMore;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    /**
     * 220dp converted to pixels in initView. onScrollChange uses it as the scroll distance over
     * which the header background becomes fully opaque.
     */
    private int dp220;

    private XRecyclerViewAdapter sholistAdapter;

    /**
     * load creates a new controller every time it runs. The pull-to-refresh listener calls refresh
     * on it, so it depends on load having run first.
     */
    private BPageController bPageController;

    /**
     * The four tile image and text pairs are filled from ad entries with sort 1 to 4. Tapping an
     * image calls getPositon with the same number.
     */
    @BindView(R.id.iv_shop_diamonds_top)
    RoundImageView mImageTop;
    @BindView(R.id.tv_shop_diamonds_top)
    TextView mTop;
    @BindView(R.id.iv_shop_diamonds_left)
    RoundImageView mImageLfet;
    @BindView(R.id.tv_shop_diamonds_left)
    TextView mLeft;
    @BindView(R.id.iv_shop_diamonds_right)
    RoundImageView mImageRight;
    @BindView(R.id.tv_shop_diamonds_right)
    TextView mRight;
    @BindView(R.id.iv_shop_diamonds_bottom)
    RoundImageView mImageBottom;
    @BindView(R.id.tv_shop_diamonds_bottom)
    TextView mBottom;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.real_one)
    RelativeLayout realOne;
    @BindView(R.id.real_two)
    RelativeLayout realTwo;
    /**
     * Holds the ad entries from the last getHomeAds response and is replaced as a whole. Until
     * that response arrives it is empty, so tile taps do nothing.
     */
    private List<HomeAdsBean> list = new ArrayList<>();

    private int categoryid;
    private String type;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {


        mScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        dp220 = XScreenUtil.dip2px(mContext, 220);
        mRefreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after a fixed 2000 ms, not when the list reload finishes.
                refreshLayout.finishRefresh(2000);
                bPageController.refresh();
            }
        });
        // Starting with no pages gives the banner its holder before bannerLoad supplies cached or
        // fetched entries through update.
        mBanner.setAutoPlay(true).setPages(new ArrayList<>(), new CustomBannerViewHolder()).start();
        // Tile row height is the screen width scaled by 115 over (dip2px(16) + 343). Multiplying
        // first keeps integer division from losing much: with a 1080 px screen and dip2px(16) =
        // 48, 1080 * 115 / 391 = 317 px.
        int width = XScreenUtil.getScreenWidth(getContext()) * 115 / (XScreenUtil.dip2px(16) + 343);
        // One LayoutParams instance, with 16dp side margins and a 30dp top margin, is given to
        // both realOne and realTwo, so they share height and margins.
        LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
        linear.leftMargin = XScreenUtil.dip2px(16);
        linear.rightMargin = XScreenUtil.dip2px(16);
        linear.topMargin = XScreenUtil.dip2px(30);
        realOne.setLayoutParams(linear);
        realTwo.setLayoutParams(linear);

        // llOne gets its own params with the same height but 10dp margins on the sides and top.
        LinearLayout.LayoutParams linear1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
        linear1.leftMargin = XScreenUtil.dip2px(10);
        linear1.rightMargin = XScreenUtil.dip2px(10);
        linear1.topMargin = XScreenUtil.dip2px(10);
        llOne.setLayoutParams(linear1);

    }

    @Override
    protected void initListener() {
        mScrollView.setOnScrollChangeListener(this);
    }

    @Override
    protected void initData() {
        //获取适配器
        sholistAdapter = mRecyclerView.getAdapter();
        // The holder is bound before load creates the paging controller, so rows have a holder to
        // render with when the first page arrives.
        sholistAdapter.bindHolder(new ShopListHolder());
        // Shows the banner list last saved under "BANNER_TYPE_SHOP" right away, before the network
        // replies. If the read yields null, bannerLoad substitutes a single null page.
        ArrayList<BannerEntity> bannerList = (ArrayList<BannerEntity>) CacheUtil.readObject("BANNER_TYPE_SHOP");
        bannerLoad(bannerList);
        load();
    }


    @OnClick({R.id.btn_shop_setmeal, R.id.btn_shop_course, R.id.btn_shop_question, R.id.btn_shop_more
            , R.id.tv_shop_spell_group, R.id.btn_shopping_cart, R.id.btn_shop_dynamic
            , R.id.iv_shop_diamonds_top, R.id.iv_shop_diamonds_left, R.id.iv_shop_diamonds_right
            , R.id.iv_shop_diamonds_bottom})
    public void onViewClicked(View view) {
        // Only the question-bank and course cases build an Intent, which is started after the
        // switch. Every other case launches through a startAction helper or getPositon and leaves
        // intent null.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_shop_setmeal: //套餐
                SetMealActivity.startAction(getActivity(), false);
                break;
            case R.id.btn_shop_dynamic:
                MoreActivity.startAction(getActivity(), false);
                break;
            case R.id.tv_shop_spell_group: //拼团
                SpellGroupActivity.startAction(getActivity(), false);
                break;
            case R.id.btn_shop_question: //题库
                intent = new Intent(mContext, MallQuestionActivity.class);
                break;
            case R.id.btn_shop_course: //课程
                intent = new Intent(mContext, MallVideoCourseActivity.class);
                break;
            case R.id.btn_shop_more: //更多
                MoreActivity.startAction(getActivity(), false);
                break;
            case R.id.btn_shopping_cart://购物车
                ShoppingCartActivity.startAction(getActivity(), false);
                break;

            // The tile numbers 1 to 4 match the sort values load uses when filling the tiles.
            case R.id.iv_shop_diamonds_top:
                getPositon(1);
                break;
            case R.id.iv_shop_diamonds_left:
                getPositon(2);
                break;
            case R.id.iv_shop_diamonds_right:
                getPositon(3);
                break;
            case R.id.iv_shop_diamonds_bottom:
                getPositon(4);
                break;
            default:
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 网络请求
     */
    private void load() {
        // The cart badge query is sent first, but all requests here run independently, so their
        // replies can arrive in any order.
        getNumber();
        //轮播图
        BaseApi.request(BaseApi.createApi(Api.class).getBanner(TypeConstant.BANNER_TYPE_SHOP), new ObserverPack<CommonEntity<List<BannerEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<BannerEntity>> s) {
                // Only non-null data is cached and shown. It is saved under the same key initData
                // reads, so the next start shows it before the network replies.
                if (s.getData() != null) {
                    CacheUtil.saveObject((Serializable) s.getData(), "BANNER_TYPE_SHOP");
                    bannerLoad(s.getData());
                }
            }
        });
        BaseApi.request(BaseApi.createApi(MApi.class).getHomeAds(), new ObserverPack<CommonEntity<List<HomeAdsBean>>>() {

            @Override
            public void onNext(CommonEntity<List<HomeAdsBean>> s) {
                if (s.getData() == null) {
                    return;
                }
                // Entries with sort values outside 1 to 4 are kept in list but fill no tile. When
                // two entries share a sort, the later one's image and remark end up on the tile,
                // while getPositon acts on every match.
                list = s.getData();
                for (int i = 0; i < s.getData().size(); i++) {
                    if (s.getData().get(i).getSort() == 1) {
                        Glide.with(getActivity())
                                .load(s.getData().get(i).getImg())
                                .centerCrop().into(mImageTop);
                        mTop.setText(s.getData().get(i).getRemark());
                    } else if (s.getData().get(i).getSort() == 2) {
                        Glide.with(getActivity())
                                .load(s.getData().get(i).getImg())
                                .centerCrop().into(mImageLfet);
                        mLeft.setText(s.getData().get(i).getRemark());

                    } else if (s.getData().get(i).getSort() == 3) {
                        Glide.with(getActivity())
                                .load(s.getData().get(i).getImg())
                                .centerCrop().into(mImageRight);
                        mRight.setText(s.getData().get(i).getRemark());
                    } else if (s.getData().get(i).getSort() == 4) {
                        Glide.with(getActivity())
                                .load(s.getData().get(i).getImg())
                                .centerCrop().into(mImageBottom);
                        mBottom.setText(s.getData().get(i).getRemark());
                    }
                }

            }

            // On failure only a toast is shown, and the tiles keep their previous contents.
            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
            }
        });
        // The controller supplies the page number. Each request asks getSeckill for 10 items with
        // "1" as the third argument and reports to the observer the controller passes in.
        bPageController = new BPageController(mRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                BaseApi.request(BaseApi.createApi(MApi.class).getSeckill(page, 10, "1"), observer);
            }
        });
        bPageController.refresh();
        BaseApi.request(BaseApi.createApi(MApi.class).getClassifyLeft(),
                new ObserverPack<CommonEntity<PageEntity<ClassifyBean>>>() {
                    @Override
                    public void onNext(CommonEntity<PageEntity<ClassifyBean>> data) {
                        // Only the first category is shown in the dynamic entry. A null page, a
                        // null list or an empty list leaves its icon and text unchanged.
                        if (data.getData() != null) {
                            if (data.getData().getData() != null) {
                                if (data.getData().getData().size() > 0) {
                                    X.image().loadCircleImage(mDynamic, data.getData().getData().get(0).getImgPath());
                                    mTvDynamic.setText(data.getData().getData().get(0).getCategoryName());
                                }
                            }
                        }
                    }
                }, false);

    }

    /**
     * Requests the first 20 cart items for the uid from X.user() only to read the total. It is
     * called from both load and onResume.
     */
    private void getNumber() {
        BaseApi.request(BaseApi.createApi(MApi.class).getShoppingCart(1, 20, X.user().getUid()),
                new ObserverPack<CommonEntity<PageEntity<ShoppingCaetBean>>>() {
                    @Override
                    public void onNext(CommonEntity<PageEntity<ShoppingCaetBean>> data) {
                        if (data.getData() != null) {
                            if (data.getData().getData() != null) {
                                // The badge follows the total, not the size of the returned page,
                                // so a cart of more than 20 items still counts. A null item list
                                // leaves the badge as it was.
                                if (data.getData().getTotal() > 0) {
                                    mVdot.setVisibility(View.VISIBLE);
                                } else {
                                    mVdot.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, false);
    }

    @Override
    public void onScrollChange(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
        // Alpha rises linearly with the scroll offset up to dp220. If dp220 is 660 px, y = 330
        // gives 0.5, and any y of 660 or more gives 1. The float cast keeps y / dp220 from
        // collapsing to integer 0.
        if (y < dp220) {
            float a = (float) y / dp220;
            mTopBg.setAlpha(a);
        } else {
            mTopBg.setAlpha(1f);
        }
    }

    private void bannerLoad(List<BannerEntity> list) {
        // A null list becomes a one-element list holding null, so the banner gets a single
        // placeholder page instead of none. An empty list is passed through unchanged.
        if (list == null) {
            list = new ArrayList<>();
            list.add(null);
        }
        mBanner.update(list);
    }

    public void getPositon(int position) {
        // Every entry whose sort equals the tapped position is opened. appType "2" with type "2"
        // opens VideoActivity, and any other appType "2" opens ChapterListActivity with the name
        // as title. "1" and "3" open the commodity and virtual detail screens, and anything else
        // opens ActivityCommodityActivity with the entry's type. equals is called on getAppType,
        // and for "2" on getType, so those must be non-null. For example, position 2 matching an
        // entry with appType "1" starts CommodityDetailsActivity with its goodsId and "1".
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSort() == position) {
                if (list.get(i).getAppType().equals("2")) {
                    if (list.get(i).getType().equals("2")) {
                        mContext.startActivity(new Intent(mContext, VideoActivity.class)
                                .putExtra("courseId", list.get(i).getGoodsId())
                        );
                    } else {
                        mContext.startActivity(new Intent(mContext, ChapterListActivity.class)
                                .putExtra("title", list.get(i).getName())
                                .putExtra("courseId", list.get(i).getGoodsId())
                        );
                    }
                } else if (list.get(i).getAppType().equals("1")) {
                    CommodityDetailsActivity.startAction(mContext, false, list.get(i).getGoodsId(), "1");
                } else if (list.get(i).getAppType().equals("3")) {
                    //虚拟商品
                    VirtualDetailsActivity.startAction(mContext, false, list.get(i).getGoodsId(), "4");
                } else {
                    ActivityCommodityActivity.startAction(mContext, false, list.get(i).getGoodsId(),
                            list.get(i).getType());
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing the badge on every resume picks up cart changes made while the fragment was
        // paused.
        getNumber();
    }
}
