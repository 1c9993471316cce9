/*
 * Checks that ARouter finds the inspection module's services and that two generic paths open the
 * page matching the inspectType extra. Four empty Activity subclasses are registered as route
 * targets through addRouteGroup, so the class named in the started intent shows which route was
 * chosen. opened navigates with an inspectType and a fixed task name, then returns the next
 * activity start that AppHost recorded.
 */
package com.telrolia.inspectbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.inspectbase.router.GenericInspectPretreatmentService;
import com.telrolia.inspectbase.router.RouterPathReplaceServiceImpl;
import com.telrolia.zhfx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /** Stand in for the inspection pages of the later issues (inspectpage, inspecttemporary). */
    public static class DevicePage extends Activity {
    }

    public static class TrajectoryPage extends Activity {
    }

    public static class DeviceTemporaryPage extends Activity {
    }

    public static class TemporaryPage extends Activity {
    }

    @Test
    public void inspectionRoutesAreServedAndTurnedIntoThePageOfTheInspectionType() throws Exception {
        // Only the signed-in state is needed, so the server is stopped at once.
        Inspection.startSignedIn().stop(); // the pages are a signed-in user's (module_login's route interceptor)
        // ARouter finds the module's services
        assertTrue(ARouter.getInstance().navigation(PretreatmentService.class) instanceof GenericInspectPretreatmentService);
        assertTrue(ARouter.getInstance().navigation(PathReplaceService.class) instanceof RouterPathReplaceServiceImpl);
        // Path replacement leaves this path as it is.
        assertEquals("/inspect/page", ARouter.getInstance().navigation(PathReplaceService.class).forString("/inspect/page"));

        // The group lambdas map each path to a test activity and are added at run time, alongside
        // the app's own routes.
        ARouter.getInstance().addRouteGroup(atlas -> {
            atlas.put("/inspect/device/page", page(DevicePage.class, "/inspect/device/page"));
            atlas.put("/inspect/trajectory/page", page(TrajectoryPage.class, "/inspect/trajectory/page"));
        });
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/device/temporary/detail",
                page(DeviceTemporaryPage.class, "/device/temporary/detail")));
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/temporary/detail/page",
                page(TemporaryPage.class, "/temporary/detail/page")));

        // Under /inspect/page, device opens DevicePage and trajectory opens TrajectoryPage.
        assertEquals(DevicePage.class.getName(), opened("/inspect/page", "device").getComponent().getClassName());
        Intent trajectory = opened("/inspect/page", "trajectory");
        assertEquals(TrajectoryPage.class.getName(), trajectory.getComponent().getClassName());
        // The redirected page still receives the extras given to the original path.
        assertEquals("trajectory", trajectory.getStringExtra("inspectType"));
        assertEquals("东堤", trajectory.getStringExtra("inspectTaskName"));
        // Under /temporary/detail/page, device opens DeviceTemporaryPage and project opens
        // TemporaryPage.
        assertEquals(DeviceTemporaryPage.class.getName(), opened("/temporary/detail/page", "device").getComponent().getClassName());
        assertEquals(TemporaryPage.class.getName(), opened("/temporary/detail/page", "project").getComponent().getClassName());
    }

    private static RouteMeta page(Class<? extends Activity> page, String path) {
        // The group is the first path segment: /inspect/device/page gives inspect, and
        // /device/temporary/detail gives device. A path without a second slash makes indexOf
        // return -1, and substring throws. Priority and extra are both 0.
        return RouteMeta.build(RouteType.ACTIVITY, page, path, path.substring(1, path.indexOf('/', 1)), 0, 0);
    }

    /** What the app opens for path with this inspection type. */
    private static Intent opened(String path, String inspectType) {
        // Navigation runs without a context, and the outcome is read back from AppHost's record of
        // started activities.
        ARouter.getInstance().build(path).withString("inspectType", inspectType).withString("inspectTaskName", "东堤").navigation();
        return AppHost.nextStarted(null);
    }
}
