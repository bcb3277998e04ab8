/*
 * Shows one multiple-choice subject: a styled heading built from its topic, title and question, an
 * optional picture that opens full screen when tapped, a divider, and one OptionTextView per
 * answer. setInfo rebuilds the heading and options, and when the subject already holds an answer
 * it restores the chosen option and marks the correct one. Each option sends its taps to onClick.
 * The first tap records the answer on the subject, may reveal the correct option depending on
 * class_id, notifies OnChoice and submits through SubjectFactory; later taps only notify.
 * setOnChoice must come before setInfo for restored trueAnswer calls to reach the listener, and
 * setClaseID must come before the first tap.
 */
package com.elvatra.yimengyuan.view.answer;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.SubjectEntity;
import com.elvatra.yimengyuan.model.factory.SubjectFactory;
import com.elvatra.yimengyuan.utils.UrlUtils;
import com.elvatra.yimengyuan.utils.ViewUtils;
import com.yanyu.activity.ShowImageActivity;
import com.yanyu.utils.XViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class AnswerView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private SubjectEntity subjectEntity;
    /**
     * The subject's answer list as last passed to setInfo; when it is null, no options are shown.
     */
    private List<SubjectEntity.AnswerListEntity> answerEntitys;
    private LinearLayout linearLayout;
    private TextView title;
    private ImageView img;
    /**
     * Full URL of the current picture, read by the picture's click listener.
     */
    private String ImageUrl;
    private View LineView;
    /**
     * Option views in display order, searched on a tap to find the correct one; cleared and
     * refilled by each setInfo.
     */
    private List<OptionTextView> list = new ArrayList<>();
    private OnChoice onChoice;
    /**
     * Decides in onClick whether a wrong choice reveals the correct option; stays 0 until
     * setClaseID is called.
     */
    private int class_id;

    public AnswerView(Context context) {
        super(context);
        initview(context);
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }

    private void initview(final Context context) {
        mContext = context;
        setLayoutParams(ViewUtils.getParamesMW());
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        title = new TextView(context);
        title.setLayoutParams(ViewUtils.getParamesMW());
        title.setLineSpacing(0, (float) 1.3);
        title.setTextSize(16);
        // 10dp converted to pixels, used for the title padding and, doubled, for the picture's
        // side margins.
        int px = (int) XViewUtil.dip2px(context, 10);
        title.setPadding(px, px, px, px);

        img = new ImageView(context);
        LinearLayout.LayoutParams imglayoutParams = ViewUtils.getParamesMW();
        imglayoutParams.setMargins(px * 2, 0, px * 2, px);
        img.setAdjustViewBounds(true);
        // With adjustViewBounds the height follows the bitmap's aspect ratio, and FIT_XY stretches
        // the bitmap to fill those bounds.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setLayoutParams(imglayoutParams);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no URL there is nothing to show, so a tap does nothing.
                if (!TextUtils.isEmpty(ImageUrl)) {
                    context.startActivity(new Intent(context, ShowImageActivity.class)
                            .putExtra("image", ImageUrl));
                }
            }
        });

        LineView = new View(context);
        LinearLayout.LayoutParams LineViewparams = ViewUtils.getParamesHL();
        // These margins are raw pixels, unlike the dp-based padding above.
        LineViewparams.setMargins(10, 20, 10, 20);
        LineView.setLayoutParams(LineViewparams);
        LineView.setBackgroundResource(R.color.color_adadad);

        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(ViewUtils.getParamesMW());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The order of addView fixes the vertical order: heading, picture, divider, options.
        addView(title);
        addView(img);
        addView(LineView);
        addView(linearLayout);
    }

    /**
     * Builds the heading from up to three parts, each added only if non-empty. For example, topic
     * "3.", title "Pick one" and question "Which?" give "3.\tPick one\n\t\tWhich?", with the topic
     * in light gray and the rest darker.
     */
    public void setInfo(SubjectEntity subjectEntity) {
        SpannableStringBuilder titles = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(subjectEntity.getTopic())) {
            SpannableString sp = new SpannableString(subjectEntity.getTopic() + "\t");
            ForegroundColorSpan numspan = new ForegroundColorSpan(0xffadadad);
            sp.setSpan(numspan, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titles.append(sp);
        }
        if (!TextUtils.isEmpty(subjectEntity.getTitle())) {
            SpannableString zw = new SpannableString(subjectEntity.getTitle());
            ForegroundColorSpan colorspan = new ForegroundColorSpan(0xff6d6d6d);
            zw.setSpan(colorspan, 0, zw.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titles.append(zw);
        }
        if (!TextUtils.isEmpty(subjectEntity.getQustion())) {
            SpannableString kg = new SpannableString("\n");
            // The line break carries its own 11px size span, separate from the 16sp text size of
            // the heading.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(11);
            kg.setSpan(absoluteSizeSpan, 0, kg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titles.append(kg);

            SpannableString sj = new SpannableString("\t\t" + subjectEntity.getQustion());
            ForegroundColorSpan colorspan = new ForegroundColorSpan(0xff6d6d6d);
            sj.setSpan(colorspan, 0, sj.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titles.append(sj);
        }
        title.setText(titles);

        // With no picture the view is hidden, so it takes no space.
        if (TextUtils.isEmpty(subjectEntity.getTitle_img())) {
            img.setVisibility(GONE);
        } else {
            img.setVisibility(VISIBLE);
            ImageUrl = UrlUtils.getUrlAll(subjectEntity.getTitle_img());
            x.image().bind(img, ImageUrl);
        }

        this.subjectEntity = subjectEntity;
        // Old options are removed from both the layout and list, so taps and lookups only see the
        // new subject's options.
        linearLayout.removeAllViews();
        list.clear();
        answerEntitys = subjectEntity.getAnswer_list();
        if (answerEntitys != null) {
            for (int i = 0; i < answerEntitys.size(); i++) {
                OptionTextView optionTextView = new OptionTextView(mContext);
                SubjectEntity.AnswerListEntity thisanwerEntitiys = answerEntitys.get(i);
                optionTextView.setInfo(answerEntitys.get(i));
                optionTextView.setOnClickListener(this);

                // An already answered subject shows the chosen option and the correct one
                if (!TextUtils.isEmpty(subjectEntity.getThisAnswer())) {
                    // Matching is by key_id; isTrueError colors the chosen letter green or red.
                    if (subjectEntity.getThisAnswer().equals(thisanwerEntitiys.getKey_id())) {
                        optionTextView.setSelected(true);
                        optionTextView.isTrueError();

                    }
                    // Each correct option is marked green whether or not it was chosen, and
                    // trueAnswer fires once per correct option.
                    if (optionTextView.isTrue()) {
                        optionTextView.setAccurate(true);
                        if (onChoice != null) {
                            onChoice.trueAnswer(thisanwerEntitiys);
                        }
                    }
                }


                list.add(optionTextView);
                linearLayout.addView(optionTextView, ViewUtils.getParamesMW());
            }
        }
    }

    public void setOnChoice(OnChoice onChoice) {
        this.onChoice = onChoice;
    }

    /**
     * Each option registers this view as its listener, so the view passed in is always an
     * OptionTextView; relies on setInfo having set subjectEntity.
     */
    @Override
    public void onClick(View view) {
        // An empty stored answer means this is the first choice; once it is set below, later taps
        // go to the else branch.
        if (TextUtils.isEmpty(subjectEntity.getThisAnswer())) {
            OptionTextView optionTextView = (OptionTextView) view;
            optionTextView.setSelected(true);
            SubjectEntity.AnswerListEntity thisanswerListEntity = optionTextView.getAnswerEntity();

            // For these classes a wrong choice also reveals the correct option
            if (class_id == Const.CLASS_ID_ZJLX || class_id == Const.CLASS_ID_SHOUCANG || class_id == Const.CLASS_ID_ERROR) {
                // isTrueError colors the chosen letter; only when the choice is wrong does the
                // loop mark the first correct option green and report it.
                if (!optionTextView.isTrueError()) {
                    for (OptionTextView textView : list) {
                        if (textView.isTrue()) {
                            textView.setAccurate(true);
                            if (onChoice != null) {
                                onChoice.trueAnswer(textView.getAnswerEntity());
                            }
                            break;
                        }
                    }
                }
            }

            // Stored before notifying and submitting, which stops any later tap from being taken
            // as a new choice.
            subjectEntity.setThisAnswer(thisanswerListEntity.getKey_id());
            if (onChoice != null) {
                onChoice.choiceEvent(thisanswerListEntity, optionTextView.isTrue());
            }
            SubjectFactory.submitAnswer(mContext, subjectEntity, thisanswerListEntity.getKey_id(), class_id);
        } else {
            // Later taps only report which option was tapped and whether it is correct, without
            // changing the display or submitting again.
            OptionTextView optionTextView = (OptionTextView) view;
            if (onChoice != null) {
                onChoice.choiceEvent(optionTextView.getAnswerEntity(), optionTextView.isTrue());
            }

        }
    }


    public void setClaseID(int class_id) {
        this.class_id = class_id;
    }

    /**
     * choiceEvent receives each tapped option with its correctness; trueAnswer receives the
     * correct option whenever it is marked.
     */
    public interface OnChoice {
        void choiceEvent(SubjectEntity.AnswerListEntity answerEntity, boolean isTrue);

        void trueAnswer(SubjectEntity.AnswerListEntity answerEntity);
    }

}
