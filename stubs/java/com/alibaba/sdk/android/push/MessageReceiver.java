// Stand-in for the push SDK's MessageReceiver: turns a local push broadcast (action PUSH_ACTION) into
// the matching callback. String extras: "kind" (message, notification, opened, clicked, inapp, removed),
// "id", "title", "content" (message content or notification summary), "extra" (extra map as a JSON
// object of strings), "openActivity", "openUrl"; int extra "openType".
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    /**
     * This action is defined only by this stub; the real MessageReceiver is fed by the push SDK's
     * own broadcasts, not by extras like these.
     */
    public static final String PUSH_ACTION = "com.alibaba.sdk.android.push.stub.PUSH";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra("kind");
        String id = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String extra = intent.getStringExtra("extra");
        if ("message".equals(kind)) {
            onMessage(context, new CPushMessage(id, title, content));
        } else if ("notification".equals(kind)) {
            onNotification(context, title, content, toMap(extra));
        } else if ("opened".equals(kind)) {
            onNotificationOpened(context, title, content, extra);
        } else if ("clicked".equals(kind)) {
            onNotificationClickedWithNoAction(context, title, content, extra);
        } else if ("inapp".equals(kind)) {
            onNotificationReceivedInApp(context, title, content, toMap(extra),
                    intent.getIntExtra("openType", 0), intent.getStringExtra("openActivity"),
                    intent.getStringExtra("openUrl"));
        } else if ("removed".equals(kind)) {
            onNotificationRemoved(context, id);
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject o = new JSONObject(json);
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, o.getString(k));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public abstract void onMessage(Context context, CPushMessage message);

    public abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    public abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                                        int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
