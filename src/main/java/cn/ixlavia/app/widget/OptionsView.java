package cn.ixlavia.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixlavia.app.entity.QuestionEntitiy;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Arrays;

/**
 * The options of a question, one row each, lettered A, B, C... by their place in the question's
 * content (a JSON array of the option texts). A tap picks the option (single choice, type 1) or
 * toggles it (multiple choice), and the picked letters, in order (e.g. "AC"), are the answer.
 * Model 1 is practice, 2 the timed exam, 3 review. Once the answer is shown, practice and exam
 * take no more taps; practice and review then mark the right options green and a wrong pick red.
 * The exam never shows the answer. With no model set (the simulated exam) answers are never shown
 * and stay open to change.
 */
public class OptionsView extends LinearLayout implements View.OnClickListener {
    private static final int COLOR_NORMAL = 0xffffffff;
    private static final int COLOR_SELECTED = 0xffbbdefb;
    private static final int COLOR_RIGHT = 0xffc8e6c9;
    private static final int COLOR_WRONG = 0xffffcdd2;

    private int model;
    private boolean showAnswer;
    private QuestionEntitiy data;
    private String selectAnswer = "";
    private OnItemClickListener onItemClickListener;

    public OptionsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public OptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the question's options with its own answer picked; an answered question shows its
     * answer in practice and review.
     */
    public void setData(QuestionEntitiy data) {
        this.data = data;
        selectAnswer = data.getMyAnswer() == null ? "" : data.getMyAnswer();
        showAnswer = (model == 1 || model == 3) && !TextUtils.isEmpty(selectAnswer);
        removeAllViews();
        try {
            JSONArray options = new JSONArray(data.getContent());
            for (int i = 0; i < options.length(); i++) {
                TextView option = new TextView(getContext());
                option.setPadding(24, 24, 24, 24);
                option.setTextColor(0xff333333);
                option.setTag(String.valueOf((char) ('A' + i)));
                option.setText(option.getTag() + ". " + options.getString(i));
                option.setOnClickListener(this);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.topMargin = 8;
                addView(option, lp);
            }
        } catch (JSONException | NullPointerException e) {
            // no readable options: the question shows none
        }
        refresh();
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
        refresh();
    }

    public String getSelectAnswer() {
        return selectAnswer;
    }

    @Override
    public void onClick(View v) {
        if (showAnswer && model != 3) {
            return;
        }
        String letter = (String) v.getTag();
        if (data.getType() == 1) {
            selectAnswer = letter;
        } else if (selectAnswer.contains(letter)) {
            selectAnswer = selectAnswer.replace(letter, "");
        } else {
            char[] letters = (selectAnswer + letter).toCharArray();
            Arrays.sort(letters);
            selectAnswer = new String(letters);
        }
        refresh();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this);
        }
    }

    private void refresh() {
        boolean reveal = showAnswer && model != 2 && data != null;
        for (int i = 0; i < getChildCount(); i++) {
            View option = getChildAt(i);
            String letter = (String) option.getTag();
            boolean picked = selectAnswer.contains(letter);
            boolean right = reveal && data.getAnswer() != null && data.getAnswer().contains(letter);
            option.setSelected(picked);
            option.setBackgroundColor(right ? COLOR_RIGHT : reveal && picked ? COLOR_WRONG : picked ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OptionsView view);
    }
}
