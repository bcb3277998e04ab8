/*
 * Shows the answer analysis for one question: its correct answer, explanation, the share of
 * answers each option received, the answer count, overall accuracy, follower count and the
 * most-picked wrong option(s). It also has buttons for an attached video or image and a per-user
 * note that can be edited and saved to the server. setData drives the view: it fills the labels,
 * rebuilds the option row through options(), shows media buttons by file type and reloads the note
 * through getNote(). The note uses the question from setData and the chapter id from setChapterId,
 * so both should be set before saving.
 */
package cn.ixlavia.app.widget;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.dialog.PlayDialog;
import cn.ixlavia.app.entity.NoteEntity;
import cn.ixlavia.app.entity.QuestionEntitiy;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.GlideEngine;
import com.elvatra.mvpframework.utils.XAppUtil;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicParsingView extends FrameLayout implements View.OnClickListener {
    private View rootView;
    private TextView mTvCorrectanswer;
    private TextView mTvDescribe;
    private TextView mTvNumberAnswer;
    private TextView mTvTotalNetAccuracy;
    private TextView mTvFocusNum;
    private TextView mTvEasyWrongOption;
    /**
     * Current question, replaced by each setData call and read by options(), save() and getNote().
     */
    QuestionEntitiy data;
    private LinearLayout mLlOptions;
    private ImageView mBtnEdit;
    private TextView mBtnSave;
    private EditText mEtNotes;
    private TextView mBtnAudio;
    private TextView mBtnImage;
    private TextView mBtnVideo;
    /**
     * Reset to "无" and recomputed by options() on every setData call, before it is shown.
     */
    String easyWrongOption = "无";
    private DecimalFormat nf;
    /**
     * Stays null until setChapterId is called; save() sends it as it is.
     */
    private String chapterId;

    public TopicParsingView(Context context) {
        super(context);
        init();
    }

    public TopicParsingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TopicParsingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        rootView = LinearLayout.inflate(getContext(), R.layout.view_topic_parsing, null);
        addView(rootView);
        mTvCorrectanswer = rootView.findViewById(R.id.tv_correctanswer);
        mTvDescribe = rootView.findViewById(R.id.tv_describe);
        mTvNumberAnswer = rootView.findViewById(R.id.tv_numberAnswer);
        mTvTotalNetAccuracy = rootView.findViewById(R.id.tv_totalNetAccuracy);
        mTvFocusNum = rootView.findViewById(R.id.tv_focus_num);
        mTvEasyWrongOption = rootView.findViewById(R.id.tv_easyWrongOption);
        mLlOptions = rootView.findViewById(R.id.ll_options);
        mBtnEdit = rootView.findViewById(R.id.btn_edit);
        mBtnSave = rootView.findViewById(R.id.btn_save);
        mEtNotes = rootView.findViewById(R.id.et_notes);
        // These lookups run on this view rather than rootView, which works because rootView was
        // already added as a child.
        mBtnVideo = findViewById(R.id.btn_video);
        mBtnImage = findViewById(R.id.btn_image);
        mBtnAudio = findViewById(R.id.btn_audio);
        mBtnSave.setOnClickListener(this);
        mBtnEdit.setOnClickListener(this);
        mBtnVideo.setOnClickListener(this);
        mBtnImage.setOnClickListener(this);
        // Formats a fraction as a percent with at most two decimals, e.g. 0.3333 becomes "33.33%".
        nf =new DecimalFormat("#.##%");
    }

    public void setData(QuestionEntitiy data) {
        this.data = data;
        mTvCorrectanswer.setText(getContext().getString(R.string.correctanswer_s, data.getAnswer()));
        mTvDescribe.setText(data.getAnswerAnalysis());
        // Must run before the easy-wrong-option label below, because it recomputes
        // easyWrongOption.
        options();
        setLable(mTvNumberAnswer, String.valueOf(data.getAnswerTimes()), "答题人数");
        float correctL = 0;
        // Guards against division by zero: with no answers the rate shows "0%", otherwise e.g. 7
        // correct of 20 gives 0.35 and "35%".
        if(data.getAnswerTimes() != 0){
            correctL = (float) data.getCorrectTimes() / data.getAnswerTimes();
        }
           setLable(mTvTotalNetAccuracy, nf.format(correctL), "全网正确率");
        setLable(mTvFocusNum, String.valueOf(data.getFollowNum()), "关注人数");
        setLable(mTvEasyWrongOption, easyWrongOption, "易错选项");
        List<String> imagePathList = XUriUtil.getImagePathList(data.getAnswerFileUrl());
        // Hiding all buttons first keeps buttons from the previous question from lingering; if
        // several files share a type, the last one becomes that button's tag.
        mBtnVideo.setVisibility(GONE);
        mBtnImage.setVisibility(GONE);
        mBtnAudio.setVisibility(GONE);
        for (int i = 0; i < imagePathList.size(); i++) {
            if (XFileUtil.isVideo(imagePathList.get(i))){
                mBtnVideo.setTag(imagePathList.get(i));
                mBtnVideo.setVisibility(VISIBLE);
            } else if (XFileUtil.isImage(imagePathList.get(i))){
                mBtnImage.setVisibility(VISIBLE);
                mBtnImage.setTag(imagePathList.get(i));
            } else if (XFileUtil.isAudio(imagePathList.get(i))){
                mBtnAudio.setVisibility(VISIBLE);
                mBtnAudio.setTag(imagePathList.get(i));
            }
        }
        // The note stays read-only until the edit button is pressed.
        mEtNotes.setEnabled(false);
        getNote();
        mBtnEdit.setVisibility(VISIBLE);
        mBtnSave.setVisibility(GONE);
    }

    /**
     * Puts the value on the first line in dark grey and the caption on the second in lighter grey,
     * splitting the spans at the value's length.
     */
    private void setLable(TextView textView, String a, String b) {
        SpannableString spannableString = new SpannableString(a + "\n" + b);
        spannableString.setSpan(new ForegroundColorSpan(0xff666666), 0, a.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff999999), a.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    private void options() {
        try {
            easyWrongOption = "无";
            mLlOptions.removeAllViews();
            // Returning here leaves the option row empty and the easy wrong option as "无".
            if(data == null || TextUtils.isEmpty(data.getAnswerStatistics())) return;
            JSONArray jsonArray = new JSONArray(data.getAnswerStatistics());
            int max = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                int answer = object.getInt("answer");
                // An option counts as wrong only if the answer string does not contain it and at
                // least one person picked it. Options tied for the highest count are joined with
                // commas: with A=5, B=3, C=3 and answer "A", B sets max to 3 and C then gives
                // "B,C".
                if (data.getAnswer() != null && !data.getAnswer().contains(object.getString("option")) && answer != 0) {
                    if (max < answer) {
                        easyWrongOption = object.getString("option");
                        max = answer;
                    } else if (max == answer) {
                        easyWrongOption = easyWrongOption + "," + object.getString("option");
                    }
                }
            }
            easyWrongOption = easyWrongOption.replace("无,", "");
            // A zero width with weight 1 gives each option an equal share of the row; the same
            // params object is reused for every child.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                TextView optionTv = new TextView(getContext());
                optionTv.setGravity(Gravity.CENTER);
                String percent="0%";
                if(data.getAnswerTimes()!=0){
                    // Share of all answers that picked this option, e.g. 6 of 20 gives "30%".
                    double answerL = object.getDouble("answer") / (double) data.getAnswerTimes();
                     percent = nf.format(answerL);
                }
                setLable(optionTv, percent, object.getString("option"));
                mLlOptions.addView(optionTv, layoutParams);
            }
        } catch (JSONException e) {
            // malformed statistics: leave the options as built so far
        }
    }

    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit at the end, so every click path passes both calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_edit:
                // Enables the note, gives it focus, shows the keyboard and swaps the edit button
                // for save.
                mEtNotes.setEnabled(true);
                mBtnEdit.setVisibility(GONE);
                mBtnSave.setVisibility(VISIBLE);
                mEtNotes.setFocusable(true);
                mEtNotes.setFocusableInTouchMode(true);
                mEtNotes.requestFocus();
                mEtNotes.requestFocusFromTouch();
                XAppUtil.showSoftInput(mEtNotes);
                break;
            case R.id.btn_save:
                // The buttons swap back and the keyboard closes before the request is made; the
                // note is disabled again only when the save succeeds.
                mBtnEdit.setVisibility(VISIBLE);
                mBtnSave.setVisibility(GONE);
                XAppUtil.closeSoftInput(mEtNotes);
                save();
                break;
            case R.id.btn_video:
                PlayDialog dialog = new PlayDialog(getContext());
                // The tag is the video path stored by setData.
                dialog.show((String)v.getTag());
                break;
            case R.id.btn_image:
                LocalMedia media = new LocalMedia();
                media.setMimeType("image");
                media.setPath((String) v.getTag());
                List<LocalMedia> imgPaths = new ArrayList<>();
                imgPaths.add(media);
                // The context is cast to Activity, so this view must sit in an Activity; the
                // preview opens the single image at index 0.
                PictureSelector.create((Activity) getContext())
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(0, imgPaths);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void save() {
        // An empty note is rejected with a toast and nothing is sent.
        if(TextUtils.isEmpty(mEtNotes.getText().toString())){
            XToastUtil.showError("请填写笔记");
            return;
        }
        // Sends the chapter id, question id, current user's uid and the note text.
        BaseApi.request(BaseApi.createApi(Api.class).saveNote(chapterId, data.getId(), com.elvatra.mvpframework.X.user().getUid(),
                mEtNotes.getText().toString()), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity usersEntity) {
                XToastUtil.showToast("保存笔记成功");
                mEtNotes.setEnabled(false);
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
            }
        });
    }
    private void getNote() {
        // Clearing first keeps the previous question's note from showing while the new one loads.
        mEtNotes.setText(null);
        // The question is captured so a reply that arrives after setData has switched questions
        // can be spotted by reference comparison and dropped.
        final QuestionEntitiy requested = data;
        BaseApi.request(BaseApi.createApi(Api.class).getNoteByQuestionId( data.getId(),
                com.elvatra.mvpframework.X.user().getUid()), new ObserverPack<CommonEntity<List<NoteEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<NoteEntity>> usersEntity) {
                if (requested != data) return;
                // An empty or missing list leaves the field blank; otherwise only the first note
                // is shown.
                if (usersEntity.getData() == null || usersEntity.getData().size() == 0) return;
                mEtNotes.setText(usersEntity.getData().get(0).getContent());
            }

        });
    }
    /**
     * Supplies the chapter id that save() sends with the note.
     */
    public void setChapterId(String chapter1Id) {
        this.chapterId = chapter1Id;
    }
}
