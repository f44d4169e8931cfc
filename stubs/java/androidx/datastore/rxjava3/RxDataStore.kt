// Stand-in for androidx.datastore:datastore-rxjava3 (androidx.datastore.rxjava3.RxDataStore), which
// no registry serves: only the members this app calls. It hands the work to the served DataStore
// and to kotlinx-coroutines-rx3.
package androidx.datastore.rxjava3

import androidx.datastore.core.DataStore
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.rx3.asSingle
import kotlinx.coroutines.rx3.await

/** An RxJava face on a DataStore; its coroutines run in [scope]. */
public class RxDataStore<T : Any> internal constructor(
    private val delegateDs: DataStore<T>,
    private val scope: CoroutineScope
) {
    /** The stored value, then each new value after a write. */
    public fun data(): Flowable<T> = delegateDs.data.asFlowable(scope.coroutineContext)

    /**
     * Starts the write at once, whether or not the result is subscribed to: [transform] gets the
     * current value and its Single gives the value to store. The returned Single gives the stored
     * value, or the error of the transform or of the write.
     */
    public fun updateDataAsync(transform: Function<T, Single<T>>): Single<T> {
        return scope.async(SupervisorJob()) {
            delegateDs.updateData { current -> transform.apply(current).await() }
        }.asSingle(scope.coroutineContext.minusKey(Job))
    }
}
