/*
 * Supplies an RxJava transformer that moves work off the main thread and brings results back to
 * it.
 */
package ofx.dbhpark.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IOMainThread {

    /**
     * Subscribes upstream on the io scheduler and delivers results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> compose() {
        // Each call builds a new transformer. It is meant to be applied with compose on any
        // Observable.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn puts the upstream work, such as a network call, on the io pool.
                // observeOn then delivers onNext and onError on the Android main thread, so
                // observers can touch views.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
