// Stand-in for PagingRx of paging-rxjava2 (androidx.paging:paging-rxjava2 is served only from
// Google's Maven repository, not from Maven Central). Hands a Pager's PagingData stream to RxJava2
// as a Flowable (Java: PagingRx.getFlowable(pager)), through kotlinx-coroutines-rx2.
@file:JvmName("PagingRx")

package androidx.paging.rxjava2

import androidx.paging.Pager
import androidx.paging.PagingData
import io.reactivex.Flowable
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.rx2.asFlowable

val <Key : Any, Value : Any> Pager<Key, Value>.flowable: Flowable<PagingData<Value>>
    get() = flow.conflate().asFlowable()
