/*
 * Checks the background trajectory upload against the server from Inspection.startSignedIn. Each
 * test stores an Inspect and its Trajectory rows in the local repositories, then starts
 * TrajectoryUploadService under Robolectric. It then reads both the server's inspections through
 * PatrolPart and the device's un-uploaded list. A row leaves that list only after the server takes
 * its points; it stays while the server is stopped or has closed the inspection. awaitRound marks
 * out one upload by watching the service's coroutine Job children, and each round's service is
 * destroyed before the next one starts.
 */
package com.telrolia.inspectbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.telrolia.inspectbase.database.entity.Inspect;
import com.telrolia.inspectbase.database.entity.Trajectory;
import com.telrolia.inspectbase.service.TrajectoryUploadService;
import com.telrolia.inspectbase.util.ECloudConfig;
import com.telrolia.inspectbase.util.InspectDataBaseUtil;
import com.telrolia.inspectbase.util.InspectUploadUtil;
import com.telrolia.zhfx.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.UUID;

import kotlinx.coroutines.Job;
import stubs.server.ECloudServer;
import stubs.server.PatrolPart;

@RunWith(RobolectricTestRunner.class)
public class TrajectoryUploadTest {

    @Test
    public void storedTrajectoriesReachTheServerAndAreMarkedAndOneNotSentStaysForTheNextRound() throws Exception {
        ECloudServer server = Inspection.startSignedIn();
        try {
            Inspect inspect = newInspect();
            // Two points, so the server's path for this inspection holds exactly two entries once
            // they arrive; the second has longitude 111.9287, which is checked next.
            Trajectory trajectory = newTrajectory(inspect, 111.9285, 111.9287);
            ServiceController<TrajectoryUploadService> round = startRound();
            // the inspection is started at the server, which then holds the trajectory's points
            JsonObject held = AppHost.waitFor(() -> PatrolPart.of(server).inspections().stream()
                    .filter(i -> i.getAsJsonArray("path").size() == 2).findFirst().orElse(null));
            // Delta 0: the longitude at path index 1 must come back exactly as stored, which also
            // shows the points keep their order.
            assertEquals(111.9287, held.getAsJsonArray("path").get(1).getAsJsonObject().get("lgtd").getAsDouble(), 0);
            // The supplier gives null while the row is still in the un-uploaded list and 1 once it
            // is gone, so this waits until the row is marked after the server took it.
            assertEquals(1, AppHost.waitFor(() -> unsent(trajectory) ? null : 1).intValue());
            // Ends this round's service before the offline part, so only the services started
            // below act on the later row.
            round.destroy();

            // the server can't be reached: the trajectory stays, and the next round sends it
            server.stop();
            // Stored while the server is down; its two points belong to the same inspection as the
            // first row.
            Trajectory later = newTrajectory(inspect, 111.9290, 111.9292);
            awaitRound(startRound());
            // The failed round left the row in the un-uploaded list, to be sent by the next round.
            assertTrue(unsent(later));
            server.start();
            awaitRound(startRound());
            assertFalse(unsent(later));
            // 4 is the first row's two points plus this row's two, appended to the one inspection
            // the server holds, so the server's data outlives its stop and start.
            assertEquals(4, PatrolPart.of(server).inspections().get(0).getAsJsonArray("path").size());
        } finally {
            server.stop();
        }
    }

    /** A trajectory the server does not take (its inspection is closed there) stays to be sent. */
    @Test
    public void aTrajectoryTheServerRefusesIsNotMarkedSent() throws Exception {
        ECloudServer server = Inspection.startSignedIn();
        try {
            Inspect inspect = newInspect();
            // The end time is set before the stop upload, whose callback result Inspection.await
            // returns; it must be true.
            inspect.setEndTime(System.currentTimeMillis());
            assertTrue(Inspection.<Boolean>await(c -> InspectUploadUtil.INSTANCE.uploadInspectDataToStopInspect(inspect, c)));
            // The server now marks its inspection finished, which is why it refuses the points
            // stored next.
            assertTrue(PatrolPart.of(server).inspections().get(0).get("finished").getAsBoolean());

            Trajectory late = newTrajectory(inspect, 111.9300, 111.9302);
            awaitRound(startRound());
            // The server's path stays empty: nothing from the round was kept.
            assertEquals(0, PatrolPart.of(server).inspections().get(0).getAsJsonArray("path").size());
            assertTrue(unsent(late));
        } finally {
            server.stop();
        }
    }

    /**
     * Builds an inspection for the signed-in organisation and user from ECloudConfig, with a
     * random id so rows of different tests never share one. It inserts it through the repository,
     * and Inspection.await blocks until the insert's continuation resumes.
     */
    private static Inspect newInspect() throws InterruptedException {
        Inspect inspect = new Inspect();
        inspect.setId(UUID.randomUUID().toString());
        inspect.setOrgId(ECloudConfig.INSTANCE.getSysId());
        inspect.setUserInfo(ECloudConfig.INSTANCE.getUserInfo());
        inspect.setInspectType("trajectory");
        inspect.setRelation("{\"id\":\"g101\",\"code\":\"P-101\",\"name\":\"东堤责任片区\"}");
        inspect.setStartPosition(point(111.9285).toString());
        inspect.setStartTime(System.currentTimeMillis());
        Inspection.await(c -> InspectDataBaseUtil.INSTANCE.getInspectRepository().insertInspect(inspect, c));
        return inspect;
    }

    /**
     * Makes a path with one point per longitude, in argument order. It stores the path for the
     * inspection's org and user with false as the flag argument, which keeps the row in the
     * getUnUploadedTrajectory result until a round succeeds.
     */
    private static Trajectory newTrajectory(Inspect inspect, double... lngs) throws Exception {
        JSONArray path = new JSONArray();
        for (double lng : lngs) path.put(point(lng));
        Trajectory trajectory = new Trajectory(UUID.randomUUID().toString(), inspect.getOrgId(), inspect.getUserInfo(),
                inspect.getId(), path.toString(), false, System.currentTimeMillis());
        Inspection.await(c -> InspectDataBaseUtil.INSTANCE.getTrajectoryRepository().insertTrajectory(trajectory, c));
        return trajectory;
    }

    /**
     * Every point has the same time, latitude 22.2930 and accuracy and differs only in longitude,
     * the value the tests compare.
     */
    private static JSONObject point(double lng) {
        try {
            return new JSONObject().put("time", "2026-12-16 08:00:00").put("valid", true).put("lttd", 22.2930)
                    .put("lgtd", lng).put("type", 1).put("speed", 1.0).put("accuracy", 10.0);
        } catch (org.json.JSONException e) {
            // JSONObject.put declares the checked JSONException; wrapping it lets point be called
            // in loops and expressions without a throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Looks the row up by id among the un-uploaded rows of its own org and user; an interrupt
     * becomes an AssertionError so this can run inside a waitFor lambda.
     */
    private static boolean unsent(Trajectory trajectory) {
        try {
            List<Trajectory> list = Inspection.await(c -> InspectDataBaseUtil.INSTANCE.getTrajectoryRepository()
                    .getUnUploadedTrajectory(trajectory.getOrgId(), trajectory.getUserInfo(), c));
            return list.stream().anyMatch(t -> t.getId().equals(trajectory.getId()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Android starts the service (BaseInspectActivity's launchService); its timer's first round runs at once. */
    private static ServiceController<TrajectoryUploadService> startRound() {
        // startCommand(0, 1) passes no flags and start id 1.
        return Robolectric.buildService(TrajectoryUploadService.class).create().startCommand(0, 1);
    }

    /** Waits for the round's upload to begin and end, then stops the service. */
    private static void awaitRound(ServiceController<TrajectoryUploadService> round) {
        // The upload runs as a child of the service's Job. Waiting first for a child to appear and
        // then for none spans one upload from start to end; without the first wait, the second
        // could pass before the upload begins.
        Job job = round.get().getCoroutineContext().get(Job.Key);
        AppHost.waitFor(() -> job.getChildren().iterator().hasNext());
        AppHost.waitFor(() -> !job.getChildren().iterator().hasNext());
        // Destroying the service here keeps a later round of it from overlapping the test's
        // checks.
        round.destroy();
    }
}
