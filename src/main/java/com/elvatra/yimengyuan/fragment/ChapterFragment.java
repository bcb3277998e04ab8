/*
 * Shows a paged, pull-to-refresh list of chapter exercise sets for a class_id and type_id pair,
 * fetched through ExamFactory.getExamlist. The page field is shared state: header refresh and
 * payment success set it to 1, footer load increments it, and the callback reads it to choose
 * between replacing and appending rows and which indicator to close. The radio group sets ljt,
 * which goes with class_id and type_id to AnswerActivity when a set with status "2" is tapped;
 * other sets open a payment dialog. The static pos records the tapped row so an EventExamAddEntity
 * event can raise that row's category number, and PayEntity events report payment results.
 */
package com.elvatra.yimengyuan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.elvatra.pay.PayEntity;
import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.answer.AnswerActivity;
import com.elvatra.yimengyuan.adapter.ChapterAdapter;
import com.elvatra.yimengyuan.model.EventExamAddEntity;
import com.elvatra.yimengyuan.model.ExamEntity;
import com.elvatra.yimengyuan.model.factory.ExamFactory;
import com.elvatra.yimengyuan.utils.CustomDialogUtil;
import com.elvatra.yimengyuan.view.HeaderMsgView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.fragment.XFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultPage;
import com.yanyu.utils.XToastUtil;
import com.yanyu.view.pullview.XPullToRefreshView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * Suppresses the lint check on the non-default constructor; ids set through it or setId live only
 * in fields, not in the arguments Bundle, so a fragment the system recreates through the empty
 * constructor starts with both ids at 0.
 */
@SuppressLint("ValidFragment")
public class ChapterFragment extends XFragment implements
            AdapterView.OnItemClickListener, XPullToRefreshView.OnFooterLoadListener
            , XPullToRefreshView.OnHeaderRefreshListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
        private View view;
        private XPullToRefreshView mXPullToRefreshView;
        private HeaderMsgView men_nodata_msg_view;
        private ListView listView;
        private RadioGroup radioGroup;
        private ChapterAdapter chapterAdapter;
        /**
         * One-based page of the last request; onFinished steps it back when a later page fails.
         */
        private int page = 1;
        private int class_id = 0;
        private int type_id = 0;
        /**
         * Set by the radio group; initView's initial check already sets it to 10 before any tap.
         */
        private int ljt = 0;
        /**
         * Static, so it is shared by every instance and survives the fragment; it holds the
         * adapter index of the set last opened for answering.
         */
        public static int pos = 0;

        public ChapterFragment() {
        }

        public ChapterFragment(int class_id, int type_id) {
            super();

            this.class_id = class_id;
            this.type_id = type_id;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * Only changes the fields; the list reflects the new ids at the next loadData.
         */
        public void setId(int class_id, int type_id) {
            this.class_id = class_id;
            this.type_id = type_id;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.men_fragment_chapter, null);
            men_nodata_msg_view = new HeaderMsgView(getActivity());
            initView();
            if (chapterAdapter.getCount() == 0) {
                mXPullToRefreshView.headerRefreshing();
            }
            loadData();
            loadupxuexi();
            // Registered on each view creation and unregistered in onDestroyView, so the two calls
            // stay paired across view rebuilds.
            EventBus.getDefault().register(this);
            return view;
        }


        private void initView() {
            chapterAdapter = new ChapterAdapter(getActivity());
            listView = (ListView) view.findViewById(R.id.listView);
            radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
            mXPullToRefreshView = (XPullToRefreshView) view.findViewById(R.id.mXPullToRefreshView);

            listView.addHeaderView(men_nodata_msg_view, null, false);
            listView.setAdapter(chapterAdapter);
            listView.setOnItemClickListener(this);
            mXPullToRefreshView.setOnFooterLoadListener(this);
            mXPullToRefreshView.setOnHeaderRefreshListener(this);
            // The listener is attached before check, so check fires onCheckedChanged and ljt takes
            // the first button's value.
            radioGroup.setOnCheckedChangeListener(this);
            radioGroup.check(R.id.radioButton1);
        }

        private void loadupxuexi() {
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void ExamEventBus(EventExamAddEntity examEntity) {
            try {
                LogUtil.d("ExamEventBus_Start");
                // The bounds check and the key_id match guard against the list having been
                // reloaded or reordered since pos was stored. Example: total 20 and category
                // number 5 become 6; at 20 of 20 nothing changes.
                if (chapterAdapter.getCount() > pos) {
                    ExamEntity examEntity1 = chapterAdapter.getData().get(pos);
                    if (examEntity1.getKey_id().equals(examEntity.id)) {
                        if (examEntity1.getTotal_count() > examEntity1.getCategory_numberInt()) {
                            examEntity1.setCategory_number((examEntity1.getCategory_numberInt() + 1) + "");
                            chapterAdapter.notifyDataSetChanged();
                        }
                    }
                }
                LogUtil.d("ExamEventBus_end");
            } catch (Exception ex) {
                LogUtil.d("Exception", ex);
            }
        }

        private void loadData() {
            ExamFactory.getExamlist(getActivity(), page, class_id, type_id, new Callback<XResultPage<ExamEntity>>() {
                @Override
                public void onSuccess(XResultPage<ExamEntity> result) {
                    // Page 1 replaces the rows; later pages are appended to them.
                    if (page == 1) {
                        chapterAdapter.setList(result.data.data);
                    } else {
                        chapterAdapter.AddAllList(result.data.data);
                    }
                    // Footer loading stays on while more pages remain; page 2 of 3 enables it,
                    // page 3 of 3 disables it.
                    if (result.data.page < result.data.totalPages) {
                        mXPullToRefreshView.setLoadMoreEnable(true);
                    } else {
                        mXPullToRefreshView.setLoadMoreEnable(false);
                    }
                    chapterAdapter.notifyDataSetChanged();
                }

                // Each loadData call creates a new callback, so this flag covers one request only.
                private boolean failed;

                @Override
                public void onError(String msg, int code, boolean isOnCallback) {
                    failed = true;
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Page 1 came from a header pull or a reset, later pages from the footer, so
                    // the matching indicator is closed.
                    if (page == 1) {
                        mXPullToRefreshView.onHeaderRefreshFinish();
                    } else {
                        mXPullToRefreshView.onFooterLoadFinish();
                    }
                    // Stepping back lets the next footer pull request the page that failed; a
                    // failure on page 1 needs no rollback.
                    if (failed && page > 1) {
                        page--;
                    }
                    men_nodata_msg_view.showhide(chapterAdapter.getCount() != 0 ? false : true);
                }
            });
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            // Position 0 is the header view, which has no adapter row.
            if (position > 0) {
                try {
                    ExamEntity examEntity = chapterAdapter.getData().get(position - 1);
                    // Sets with no questions only show a toast.
                    if (examEntity.getTotal_countInt() > 0) {
                        if (TextUtils.equals(examEntity.getStatus(), "2")) {
                            Intent intent = new Intent(getActivity(), AnswerActivity.class);
                            intent.putExtra("title", getString(R.string.zhangjielianxi));
                            intent.putExtra("ljt", ljt);
                            intent.putExtra("class_id", class_id);
                            intent.putExtra("type_id", type_id);
                            // pos and the global object are set before the activity starts so that
                            // later EventExamAddEntity events find the right row.
                            pos = position - 1;
                            MyApp.getInstance().setObject(examEntity);
                            startActivity(intent);
                        } else {
                            Log.e("======", "id==== " + examEntity.getId() + "   " + examEntity.getKey_id());
                            // Any status other than "2" opens the payment dialog for this set; a
                            // successful payment then reloads through getMsg.
                            CustomDialogUtil.payDialog(getActivity(), examEntity.getId(), "2");
                        }
                    } else {
                        XToastUtil.showToast(getActivity(), "没有题目");
                    }
                } catch (Exception ex) {

                }
            }
            NBSEventTraceEngine.onItemClickExit();
        }

        @Override
        public void onFooterLoad(XPullToRefreshView view) {
            // Advanced before the request; onFinished steps it back if the request fails.
            page++;
            loadData();
        }

        @Override
        public void onHeaderRefresh(XPullToRefreshView view) {
            page = 1;
            loadData();
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radioButton1:
                    ljt = 10;
                    break;
                case R.id.radioButton2:
                    ljt = 15;
                    break;
                case R.id.radioButton3:
                    ljt = 20;
                    break;
                case R.id.radioButton4:
                    ljt = 0;
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            NBSEventTraceEngine.onClickEventExit();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void getMsg(PayEntity payEntity) {
            switch (payEntity.getStatus()) {
                case PAY_SUCCESS:
                    // A successful payment reloads from page 1, as a pull to refresh does.
                    page = 1;
                    loadData();
                    break;
                case PAY_CANCEL:
                    // Cancel and failure only show a toast; the list is left unchanged.
                    XToastUtil.showToast(x.app(), "支付取消");
                    break;
                case PAY_FAIL:
                    XToastUtil.showToast(x.app(), "支付失败");
                    break;
            }
        }

        @Override
        public void onDestroyView() {
            EventBus.getDefault().unregister(this);
            super.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
