package com.telrolia.issueupload;

import com.telrolia.inspectbase.database.entity.Inspect;
import com.telrolia.inspectbase.database.entity.Issue;
import com.telrolia.inspectbase.util.ECloudConfig;
import com.telrolia.inspectbase.util.InspectDataBaseUtil;

import java.util.UUID;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

/** The inspections of the signed-in user as the inspection pages store them (InspectDatabase). */
public final class Inspections {

    /** The relation of an inspection started for the seed's task group 东堤责任片区 (project P-101). */
    public static final String EAST_DIKE = "{\"id\":\"g101\",\"code\":\"P-101\",\"name\":\"东堤责任片区\"}";

    private Inspections() {
    }

    /** Runs a suspend call of the app's repositories to its end. */
    public static <T> T blocking(Function1<Continuation<? super T>, Object> call) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A finished (saved, not uploaded) inspection of the signed-in user in the current organisation. */
    public static Inspect saved(String type, String taskName, String relation) {
        Inspect inspect = new Inspect();
        inspect.setId(UUID.randomUUID().toString());
        inspect.setOrgId(ECloudConfig.INSTANCE.getSysId());
        inspect.setUserInfo(ECloudConfig.INSTANCE.getUserInfo());
        inspect.setInspectType(type);
        inspect.setTaskName(taskName);
        inspect.setRelation(relation);
        inspect.setInspectDuration("00:42:10");
        inspect.setStartTime(System.currentTimeMillis() - 42 * 60 * 1000L);
        inspect.setEndTime(System.currentTimeMillis());
        inspect.setDistance(2350f);
        blocking(c -> InspectDataBaseUtil.INSTANCE.getInspectRepository().insertInspect(inspect, c));
        return inspect;
    }

    public static Inspect stored(String id) {
        return blocking(c -> InspectDataBaseUtil.INSTANCE.getInspectRepository().getInspectByLocalInspectId(id, c));
    }

    public static Issue issue(String id) {
        return blocking(c -> InspectDataBaseUtil.INSTANCE.getIssueRepository().getIssueById(id, c));
    }
}
