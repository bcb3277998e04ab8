/*
 * Shares directly through one named platform with no dialog. The caller's ShareParams are filled
 * from the arguments, the platform is looked up by name, a listener is attached, and share is
 * called. The listener is set before share so the outcome can be reported.
 */
package com.mitario.mob;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class ShareShowUtils {
    public static void showShare(final Context context, Platform.ShareParams sp,String platformStr, final String title, final String titleUrl, final  String imgPath, final String info) {
        // These setters overwrite any matching values the caller already put in sp, since the
        // object is changed in place.
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl);
        sp.setText(info);
        sp.setImageUrl(imgPath);
        // The site name is a fixed string rather than taken from the arguments.
        sp.setSite("申庭医梦圆");
        sp.setSiteUrl(titleUrl);
        sp.setUrl(titleUrl);
        Platform platform = ShareSDK.getPlatform(platformStr);
        // Each callback shows a short toast on the given context reporting success, failure or
        // cancellation.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
        platform.share(sp); //执行图文分享
    }
}
