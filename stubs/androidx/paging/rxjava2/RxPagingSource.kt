// Stand-in for androidx.paging.rxjava2.RxPagingSource of paging-rxjava2 (androidx.paging:paging-rxjava2
// is served only from Google's Maven repository, not from Maven Central; paging-runtime 3.3.6 is the
// real one). A PagingSource whose pages come from an RxJava2 Single, as module_contacts' search
// pages them: load() subscribes to loadSingle(params) and suspends until it delivers.
package androidx.paging.rxjava2

import androidx.paging.PagingSource
import io.reactivex.Single
import kotlinx.coroutines.rx2.await

abstract class RxPagingSource<Key : Any, Value : Any> : PagingSource<Key, Value>() {

    abstract fun loadSingle(params: LoadParams<Key>): Single<LoadResult<Key, Value>>

    final override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> =
        loadSingle(params).await()
}
