/*
 * Reuses the real-name form and, once it is submitted, opens ShopVerify before closing itself.
 */
package ofx.dbhpark;

import android.content.Intent;

/**
 * 商铺认证前完善个人信息，提交后进入商铺认证
 */
public class ShopPersonalActivity extends PersonalActivity {

    @Override
    protected void committed() {
        startActivity(new Intent(this, ShopVerify.class));
        finish();
    }
}
