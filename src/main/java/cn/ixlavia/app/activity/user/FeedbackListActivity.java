/*
 * Shows the current user's feedback entries as a paged list and lets them select and delete
 * entries in an edit mode. initView sets up the list and a page controller whose callback requests
 * 20 entries per page, then loads the first page. initListener wires the edit toggle and the
 * select-all box, which both change flags on every loaded entity and redraw the list. The delete
 * click gathers the checked ids and del sends them, then reloads and leaves edit mode on a 200
 * code. The isEdit field, the bottom bar and the edit label must stay in step, so each path that
 * changes edit mode sets all three.
 */
package cn.ixlavia.app.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixlavia.app.R;
import cn.ixlavia.app.WApi;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.FeedBackEntity;
import cn.ixlavia.app.holder.FeedBackImageHolder;
import cn.ixlavia.app.holder.FeedBackTextHolder;
import cn.ixlavia.app.holder.FeedBackVideoHolder;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observer;

import java.util.List;

@YContentView(R.layout.activity_feedback_list)
public class FeedbackListActivity extends BaseActivity {
    /**
     * Written to by the tracing calls around lifecycle callbacks; none of this class's own logic
     * reads it.
     */
    public NBSTraceUnit _nbs_trace;
    private XRecyclerView mRecyclerView;
    /**
     * The same adapter object that the list view owns; data changes go through it and are redrawn
     * with notifyDataSetChanged.
     */
    private XRecyclerViewAdapter mAdaptr;
    private BPageController bPageController;
    private TextView tv_edit;
    /**
     * True while the list shows selection controls; the bottom bar with the select-all box and
     * delete button is visible only then.
     */
    private boolean isEdit = false;
    private FrameLayout fm_bottom;
    private CheckBox check_box;
    private Button btn_del;

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        tv_edit = findViewById(R.id.tv_edit);
        mAdaptr = mRecyclerView.getAdapter();
        fm_bottom = findViewById(R.id.fm_bottom);
        btn_del = findViewById(R.id.btn_del);
        check_box = findViewById(R.id.check_box);
        // One holder is bound for each kind of feedback item (text, video, image); the adapter
        // picks among them per entry.
        mAdaptr.bindHolder(new FeedBackTextHolder());
        mAdaptr.bindHolder(new FeedBackVideoHolder());
        mAdaptr.bindHolder(new FeedBackImageHolder());
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        // Called by hand after the layout manager is set, so the adapter is attached to the inner
        // RecyclerView before the first page arrives.
        mAdaptr.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
        bPageController = new BPageController(mRecyclerView);
        bPageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                BaseApi.request(BaseApi.createApi(WApi.class).feedbackList(page, 20, X.user().getUid()), observer);
            }
        });
        // setRequest comes first so the controller has a request to run when the first load starts
        // here.
        bPageController.refresh();
    }


    @Override
    protected void initListener() {
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The edit flag is set on every loaded entity rather than only the visible rows,
                // so rows bound later while scrolling also show the right state.
                if (isEdit) {
                    isEdit = false;
                    tv_edit.setText("编辑");
                    fm_bottom.setVisibility(View.GONE);

                    List<FeedBackEntity> data = mRecyclerView.getAdapter().getData();
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setEidt(false);
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    isEdit = true;
                    tv_edit.setText("完成");

                    List<FeedBackEntity> data = mRecyclerView.getAdapter().getData();
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setEidt(true);
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    fm_bottom.setVisibility(View.VISIBLE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all marks every loaded entity, including ones scrolled off screen;
                // entries from pages not yet loaded are not in the list and so are not selected.
                if (isChecked) {
                    List<FeedBackEntity> data = mRecyclerView.getAdapter().getData();
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setCheck(true);
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();

                } else {
                    List<FeedBackEntity> data = mRecyclerView.getAdapter().getData();
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setCheck(false);
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        // Only the delete button is handled here; other clicks go to the base class first.
        if (v.getId() == R.id.btn_del) {
            List<FeedBackEntity> data = mRecyclerView.getAdapter().getData();
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isCheck()) {
                    // Each checked id is followed by a comma, so ids 3 and 7 give "3,7,".
                    str.append(data.get(i).getId() + ",");
                }
            }
            if (str.length() > 0) {
                // The trailing comma is cut off, turning "3,7," into "3,7" for the request; with
                // nothing checked the builder stays empty and a toast is shown instead.
                del(str.toString().substring(0, str.length() - 1));
            } else {
                XToastUtil.showToast("请选择内容");
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void del(String ids) {
        // Sends the comma-separated ids in one request; the list is only changed after the server
        // answers.
        BaseApi.request(BaseApi.createApi(WApi.class).feedbackListdel(ids), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity value) {
                super.onNext(value);
                // On code 200 the list reloads from the first page, which drops the deleted
                // entries, and edit mode is turned off the same way the edit toggle does. Any
                // other code leaves the screen as it is.
                if (value.getCode() == 200) {
                    bPageController.refresh();
                    isEdit = false;
                    tv_edit.setText("编辑");
                    fm_bottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request shows the throwable's message; edit mode and the selection are
                // kept.
                XToastUtil.showError(e.getMessage());
            }

        });
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
