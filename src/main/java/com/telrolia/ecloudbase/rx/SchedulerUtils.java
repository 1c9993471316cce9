package com.telrolia.ecloudbase.rx;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.reactivestreams.Publisher;

import java.io.IOException;
import java.net.ConnectException;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

/**
 * Transformer put into request chains with compose: when the device has no network the request
 * is not sent and the chain fails with a network error instead. Callers choose their own
 * schedulers around it.
 */
public class SchedulerUtils {

    public static <T> NetworkTransformer<T> transformer(Context context) {
        return new NetworkTransformer<>(context.getApplicationContext());
    }

    /**
     * Whether a chain failed because the server could not be reached (no network, refused, timed
     * out, unknown host).
     */
    public static boolean isNetworkError(Throwable throwable) {
        return throwable instanceof IOException;
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static class NetworkTransformer<T> implements FlowableTransformer<T, T>, SingleTransformer<T, T> {
        private final Context context;

        NetworkTransformer(Context context) {
            this.context = context;
        }

        @Override
        public Publisher<T> apply(final Flowable<T> upstream) {
            return Flowable.defer(new Callable<Publisher<T>>() {
                @Override
                public Publisher<T> call() {
                    if (isConnected(context)) {
                        return upstream;
                    }
                    return Flowable.error(new ConnectException("network unreachable"));
                }
            });
        }

        @Override
        public SingleSource<T> apply(final Single<T> upstream) {
            return Single.defer(new Callable<SingleSource<T>>() {
                @Override
                public SingleSource<T> call() {
                    if (isConnected(context)) {
                        return upstream;
                    }
                    return Single.error(new ConnectException("network unreachable"));
                }
            });
        }
    }
}
