/*
 * Checks the crop screen end to end under Robolectric. A 300 by 200 PNG is written to the app's
 * cache, and ClipComment is started with that file's URI and a side_length extra. Pressing confirm
 * must finish the screen with RESULT_OK and a result URI whose decoded bitmap is a 192 by 192
 * square.
 */
package ofx.dbhpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipCommentTest {

    @Test
    public void confirmSavesCentreSquareOfSideLength() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        // With a 300 by 200 source, a side of 192 fits in both dimensions, so a 192 by 192 result
        // can only come from the side_length extra and not from the photo's own size.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // as MainActivity.starCropPhoto starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipComment.class);
        intent.setData(Uri.fromFile(photo));
        intent.putExtra("side_length", 192);
        ClipComment activity = Robolectric.buildActivity(ClipComment.class, intent).setup().get();

        activity.findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath());
        assertEquals(192, saved.getWidth());
        assertEquals(192, saved.getHeight());
    }
}
