/*
 * Application entry point. Between the start and end markers of the networkbench instrumentation,
 * onCreate registers the user info class and login screen with the framework, registers the OSS
 * file helper, prepares the encrypted asset for PrivateService, configures XUpdate and starts the
 * networkbench agent. attachBaseContext installs MultiDex so that classes outside the main dex can
 * load.
 */
package cn.ixlavia.app;

import android.content.Context;

import androidx.multidex.MultiDex;

import cn.ixlavia.app.activity.user.LoginActivity;
import cn.ixlavia.app.common.OKHttpUpdateHttpService;
import cn.ixlavia.app.entity.UserInfoEntity;

import com.aliyun.private_service.PrivateService;
import com.aliyun.vodplayerview.utils.Common;
import com.elvatra.cloudfileoss.CloudFileOSSManage;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

public class MyApp extends XApplication {
    private Common commenUtils;

    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        X.user().setUserInfoClass(UserInfoEntity.class);
        X.setLoginActivity(LoginActivity.class);
        CloudFileOSSManage.register(getApplicationContext());
        copyAssets();

        // Configured as one chain ending in init, so the HTTP service and the versionCode and
        // appKey parameters are in place before XUpdate starts; update errors are only logged.
        XUpdate.get()
                .debug(false)
                .isWifiOnly(false)                                               //不限制只在wifi下检查版本更新
                .isGet(true)                                                    //默认设置使用get请求检查版本
                .isAutoMode(false)                                              //默认设置非自动模式，可根据具体使用配置
                .param("versionCode", UpdateUtils.getVersionCode(this))         //设置默认公共请求参数
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        LogUtil.d(error.getDetailMsg());
                    }
                })                           //设置版本更新出错的监听
                .setIUpdateHttpService(new OKHttpUpdateHttpService())                               //这个必须设置！实现网络请求功能。
                .init(this);
        //星云配置
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY")
                .withLocationServiceEnabled(true)
                .start(this);
        NBSAppInstrumentation.applicationCreateEndIns();
    }

    @Override
    protected void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        // The base context must be attached before MultiDex.install below can use it.
        super.attachBaseContext(base);
        // 添加对分包的支持
        MultiDex.install(this);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    private void copyAssets() {
        // Copies the encrypt asset folder into the app file directory named encrypt; the callback
        // is registered on the returned Common object after that call.
        commenUtils = Common.getInstance(getApplicationContext()).copyAssetsToSD("encrypt", XFileUtil.getFileDir(("encrypt")));
        commenUtils.setFileOperateCallback(new Common.FileOperateCallback() {
            @Override
            public void onSuccess() {
                // Points PrivateService at encryptedApp.dat inside the copied folder.
                PrivateService.initService(getApplicationContext(), XFileUtil.getFileDir(("encrypt")) + "encryptedApp.dat");
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
        // Also called directly, so after a successful copy initService runs twice with the same
        // path.
        PrivateService.initService(getApplicationContext(), XFileUtil.getFileDir(("encrypt")) + "encryptedApp.dat");
    }


}
