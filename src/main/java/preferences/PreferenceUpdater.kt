package preferences

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import settings.DataStorePreferenceStorage
import settings.MappedFlow
import settings.PreferenceStorage
import usecase.UseCase

/** Use case that stores the flag (type 0) or otherwise returns the first value of the mapped preference data. */
class PreferenceUpdater(val storage: PreferenceStorage, dispatcher: CoroutineDispatcher, val type: Int) :
    UseCase<Any, Any?>(dispatcher, 1) {

    /**
     * Type 0 needs a Boolean param or the cast throws; every other type ignores params and reads
     * instead.
     */
    override suspend fun process(params: Any): Any? {
        if (type == 0)
            return storeFlag(params as Boolean)
        else {
            val preferences = MappedFlow((storage as DataStorePreferenceStorage).dataStore.data, 0)

            // first() suspends until the data store emits, then returns just that one mapped
            // value.
            return preferences.first()
        }
    }

    suspend fun storeFlag(flag: Boolean) {
        (storage as DataStorePreferenceStorage).setFlag(flag)
    }
}
