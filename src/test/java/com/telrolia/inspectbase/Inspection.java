package com.telrolia.inspectbase;

import com.telrolia.zhfx.AppHost;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import stubs.server.ECloudServer;

/** The inspection module's tests: the app started, its server replacement, a user signed in. */
final class Inspection {
    static final String PHONE = "13800000001";
    static final String SYS_ID = "310001";

    private Inspection() {
    }

    /** The app started (GenericInitializer included) and the seed user signed in to 市水务局. */
    static ECloudServer startSignedIn() throws Exception {
        AppHost.start();
        ECloudServer server = new ECloudServer().start();
        AppHost.logIn(PHONE, "Zhang@123", SYS_ID);
        return server;
    }

    /** Runs a suspend function of the app's to its end, as a coroutine of the app would. */
    @SuppressWarnings("unchecked")
    static <T> T await(Function1<Continuation<Object>, Object> call) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> call.invoke((Continuation<Object>) continuation));
    }
}
