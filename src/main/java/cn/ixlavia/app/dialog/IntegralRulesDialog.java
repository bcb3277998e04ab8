/*
 * Fetches the agreement list and shows the points rules in a CommonDialog with a "知道了" button,
 * turning newlines into HTML line breaks.
 */
package cn.ixlavia.app.dialog;

import android.content.Context;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.entity.AgreementEntity;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;

import java.util.List;

public class IntegralRulesDialog {

    public static void show(Context context) {

        BaseApi.request(BaseApi.createApi(Api.class).getAgreement(), new ObserverPack<CommonEntity<List<AgreementEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<AgreementEntity>> entity) {

                List<AgreementEntity> list = entity.getData();
                if(list == null){
                    return;
                }

                // Every entry of type 4 gets its own dialog. If no entry has that type, nothing is
                // shown.
                for (int i = 0; i < list.size(); i++){
                    if (list.get(i).getType() == 4){
                        String content = replaceStr(list.get(i).getContent());

                        CommonDialog d = new CommonDialog(context, "积分规则", content);
                        d.setBtnNoName(null);
                        d.setBtnOkName("知道了");
                        d.show();
                    }
                }
            }
        });
    }


    /**
     * Replaces each newline with <br>, so "a\nb" becomes "a<br>b".
     */
    public static String replaceStr(String s) {
        return s.replace("\n","<br>");
    }
}
