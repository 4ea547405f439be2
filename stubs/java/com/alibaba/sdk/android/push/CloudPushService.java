// Stand-in for the push SDK's CloudPushService: registers at once and keeps one device id per install.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {
    private static final String PREFS = "push_stub";
    private static final String KEY_DEVICE_ID = "device_id";
    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void register(Context context, CommonCallback callback) {
        init(context);
        // Succeeds at once and never calls onFailed; the real SDK registers over the network and
        // may fail.
        callback.onSuccess(getDeviceId());
    }

    public String getDeviceId() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
