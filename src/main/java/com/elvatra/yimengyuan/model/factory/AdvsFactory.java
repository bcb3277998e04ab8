/*
 * Fetches two lists and signs the user up for an activity id. getList sends position without a
 * token, getOfflineactivities sends a token, and both leave parsing to XApi.getNew. signupuser
 * handles the reply itself and, on success, posts an EventEntity on EventBus for subscribers.
 */
package com.elvatra.yimengyuan.model.factory;

import android.content.Context;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.ConstEvent;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.model.AdvsEntity;
import com.elvatra.yimengyuan.model.EventEntity;
import com.elvatra.yimengyuan.model.OfflineactivitiesEntity;
import com.yanyu.http.Callback;
import com.yanyu.http.XApi;
import com.yanyu.http.XResultNoData;
import com.yanyu.utils.XToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdvsFactory {

    public static void getList(final int position, Callback back) {
        String url = Const.getHostUrl() + "index.php/App/Adv/index";
        RequestParams params = new RequestParams(url);
        params.addParameter("position", position);
        XApi.getNew(params, 1, AdvsEntity.class, back);
    }

	public static void getOfflineactivities(Callback back ) {
		String url = Const.getHostUrl() + "index.php/App/Service/offlineactivities";
		TokenRequestParams params = new TokenRequestParams(url);
		XApi.getNew(params, 1, OfflineactivitiesEntity.class, back);
	}

	public static void signupuser(final Context context, final String activid) {
		String url = Const.getHostUrl() + "index.php/App/Service/signupuser";
		TokenRequestParams params = new TokenRequestParams(url);
		params.addParameter("activid", activid);
		x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Code 0 shows the server message and posts SUCCESS_XXHDBMCG. Any other code shows
				// its message except 5, which stays silent: code 3 shows msg, code 5 shows
				// nothing.
				XResultNoData noData = new XResultNoData(result, context);
				if (noData.code == 0) {
					XToastUtil.showToast(context, noData.msg);
					EventEntity eventEntity = new EventEntity(ConstEvent.SUCCESS_XXHDBMCG);
					EventBus.getDefault().post(eventEntity);
				} else {
					if (noData.code != 5){
						XToastUtil.showToast(context, noData.msg);
					}
				}
			}

			// Network errors and cancellation produce no toast and no event.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {

			}
		});
	}
}
