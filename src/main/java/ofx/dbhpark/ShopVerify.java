/*
 * Shop variant of the verification list. It reuses VeriyCompany's list, loading and leave flow,
 * and swaps only the layout, the page the commit button opens, the list URL, how the reply becomes
 * rows, and the request used to leave a shop.
 */
package ofx.dbhpark;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ofx.dbhpark.bean.QuitShop;
import ofx.dbhpark.bean.ShopLoginBean;
import ofx.dbhpark.util.CommonUtil;
import ofx.dbhpark.util.SPUtil;
import ofx.dbhpark.util.Url;

/**
 * 我的商铺认证
 */
public class ShopVerify extends VeriyCompany {

    @Override
    int layout() {
        return R.layout.shop_verify;
    }

    @Override
    Class<?> joinPage() {
        return SearchShop.class;
    }

    @Override
    String listUrl() {
        return Url.GETSHOPVERIFY;
    }

    @Override
    List<String[]> rows(String json) {
        List<String[]> rows = new ArrayList<>();
        ShopLoginBean verified = new Gson().fromJson(json, ShopLoginBean.class);
        if (verified != null && verified.getData() != null) {
            for (ShopLoginBean.DataBean item : verified.getData()) {
                // Same column order the base class reads: name, address, state, then the id as
                // text.
                rows.add(new String[]{item.getStore_name(), item.getStore_address(), item.getAuth_state(), item.getStore_id() + ""});
            }
        }
        return rows;
    }

    @Override
    void exit(String store_id) {
        QuitShop bean = new QuitShop();
        CommonUtil.setAuth(bean.auth);
        bean.setUser_id(SPUtil.getString(this, "user_id"));
        bean.setStore_id(store_id);
        // Goes through the base quit(), which shows the reply's msg and reloads the list.
        quit(bean.toString(), Url.QUITSHOP);
    }
}
