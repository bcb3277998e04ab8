/*
 * Login step of the simulated exam: it loads the exam's basic settings, shows the seat number,
 * data-integrity and edition text, and after the candidate confirms the instructions it stores the
 * session and moves on. initData reads chapterId, examTime and fraction_type from the intent and
 * starts the request for SimulationBasiceEntity, keeping the result in data. login requires a
 * non-empty admission ticket number. If data is still null, login requests the settings again
 * before it continues. On success the ticket number is set on the entity and MSimulateGlobal.login
 * records the chapter, entity, time and score type. ExamineeInfoActivity then opens with the
 * chapter id, and this screen finishes.
 */
package cn.ixlavia.app.activity.beikao;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.MSimulateGlobal;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.entity.SimulationBasiceEntity;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;

import java.util.Random;

/**
 * Describe：考试登录
 */
@YContentView(R.layout.activity_machine_simulation)
public class MSimulateLoginActivity extends BaseActivity {

    private EditText mEtYourAdmissionTicket;
    private TextView mBtnAutoInput;
    private TextView mTvSeatNumber;
    private TextView mTvData;
    private TextView mTvVersion;
    private TextView mTvExplain;

    private String chapterId;
    /**
     * Exam duration from the examTime extra, 0 if absent; the results screen sends totalTime * 60
     * here.
     */
    int totalTime;
    /**
     * Set by the onNext of either request; it stays null until a response with data arrives, which
     * login checks.
     */
    private SimulationBasiceEntity data;
    /**
     * Score type from fraction_type, defaulting to 1, handed to MSimulateGlobal.login unchanged.
     */
    private int fractionType;

    @Override
    protected void initView() {
        mEtYourAdmissionTicket = (EditText) findViewById(R.id.et_yourAdmissionTicket);
        mBtnAutoInput = (TextView) findViewById(R.id.btn_auto_input);
        mTvSeatNumber = (TextView) findViewById(R.id.tv_seatNumber);
        mTvData = (TextView) findViewById(R.id.tv_data);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mTvExplain = (TextView) findViewById(R.id.tv_explain);
    }

    @Override
    protected void initListener() {
        mBtnAutoInput.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        chapterId = getIntent().getStringExtra("chapterId");//章节Id
        totalTime = getIntent().getIntExtra("examTime",0);//考试时长
        fractionType = getIntent().getIntExtra("fraction_type",1);//分数类型
        // The load dialog shows while the request runs; a response without data leaves the labels
        // unfilled and data null.
        BaseApi.request(BaseApi.createApi(Api.class).getSimulationBasics(), new ObserverPack<CommonEntity<SimulationBasiceEntity>>() {
            @Override
            public void onNext(CommonEntity<SimulationBasiceEntity> commonEntity) {
                data = commonEntity.getData();
                if (data != null) {
                    showData(data);
                }
            }
        }, CustomDialogUtil.showLoadDialog(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                // Login waits for confirmation of the instructions; only the yes button calls
                // login.
                new CommonDialog(mContext, R.string.instructions, R.string.instructions_des)
                        .setBtnOkName("是")
                        .setBtnNoName("否")
                        .setYesOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                login();
                            }
                        }).show();
                break;
            case R.id.btn_auto_input:
                Random random = new Random();
                // nextDouble is in [0, 1), so the product truncates to 0..89999 and the sum is
                // always five digits, 10000..99999; for example 0.5 gives 45000 + 10000 = 55000.
                int n = (int) (random.nextDouble() * 90000) + 10000;
                mEtYourAdmissionTicket.setText("" + n);
                break;
        }
    }

    private void showData(SimulationBasiceEntity data){
        mTvSeatNumber.setText(Html.fromHtml(getString(R.string.seatnumber_s,data.getSeatNumber())));
        mTvData.setText(String.format("数据完整：%s",data.getDataIntegrity()));
        mTvVersion.setText(String.format("护士职业资格考试版本：%s",data.getEdition()));
    }

    /**
     * 登录
     */
    private void login(){
        // A blank ticket stops login with a toast, and nothing is requested.
        if(TextUtils.isEmpty(mEtYourAdmissionTicket.getText().toString())){
            XToastUtil.showToast("请填写准考证号");
            return;
        }

        // Covers a first request that has not finished or returned no data: the settings are
        // fetched again and the login continues inside the callback.
        if(data == null){
            BaseApi.request(BaseApi.createApi(Api.class).getSimulationBasics(), new ObserverPack<CommonEntity<SimulationBasiceEntity>>() {
                @Override
                public void onNext(CommonEntity<SimulationBasiceEntity> commonEntity) {
                    data = commonEntity.getData();

                    if(data == null){
                        // A second empty response ends the attempt with an error toast, and the
                        // session is not recorded.
                        XToastUtil.showError("登录失败,请重新更新");
                        return;
                    }
                    // The ticket must be set before MSimulateGlobal.login so that the stored
                    // entity carries it; the results screen reads it back through
                    // getExamInfo().getNumber().
                    data.setNumber(mEtYourAdmissionTicket.getText().toString());
                    MSimulateGlobal.getInstance().login(chapterId,  data, totalTime,fractionType);
                    startActivity(new Intent(mContext, ExamineeInfoActivity.class)
                            .putExtra("chapterId", chapterId));
                    finish();
                }
            }, CustomDialogUtil.showLoadDialog(this));
        }else {
            // Same steps as the callback, run directly when the settings are already loaded.
            data.setNumber(mEtYourAdmissionTicket.getText().toString());
            MSimulateGlobal.getInstance().login(chapterId,  data, totalTime,fractionType);
            startActivity(new Intent(mContext, ExamineeInfoActivity.class)
                    .putExtra("chapterId", chapterId));
            finish();
        }

    }
}
