/*
 * Loads a school list from the server once, shows it in a letter-indexed list, and narrows it by
 * name as the user types. initData stores the response in list and hands it to SchoolAdapter; the
 * search watcher always filters that full list and swaps the adapter's data; tapping a row posts
 * the chosen SchoolEntity on the default EventBus and closes the screen. Each lifecycle override
 * wraps its super call in instrumentation calls.
 */
package cn.ixlavia.app.activity.other;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.entity.SchoolEntity;
import cn.ixlavia.app.holder.SchoolSelectHolder;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.activity_school_list_select)
public class SchoolListSelectActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private EditText mEtSearch;
    private IndexableLayout mIndexableLayout;
    private SchoolAdapter mSchoolAdapter;
    /**
     * Full, unfiltered server result, shared by initData and the search watcher; null until a
     * response with data arrives.
     */
    List<SchoolEntity> list;

    @Override
    protected void initView() {
        mEtSearch = findViewById(R.id.et_search);
        mIndexableLayout = findViewById(R.id.indexableLayout);
        mSchoolAdapter = new SchoolAdapter();

        mIndexableLayout.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager is set before the adapter, so the list has a layout when data first
        // arrives.
        mIndexableLayout.setAdapter(mSchoolAdapter);

        mSchoolAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SchoolEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, SchoolEntity entity) {
                // The entity itself is posted, so subscribers registered for SchoolEntity get it;
                // nothing is returned through setResult.
                EventBus.getDefault().post(entity);
                // Closing right after posting means one tap selects exactly one school.
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text typed before the load finishes is ignored. It is not applied when data
                // arrives later, so the full list shows even if the box holds text.
                if (list == null) {
                    return;
                }
                // Clearing the box restores the full list, because filtering always starts from
                // list and never from the subset on screen.
                if (TextUtils.isEmpty(editable.toString())) {
                    mSchoolAdapter.setDatas(list);
                } else {
                    List<SchoolEntity> list2;
                    // The stream API needs API 24 (N); the loop below gives the same result on
                    // older devices.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // contains is a case-sensitive substring test: with names "Hill School"
                        // and "Lake College", typing "School" keeps only the first and typing
                        // "school" keeps neither.
                        list2 = list.stream().filter(entity -> entity.getName().contains(editable.toString())).collect(Collectors.toList());
                    } else {
                        list2 = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getName().contains(editable.toString())) {
                                list2.add(list.get(i));
                            }
                        }
                    }
                    mSchoolAdapter.setDatas(list2);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The arguments 1 and 99999 are sent as they stand, and the whole response becomes one
        // list. A load dialog is shown at once and passed to BaseApi.request with the observer.
        BaseApi.request(BaseApi.createApi(Api.class).getSchool(1, 99999), new ObserverPack<CommonEntity<PageEntity<SchoolEntity>>>() {
            @Override
            public void onNext(CommonEntity<PageEntity<SchoolEntity>> entity) {
                // If either level is null, list stays null and the search box does nothing.
                // A failed load goes to the default error handling through onError.
                if (entity.getData() != null && entity.getData().getData() != null) {
                    // The same reference is kept in list and given to the adapter, so later
                    // filtering reads exactly what was loaded.
                    list = entity.getData().getData();
                    mSchoolAdapter.setDatas(list);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        }, CustomDialogUtil.showLoadDialog(mContext));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base class's setup falls inside the traced
        // span; the other lifecycle overrides bracket super the same way.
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


    /**
     * Adapter with two row kinds: title rows show an index title string, and content rows are
     * built and bound by SchoolSelectHolder.
     */
    public static class SchoolAdapter extends IndexableAdapter<SchoolEntity> {

        /**
         * One SchoolSelectHolder instance serves as the factory for every content row.
         */
        SchoolSelectHolder schoolSelectHolder = new SchoolSelectHolder();

        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_school_title, parent, false);
            // The empty anonymous subclass exists because RecyclerView.ViewHolder is abstract;
            // title rows need nothing more than itemView.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return schoolSelectHolder.create(parent, null);
        }

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
            // Each title row looks up tv_title again on every bind, since the holder keeps no view
            // references.
            tvTitle.setText(indexTitle);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, SchoolEntity entity) {
            // The cast holds only as long as every content holder comes from
            // schoolSelectHolder.create above; any other holder type would throw
            // ClassCastException here.
            SchoolSelectHolder.ViewHolder holder1 = (SchoolSelectHolder.ViewHolder) holder;
            holder1.onBindItemData(entity);
        }
    }

}
