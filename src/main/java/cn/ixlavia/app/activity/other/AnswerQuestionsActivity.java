/*
 * Shows a paged list of question entries fetched from the server, with rows rendered by
 * AnswerQuestionsHolder. initData relies on the xRecyclerView that initView finds. It reads
 * qa_type from the intent, picks the screen title from it, and gives a BPageController a callback
 * that requests getMeetProfessorList for that type and the page the controller asks for. The
 * lifecycle overrides only add tracing and instrumentation hooks around the superclass calls.
 */
package cn.ixlavia.app.activity.other;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.constants.TypeConstant;
import cn.ixlavia.app.holder.AnswerQuestionsHolder;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observer;

@YContentView(R.layout.activity_answer_questions)
public class AnswerQuestionsActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private XRecyclerView xRecyclerView;
    private XRecyclerViewAdapter mAdaptr;
    private int type;

    @Override
    protected void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // The adapter comes from the XRecyclerView itself, so the holder is bound to the adapter
        // the view already uses.
        mAdaptr = xRecyclerView.getAdapter();
        mAdaptr.bindHolder(new AnswerQuestionsHolder());
        xRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mAdaptr.onAttachedToRecyclerView(xRecyclerView.getRecyclerView());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // A missing or unrecognised qa_type falls back to the KEFU constant, and only the EXPERTS
        // constant selects the other title.
        type = getIntent().getIntExtra("qa_type", TypeConstant.ANSWERING_QUESTIONS_TYPE_KEFU);
        if (type == TypeConstant.ANSWERING_QUESTIONS_TYPE_EXPERTS) {
            setTitle("专家答疑");
        } else {
            setTitle("客服");
        }
        BPageController pageController = new BPageController(xRecyclerView);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int pageIndex, Observer observer) {
                // Each page request asks for 20 items at the pageIndex that BPageController
                // supplies. It reads the type field when the request runs, so it uses the value
                // set above.
                BaseApi.request(BaseApi.createApi(Api.class).getMeetProfessorList(type, pageIndex, 20), observer);
            }
        });
        // Loading starts through the callback registered just above, so setRequest has to run
        // before refresh.
        pageController.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class setup falls inside the
        // trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before super.onStop, and no end hook follows, unlike onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
