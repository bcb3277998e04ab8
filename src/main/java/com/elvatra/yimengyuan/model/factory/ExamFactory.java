/*
 * Requests paged paper lists from the host in Const. Both public methods delegate to getPage and
 * differ only in the endpoint path. Replies are parsed as ExamEntity and handed to the caller's
 * callback.
 */
package com.elvatra.yimengyuan.model.factory;

import android.app.Activity;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.model.ExamEntity;
import com.yanyu.http.Callback;
import com.yanyu.http.XApi;

/**
 * 试卷列表
 */
public class ExamFactory {

    /**
     * 章节练习等试卷列表：class_id 的 type_id 类下第 page 页（从 1 起）
     */
    public static <T> void getExamlist(Activity activity, int page, int class_id, int type_id, Callback<T> callback) {
        getPage("index.php/App/Service/getexamlist", page, class_id, type_id, callback);
    }

    /**
     * 模拟考试的试卷模块列表（按模块报名，模块内的试卷用 getExamlist 以模块 key_id 为 class_id 取得），参数同 getExamlist
     */
    public static <T> void getExamlistXg(Activity activity, int page, int class_id, int type_id, Callback<T> callback) {
        getPage("index.php/App/Service/getexamlistxg", page, class_id, type_id, callback);
    }

    /**
     * Sends class_id, type_id and page_no. Page 1 goes through XApi.getNew and every other page
     * through XApi.get, so pages must be counted from 1; a page 0 would take the get branch like
     * any later page.
     */
    private static <T> void getPage(String path, int page, int class_id, int type_id, Callback<T> callback) {
        TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + path);
        params.addParameter("class_id", class_id);
        params.addParameter("type_id", type_id);
        params.addParameter("page_no", page);
        if (page == 1) {
            XApi.getNew(params, 2, ExamEntity.class, callback);
        } else {
            XApi.get(params, 2, ExamEntity.class, callback);
        }
    }
}
