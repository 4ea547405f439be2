/*
 * Handles push messages from the Alibaba push SDK. Each message's content is parsed as JSON, and
 * its type key selects the action. "notice" posts a notification carrying the message text. The
 * two approval types set the isCertify preference to "Y", show a toast, post a fixed-text
 * notification and send a "verify" broadcast. The shop refusal type posts a notification only.
 * Every notification opens MessageDetail. The other SDK callbacks either log or open MessageDetail
 * when a notification is opened.
 */
package ofx.dbhpark;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;
import java.util.Random;

import ofx.dbhpark.util.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";
    /**
     * Created on the first handled message and reused afterwards. Each branch calls the same full
     * set of builder setters, so earlier content is overwritten.
     */
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Filled from the message JSON's type key and compared against four fixed strings below.
     */
    private String type;

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Only logs; nothing is shown from this callback.
        Log.e("MyMessageReceiver", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);



    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.e("MyMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
        // The content is read as a JSON object with a type key and, for notice messages, a Msg
        // key.
        String message = cPushMessage.getContent();

        Random random = new Random();
        // A random value from 0 to 999 serves as both the notification id and the PendingIntent
        // request code. Separate messages therefore get separate notifications unless two draws
        // match, in which case the later notification replaces the earlier one.
        int id = random.nextInt(1000);
        Log.e("MPS:MessageReceiver", "onMessage: " + id);
        JSONObject jsonObject = null;
        String mes = null;
        try {
            // JSON errors are caught and printed here; they are not passed back to the SDK.
            jsonObject = new JSONObject(message);
            type = jsonObject.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // notice: the title comes from the push and the text from Msg. No stored preference
        // changes.
        if (type != null && type.equals("notice")) {
            try {
                mes = jsonObject.getString("Msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mNotificationManager == null || mBuilder == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mBuilder = new NotificationCompat.Builder(context);
            }

            Intent serviceIntent = new Intent(context, MessageDetail.class);
            serviceIntent.putExtra("title", cPushMessage.getTitle());
            // The detail screen receives the raw JSON content as summary and the fixed type "2".
            serviceIntent.putExtra("summary", cPushMessage.getContent());
            serviceIntent.putExtra("type", "2");
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
            // makes a new one. The other branches use FLAG_UPDATE_CURRENT, which keeps the
            // existing one and replaces its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentTitle(cPushMessage.getTitle())
                    .setContentText(mes)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_launcher);
            mNotificationManager.notify(id, mBuilder.build());
        }

        // user_auth_state: marks the user as certified, then shows a toast and a fixed-text
        // notification. Last, it sends the verify broadcast so registered receivers can react.
        if (type != null && type.equals("user_auth_state")) {
            SPUtil.saveString(context, "isCertify", "Y");
            if (mNotificationManager == null || mBuilder == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mBuilder = new NotificationCompat.Builder(context);
            }

            Intent serviceIntent = new Intent(context, MessageDetail.class);
            serviceIntent.putExtra("title", cPushMessage.getTitle());
            serviceIntent.putExtra("summary", cPushMessage.getContent());
            serviceIntent.putExtra("type", "2");
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Toast.makeText(context, "公司认证已通过", Toast.LENGTH_SHORT).show();
            mBuilder.setContentTitle("大百汇通知")
                    .setContentText("您的公司申请已通过")
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_launcher);
            mNotificationManager.notify(id, mBuilder.build());
            // An implicit broadcast with the action "verify" and no extras.
            Intent intent = new Intent("verify");
            context.sendBroadcast(intent);
        }
        // shop_auth_accept: the same steps as user_auth_state, with merchant wording in the toast
        // and notification.
        if (type != null && type.equals("shop_auth_accept")) {
            SPUtil.saveString(context, "isCertify", "Y");

            if (mNotificationManager == null || mBuilder == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mBuilder = new NotificationCompat.Builder(context);
            }

            Intent serviceIntent = new Intent(context, MessageDetail.class);
            serviceIntent.putExtra("title", cPushMessage.getTitle());
            serviceIntent.putExtra("summary", cPushMessage.getContent());
            serviceIntent.putExtra("type", "2");
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Toast.makeText(context, "商家认证通过", Toast.LENGTH_SHORT).show();
            mBuilder.setContentTitle("大百汇通知")
                    .setContentText("您的商家申请已通过")
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_launcher);
            mNotificationManager.notify(id, mBuilder.build());
            Intent intent = new Intent("verify");
            context.sendBroadcast(intent);
        }
        // shop_auth_refuse: toast and notification only. isCertify is left unchanged and no verify
        // broadcast is sent.
        if (type != null && type.equals("shop_auth_refuse")) {

            if (mNotificationManager == null || mBuilder == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mBuilder = new NotificationCompat.Builder(context);
            }

            Intent serviceIntent = new Intent(context, MessageDetail.class);
            serviceIntent.putExtra("title", cPushMessage.getTitle());
            serviceIntent.putExtra("summary", cPushMessage.getContent());
            serviceIntent.putExtra("type", "2");
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Toast.makeText(context, "商家认证拒绝", Toast.LENGTH_SHORT).show();
            mBuilder.setContentTitle("大百汇通知")
                    .setContentText("您的商家申请已被拒绝，请重新提交")
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_launcher);
            mNotificationManager.notify(id, mBuilder.build());
        }

    }


    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // An opened notification goes to MessageDetail with only title and summary. It lacks the
        // type extra that the intents built in onMessage add.
        Intent intent = new Intent(context, MessageDetail.class);
        intent.putExtra("summary", summary);
        intent.putExtra("title", title);
        // NEW_TASK is required because the context here is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * This and the remaining callbacks only log.
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e("MyMessageReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    /**
     * 通知删除回调
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.e("MyMessageReceiver", "onNotificationRemoved");
    }




}
