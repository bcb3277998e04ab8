/*
 * Shows the title, time, content and optional remark of one message, then marks that message as
 * read on the server. The message comes from the launching Intent's "data" extra when present.
 * Otherwise it is fetched by the "id" extra. showData fills the views from the messageEntity field
 * and does nothing while it is null. Once the read call succeeds, an AddressEvent is posted on the
 * default EventBus so that subscribers elsewhere can refresh.
 */
package cn.ixlavia.app.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.MessageEntity;
import cn.ixlavia.app.event.AddressEvent;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvContent;
    private ScrollView mRecyclerView;
    private TextView mTvRemark;
    /**
     * Set from the Intent or from the fetch result; showData and messageRead both read it.
     */
    private MessageEntity messageEntity;

    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mRecyclerView = (ScrollView) findViewById(R.id.recyclerView);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
    }

    @Override
    protected void initData() {
        // Only used when no "data" entity was passed, to fetch the message from the server.
        String id = getIntent().getStringExtra("id");
        messageEntity = (MessageEntity) getIntent().getSerializableExtra("data");

        // Called before the null check so a passed-in entity appears right away. When nothing was
        // passed, this call returns without touching the views.
        showData();

        // This is the only branch that fetches by id. The read mark is sent only after the fetch
        // returns, because the msgId it needs comes from the fetched entity.
        if (messageEntity == null) {
            BaseApi.request(BaseApi.createApi(Api.class).getMessage(id), new ObserverPack<CommonEntity<MessageEntity>>() {
                @Override
                public void onNext(CommonEntity<MessageEntity> entity) {
                    messageEntity = entity.getData();
                    showData();
                    // The read mark uses getMsgId(), not the "id" extra, so the server's own id
                    // for the message is marked read.
                    messageRead(messageEntity.getMsgId());
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            }, CustomDialogUtil.showLoadDialog(mContext));

        } else {
            // A passed-in entity is marked read at once, with no fetch.
            messageRead(messageEntity.getMsgId());
        }

    }

    private void showData() {
        if (messageEntity == null) return;

        mTvTitle.setText(messageEntity.getTitle());
        mTvTime.setText(messageEntity.getCreateTime());
        mTvContent.setText(messageEntity.getContent());
        // When the remark is null, the remark view keeps whatever text the layout gives it.
        if (messageEntity.getRemark() != null) {
            mTvRemark.setText("原因 : " + messageEntity.getRemark());
        }
    }

    /**
     * Sent without a load dialog, so it runs in the background. A failure posts no event and
     * changes nothing on screen.
     */
    private void messageRead(String id) {
        BaseApi.request(BaseApi.createApi(Api.class).messageRead(id), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                // Posts the "holder-refresh" tag only after the server accepts the read mark.
                EventBus.getDefault().post(new AddressEvent("holder-refresh"));
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
