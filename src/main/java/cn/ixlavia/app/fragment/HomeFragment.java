/*
 * Home screen that combines a banner, a marquee of unread messages, a short list of information
 * items and a set of entry buttons that open other screens. initData first shows the banner cached
 * under "KEY_HOME_BANNER" and then requests fresh banner and information data; each banner
 * response is written back to that cache. Unread messages are fetched again on every onResume,
 * filtered, and handed to the marquee through updateMessage. onStart and onStop start and stop the
 * marquee's flipping. Scrolling fades in the top background over the first 220 dp.
 */
package cn.ixlavia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.beikao.CourseTestListActivity;
import cn.ixlavia.app.activity.beikao.WrongTopicListActivity;
import cn.ixlavia.app.activity.other.AnswerQuestionsActivity;
import cn.ixlavia.app.activity.other.MoreInfoActivity;
import cn.ixlavia.app.activity.user.MessageActivity;
import cn.ixlavia.app.activity.video.VideoCourseActivity;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.constants.TypeConstant;
import cn.ixlavia.app.entity.BannerEntity;
import cn.ixlavia.app.entity.InformationEntity;
import cn.ixlavia.app.entity.MessageEntity;
import cn.ixlavia.app.holder.CustomBannerViewHolder;
import cn.ixlavia.app.holder.InformationHolder;
import cn.ixlavia.app.utils.CacheUtil;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.ms.banner.Banner;
import com.sunfusheng.marqueeview.MarqueeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.activity_home)
public class HomeFragment extends BaseFragment implements View.OnClickListener, NestedScrollView.OnScrollChangeListener {
    private TextView mBtnAnswerQuestions;
    private Banner mBanner;
    private RecyclerView mRecyclerView;
    private TextView mBtnCourseVideo;
    private TextView mBtnClassroomTest;
    private TextView mBtnChapterPractice;
    private TextView mTvExpertsYaTi;
    private TextView mBtnMachineSimulation;
    private TextView mBtnAllQuestions;
    private TextView mBtnWrongTopicNotes;
    private TextView mBtnMoreInformation1;
    private TextView mBtnMoreInformation2;
    private NestedScrollView mScrollView;
    private View mTopBg;


    /**
     * Pixel value of 220 dp, computed once in initView. onScrollChange uses it as the distance
     * over which the top background fades in.
     */
    private int dp220;
    private MarqueeView mTvMessage;
    private XRecyclerViewAdapter informationAdapter;

    /**
     * Latest unread list from the server with empty titles removed. It is null until the first
     * response arrives.
     */
    List<MessageEntity> messageList;

    /**
     * List actually handed to the marquee, rebuilt from messageList by updateMessage.
     */
    List<MessageEntity> messageLists = new ArrayList<>();

    private RelativeLayout rl_message;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mBtnAnswerQuestions = findViewById(R.id.btn_answer_questions);
        mBanner = findViewById(R.id.banner);
        mBtnCourseVideo = findViewById(R.id.btn_courseVideo);
        mBtnClassroomTest = findViewById(R.id.btn_classroomTest);
        mBtnChapterPractice = findViewById(R.id.btn_chapterPractice);
        mTvExpertsYaTi = findViewById(R.id.tv_expertsYaTi);
        mBtnMachineSimulation = findViewById(R.id.btn_machine_simulation);
        mBtnAllQuestions = findViewById(R.id.btn_allQuestions);
        mBtnWrongTopicNotes = findViewById(R.id.btn_wrongTopicNotes);
        mBtnMoreInformation1 = findViewById(R.id.btn_more_information1);
        mBtnMoreInformation2 = findViewById(R.id.btn_more_information2);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvMessage = findViewById(R.id.tv_message);
        rl_message = findViewById(R.id.rl_message);


        mTvMessage.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                if (messageLists != null) {
                    // Looks up the item by the marquee's own getPosition() rather than by the
                    // position argument. It indexes into messageLists because that is the list the
                    // marquee was started with.
                    MessageEntity messageEntity = messageLists.get(mTvMessage.getPosition());

                    mContext.startActivity(new Intent(mContext, MessageActivity.class).putExtra("data", messageEntity));

                }

            }
        });


        informationAdapter = new XRecyclerViewAdapter();
        informationAdapter.bindHolder(new InformationHolder());
        informationAdapter.setShowDefault(false);
        mRecyclerView.setAdapter(informationAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mScrollView = findViewById(R.id.scrollView);
        mTopBg = findViewById(R.id.top_bg);
        dp220 = XScreenUtil.dip2px(mContext, 220);
        // The banner starts with an empty page list, and initData supplies the real pages through
        // bannerLoad.
        mBanner.setAutoPlay(true).setPages(new ArrayList(), new CustomBannerViewHolder()).start();
    }

    @Override
    protected void initListener() {
        mBtnAnswerQuestions.setOnClickListener(this);
        mBtnCourseVideo.setOnClickListener(this);
        mBtnClassroomTest.setOnClickListener(this);
        mBtnChapterPractice.setOnClickListener(this);
        mBtnMachineSimulation.setOnClickListener(this);
        mBtnAllQuestions.setOnClickListener(this);
        mBtnWrongTopicNotes.setOnClickListener(this);
        mBtnMoreInformation1.setOnClickListener(this);
        mBtnMoreInformation2.setOnClickListener(this);
        mScrollView.setOnScrollChangeListener(this);
        mTvExpertsYaTi.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        mTvMessage.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Shows whatever banner list was cached before the network answer arrives. bannerLoad
        // handles a null result.
        bannerLoad((ArrayList<BannerEntity>) CacheUtil.readObject("KEY_HOME_BANNER"));
        load();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Each case only chooses an intent, and the intent is started after the login check at the
        // end. Adding a button therefore means adding a case here and registering the listener in
        // initListener.
        switch (v.getId()) {
            case R.id.btn_courseVideo:
                intent = new Intent(mContext, VideoCourseActivity.class);
                break;
            case R.id.btn_classroomTest:
                intent = new Intent(mContext, CourseTestListActivity.class).putExtra("CategoryCode", TypeConstant.TYPE_CLASSROOM_TEST);
                break;
            case R.id.btn_chapterPractice:
                intent = new Intent(mContext, CourseTestListActivity.class).putExtra("CategoryCode", TypeConstant.TYPE_CHAPTER_PRACTICE);
                break;
            case R.id.btn_answer_questions:
                // opened without the login check below
                startActivity(new Intent(mContext, AnswerQuestionsActivity.class).putExtra("qa_type", TypeConstant.ANSWERING_QUESTIONS_TYPE_EXPERTS));
                return;
            case R.id.tv_expertsYaTi:
                intent = new Intent(mContext, CourseTestListActivity.class).putExtra("CategoryCode", TypeConstant.TYPE_EXPERTS_YATI);
                break;
            case R.id.btn_more_information1:
            case R.id.btn_more_information2:
                intent = new Intent(mContext, MoreInfoActivity.class);
                break;
            case R.id.btn_machine_simulation:
                intent = new Intent(mContext, CourseTestListActivity.class).putExtra("CategoryCode", TypeConstant.TYPE_MAN_MACHINE_SIMULATION);
                break;
            case R.id.btn_allQuestions:
                intent = new Intent(mContext, CourseTestListActivity.class).putExtra("CategoryCode", TypeConstant.TYPE_ALL_QUESTIONS);
                break;
            case R.id.btn_wrongTopicNotes:
                intent = new Intent(mContext, WrongTopicListActivity.class).putExtra("CategoryCode", TypeConstant.TYPE_WRONG_TOPIC_NOTES);
                break;

        }

        // Runs for every click except the answer-questions button. That includes rl_message and
        // mTvMessage clicks, which match no case and leave intent null. When notLoginToLogin()
        // returns false, nothing is started.
        if (!X.user().notLoginToLogin()) {
            return;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void load() {
        BaseApi.request(BaseApi.createApi(Api.class).getBanner(TypeConstant.BANNER_TYPE_HOME), new ObserverPack<CommonEntity<List<BannerEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<BannerEntity>> bannerEntityCommonEntity) {
                if (bannerEntityCommonEntity.getData() != null) {
                    // A response with null data leaves both the previous cache and the current
                    // banner unchanged.
                    CacheUtil.saveObject((Serializable) bannerEntityCommonEntity.getData(), "KEY_HOME_BANNER");
                    bannerLoad(bannerEntityCommonEntity.getData());
                }
            }
        });
        // Fetches the first page of 10 items. A response missing either data level leaves the list
        // as it was.
        BaseApi.request(BaseApi.createApi(Api.class).getInformation(1, 10), new ObserverPack<CommonEntity<PageEntity<InformationEntity>>>() {
            @Override
            public void onNext(CommonEntity<PageEntity<InformationEntity>> pageEntityCommonEntity) {
                if (pageEntityCommonEntity.getData() != null && pageEntityCommonEntity.getData().getData() != null) {
                    informationAdapter.setData(0, pageEntityCommonEntity.getData().getData());
                }
            }
        }, false);


    }


    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume, so the marquee is refreshed each time the screen comes back.
        BaseApi.request(BaseApi.createApi(Api.class).getMessageUnreadList(), new ObserverPack<CommonEntity<List<MessageEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<MessageEntity>> messageListCommonEntity) {

                messageList = messageListCommonEntity.getData();
                Log.e("这里是内容", String.valueOf(messageList));

                if (messageList != null) {
                    // Walks backwards so that removing an entry does not shift the indices still
                    // to be visited. A forward loop with remove(i) would skip the item after each
                    // removal.
                    for (int i = messageList.size() - 1; i >= 0; i--) {
                        if (TextUtils.isEmpty(messageList.get(i).getTitle())) {
                            messageList.remove(i);
                        } else {
                            Log.e("ddd", "=====>" + messageList.get(i).getTitle());
                        }
                    }
                }


                // Both the marquee and its container are hidden when nothing with a title is left,
                // which includes a null data field.
                if (messageList == null || messageList.isEmpty()) {
                    mTvMessage.setVisibility(View.GONE);
                    rl_message.setVisibility(View.GONE);
                } else {
                    mTvMessage.setVisibility(View.VISIBLE);
                    rl_message.setVisibility(View.VISIBLE);
                    updateMessage();
                }

            }



        }, false);


    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY < dp220) {
            // Alpha grows linearly with scroll. For example, if dp220 came to 660 px, a scrollY of
            // 330 gives 330 / 660 = 0.5. The float cast keeps the division from truncating to 0.
            mTopBg.setAlpha((float) scrollY / dp220);
        } else {
            // Past 220 dp, the background stays fully opaque.
            mTopBg.setAlpha(1);
        }

    }

    private void updateMessage() {
        if (messageList == null || messageList.size() == 0) {
            return;
        }

        // Cleared first so that repeated resumes do not keep growing the list.
        messageLists.clear();

        // The loop adds the whole messageList once per entry. With 3 messages, the marquee gets 9
        // items: the 3 in order, repeated 3 times.
        for (int i = 0; i < messageList.size(); i++) {
            messageLists.addAll(messageList);
        }

        mTvMessage.startWithList(messageLists);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Flipping is tied to onStart and onStop, so the marquee only animates while the fragment
        // is started.
        mTvMessage.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        mTvMessage.stopFlipping();
    }

    private void bannerLoad(List<BannerEntity> bannerList) {
        // A null list becomes a list holding one null entry, so update is given one item rather
        // than null.
        if (bannerList == null) {
            bannerList = new ArrayList<BannerEntity>();
            bannerList.add(null);
        }
        mBanner.update(bannerList);
    }
}
