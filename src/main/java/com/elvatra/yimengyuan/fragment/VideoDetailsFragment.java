/*
 * Shows one video's details as an embedded fragment, driven by the id passed in its arguments. A
 * details request fills the title, counts, price, header image, HTML description and the
 * visibility of the sign-up control. When that request finishes it starts a comment request for
 * the same id, which fills a two-item preview and the count labels. Pulling the header reruns the
 * same chain, and the refresh indicator closes only when the comment request finishes. Sign-up
 * reads back the price state that a successful details load left on the views.
 */
package com.elvatra.yimengyuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.answer.CommentActivity;
import com.elvatra.yimengyuan.adapter.CommentAdapter;
import com.elvatra.yimengyuan.model.CommentEntity;
import com.elvatra.yimengyuan.model.EventEntity;
import com.elvatra.yimengyuan.model.VideoDetailsEntity;
import com.elvatra.yimengyuan.model.factory.StudyFactory;
import com.elvatra.yimengyuan.utils.CustomDialogUtil;
import com.elvatra.yimengyuan.view.XListViewForScrollView;
import com.yanyu.fragment.XFragment;
import com.yanyu.fragment.XProgressDialogFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResult;
import com.yanyu.http.XResultPage;
import com.yanyu.utils.XDialogUtil;
import com.yanyu.view.pullview.XPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 视频详情，内嵌fragment
 *
 */

public class VideoDetailsFragment extends XFragment implements View.OnClickListener, XPullToRefreshView.OnHeaderRefreshListener {

    /**
     * Its visibility doubles as the free/paid flag: loadData sets it GONE for free items or
     * VISIBLE for priced ones, and operateBm reads it back.
     */
    protected TextView tvName;
    protected TextView tvDescribe;
    protected TextView tvMoneyTip;
    protected TextView tvPrice;
    /**
     * Sign-up control; it is visible only when the details report issign equal to 1, and it is
     * made invisible again after a successful free sign-up.
     */
    protected TextView btnBm;
    protected ImageView imgHead;
    protected TextView tvPlNum;
    protected LinearLayout linePl;
    protected XListViewForScrollView xListView;
    protected Button btnLook;
    protected WebView webView;
    protected XPullToRefreshView mXPullToRefreshView;

    private View view;
    /**
     * Item id from the "id" argument, sent with every request and passed on to CommentActivity; it
     * stays null when no arguments were supplied.
     */
    private String id;
    private CommentAdapter adapter;
    private ImageOptions options;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.men_fragment_video_details, null);
        // The id must be read before initView, because initView ends by calling loadData, which
        // sends this id.
        Bundle intent = getArguments();
        if (intent != null) {
            id = intent.getString("id");
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvDescribe = (TextView) view.findViewById(R.id.tv_describe);
        tvMoneyTip = (TextView) view.findViewById(R.id.tv_money_tip);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        btnBm = (TextView) view.findViewById(R.id.btn_bm);
        btnBm.setOnClickListener(this);
        imgHead = (ImageView) view.findViewById(R.id.img_head);
        tvPlNum = (TextView) view.findViewById(R.id.tv_plNum);
        linePl = (LinearLayout) view.findViewById(R.id.line_pl);
        linePl.setOnClickListener(this);
        adapter = new CommentAdapter(getActivity());
        xListView = (XListViewForScrollView) view.findViewById(R.id.xListView);
        xListView.setFocusable(false);
        xListView.setAdapter(adapter);
        btnLook = (Button) view.findViewById(R.id.btn_look);
        btnLook.setOnClickListener(this);
        mXPullToRefreshView = (XPullToRefreshView) view.findViewById(R.id.mXPullToRefreshView);
        mXPullToRefreshView.setOnHeaderRefreshListener(this);
        // Only header refresh is wired; the comment request always asks for page 1, so there is
        // nothing further to page through here.
        mXPullToRefreshView.setLoadMoreEnable(false);
        webView = (WebView) view.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Shared options for the header image: GIFs are not animated, the image is fitted to the
        // centre, and the same drawable shows while loading and on failure.
        options = new ImageOptions.Builder().setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.pic8).setFailureDrawableId(R.mipmap.pic8)
                .build();
        loadData();
    }

    @Override
    public void onClick(View v) {
        // The see-all button and the comment row both open the full comment screen with the same
        // id; only the sign-up control goes through operateBm.
        if (v.getId() == R.id.btn_bm) {
            operateBm();
        } else if (v.getId() == R.id.btn_look) {
            startActivity(new Intent(getActivity(), CommentActivity.class).putExtra("id", id));
        } else if (v.getId() == R.id.line_pl) {
            startActivity(new Intent(getActivity(), CommentActivity.class).putExtra("id", id));
        }
    }

    /**
     * getCommentList is started from onFinished rather than onSuccess, so the comment load does
     * not depend on the details response having code 0.
     */
    public void loadData() {
        StudyFactory.getVideoDetails(getActivity(), id, new Callback<XResult<VideoDetailsEntity>>() {
            @Override
            public void onSuccess(XResult<VideoDetailsEntity> result) {
                // Views change only when the response code is 0; any other code leaves the
                // previous content on screen.
                if (result != null && result.code == 0) {
                    tvName.setText(result.getData().getTitle());
                    tvDescribe.setText("最近在学" + result.getData().getStudyCount() + "人   累计报名" +
                            result.getData().getSignCount() + "人   点赞" + result.getData().getFabulousCount() + "人");
                    // "12.50" shows the tip and " 12.50" in the accent colour, while null, "" or
                    // exactly "0.00" hides the tip and shows the free label in blue. "0" is not
                    // equal to "0.00", so it is treated as priced.
                    if (!TextUtils.isEmpty(result.getData().getMoney()) && !TextUtils.equals(result.getData().getMoney(), "0.00")) {
                        tvMoneyTip.setVisibility(View.VISIBLE);
                        tvPrice.setText(" " + result.getData().getMoney());
                        tvPrice.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        tvMoneyTip.setVisibility(View.GONE);
                        tvPrice.setText("免费");
                        tvPrice.setTextColor(getResources().getColor(R.color.color_bule));
                    }
                    // The images value is appended to a fixed host prefix, so it is expected to be
                    // a path rather than a full URL.
                    x.image().bind(imgHead, "http://app.media-host.example" + result.getData().getImages(), options);
                    // The content field is rendered as UTF-8 HTML text rather than fetched from an
                    // address.
                    webView.loadDataWithBaseURL("", result.getData().getContent(), "text/html", "utf-8", null);
                    // Any value other than 1 hides the control with INVISIBLE rather than GONE, so
                    // the layout keeps its space.
                    if (result.getData().getIssign() == 1) {
                        btnBm.setVisibility(View.VISIBLE);
                    } else {
                        btnBm.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onError(String msg, int code, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                getCommentList();
            }
        });
    }

    private void getCommentList() {
        StudyFactory.getCommentlist(1, id, new Callback<XResultPage<CommentEntity>>() {
            @Override
            public void onSuccess(XResultPage<CommentEntity> result) {
                if (result.data != null) {
                    // Only a preview is shown: with more than two comments, a new list holding the
                    // first two goes to the adapter, and with two or fewer the received list is
                    // used as is. For example, 5 comments show 2 rows while both labels read 5.
                    if (result.getData().data.size() > 2) {
                        List<CommentEntity> lists = new ArrayList<>();
                        lists.add(result.getData().data.get(0));
                        lists.add(result.getData().data.get(1));
                        adapter.setList(lists);
                    } else {
                        adapter.setList(result.data.data);
                    }
                    adapter.notifyDataSetChanged();
                    if (result.data.data.size() <= 0) {
                        tvPlNum.setText("共0条评论");
                        btnLook.setText("查看全部0条评论");
                    } else {
                        tvPlNum.setText("共" + result.data.data.size() + "条评论");
                        btnLook.setText("查看全部" + result.data.data.size() + "条评论");
                    }
                } else {
                   // With no data object, the see-all button is hidden and the count labels keep
                   // their earlier text.
                   btnLook.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg, int code, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // This is the last step of the details-then-comments chain, so the pull-to-refresh
                // indicator stays up through both requests.
                mXPullToRefreshView.onHeaderRefreshFinish();
            }
        });
    }

    /**
     * Chooses the flow from tvMoneyTip's visibility as set by loadData. Free items sign up
     * directly; priced items go to the payment dialog with the id and a fixed "1" argument.
     */
    private void operateBm() {
        if (tvMoneyTip.getVisibility() == View.GONE) { // 免费课程
            // The progress dialog is dismissed in onFinished rather than onSuccess, so it closes
            // whatever code comes back.
            final XProgressDialogFragment dialog = XDialogUtil.showProgressDialog(getActivity(), 0, getString(R.string.text_bm));
            StudyFactory.operateFreeBm(getActivity(), id, new Callback<Integer>() {
                @Override
                public void onSuccess(Integer code) {
                        if (code == 0) {
                            // On code 0, a BM_SUCCESS event with an empty message is posted on the
                            // default EventBus for other subscribers, and the sign-up control is
                            // hidden.
                            EventBus.getDefault().post(new EventEntity(EventEntity.BM_SUCCESS, ""));
                            btnBm.setVisibility(View.INVISIBLE);
                        }
                }

                @Override
                public void onError(String msg, int code, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    dialog.dismiss();
                }
            });
        } else {  // 收费课程
            // 收费课程需要弹窗，弹窗交互在这里
            CustomDialogUtil.payDialog(getActivity(), id, "1");
        }
    }

    @Override
    public void onHeaderRefresh(XPullToRefreshView view) {
        // Reloads the details, which then reload the comments and finally close the refresh
        // indicator.
        loadData();
    }

}
