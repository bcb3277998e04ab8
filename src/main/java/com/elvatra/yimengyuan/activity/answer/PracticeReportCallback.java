/*
 * Fills the practice report screen after the report request returns. It posts a prize-answer
 * event, then sets the score, total score and rank texts, and builds a coloured red-envelope
 * message. Failures show a fixed toast, and the loading dialog is removed in onFinished.
 */
package com.elvatra.yimengyuan.activity.answer;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.EventEntity;
import com.elvatra.yimengyuan.model.PointsdetailEntity;
import com.yanyu.http.Callback;
import com.yanyu.http.XResult;
import com.yanyu.utils.XDialogUtil;
import com.yanyu.utils.XToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 生成报告回调
 */
class PracticeReportCallback implements Callback<XResult<PointsdetailEntity>> {

    final PracticeReportActivity activity;

    PracticeReportCallback(PracticeReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(XResult<PointsdetailEntity> result) {

        // The event is posted before any view is filled in, so subscribers hear about it even if
        // filling the views later fails.
        EventEntity eventEntity = new EventEntity(Const.EVENT_PRIZE_ANSWER);
        EventBus.getDefault().post(eventEntity);

        PointsdetailEntity pointsdetailEntity = result.data;
        //得分
        activity.tv_df.setText("" + pointsdetailEntity.getScore());
        //总分
        activity.tv_count_s.setText("总分:" + result.data.getTotal_score());
        //排名
        activity.tv_pm.setText("排名第" + result.data.getRanking() + "名");

        // Joins three spans so that only the amount gets the primary colour. For example, money 5
        // shows as "恭喜,你获得" + "5" + "元的红包奖励!", with the outer parts in text_color_6d.
        SpannableStringBuilder jiexi = new SpannableStringBuilder();
        SpannableString sp = new SpannableString("恭喜,你获得");
        sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_6d)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jiexi.append(sp);

        SpannableString jiexit = new SpannableString("" + result.data.getMoney());
        jiexit.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorPrimary)), 0, jiexit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jiexi.append(jiexit);

        SpannableString jiexzw = new SpannableString("元的红包奖励!");
        jiexzw.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_6d)), 0, jiexzw.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jiexi.append(jiexzw);

        activity.tv_hongbao.setText(jiexi);

    }

    @Override
    public void onError(String msg, int code, boolean isOnCallback) {
        // The server's msg and code are ignored here. The user always sees the same fixed text.
        XToastUtil.showToast(activity, "生成报告失败");

    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        // Runs after success and after error alike, so the dialog is cleared on both paths.
        XDialogUtil.removeDialog(activity);

    }

}
