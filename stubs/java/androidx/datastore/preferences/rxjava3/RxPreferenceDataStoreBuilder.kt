// Stand-in for androidx.datastore:datastore-preferences-rxjava3
// (androidx.datastore.preferences.rxjava3.RxPreferenceDataStoreBuilder), which no registry serves:
// only the members this app calls. It builds the served PreferenceDataStore.
package androidx.datastore.preferences.rxjava3

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.datastore.rxjava3.RxDataStore
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.rx3.asCoroutineDispatcher

/** Builds an RxDataStore of Preferences kept in the app's file datastore/<name>.preferences_pb. */
public class RxPreferenceDataStoreBuilder(private val context: Context, private val name: String) {

    /** Creates the store; its reads and writes run on RxJava's io scheduler. */
    public fun build(): RxDataStore<Preferences> {
        val scope = CoroutineScope(Schedulers.io().asCoroutineDispatcher() + Job())
        val delegate = PreferenceDataStoreFactory.create(scope = scope) {
            context.preferencesDataStoreFile(name)
        }
        return RxDataStore(delegate, scope)
    }
}
