/*
 * Checks that deleting an inspection on the device removes it at the server, then from the device.
 * Two inspections are inserted into the local repository and registered at the server with
 * checkAndSetInspectId. One is marked deleted, and InspectDeleteService is started as Android
 * would start it. The test then waits until the server lists only the kept inspection and the
 * deleted row is gone locally. Suspend repository calls run to completion through
 * Inspection.await.
 */
package com.telrolia.inspectbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.telrolia.inspectbase.database.entity.Inspect;
import com.telrolia.inspectbase.service.InspectDeleteService;
import com.telrolia.inspectbase.util.ECloudConfig;
import com.telrolia.inspectbase.util.InspectDataBaseUtil;
import com.telrolia.inspectbase.util.InspectUploadUtil;
import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import stubs.server.ECloudServer;
import stubs.server.PatrolPart;

@RunWith(RobolectricTestRunner.class)
public class InspectDeleteTest {

    @Test
    public void anInspectionDeletedOnTheDeviceIsDeletedOnTheServer() throws Exception {
        ECloudServer server = Inspection.startSignedIn();
        try {
            Inspect kept = startedInspect("g101");
            Inspect deleted = startedInspect("g102");
            // Both inspections already exist at the server before the deletion.
            assertEquals(2, PatrolPart.of(server).inspections().size());
            // the user deletes one on the device: it is marked deleted until the server has deleted it
            Inspection.await(c -> InspectDataBaseUtil.INSTANCE.getInspectRepository().updateInspectIsDelete(deleted.getId(), c));

            // Android runs the service that the inspection pages start
            Robolectric.buildService(InspectDeleteService.class).create().startCommand(0, 1);
            // The lambda returns null while the server lists anything other than one inspection,
            // and waitFor keeps polling until it gets the list.
            List<JsonObject> left = AppHost.waitFor(() -> {
                List<JsonObject> list = PatrolPart.of(server).inspections();
                return list.size() == 1 ? list : null;
            });
            assertEquals(kept.getInspectId(), left.get(0).get("inspectId").getAsString());
            // and then it is gone from the device
            AppHost.waitFor(() -> local(deleted) == null);
            assertNull(local(deleted));
            assertEquals(kept.getInspectId(), local(kept).getInspectId());
        } finally {
            server.stop();
        }
    }

    /** An inspection of the user's on the device, started at the server. */
    private static Inspect startedInspect(String taskGroup) throws InterruptedException {
        // A minimal inspection: a random local id, the organisation and user from ECloudConfig as
        // signed in, type trajectory, and the task group in the relation JSON.
        Inspect inspect = new Inspect();
        inspect.setId(UUID.randomUUID().toString());
        inspect.setOrgId(ECloudConfig.INSTANCE.getSysId());
        inspect.setUserInfo(ECloudConfig.INSTANCE.getUserInfo());
        inspect.setInspectType("trajectory");
        inspect.setRelation("{\"id\":\"" + taskGroup + "\"}");
        inspect.setStartPosition("{\"lttd\":22.293,\"lgtd\":111.9285}");
        Inspection.await(c -> InspectDataBaseUtil.INSTANCE.getInspectRepository().insertInspect(inspect, c));
        // The returned Inspect carries the server's inspectId, which the assertions compare, so it
        // is returned rather than the local object.
        return Inspection.await(c -> InspectUploadUtil.INSTANCE.checkAndSetInspectId(null, inspect.getId(), c));
    }

    private static Inspect local(Inspect inspect) {
        try {
            return Inspection.await(c -> InspectDataBaseUtil.INSTANCE.getInspectRepository().getInspectByLocalInspectId(inspect.getId(), c));
        } catch (InterruptedException e) {
            // Rethrown unchecked, so local can be called inside a polling lambda without a throws
            // clause.
            throw new AssertionError(e);
        }
    }
}
