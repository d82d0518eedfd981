/*
 * Runs as a foreground service that, every two seconds, checks whether the package passed in the
 * start intent is in the foreground and broadcasts the answer. onCreate posts the notification and
 * starts a Timer. onStartCommand stores the "pkg" extra in targetPackage, which the timer thread
 * reads on each tick. Each tick sends action "mytopscanservice" with extra "sendtoactivity" set to
 * "1" or "0". onDestroy cancels the timer.
 */
package com.briravo.ui.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.csapp.shcar.R;

import app.util.AppUsageUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MyService extends Service {

    /**
     * Written by onStartCommand on the main thread and read by the timer thread; a new instance
     * starts with null until an intent carrying "pkg" arrives.
     */
    public String targetPackage;
    /**
     * Changed only on the timer thread and used only in the printed log line.
     */
    public int runCount = 0;
    /**
     * On API 26+ this id goes both to the created channel and to the notification builder, so the
     * two uses must stay equal.
     */
    public String channelId = "serviceid";
    public String channelName = "servicename";
    public NotificationManager notificationManager;
    public TimerTask timerTask  ;//要定时执行的代码封装
    public Timer timer ;//定时器执行对象
    @SuppressLint("NewApi")
    public final Notification buildNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.shcarlogo)
                .setContentTitle("任务助手")
                .setContentText("任务进行中");

        // Channels exist only from API 26, so older versions skip the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }

        return builder.build();

    }
    public final void startForegroundNotification(){
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        //如果版本>=Android O
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        //最后start
        // On API 26+ the channel must exist before startForeground, so it is created first. A
        // notification id of 0 would not start the foreground service, so 1 is used.
        startForeground(1, buildNotification());
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public MyService() {
    }

    @Override
    public void onCreate() {
        startForegroundNotification();
        timer = new Timer();
        timerTask= new TimerTask() {
            @Override
            public void run() {
                System.out.println("---------------执行了一次定时任务------------------" + "countnum=" + runCount);

                runCount += 1;
                boolean status = AppUsageUtil.isAppForeground(getApplicationContext(), targetPackage);
                Log.i("topflg", "结果method = 3, status=" + status);
                // The action name and the extra key are what the receiver must match: "1" means
                // the target is in front, "0" means it is not.
                Intent intent = new Intent("mytopscanservice");
                if(status)
                    intent.putExtra("sendtoactivity", "1");
                else
                    intent.putExtra("sendtoactivity", "0");
                sendBroadcast(intent);
            }};
        // The first tick runs after 1000 ms and later ticks every 2000 ms; at fixed rate, delayed
        // ticks are run in quick succession to catch up rather than shifting the schedule.
        timer.scheduleAtFixedRate(timerTask, 1000, 2000);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("topflg", "onDestroyService");

        // timer is set in onCreate, which the system runs before onDestroy.
        timer.cancel();
        timerTask.cancel();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("topflg", "onStartCommand, flags = " + flags + ", startId=" + startId);
        // 粘性服务被系统重启时 intent 为 null
        if (intent != null) {
            targetPackage = intent.getStringExtra("pkg");
        }

        // Asks the system to recreate the service after it is killed; the recreated instance keeps
        // polling with targetPackage null if no new intent supplies it.
        return Service.START_STICKY;
    }

}
