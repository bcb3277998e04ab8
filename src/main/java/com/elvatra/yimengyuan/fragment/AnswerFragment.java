/*
 * Shows one question through an AnswerView placed in a list header, with a paged list of that
 * question's comments below it. The question arrives through setData, which may come before or
 * after the views exist, so both setData and view creation call loadtoview. Choices are passed to
 * the host through OnAnswer. For three class ids, answering also reveals the answer and its
 * explanation and starts loading comments page by page. Comments posted elsewhere arrive over
 * EventBus and are added when their title_id matches this question.
 */
package com.elvatra.yimengyuan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.answer.EditCommentActivity;
import com.elvatra.yimengyuan.adapter.EvaluateAdapter;
import com.elvatra.yimengyuan.model.AssessEntity;
import com.elvatra.yimengyuan.model.SubjectEntity;
import com.elvatra.yimengyuan.model.factory.AssessFactory;
import com.elvatra.yimengyuan.view.answer.AnswerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.fragment.XFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.view.pullview.XPullToRefreshView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;

@SuppressLint("ValidFragment")
public class AnswerFragment extends XFragment implements AnswerView.OnChoice, XPullToRefreshView.OnHeaderRefreshListener,
        XPullToRefreshView.OnFooterLoadListener, View.OnClickListener {
    AnswerView answerView;
    ListView listView;
    View ll;
    ScrollView scrollview;
    TextView tv_da, tv_jiexi;
    private EvaluateAdapter evaluateAdapter;
    private View view, men_item_answertop, v_on_pinglun;
    private XPullToRefreshView xPullToRefreshView;
    /**
     * Holds the last comment page received, 0 before any load. loadAssess requests page + 1 and
     * then takes the page number the server reports.
     */
    int page = 0;
    View progressBar3;
    private int class_id;
    OnAnswer onAnswer;

    /**
     * Registers at construction rather than on view creation, so the subscription lasts until
     * onDestroy and survives view recreation.
     */
    public AnswerFragment() {
        EventBus.getDefault().register(this);
    }

    public AnswerFragment(int class_id, OnAnswer onAnswer) {
        this.class_id = class_id;
        this.onAnswer = onAnswer;
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root and header views are kept in fields, so a later onCreateContentView reuses them
        // instead of inflating again.
        if (view == null)
            view = inflater.inflate(R.layout.men_item_answer, null);
        if (men_item_answertop == null)
            men_item_answertop = inflater.inflate(R.layout.men_item_answertop, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // Prevents adding the same header twice when the kept list view is reused.
        if (listView.getHeaderViewsCount() == 0)
            listView.addHeaderView(men_item_answertop, null, false);
        answerView = (AnswerView) men_item_answertop.findViewById(R.id.answerView);
        ll = men_item_answertop.findViewById(R.id.ll);
        scrollview = (ScrollView) men_item_answertop.findViewById(R.id.scrollview);
        tv_da = (TextView) men_item_answertop.findViewById(R.id.tv_da);
        tv_jiexi = (TextView) men_item_answertop.findViewById(R.id.tv_jiexi);
        progressBar3=men_item_answertop.findViewById(R.id.progressBar3);
        v_on_pinglun=men_item_answertop.findViewById(R.id.v_on_pinglun);
        men_item_answertop.findViewById(R.id.btn_pingjia).setOnClickListener(this);
        xPullToRefreshView = (XPullToRefreshView) view.findViewById(R.id.xPullToRefreshView);
        // Both pull gestures start disabled. trueAnswer turns on refresh, and loadAssess turns on
        // load-more while pages remain.
        xPullToRefreshView.setLoadMoreEnable(false);
        xPullToRefreshView.setPullRefreshEnable(false);
        xPullToRefreshView.setOnFooterLoadListener(this);
        xPullToRefreshView.setOnHeaderRefreshListener(this);

        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                showContentView();
            }
        });
        // A new adapter is created on every view creation, so comments loaded earlier show again
        // only after they are reloaded.
        evaluateAdapter = new EvaluateAdapter(getActivity());
        listView.setAdapter(evaluateAdapter);
        answerView.setOnChoice(this);
        answerView.setClaseID(class_id);
        loadtoview();

        return view;
    }

    private void loadtoview() {
        // Needs both the question and the view, so whichever of the two arrives second fills the
        // AnswerView.
        if (subjectEntity != null && answerView != null)
            answerView.setInfo(subjectEntity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(AssessEntity assessEntity) {
        //拿到EventBus传来的评论信息，判断是不是自己的，是就添加到自己评论列表
        v_on_pinglun.setVisibility(View.GONE);
        try {
            if (assessEntity.getTitle_id().equals(subjectEntity.getKey_id()))
                evaluateAdapter.add(assessEntity);
        } catch (Exception e) {

        }
    }

    SubjectEntity subjectEntity;

    public void setData(SubjectEntity subjectEntity) {
        this.subjectEntity = subjectEntity;
        loadtoview();
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    private void loadAssess() {
        LogUtil.d("获取题目评论loadAssess");
        // Captured before the request, so onFinished knows whether this was a first-page or a
        // later-page load whatever page holds by then.
        final int requestPage = page + 1;
        AssessFactory.getList(getActivity(), subjectEntity.getKey_id(), requestPage, new Callback<XResultPage<AssessEntity>>() {
            @Override
            public void onSuccess(XResultPage<AssessEntity> result) {
                // The server's page number replaces the local counter. After page 3 is received,
                // the next footer load asks for page 4.
                page = result.data.page;
                // Page 1 replaces the list and toggles the no-comments hint on an empty result;
                // later pages are appended.
                if (page == 1) {
                    evaluateAdapter.setData(result.data.data);
                    if (evaluateAdapter.getCount() == 0)
                        v_on_pinglun.setVisibility(View.VISIBLE);
                    else
                        v_on_pinglun.setVisibility(View.GONE);
                } else
                    evaluateAdapter.addDataAll(result.data.data);
                // When the reported page equals totalPages, for example 2 of 2, load-more is
                // switched off. Otherwise it stays on for the next footer pull.
                if (result.data.page == result.data.totalPages)
                    xPullToRefreshView.setLoadMoreEnable(false);
                else
                    xPullToRefreshView.setLoadMoreEnable(true);
                evaluateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg, int errorNo, boolean isSystemError) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Uses the requested page, so a failed refresh still ends the header spinner
                // and a failed append ends the footer.
                if (requestPage <= 1) {
                    xPullToRefreshView.onHeaderRefreshFinish();
                    progressBar3.setVisibility(View.GONE);
                } else {
                    xPullToRefreshView.onFooterLoadFinish();
                }
            }
        });
    }

    @Override
    public void onHeaderRefresh(XPullToRefreshView view) {
        // Resetting the counter makes loadAssess ask for page 1 and replace the list.
        page = 0;
        loadAssess();
    }

    @Override
    public void onFooterLoad(XPullToRefreshView view) {
        // Continues from the last page received.
        loadAssess();
    }

    @Override
    public void onClick(View view) {
        // The click handling is wrapped in NBSEventTraceEngine enter and exit calls.
        NBSEventTraceEngine.onClickEventEnter(view,this);
        switch (view.getId()) {
            case R.id.btn_pingjia:
                // Opens the comment editor with this question's key_id passed as title_id.
                startActivity(new Intent(getActivity(), EditCommentActivity.class)
                        .putExtra("title_id", subjectEntity.getKey_id())
                );
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Lets the host learn whether a chosen answer was correct.
     */
    public interface OnAnswer {
        public void onIsTrue(boolean isTrue);
    }

    @Override
    public void choiceEvent(SubjectEntity.AnswerListEntity thisAnswer, boolean isTrue) {
        // Forwarded only when a callback was supplied through the constructor.
        if (onAnswer != null)
            onAnswer.onIsTrue(isTrue);
    }

    //仅部分题型显示答案、解析和评论
    @Override
    public void trueAnswer(SubjectEntity.AnswerListEntity thisAnswer) {
        LogUtil.d("答题");
        // Only Const.CLASS_ID_ZJLX, CLASS_ID_SHOUCANG and CLASS_ID_ERROR enter this branch. It
        // builds two lines with labels coloured 0xffadadad and content coloured 0xff6d6d6d, shows
        // the progress bar, enables pull refresh and requests the next comment page.
        if (class_id == Const.CLASS_ID_ZJLX || class_id == Const.CLASS_ID_SHOUCANG || class_id == Const.CLASS_ID_ERROR) {
            ll.setVisibility(View.VISIBLE);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            SpannableString sp = new SpannableString("答题：");
            sp.setSpan(new ForegroundColorSpan(0xffadadad),
                    0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(sp);
            SpannableString zw = new SpannableString(thisAnswer.getAnser_num());
            zw.setSpan(new ForegroundColorSpan(0xff6d6d6d),
                    0, zw.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(zw);
            tv_da.setText(stringBuilder);


            SpannableStringBuilder jiexi = new SpannableStringBuilder();
            SpannableString jiexit = new SpannableString("解析：");
            jiexit.setSpan(new ForegroundColorSpan(0xffadadad),
                    0, jiexit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jiexi.append(jiexit);
            SpannableString jiexzw = new SpannableString(thisAnswer.getAnswer_pasing());
            jiexzw.setSpan(new ForegroundColorSpan(0xff6d6d6d),
                    0, jiexzw.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jiexi.append(jiexzw);
            tv_jiexi.setText(jiexi);
            progressBar3.setVisibility(View.VISIBLE);

            xPullToRefreshView.setPullRefreshEnable(true);
            loadAssess();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept root view from its old parent, so it can be returned again from
        // onCreateContentView into a new container.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

    }

    @Override
    public void onDestroy() {
        // Matches the EventBus registration made in the constructors.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
