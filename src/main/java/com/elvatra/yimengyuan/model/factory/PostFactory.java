/*
 * Builds the post bar requests against the host in Const: the post list, one post's details, its
 * paged replies and the like action. The list, details and replies go through XApi and are parsed
 * into PostListEntity. clickThumb instead calls the xUtils HTTP client directly and hands back the
 * raw string reply with no entity parsing.
 */
package com.elvatra.yimengyuan.model.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.model.PostListEntity;
import com.yanyu.http.Callback;
import com.yanyu.http.XApi;

import org.xutils.x;

/**
 * 帖吧
 */
public class PostFactory {

    /**
     * 帖子列表：type_id 类下 last_id 之后的一页；last_id 为空时从头取
     */
    public static <T> void getPostList(Activity activity, String last_id, String type_id, Callback<T> callback) {
        TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/getpostlist");
        params.addParameter("type_id", type_id);
        // TextUtils.isEmpty treats both null and "" as a first load, so no last_id is sent and
        // getNew is used. Any other value continues the list after that post through get.
        if (TextUtils.isEmpty(last_id)) {
            XApi.getNew(params, 2, PostListEntity.class, callback);
        } else {
            params.addParameter("last_id", last_id);
            XApi.get(params, 2, PostListEntity.class, callback);
        }
    }

    /**
     * 点赞帖子，结果原样交给 callback
     */
    public static void clickThumb(Context context, String postid, org.xutils.common.Callback.CommonCallback<String> callback) {
        TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/clickthumb");
        params.addParameter("postid", postid);
        x.http().get(params, callback);
    }

    /**
     * 帖子详情：postid 的帖子
     */
    public static <T> void getPostDetails(Activity activity, String postid, Callback<T> callback) {
        TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/getpostdetails");
        params.addParameter("postid", postid);
        // Details are a single request with no paging, so they always go through getNew.
        XApi.getNew(params, 0, PostListEntity.class, callback);
    }

    /**
     * 帖子回复：postid 的第 page_no 页回复
     */
    public static <T> void getReplyList(Activity activity, String postid, int page_no, Callback<T> callback) {
        TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/getpostreplylist");
        params.addParameter("postid", postid);
        // page_no goes out as a string. Page 1 is fetched with getNew and any other page with get,
        // so reply pages are numbered from 1.
        params.addParameter("page_no", page_no + "");
        if (page_no == 1) {
            XApi.getNew(params, 2, PostListEntity.class, callback);
        } else {
            XApi.get(params, 2, PostListEntity.class, callback);
        }
    }
}
