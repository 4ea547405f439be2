/*
 * Crops a picture to its centred square, scales the square to the side_length extra, saves it as a
 * PNG in the cache directory and returns that file's Uri as the Activity result. The picture comes
 * from the launching Intent's data Uri. It is decoded once in onCreate into the bitmap field,
 * which the confirm handler reuses. Nothing is written until confirm is pressed.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片：取中间的正方形，缩放到 side_length 边长后保存
 */
public class ClipComment extends Activity {
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_comment);
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // decodeStream returns null for data it can't decode, and an IOException on opening also
        // leaves the field null; either way the screen closes without setting a result.
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // The offsets centre the square: a 400x300 image gives side 300 and origin (50,
                // 0).
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
                // Without the extra the target side equals the square's side, e.g. 300, so the
                // scale step keeps the size.
                int length = getIntent().getIntExtra("side_length", side);
                Bitmap clip = Bitmap.createScaledBitmap(square, length, length, true);
                // getExternalCacheDir returns null when shared storage is unavailable, so internal
                // cache is used instead.
                File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
                // The millisecond timestamp gives each crop its own file name.
                File file = new File(dir, "clip_" + System.currentTimeMillis() + ".png");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    clip.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (IOException e) {
                    Toast.makeText(ClipComment.this, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                finish();
            }
        });
    }
}
