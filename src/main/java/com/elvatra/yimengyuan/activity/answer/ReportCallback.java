/*
 * Fills the report screen in one of two modes, chosen by the activity's class_id. For chapter
 * practice (CLASS_ID_ZJLX) it shows the correct percentage and a coloured "count/total" line.
 * Otherwise it shows the raw score and total score. Errors are toasted with the server message,
 * and onFinished removes the loading dialog.
 */
package com.elvatra.yimengyuan.activity.answer;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.PointsdetailEntity;
import com.yanyu.http.Callback;
import com.yanyu.http.XResult;
import com.yanyu.utils.XDialogUtil;
import com.yanyu.utils.XToastUtil;

class ReportCallback implements Callback<XResult<PointsdetailEntity>> {

    final ReportActivity activity;

    ReportCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(XResult<PointsdetailEntity> result) {
        PointsdetailEntity pointsdetailEntity = result.data;
        if (activity.class_id == Const.CLASS_ID_ZJLX) {
            // The result is truncated, not rounded. For example, count 7 and total 9 give 700/9 =
            // 77.7, shown as "77". Because the division is in float, a zero total does not throw
            // an ArithmeticException.
            activity.tv_df.setText("" + (int) (100.0F * pointsdetailEntity.getCountInt() / pointsdetailEntity.getTotal_countInt()));


            // For example, this builds "7道/" in the primary colour followed by "9道" in grey
            // 0xFF6D6D6D.
            SpannableStringBuilder titles = new SpannableStringBuilder();
            SpannableString sp = new SpannableString(pointsdetailEntity.getCount() + "道/");
            sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorPrimary)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titles.append(sp);
            SpannableString zw = new SpannableString(pointsdetailEntity.getTotal_count() + "道");
            zw.setSpan(new ForegroundColorSpan(0XFF6D6D6D), 0, zw.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titles.append(zw);
            activity.tv_count_s.setText(titles);
            // tv_bfh is visible only in this mode and is hidden in the other branch, so it matches
            // whichever mode was last loaded.
            activity.tv_bfh.setVisibility(View.VISIBLE);
        } else {
            activity.tv_count_s.setText("总分:" + result.data.getTotal_score());
            activity.tv_df.setText("" + result.data.getScore());
            activity.tv_bfh.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError(String msg, int code, boolean isOnCallback) {
        XToastUtil.showToast(activity, msg);
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        XDialogUtil.removeDialog(activity);
    }

}
