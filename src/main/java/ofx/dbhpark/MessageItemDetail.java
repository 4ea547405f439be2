/*
 * Shows one message passed in through Intent extras (title, type, time, content) and, when a "pic"
 * URL extra is given, downloads that picture and shows it. The download uses OkHttp's enqueue,
 * whose callbacks arrive on a background thread. The bitmap is decoded there and then handed to
 * the pic view on the UI thread.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 消息详情
 */
public class MessageItemDetail extends Activity {
    ImageView pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_item_detail);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.type)).setText(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.time)).setText(getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("content"));
        pic = (ImageView) findViewById(R.id.pic);
        String url = getIntent().getStringExtra("pic");
        // With no URL the image view is taken out of the layout and no request is made.
        if (TextUtils.isEmpty(url)) {
            pic.setVisibility(View.GONE);
            return;
        }
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // If the body is not a decodable image the bitmap is null, and the view is set to
                // show nothing.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                // Views may only be touched on the UI thread, hence the hop from the OkHttp
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pic.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
