/*
 * One answer row: a letter badge and answer text inflated from men_option_text and bound to an
 * AnswerListEntity by setInfo. setSelected switches between filled and hollow badge styles and
 * sets the row background, while setAccurate paints the badge green or red. Correctness comes from
 * is_true being "1". setInfo must run before isTrue, isTrueError or getAnswerEntity is used, since
 * those read the stored entity.
 */
package com.elvatra.yimengyuan.view.answer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.SubjectEntity;
import com.yanyu.view.FontIconView;

public class OptionTextView extends LinearLayout {
    private TextView tv_letter;
    private TextView tv_content;
    private FontIconView tv_choicebg;
    private View view;
    private SubjectEntity.AnswerListEntity answerEntity;
    /**
     * Set by the overridden setSelected and mirrors the last value passed in.
     */
    private boolean isSelected = false;
    Context mContext;

    public OptionTextView(Context context) {
        super(context);
        initView(context);
    }

    public OptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setClickable(true);
        // View.inflate with a root returns the root, so view is this option itself and its
        // background is the whole row's.
        view = View.inflate(context, R.layout.men_option_text, this);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_letter = (TextView) view.findViewById(R.id.tv_letter);
    }

    /**
     * Does not call super, so the View's own selected state stays unchanged; only the styling and
     * isSelected follow the argument.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        if (selected) {
            tv_letter.setBackgroundResource(R.drawable.bg_circle_pink);
            tv_letter.setTextColor(Color.WHITE);
            view.setBackgroundResource(R.color.colorPrimaryDark);
        } else {
            tv_letter.setBackgroundResource(R.drawable.bg_circle_pink_hollow);
            tv_letter.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            view.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * The parameter means correct, not selected: true gives a green badge and false a red one. The
     * letter turns white either way, replacing the badge set by setSelected.
     */
    public void setAccurate(boolean selected) {
        if (selected) {
            tv_letter.setBackgroundResource(R.drawable.bg_circle_green);
        } else {
            tv_letter.setBackgroundResource(R.drawable.bg_circle_red);
        }
        tv_letter.setTextColor(Color.WHITE);
    }

    public void setInfo(SubjectEntity.AnswerListEntity answerEntity) {
        this.answerEntity = answerEntity;
        tv_letter.setText(answerEntity.getAnser_num());
        tv_content.setText(answerEntity.getAnswer_title());
    }

    public SubjectEntity.AnswerListEntity getAnswerEntity() {
        return answerEntity;
    }

    // Marks the letter green or red depending on whether this option is correct
    public boolean isTrueError() {
        boolean istrue = answerEntity.getIs_true().equals("1");
        setAccurate(istrue);
        return istrue;
    }

    public boolean isTrue() {
        // Only the exact string "1" counts as correct; any other value, including "0" or empty,
        // counts as wrong.
        return answerEntity.getIs_true().equals("1");
    }

}
