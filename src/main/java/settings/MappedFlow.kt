package settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The flag of each Preferences that [data] emits (false when unset); [kind] 0 is the only mapping. */
class MappedFlow(val data: Flow<Preferences>, kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        data.collect { collector.emit(it[DataStorePreferenceStorage.FLAG] ?: false) }
    }
}
