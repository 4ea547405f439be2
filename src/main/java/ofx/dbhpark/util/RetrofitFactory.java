/*
 * Lazily builds the single Retrofit-backed ApiService shared by the app.
 */
package ofx.dbhpark.util;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    private static ApiService apiService;

    /**
     * synchronized ensures two threads asking at the same moment cannot build two instances. Later
     * calls return the cached one.
     */
    public static synchronized ApiService getInstance() {
        if (apiService == null) {
            // Gson converts bodies to and from beans, and the RxJava2 adapter lets interface
            // methods return RxJava types. Retrofit rejects a base URL that does not end in a
            // slash.
            apiService = new Retrofit.Builder()
                    .baseUrl(Url.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
