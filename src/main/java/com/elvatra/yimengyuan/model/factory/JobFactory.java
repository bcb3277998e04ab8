/*
 * Requests job data from the host in Const. The two paged lists share getPage and differ in
 * endpoint and parsed type: JobEntity for resumes, HuntEntity for offers. The area list is a
 * single unpaged request parsed as AreaEntity, and each result goes to the caller's callback.
 */
package com.elvatra.yimengyuan.model.factory;

import android.app.Activity;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.model.AreaEntity;
import com.elvatra.yimengyuan.model.HuntEntity;
import com.elvatra.yimengyuan.model.JobEntity;
import com.yanyu.http.Callback;
import com.yanyu.http.XApi;

/**
 * 找工作 找人
 */
public class JobFactory {

    /**
     * 求职者（简历）列表：地区 areaid 下第 page 页（从 1 起）
     */
    public static <T> void getJobList(Activity activity, String areaid, int page, Callback<T> callback) {
        getPage("index.php/App/Service/getjoblist", areaid, page, JobEntity.class, callback);
    }

    /**
     * 招聘职位列表，参数同 getJobList
     */
    public static <T> void getHuntList(Activity activity, String areaid, int page, Callback<T> callback) {
        getPage("index.php/App/Service/gethuntlist", areaid, page, HuntEntity.class, callback);
    }

    /**
     * 地区列表（AreaSelectActivity）
     */
    public static <T> void getAreaList(Activity activity, Callback<T> callback) {
        TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/getarealist");
        XApi.getNew(params, 1, AreaEntity.class, callback);
    }

    /**
     * clazz picks the type the reply is parsed into, and areaid is sent exactly as given. Page 1
     * uses XApi.getNew and any other page XApi.get, so numbering must start at 1; otherwise the
     * first load would go down the later-page branch.
     */
    private static <T> void getPage(String path, String areaid, int page, Class<?> clazz, Callback<T> callback) {
        TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + path);
        params.addParameter("areaid", areaid);
        params.addParameter("page_no", page);
        if (page == 1) {
            XApi.getNew(params, 2, clazz, callback);
        } else {
            XApi.get(params, 2, clazz, callback);
        }
    }
}
