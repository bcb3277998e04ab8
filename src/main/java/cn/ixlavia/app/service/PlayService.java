/*
 * Started-only service that takes a title and message from its start intent and raises a silent
 * foreground "now playing" notification which opens VideoActivity when tapped. onStartCommand
 * reads the two extras and hands them to playNotification. That method registers channel "2" and
 * builds the notification on the same channel id before calling startForeground. A second helper
 * builds a plain notification with id 1 through NotificationCompat.
 */
package cn.ixlavia.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.video.VideoActivity;

/**
 * 播放服务
 */
public class PlayService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through start calls.
        return null;
    }

    /**
     * Started by the player screen when it goes to the background in audio mode: shows the
     * "now playing" notification with the course (title) and video (message) names.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            playNotification(intent.getStringExtra("title"), intent.getStringExtra("message"));
        }
        // NOT_STICKY: if the system kills the service, it is not recreated until it is started
        // again.
        return START_NOT_STICKY;
    }

    private void playNotification(String title, String message) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //大于android 8.0（api26）的机型一定要添加channel，否则手机无法弹出通知
        NotificationChannel channel = new NotificationChannel("2", "正在播放",
                NotificationManager.IMPORTANCE_LOW);
        channel.enableLights(true);//闪光
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        // No sound on this channel, so the notification appears silently.
        channel.setSound(null, null);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // Registering a channel id that already exists is allowed; the system keeps the user's
        // settings for it.
        manager.createNotificationChannel(channel);

        Intent launchIntent = new Intent(this, VideoActivity.class);
        // The intent is shaped like a launcher start, and NEW_TASK is needed because it fires from
        // outside any activity.
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // UPDATE_CURRENT keeps one PendingIntent for request code 0 and refreshes it with this
        // intent on every start.
        PendingIntent pi = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(this);
        // Must equal the channel id created above; on Android 8 and later, a notification without
        // a valid channel is not shown.
        builder.setChannelId("2");
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setContentIntent(pi);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

        // The id must be non-zero for startForeground, and each start replaces this same
        // notification rather than adding another.
        startForeground(856, builder.build());

    }

    private void notification(String contentTitle, String contentText) {
        Intent intent = new Intent(this, VideoActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //创建NotificationCompat.Builder对象
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
               //设置通知内容标题
        builder.setContentTitle(contentTitle)
                //设置通知的内容
                .setContentText(contentText)
                //设置通知的时间
                .setWhen(System.currentTimeMillis())
                //设置通知的小图标（图标会显示在系统工具栏中）
                .setSmallIcon(R.mipmap.ic_launcher)
                //设置通知的大图标（图标会显示在通知的左部）
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                //设置通知内容的跳转
                .setContentIntent(pendingIntent)
                //true则点击通知后会自动删除该通知
                .setAutoCancel(false);

        //通过 NotificationManager 调用 notify() 发送通知
        notifyManager.notify(1, builder.build());
    }
}
