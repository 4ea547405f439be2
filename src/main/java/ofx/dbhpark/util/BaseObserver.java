/*
 * Base RxJava observer that leaves only onNext to subclasses. Subscription and completion are
 * ignored, and any error is only logged.
 */
package ofx.dbhpark.util;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // Errors stop here: nothing is shown to the user or rethrown.
        Log.e("BaseObserver", "onError: ", e);
    }

    @Override
    public void onComplete() {
    }
}
