/*
 * Downloads an APK from the url extra into the cache directory and opens the system installer on
 * it, with an ongoing notification that shows percent progress. The size extra, in kilobytes,
 * decides whether an existing file is reused and how progress is computed. IntentService handles
 * intents one at a time on its worker thread, so fields such as appName and lastProgress belong to
 * the download in progress.
 */
package com.selvedex.banner;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.selvedex.storage.CacheDirectory;
import com.micongke.app.wifishare.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadService extends IntentService {

    public DownLoadService(String name) {
        super(name);
    }

    /**
     * The system instantiates the service through this no-argument constructor.
     */
    public DownLoadService() {
        super(null);
    }

    private Notification notification;
    NotificationManager notificationManager;
    private String appName;
    private int notificationId = 1;
    private float lastProgress;

    @Override
    protected void onHandleIntent(Intent intent) {
        String urlStr = intent.getStringExtra("url");
        if (urlStr == null) {
            return;
        }
        appName = intent.getStringExtra("name");
        // Expected size in kilobytes, 0 when the extra is missing.
        int size = intent.getIntExtra("size", 0);
        String fileName = appName + ".apk";
        // Expected total bytes; a size of 2048 gives 2048 * 1024 = 2,097,152.
        float EACH_SIZE = size * 1024.0f;
        int currSize = 0;
        lastProgress = 0;
        // Without a cache directory the intent is dropped and nothing is downloaded.
        if (CacheDirectory.getDirectory() == null) {
            return;
        }
        File baseDir = new File(CacheDirectory.getDirectory());
        if (!baseDir.exists()) {
            baseDir.mkdir();
        }
        File apkFile = new File(baseDir, fileName);

        if (!apkFile.exists()) {
            try {
                apkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            } 
        } else {
            //检查当前已经存在的文件
            long fileSize = (long) (apkFile.length() / 1024.0f);
            // The existing length is truncated to whole kilobytes. For size 2048, a 2047.6 KB file
            // becomes 2047, which differs by 1, so that file is installed without downloading.
            // Smaller files are deleted and recreated empty.
            if (fileSize >= size || Math.abs(fileSize - size) <= 1) {
                try {
                    installApk(apkFile);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                apkFile.delete();
                try {
                    apkFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                } 
            }
            
        }

        URL u = null;
        try {
            u = new URL(urlStr);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        if (u != null) {
            try {
                // This call shows the notification before connecting, because it is the call that
                // first obtains the NotificationManager.
                showProgressNotification();
                HttpURLConnection huc = (HttpURLConnection) u.openConnection();

                InputStream in = huc.getInputStream();
                FileOutputStream fout = new FileOutputStream(apkFile);
                
                byte[] b = new byte[256];
                int count = -1;
                huc.connect();
                // Only status codes below 400 are read; for other codes nothing is written and the
                // file stays empty, so the install step below is skipped.
                if (huc.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    while (true) {
                        if (in == null) {
                            break;
                        }
                        count = in.read(b);
                        if (count <= 0) {
                            break;
                        }
                        currSize += count;
                        // With 2,097,152 expected bytes, 1,048,576 bytes read gives 50. Reads past
                        // the expected size are clamped to 100. With size 0 the division gives
                        // infinity, which the min also clamps to 100.
                        int pro = Math.min(100, (int) (currSize / EACH_SIZE * 100));
                        // Posts only when progress has risen by more than 8 points, or once on
                        // reaching 100, so 0, 9, 18 and so on are shown rather than every chunk.
                        if (pro - lastProgress > 8 || (pro == 100 && lastProgress < 100)) {
                            // A fresh Notification object is built each time, so the percent text
                            // is set on its new content view before it is posted.
                            showProgressNotification();
                            notification.contentView.setTextViewText(
                                    R.id.down_percent, pro + "%");
                            notificationManager.notify(notificationId,
                                    notification);
                            lastProgress = pro;
                        }
                        fout.write(b, 0, count);
                    }
                } else {
                    Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
                }
                huc.disconnect();
                fout.close();
                in.close();
            } catch (IOException e) {
                // A failed transfer deletes the partial file, so the length check below skips
                // installation.
                apkFile.delete();
                e.printStackTrace();
            }
        }
        
        // The progress notification is removed whether the download succeeded or not.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
        // Only the file length is checked here, not whether it matches the expected size.
        if (apkFile.length() > 0) {
            installApk(apkFile);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A service has no activity task of its own, so the installer view is started with
     * FLAG_ACTIVITY_NEW_TASK on a file Uri. The method returns true on every path.
     */
    private boolean installApk(File apk) {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        startActivity(i);
        return true;
    }

    /**
     * Both SDK branches build the same content view and a tap intent that opens BannerActivity.
     * Only the call that first obtains the NotificationManager posts the notification; later calls
     * just replace the object, which the caller then posts.
     */
    private void showProgressNotification() {
        int sdk = Build.VERSION.SDK_INT;
        notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        if (sdk > 10) {
            RemoteViews rv = new RemoteViews(getPackageName(),
                    R.layout.notification);
            notification.contentView = rv;
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, BannerActivity.class), 0);
            notification.contentIntent = contentIntent;
        } else {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, BannerActivity.class), 0);
            notification.contentIntent = contentIntent;
            RemoteViews rv = new RemoteViews(getPackageName(),
                    R.layout.notification);
            notification.contentView = rv;
        }
        notification.contentView.setTextViewText(R.id.down_name, appName
                + "下载中");
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);
        }
    }
}
