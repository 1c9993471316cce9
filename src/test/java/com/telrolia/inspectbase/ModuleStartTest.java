package com.telrolia.inspectbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.telrolia.inspectbase.initializer.GenericInitializer;
import com.telrolia.inspectbase.util.ECloudConfig;
import com.telrolia.inspectbase.util.ModuleConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class ModuleStartTest {

    @Test
    public void manifestStartsTheModuleAndItsConfigIsFetchedCachedAndKept() throws Exception {
        ECloudServer server = Inspection.startSignedIn();
        try {
            // the manifest's androidx.startup provider ran GenericInitializer: the module knows the app
            assertSame(RuntimeEnvironment.getApplication(), GenericInspect.INSTANCE.getApplication());

            Inspection.await(c -> ModuleConfigUtil.INSTANCE.getAllConfig(c));
            assertTrue(GenericInitializer.Companion.getModuleConfigAlreadyGet());
            String cached = Hawk.get("moduleGatherConfig" + Inspection.SYS_ID);
            assertEquals(2, JsonParser.parseString(cached).getAsJsonObject().get("version").getAsInt());
            // each module under its code and the organisation
            String page = Hawk.get("trajectory_startInspect" + Inspection.SYS_ID);
            assertEquals("河道巡查", JsonParser.parseString(page).getAsJsonObject()
                    .getAsJsonObject("config").get("name").getAsString());
            assertTrue(((String) Hawk.get("trajectory_inspectHome" + Inspection.SYS_ID)).contains("/home/tab/inspect"));

            // the next fetch sends the cached version; the server has nothing newer and the cache stays
            Inspection.await(c -> ModuleConfigUtil.INSTANCE.getAllConfig(c));
            List<String> versions = server.received().stream().filter(r -> r.path.endsWith("/work/appConfig"))
                    .map(r -> r.query.get("sysId") + ":" + r.query.get("version")).collect(Collectors.toList());
            assertEquals(List.of("310001:0", "310001:2"), versions);
            assertEquals(page, Hawk.get("trajectory_startInspect" + Inspection.SYS_ID));
            assertEquals(cached, Hawk.get("moduleGatherConfig" + Inspection.SYS_ID));
        } finally {
            server.stop();
        }
    }

    /** The organisation's patrol config, as the app stores it at sign-in, gives the module its settings. */
    @Test
    public void settingsComeFromTheOrganisationsPatrolConfig() throws Exception {
        ECloudServer server = Inspection.startSignedIn();
        try {
            assertEquals(Inspection.SYS_ID, ECloudConfig.INSTANCE.getSysId());
            // the inspection server is this machine, as the organisation's config names it
            assertEquals(server.baseUrl(), ECloudConfig.INSTANCE.getBaseUrl());
            // the minimum duration and distance are read where the config keeps them
            assertEquals(10, ECloudConfig.INSTANCE.getMinDurationConfig());
            assertEquals(100.0, ECloudConfig.INSTANCE.getMinDistanceConfig(), 0);
        } finally {
            server.stop();
        }
    }
}
