/*
 * Uploads a list of local files to cloud storage behind a centered progress dialog, then returns
 * the resulting URLs through OnUploadSuccess. upload starts one CloudFileTask per path under
 * cloudPath, with this dialog registered as each task's progress and completion callback.
 * onSuccess collects URLs and reports success once their count matches the input list. A failure
 * shows a toast, reports onFailure and dismisses. Dismissing by any route cancels every started
 * task, so setCloudPath and setFlag belong before upload.
 */
package cn.ixlavia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixlavia.app.R;

import com.aliyun.svideo.common.utils.ThreadUtils;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.cloudFile.CloudFileTask;
import com.elvatra.mvpframework.cloudFile.CompletedCallback;
import com.elvatra.mvpframework.cloudFile.ProgressCallback;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传的Dialog
 */
public class DialogOssUpload extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, CompletedCallback,ProgressCallback {
    private ProgressBar progressBar;
    private TextView tvProgress;
    private View btn_cancel;
    private DialogInterface.OnDismissListener onDismissListener;
  /**
   * Holds every task started by upload so cancel and dismiss can stop them; onDismiss empties it.
   */
  private   List<CloudFileTask> listtask=new ArrayList<>();
    private List<String> pathList;
    private String cloudPath;
    public DialogOssUpload(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_oss_upload);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.width = XScreenUtil.getScreenWidth(context);
            window.setAttributes(lp);
            progressBar = findViewById(R.id.progressBar);
            btn_cancel = findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(this);
            tvProgress = findViewById(R.id.tv_progress);
        }

        // Registers through super because setOnDismissListener is overridden to only store the
        // caller's listener, keeping onDismiss as the real listener that forwards and then cancels
        // tasks.
        super.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if(listtask!=null){
                for (int i = 0; i <listtask.size() ; i++) {
                    listtask.get(i).cancel();
                }
            }
           dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

   /**
    * URLs of finished uploads in completion order, not input order; cleared at the start of each
    * upload.
    */
   private List<String> outPath=new ArrayList<>();
    public void upload(List<String> pathList){
        this.pathList = pathList;
        outPath.clear();
       // With no paths nothing is uploaded and success is reported at once with an empty URL list.
       if(pathList==null||pathList.size()==0){
           if(onUploadSuccess!=null){
               onUploadSuccess.onUploadSuccess(this,outPath, flag);
           }
           return;
       }
       tvProgress.setText(outPath.size()+"/"+this.pathList.size());
        for (int i = 0; i <pathList.size() ; i++) {
            uoload(pathList.get(i));
        }

    }
 OnUploadSuccess onUploadSuccess;
    public void setOnUploadSuccess(OnUploadSuccess onUploadSuccess) {
        this.onUploadSuccess = onUploadSuccess;
    }
    public interface OnUploadSuccess{
       void onUploadSuccess(DialogInterface dialog,List<String> listpath, String flag);
       default void onFailure(){}
   }
    private void uoload(String localpath){
        CloudFileTask task = X.cloudFile().creatTask();
        File file = new File(localpath);
        // The remote name is the local file's name under cloudPath, so cloudPath "a/b" and
        // "/sdcard/x.jpg" give "a/b/x.jpg".
        task.setCloudPath(cloudPath+"/"+file.getName());
        task.addProgressCallback(this);
        task.addCompletedCallback(this);
        task.setLocalPath(localpath);
        task.upload();
        listtask.add(task);
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
        if(listtask!=null){
            for (int i = 0; i <listtask.size() ; i++) {
                listtask.get(i).cancel();
            }
            listtask.clear();
        }

    }
    private String  flag;
    public void setFlag(String  flag) {
        this.flag = flag;
    }
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Sets the bar to the full 100 that onProgress stops short of, and refreshes the done/total
     * counter.
     */
    public void complet() {
        progressBar.setProgress(100);
        tvProgress.setText(outPath.size()+"/"+pathList.size());
    }

    @Override
    public void onSuccess(CloudFileTask task) {
        Log.d("PutObject", "UploadSuccess");
          // Added before the UI post, so the count checked in run already includes this result.
          outPath.add( task.getUrl());
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvProgress.setText(outPath.size()+"/"+ pathList.size());
                // Fires once the last URL arrives: with three paths, the third onSuccess makes 3/3
                // and passes outPath.
                if(outPath.size()==pathList.size()){
                    if(onUploadSuccess!=null){
                        onUploadSuccess.onUploadSuccess(DialogOssUpload.this,outPath, flag);
                    }
                }
            }
        });


    }

    @Override
    public void onFailure(CloudFileTask task, Exception e) {
        // One failed file ends the whole batch, since the dismiss below cancels the other tasks.
        XToastUtil.showError("上传文件失败"+e.getMessage());
        if(onUploadSuccess!=null){
            onUploadSuccess.onFailure();
        }
        dismiss();
    }

    @Override
    public void onProgress(CloudFileTask task, long currentSize, long totalSize) {
        // Every task writes the same bar, scaled so a finished task shows 95; 50 of 200 bytes
        // gives 0.25 × 95 = 23.75, cast to 23.
        progressBar.setProgress((int) (((float) currentSize / (float) totalSize) * 95.0));
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }
}
