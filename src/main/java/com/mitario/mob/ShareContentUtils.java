/*
 * Builds and opens the ShareSDK one-key share dialog for one chosen platform, filling its text
 * fields from the title, link and description arguments. The SDK is initialised first, then the
 * OnekeyShare object is configured and finally shown. A customize callback runs per platform
 * before sending and rewrites the parameters for the two WeChat targets so they share as a web
 * page.
 */
package com.mitario.mob;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareContentUtils {
    /**
     * @param context     上下文
     * @param platformStr 选择分享的平台
     * @param title       标题
     * @param titleUrl    网址
     * @param imgUrl      图片网址
     * @param imgPath     图片本地地址
     * @param info        一些其他说明
     */
    public static void showShare(final Context context ,String platformStr, final String title, final String titleUrl, final String imgUrl, final  String imgPath, final String info) {
        //初始化ShareSDK
        ShareSDK.initSDK(context);

        OnekeyShare oks = new OnekeyShare();
        //指定分享的平台
        oks.setPlatform(platformStr);
        //使用经典风格
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        //关闭SSO授权
        oks.disableSSOWhenAuthorize();
        //标题
        oks.setTitle(title);
        //分享网站名字
        oks.setSite(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(titleUrl);
        //分享连接
        oks.setUrl(titleUrl);
        //分享网站地址
        oks.setSiteUrl(titleUrl);
        // text是分享文本
        oks.setText(info);
        // 好友信息
        oks.setComment(info);
        // imageUrl是图片网络路径
        oks.setImageUrl(imgUrl);
        oks.setImagePath(imgPath);

        //微信好友和朋友圈按网页形式分享
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // Other platforms keep the parameters set above; only WeChat friends and moments
                // are overridden here.
                if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                    // 4 为网页分享类型
                    shareParams.setShareType(4);
                    // These values are captured from the enclosing call inside an anonymous class,
                    // which is why those parameters are declared final.
                    shareParams.setUrl(titleUrl);
                    shareParams.setText(info);
                    shareParams.setImageUrl(imgPath);
                    shareParams.setTitle(title);
                }
            }
        });
        // 启动分享GUI
        oks.show(context);
    }
}
