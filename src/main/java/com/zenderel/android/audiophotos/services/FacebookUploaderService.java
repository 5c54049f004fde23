/*
 * Takes upload requests from start intents, queues them, and has one background UploadWorker post
 * each file to a Facebook REST endpoint, then reports each result with a notification. onCreate
 * holds a partial wake lock until onDestroy, loads the stored access token and expiry into the
 * session, and creates the worker without starting it. enqueue starts the worker. The worker reads
 * the shared queue, session and counters, and calls back into showResultNotification and
 * onUploadFinished. When the queue drains, the worker compares finishedCount with queuedCount to
 * decide whether to stop the service.
 */
package com.zenderel.android.audiophotos.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;

import com.zenderel.android.audiophotos.activities.Play;
import com.zenderel.android.audiophotosfree.R;

import java.io.StringReader;
import java.util.concurrent.LinkedBlockingQueue;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import unnamed.FacebookSession;
import unnamed.UploadItem;

public class FacebookUploaderService extends Service {
  /**
   * Intent extra keys read by enqueue. The filename is required; the worker fills in a missing
   * title or description from the defaults below.
   */
  public static String EXTRA_FILENAME = "filename";
  public static String EXTRA_TITLE = "title";
  public static String EXTRA_DESCRIPTION = "description";
  
  static String API_URL = "https://api-video.facebook.com/restserver.php";
  static String DEFAULT_TITLE = "Audio Photo";
  static String DEFAULT_DESCRIPTION = "Sent using the 'Audio Photos' Android app";
  
  /**
   * Size of the chunks the worker reads from the file before posting it.
   */
  static int BUFFER_SIZE = 10240;
  
  /**
   * A response with any element of this name under its root counts as a failed upload.
   */
  private static String ERROR_ELEMENT = "error_response";
  
  private NotificationManager notificationManager;
  private SharedPreferences preferences;
  
  /**
   * Shared with UploadWorker, which drains it with poll. A LinkedBlockingQueue built with no
   * capacity is effectively unbounded, so offer succeeds in practice.
   */
  LinkedBlockingQueue uploadQueue;
  private Thread uploadThread;
  private PowerManager.WakeLock wakeLock;
  FacebookSession session;
  
  /**
   * Both counters are changed on different threads. The worker also passes the current queuedCount
   * as the notification id.
   */
  int finishedCount = 0;
  int queuedCount = 0;
  
  @Override
  public void onCreate() {
    PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
    // A partial wake lock keeps the CPU running while the screen is off, for the whole life of the
    // service.
    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FacebookUploaderService");
    wakeLock.acquire();
    notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

    preferences = getSharedPreferences("audio_photos_preferences", MODE_PRIVATE);
    uploadQueue = new LinkedBlockingQueue();
    
    session = new FacebookSession("YOUR_FACEBOOK_APP_ID");
    // If nothing was ever saved, the session gets a null token and an expiry of 0.
    session.setAccessToken(preferences.getString("facebook_access_token", null));
    session.setAccessExpires(preferences.getLong("facebook_expires", 0));
  
    uploadThread = new UploadWorker(this);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    wakeLock.release();
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    enqueue(intent);
    
    // If the process is killed, the service is not restarted with a null intent, and items still
    // in the queue are lost.
    return Service.START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Only started use is supported; binding returns no interface.
    return null;
  }

  /**
   * Older platforms call this callback. Newer ones call it only through the base onStartCommand,
   * which is overridden here without super, so an intent is not enqueued twice.
   */
  @Override
  public void onStart(Intent intent, int startId) {
    enqueue(intent);
  }
  
  private void enqueue(Intent intent) {
    String filename = intent.getStringExtra(EXTRA_FILENAME);
    String title = intent.getStringExtra(EXTRA_TITLE);
    String description = intent.getStringExtra(EXTRA_DESCRIPTION);
    
    // An intent without a filename is ignored and not counted.
    if (filename != null && uploadQueue.offer(new UploadItem(filename, title, description))) {
      queuedCount ++;
      
      /*
       * Uploads are processed one at a time by a single worker thread,
       * which is started on the first queued upload.
       */
      if (!uploadThread.isAlive()) {
        uploadThread.start();
      }
    }
  }
  
  /*
   * Shows a notification about the result of an upload.
   */
  final synchronized void showResultNotification(boolean isSuccess, int id) {
    CharSequence tickerText;
    Notification notification;
    CharSequence contentTitle;
    Intent notificationIntent;
    
    // A failure notification reopens Play with the facebook_authorize flag set; a success
    // notification opens it plainly.
    if (isSuccess) {
      tickerText = getResources().getString(R.string.uploaded_message);
      notification = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis());
      
      contentTitle = getResources().getString(R.string.uploaded_message_title);
      notificationIntent = new Intent(this, Play.class);
    } else {
      tickerText = getResources().getString(R.string.uploaded_error_message);
      notification = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis());
      
      contentTitle = getResources().getString(R.string.uploaded_error_message_title);
      notificationIntent = new Intent(this, Play.class);
      notificationIntent.putExtra("facebook_authorize", true);
    }
    
    // Extras do not tell PendingIntents apart, so the failure's own request code keeps its extra.
    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), isSuccess ? 0 : 1, notificationIntent, 0);
    notification.setLatestEventInfo(getApplicationContext(), contentTitle, tickerText, contentIntent);
    // Tapping the notification dismisses it. A later notify with the same id replaces it.
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    notificationManager.notify(id, notification);
  }
  
  /**
   * Parses the response as XML. It returns true only if parsing succeeds and no error_response
   * element lies below the root. Malformed text throws, is caught, and yields false.
   */
  static boolean isSuccessResponse(String response) {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document doc = builder.parse(new InputSource(new StringReader(response)));
      NodeList errors = doc.getDocumentElement().getElementsByTagName(ERROR_ELEMENT);
      
      if (errors == null || errors.getLength() == 0) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return false;
  }
  
  /**
   * Synchronized so the count stays consistent with the other synchronized method.
   */
  final synchronized void onUploadFinished() {
    finishedCount ++;
  }
}
