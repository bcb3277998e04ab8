/*
 * Form for adding or editing a shipping address. startAction packs the existing values into Intent
 * extras; initView reads them back and prefills the inputs; the region comes from a city picker as
 * "province-city-district" in areaName. Saving reads the inputs, checks them in a fixed order, and
 * chooses an edit or add request by addresstype. On success either request posts
 * AddressEvent("addaddress") and closes the screen.
 */
package cn.ixlavia.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.OnClick;

import cn.ixlavia.app.MApi;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.event.AddressEvent;
import cn.ixlavia.app.utils.Utils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.EditTitleView;
import com.elvatra.mvpframework.view.ItemOptionView;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private EditTitleView mName;
    private EditText mPhone;
    private EditText mPostcode;
    private EditText mAddress;
    private ItemOptionView mCode;

    /**
     * These fields carry the Intent extras. On save, four of them are overwritten from the inputs;
     * areaName changes only through the picker, and id is used only by the edit request.
     */
    private String address, areaName, consignee, id, isDefault, tel, postalCode, addresstype, newAddress;
    /**
     * Created with the activity but only usable after init(this) in initView.
     */
    private JDCityPicker mPicker = new JDCityPicker();

    /**
     * Every value travels as a String extra; isOver also finishes the caller after the launch.
     * addresstype picks the save path: "1" edits, "2" adds with flag 0, any other value adds with
     * flag 1.
     */
    public static void startAction(Activity activity, boolean isOver, String address, String areaName, String consignee, String id, String isDefault, String tel, String postalCode, String addresstype) {
        Intent intent = new Intent(activity, AddAddressActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("areaName", areaName);
        intent.putExtra("consignee", consignee);
        intent.putExtra("id", id);
        intent.putExtra("isDefault", isDefault);
        intent.putExtra("tel", tel);
        intent.putExtra("postalCode", postalCode);
        intent.putExtra("addresstype", addresstype);
        activity.startActivity(intent);
        if (isOver) {
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        // The picker must be initialised with this activity before showSelectAddress can show it.
        mPicker.init(this);

        Intent msgdata = getIntent();
        address = msgdata.getStringExtra("address");
        areaName = msgdata.getStringExtra("areaName");
        consignee = msgdata.getStringExtra("consignee");
        id = msgdata.getStringExtra("id");
        postalCode = msgdata.getStringExtra("postalCode");
        isDefault = msgdata.getStringExtra("isDefault");
        tel = msgdata.getStringExtra("tel");
        addresstype = msgdata.getStringExtra("addresstype");
        mName = findViewById(R.id.tv_name);
        mPhone = findViewById(R.id.tv_phone);
        mPostcode = findViewById(R.id.tv_postcode);
        mAddress = findViewById(R.id.tv_address);
        mCode = findViewById(R.id.tv_code);

        // Null extras leave their inputs blank, so a fresh add needs only addresstype.
        if (areaName != null) {
            mCode.setContent(areaName);
        }
        // An address of "-1" counts as no address and leaves the field empty.
        if (address != null && !address.equals("-1")) {
            mAddress.setText(address);
        }
        if (consignee != null) {
            mName.setText(consignee);
        }
        if (tel != null) {
            mPhone.setText(tel);
        }
        if (postalCode != null) {
            mPostcode.setText(postalCode);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.tv_code, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                showSelectAddress();
                break;
            case R.id.btn_save:
                // Input values are copied into the fields first, because setAddress and
                // setEditAddress read the fields, not the views.
                consignee = mName.getText().toString();
                tel = mPhone.getText().toString();
                postalCode = mPostcode.getText().toString();
                address = mAddress.getText().toString();
                // The first failing check shows its message and stops, in this order: recipient,
                // phone, postcode, region, detailed address.
                if (TextUtils.isEmpty(consignee)) {
                    XToastUtil.showError("请输入收件人");
                    return;
                }
                if (TextUtils.isEmpty(tel)) {
                    XToastUtil.showError("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(postalCode)) {
                    XToastUtil.showError("请输入邮编");
                    return;
                }
                // The region is checked through areaName, which only the Intent or the picker
                // sets; there is no text input for it.
                if (TextUtils.isEmpty(areaName)) {
                    XToastUtil.showError("请选择地区");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    XToastUtil.showError("请输入详细地址");
                    return;
                }
                // The fast-click guard sits after validation, so repeated taps still see
                // validation messages and only the request is throttled.
                if (Utils.isFastClick()) return;
                // Edit sends id from the Intent; the two add branches differ only in the flag
                // passed on.
                if (addresstype.equals("1")) {
                    setEditAddress();
                } else if (addresstype.equals("2")) {
                    setAddress(0);
                } else {
                    setAddress(1);
                }
                break;
        }
    }

    /**
     * A fresh default config and listener are set on each open; the shared picker instance keeps
     * them until the next call.
     */
    private void showSelectAddress() {
// 创建配置实例
        JDCityConfig cityConfig = new JDCityConfig.Builder()
                .build();
// 设置配置
        mPicker.setConfig(cityConfig);
// 添加监听
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                String province_id = province.getName();
                String city_id = city.getName();
                String area_id = district.getName();
                // Joins the three names with hyphens: province "A", city "B" and district "C" give
                // "A-B-C", which is both sent to the server and shown.
                areaName = province_id + "-" + city_id + "-" + area_id;
                mCode.setContent(areaName);
            }

            // Cancelling leaves areaName and the shown region as they were.
            @Override
            public void onCancel() {
            }
        });
// 显示
        mPicker.showCityPicker();
    }

    /**
     * defaultFlag goes through unchanged as the last argument: 0 for type "2", 1 otherwise.
     */
    public void setAddress(int defaultFlag) {
        // Sends the values read at save time plus the current user's uid.
        BaseApi.request(BaseApi.createApi(MApi.class).getAddAddress(address, areaName, consignee,
                tel, postalCode, X.user().getUid(), defaultFlag), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                // Any onNext counts as success; no response code is checked here.
                XToastUtil.showToast("添加成功");
                // Add and edit post the same "addaddress" tag, so listeners cannot tell them apart
                // by the tag.
                EventBus.getDefault().post(new AddressEvent("addaddress"));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the screen stays open with the inputs intact, so the user can retry.
                XToastUtil.showError(e.getMessage());
            }
        });
    }

    /**
     * Same payload as setAddress except that the Intent's id replaces the default flag.
     */
    public void setEditAddress() {
        BaseApi.request(BaseApi.createApi(MApi.class).getEditAddress(address, areaName, consignee,
                tel, postalCode, X.user().getUid(), id), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                XToastUtil.showToast("保存成功");
                EventBus.getDefault().post(new AddressEvent("addaddress"));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showError(e.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base setup is measured; the other lifecycle
        // overrides bracket super the same way.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


}
