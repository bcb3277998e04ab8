/*
 * Shows one post above its replies in the same list. The title, author, text and picture grid sit
 * in a header view built in code and filled once by the post request. The replies are the list's
 * own rows, loaded one page at a time by loadReplies. page counts the reply page being requested:
 * the footer increments it before loading, and an error steps it back. Pull-down refresh is turned
 * off, so page 1 is only loaded when the screen opens.
 */
package com.elvatra.yimengyuan.activity.post;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.adapter.ReplyAdapter;
import com.elvatra.yimengyuan.adapter.TitleImgAdapter;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.PostListEntity;
import com.elvatra.yimengyuan.model.factory.PostFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResult;
import com.yanyu.http.XResultPage;
import com.yanyu.utils.XToastUtil;
import com.yanyu.view.pullview.XPullToRefreshView;

/**
 * 帖子详情: the post the post bar hands on ("barid"), through PostFactory.getPostDetails, its
 * pictures in a TitleImgAdapter, and its replies, a page at a time (getReplyList), in a ReplyAdapter.
 */
public class PostDetailsActivity extends BaseActivity implements XPullToRefreshView.OnFooterLoadListener {
    XPullToRefreshView xPullToRefreshView;
    ListView listView;
    TextView tv_title;
    TextView tv_uname;
    TextView tv_content;
    GridView gridView;
    ReplyAdapter replyAdapter;
    String barid;
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_post);
        barid = getIntent().getStringExtra("barid");
        xPullToRefreshView = (XPullToRefreshView) findViewById(R.id.xPullToRefreshView);
        listView = (ListView) findViewById(R.id.listView);
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        tv_title = new TextView(this);
        tv_uname = new TextView(this);
        tv_content = new TextView(this);
        gridView = new GridView(this);
        // Three columns; the height set in onSuccess assumes this count.
        gridView.setNumColumns(3);
        header.addView(tv_title);
        header.addView(tv_uname);
        header.addView(tv_content);
        header.addView(gridView);
        // Added before setAdapter, which ListView requires on older Android versions. The false
        // keeps the header from being selectable.
        listView.addHeaderView(header, null, false);
        replyAdapter = new ReplyAdapter(this);
        listView.setAdapter(replyAdapter);
        // Only the footer is active. No refresh path ever resets page.
        xPullToRefreshView.setPullRefreshEnable(false);
        xPullToRefreshView.setOnFooterLoadListener(this);
        PostFactory.getPostDetails(this, barid, new Callback<XResult<PostListEntity>>() {
            @Override
            public void onSuccess(XResult<PostListEntity> result) {
                PostListEntity post = result.data;
                tv_title.setText(post.getTitle());
                tv_uname.setText(post.getUname());
                tv_content.setText(post.getContent());
                String[] images = post.getImg_list();
                // Screen width in pixels, used both by the image adapter and to size the grid
                // rows.
                int width = getWindowManager().getDefaultDisplay().getWidth();
                gridView.setAdapter(new TitleImgAdapter(PostDetailsActivity.this, images,
                        width, getWindowManager().getDefaultDisplay().getHeight()));
                // a header grid shows all its rows only at their full height: a third of the width each
                gridView.getLayoutParams().height = (images.length + 2) / 3 * (width / 3);
                // For example, 4 images on a 1080 px wide screen give (4 + 2) / 3 = 2 rows of 360
                // px, 720 px in all. No images give a height of 0.
                gridView.requestLayout();
            }

            @Override
            public void onError(String msg, int code, boolean isOnCallback) {
                XToastUtil.showToast(PostDetailsActivity.this, msg);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        // Runs alongside the post request; neither waits for the other.
        loadReplies();
    }

    private void loadReplies() {
        PostFactory.getReplyList(this, barid, page, new Callback<XResultPage<PostListEntity>>() {
            @Override
            public void onSuccess(XResultPage<PostListEntity> result) {
                // Page 1 replaces the rows and later pages append to them.
                if (page == 1) {
                    replyAdapter.setList(result.data.data);
                } else {
                    replyAdapter.setAllList(result.data.data);
                }
                // For example, page 2 of 5 keeps the footer on, and page 5 of 5 turns it off.
                xPullToRefreshView.setLoadMoreEnable(result.data.page < result.data.totalPages);
                replyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg, int code, boolean isOnCallback) {
                // Stepping back makes the next footer load retry the failed page. page never drops
                // below 1.
                if (page > 1) {
                    page--;
                }
                XToastUtil.showToast(PostDetailsActivity.this, msg);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Closes the footer spinner after success and error alike.
                xPullToRefreshView.onFooterLoadFinish();
            }
        });
    }

    @Override
    public void onFooterLoad(XPullToRefreshView xPullToRefreshView) {
        // Incremented first, so loadReplies and its callbacks see the new page.
        page++;
        loadReplies();
    }
}
