/*
 * Gson conversion helpers plus a hand-written parser for a flat, brace-wrapped key=value text. One
 * Gson instance is created on first use and shared by both conversion methods.
 */
package ofx.dbhpark;

import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

public class DataPaser {

    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * json 2 bean   数据解析
     */
    public static <T> T json2Bean(String json, Class<T> clz) {
        T bean = null;
        try {
            // Any parsing exception is logged and null is returned, so every caller has to check
            // for null.
            bean = getGson().fromJson(json, clz);
        } catch (Exception e) {
            Log.i("DataPaser", e.getMessage());
        }

        return bean;
    }


    /**
     * bean 2 json
     */
    public static <T> String bean2Json(T t) {

        return getGson().toJson(t);
    }

    public static HashMap<String, String> parseJSON2Map(String jsonStr) {
        HashMap<String, String> map = new HashMap<>();
        //最外层解析
        int start = jsonStr.indexOf("{");
        int end = jsonStr.indexOf("}");
        // Keeps only the text between the first "{" and the first "}". For example, "{a='1', b=2}"
        // becomes "a='1', b=2", then "a=1, b=2" once quotes are removed. Splitting on commas gives
        // the keys "a" and " b", with the leading space kept, mapped to "1" and "2".
        String json = jsonStr.substring(start + 1, end);
        Log.e("parseJSON2Map: ", json);
        json = json.replaceAll("'", "");
        Log.e("parseJSON2Map: ", json);
        //以逗号拆分为一个个键值对
        String[] keyAndValues = json.split(",");
        //以等号拆分每个键值对 分别存入map 中
        for (int i = 0; i < keyAndValues.length; i++) {
            String[] keyAndValue = keyAndValues[i].split("=");
            Log.e("parseJSON2Map: ", keyAndValues[i]);
            // A pair with no "=" maps its key to "". If there is more than one "=", any text after
            // the second one is dropped.
            if (keyAndValue.length == 1) {
                map.put(keyAndValue[0], "");
            } else {
                map.put(keyAndValue[0], keyAndValue[1]);
            }
        }
        return map;
    }
}
