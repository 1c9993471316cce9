/*
 * Robolectric tests of the contacts module against a stub server, running the real main tab,
 * department, person, picker, search and web pages. Each test starts the app host, then a new
 * ECloudServer, then a login, so requests carry the signed-in user's id and the given system id.
 * The tests check the screens, and also the paths and query parameters the server received.
 * ContactsPart switches the contacts service down and up, and setAppConfig changes the tab config
 * before a second login. Intents that pages start are taken with AppHost.nextStarted and then
 * launched, so each hop between pages is checked and driven by hand.
 */
package com.telrolia.module_contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telrolia.dwebview.DWebView;
import com.telrolia.ecloud.MainActivity;
import com.telrolia.ecloudbase.web.WebContainerFragment;
import com.telrolia.module_contacts.api.bean.ChoiceResult;
import com.telrolia.module_contacts.dep.DepActivity;
import com.telrolia.module_contacts.person.PersonActivity;
import com.telrolia.module_contacts.search.SearchActivity;
import com.telrolia.module_contacts.search.singletype.SearchSingleTypeActivity;
import com.telrolia.zhfx.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.ContactsPart;
import stubs.server.ECloudServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * A fresh server per test, so the received() checks see only this test's requests.
     */
    private ECloudServer server;
    /**
     * The application from AppHost.start, used to build intents and to grant permissions.
     */
    private Application app;

    @Before
    public void signIn() throws Exception {
        // The login comes after the server starts, so later requests carry this user's id 20001
        // and system id 310001.
        app = AppHost.start();
        server = new ECloudServer().start();
        AppHost.logIn("13800000001", "Zhang@123", "310001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The 通讯录 tab of 市水务局 lists its top level; a department opens with its members. */
    @Test
    public void contactsTabListsTheOrganisationAndOpensADepartment() {
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        AppHost.tap(AppHost.find(main, "通讯录"));
        for (String text : new String[]{"陈局长", "局长", "防汛办公室", "综合办公室", "共7人"}) AppHost.find(main, text);
        // The top level is requested with an empty depId together with the signed-in user's id and
        // the system id passed to logIn.
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/ecloud/api/v1/appcontacts/department")
                && "".equals(r.query.get("depId")) && "20001".equals(r.query.get("userId")) && "310001".equals(r.query.get("sysId"))));

        // pull to refresh loads the level again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((SmartRefreshLayout) main.findViewById(R.id.srlContact)).autoRefresh();
        // The lambda yields 2L only once two department requests are logged and null before, so
        // this waits for the reload.
        assertEquals(2L, (long) AppHost.waitFor(() -> server.received().stream()
                .filter(r -> r.path.equals("/ecloud/api/v1/appcontacts/department")).count() == 2 ? 2L : null));

        AppHost.tap(AppHost.find(main, "防汛办公室"));
        // Tapping a department starts DepActivity; the intent is checked and then launched by
        // hand.
        Intent next = AppHost.nextStarted(main);
        assertEquals(DepActivity.class.getName(), next.getComponent().getClassName());
        Activity dep = AppHost.launch(next);
        for (String text : new String[]{"防汛办公室", "张三", "科长、联络员", "赵六", "值班员", "巡查一队", "巡查二队", "巡查三队", "共5人"}) {
            AppHost.find(dep, text);
        }

        // the same list as a page of its own, with a back button
        Activity page = AppHost.launch(AppHost.navigate(main, ARouter.getInstance().build("/contacts/page")));
        AppHost.find(page, "综合办公室");
        AppHost.tap(page.findViewById(R.id.btnBack));
        assertTrue(page.isFinishing());
    }

    /** A load that fails shows the error view; its retry (and pull to refresh) loads again. */
    @Test
    public void failedLoadShowsErrorViewAndRetryLoads() {
        // With the contacts part down, the first load fails and the error view's "点击刷新" is shown
        // instead of the list.
        ContactsPart.of(server).setDown(true);
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        AppHost.tap(AppHost.find(main, "通讯录"));
        View retry = AppHost.find(main, "点击刷新");
        assertFalse(AppHost.texts(main).contains("防汛办公室"));

        // The service is back before retry, so the retry's load succeeds and the error view is
        // replaced by the list.
        ContactsPart.of(server).setDown(false);
        // a moment later (the pull-to-refresh header has closed) the user taps retry
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.tap(retry);
        AppHost.find(main, "防汛办公室");
        assertFalse(AppHost.texts(main).contains("点击刷新"));
    }

    /** A person tapped on the tab opens the card the config's detailRoute names; SMS and call hand the number on. */
    @Test
    public void personCardShowsPostsDepartmentsPhonesAndHandsNumbersOn() {
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        AppHost.tap(AppHost.find(main, "通讯录"));
        AppHost.tap(AppHost.find(main, "陈局长"));
        // The person card opens through the route named in the config; the intent passes personId
        // 20010 for the tapped person.
        Intent next = AppHost.nextStarted(null);
        assertEquals(PersonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20010", next.getStringExtra("personId"));

        // Opens the card for the signed-in user's own id, which is answered with two offices and
        // three phones.
        Activity card = AppHost.launch(AppHost.navigate(main, ARouter.getInstance().build("/contacts/person").withString("personId", "20001")));
        for (String text : new String[]{"张三", "科长、联络员", "13800000001", "0571-87001001", "0571-87001005",
                "市水务局/防汛办公室", "市水务局/综合办公室"}) AppHost.find(card, text);
        // The detail request names the shown person as tarUserId and the signed-in user as userId.
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/ecloud/api/v1/appcontacts/department/user")
                && "20001".equals(r.query.get("tarUserId")) && "20001".equals(r.query.get("userId"))));

        AppHost.tap(card.findViewById(R.id.imgSendMessage));
        Intent sms = AppHost.nextStarted(card);
        // The SMS button starts ACTION_SENDTO with an smsto: URI built from the mobile shown.
        assertEquals(Intent.ACTION_SENDTO + " smsto:13800000001", sms.getAction() + " " + sms.getData());

        // the office phone's call button asks first, then dials once the user allows calls
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The office phone's button sits inside llPlaneContainer; the first office number is the
        // one dialed after the "呼叫" confirmation.
        AppHost.tap(card.findViewById(R.id.llPlaneContainer).findViewById(R.id.imgCallPlane));
        AppHost.tap(AppHost.find(card, "呼叫"));
        Intent call = AppHost.nextStarted(card);
        assertEquals(Intent.ACTION_CALL + " tel:0571-87001001", call.getAction() + " " + call.getData());
    }

    /** A mobile the server masks is shown as it came, and offers neither SMS nor call. */
    @Test
    public void maskedMobileOffersNoSmsNorCall() {
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        Activity card = AppHost.launch(AppHost.navigate(main, ARouter.getInstance().build("/contacts/person").withString("personId", "20003")));
        // The masked mobile is shown exactly as the server sent it, and both of its actions are
        // hidden.
        AppHost.find(card, "138****0006");
        assertEquals(View.GONE, card.findViewById(R.id.imgSendMessage).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.imgCallPhone).getVisibility());
    }

    /**
     * The picker starts at the user's department; users and whole departments are picked
     * (one by select all), the signed-in user can't be; users inside a chosen department are dropped.
     */
    @Test
    public void pickerReturnsChosenUsersAndDepartments() {
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        // The picker starts at the signed-in user's department.
        Activity choice = AppHost.launch(AppHost.navigate(main, ARouter.getInstance().build("/contacts/choice")));
        // The first tap is on the signed-in user, who cannot be picked; the confirm button is
        // already enabled by the second pick.
        AppHost.tap(AppHost.find(choice, "张三"));
        AppHost.tap(AppHost.find(choice, "赵六"));
        assertTrue(choice.findViewById(R.id.tvChoice).isEnabled());

        AppHost.tap(AppHost.find(choice, "巡查一队"));
        AppHost.tap(AppHost.find(choice, "钱七"));
        // imgBack returns from a team to the level above, keeping the choices made.
        AppHost.tap(choice.findViewById(R.id.imgBack));
        AppHost.tap(AppHost.find(choice, "巡查二队"));
        AppHost.find(choice, "孙八");
        AppHost.tap(AppHost.find(choice, "全选"));
        // After select all, the button reads "取消", showing the whole team is now chosen.
        AppHost.find(choice, "取消");
        AppHost.tap(choice.findViewById(R.id.imgBack));
        // The status icon in the team's row chooses the team without opening it.
        AppHost.tap(((View) AppHost.find(choice, "巡查三队").getParent()).findViewById(R.id.imgSelectStatus));
        AppHost.tap(choice.findViewById(R.id.tvChoice));

        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        ChoiceResult result = new Gson().fromJson(shadowOf(choice).getResultIntent().getStringExtra("selected"), ChoiceResult.class);
        // Trace: the second team (4003) comes from select all and the third (4004) from its icon.
        // The picks inside the second team are dropped because their team is chosen, and the
        // signed-in user was never added, leaving two users.
        assertEquals("[4003, 4004]", result.getDepartmentList().stream().map(d -> d.getDepId()).collect(Collectors.toList()).toString());
        assertEquals("[赵六, 钱七]", result.getUserList().stream().map(u -> u.getRealName()).collect(Collectors.toList()).toString());
    }

    /** The composer hands its last selection back: the picker starts with it, a tap takes a user out again. */
    @Test
    public void pickerRestoresThePreviousSelection() {
        // A selection as a composer hands it back: one department and one user, in the
        // ChoiceResult JSON shape.
        String selected = "{\"departmentList\":[{\"depId\":\"4004\",\"depName\":\"巡查三队\",\"parentId\":\"4001\"}],"
                + "\"userList\":[{\"userId\":\"20003\",\"realName\":\"赵六\",\"departments\":[{\"depId\":\"4001\"}]}]}";
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        Activity choice = AppHost.launch(AppHost.navigate(main, ARouter.getInstance().build("/contacts/choice").withString("selected", selected)));
        // Confirm is enabled on entry because the restored selection is not empty.
        assertTrue(choice.findViewById(R.id.tvChoice).isEnabled());
        // Tapping the restored user takes them out, leaving only the department.
        AppHost.tap(AppHost.find(choice, "赵六"));
        AppHost.tap(choice.findViewById(R.id.tvChoice));

        ChoiceResult result = new Gson().fromJson(shadowOf(choice).getResultIntent().getStringExtra("selected"), ChoiceResult.class);
        assertEquals("[巡查三队]", result.getDepartmentList().stream().map(d -> d.getDepName()).collect(Collectors.toList()).toString());
        assertTrue(result.getUserList().isEmpty());
    }

    /** A department tapped while another is still loading is the one the picker shows. */
    @Test
    public void pickerShowsTheDepartmentTappedLast() {
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        Activity choice = AppHost.launch(AppHost.navigate(main, ARouter.getInstance().build("/contacts/choice")));
        View first = AppHost.find(choice, "巡查一队");
        View second = AppHost.find(choice, "巡查二队");
        ((View) first.getParent()).performClick();
        ((View) second.getParent()).performClick();
        AppHost.find(choice, "孙八");
        // A name listed at the starting level is gone, so the list was replaced rather than added
        // to.
        assertFalse(AppHost.texts(choice).contains("赵六"));
    }

    /**
     * The tab's search finds users and departments as the user types (the config names no
     * mode); "more" opens the paged list of that kind, people over two pages of the server's.
     */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void searchFindsUsersAndDepartmentsAndMoreOpensPagedLists() {
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        AppHost.tap(AppHost.find(main, "通讯录"));
        AppHost.tap(AppHost.find(main, "搜索"));
        Intent next = AppHost.nextStarted(main);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        Activity search = AppHost.launch(next);

        // Typing searches with no submit, because the config names no search mode.
        AppHost.type(search.findViewById(R.id.etSearch), "三");
        AppHost.find(search, "张三");
        AppHost.find(search, "巡查三队");
        // The first search page is requested with type "all" and pageIndex 1.
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/ecloud/api/v1/appcontacts/department")
                && "三".equals(r.query.get("search")) && "all".equals(r.query.get("type")) && "1".equals(r.query.get("pageIndex"))));

        AppHost.type(search.findViewById(R.id.etSearch), "138");
        AppHost.tap(AppHost.find(search, "更多人员"));
        next = AppHost.nextStarted(search);
        assertEquals(SearchSingleTypeActivity.class.getName() + " 138 0",
                next.getComponent().getClassName() + " " + next.getStringExtra("searchInput") + " " + next.getIntExtra("type", -1));
        Activity people = AppHost.launch(next);
        for (String name : new String[]{"陈局长", "张三", "赵六", "李四", "钱七", "孙八", "吴九"}) AppHost.find(people, name);
        // All seven names are found only if the list fetched the server's second page, which this
        // request shows.
        assertTrue(server.received().stream().anyMatch(r -> "138".equals(r.query.get("search")) && "2".equals(r.query.get("pageIndex"))));

        AppHost.type(search.findViewById(R.id.etSearch), "巡查");
        AppHost.tap(AppHost.find(search, "更多部门"));
        Activity departments = AppHost.launch(AppHost.nextStarted(search));
        for (String name : new String[]{"巡查一队", "巡查二队", "巡查三队", "巡查督导组"}) AppHost.find(departments, name);
        // Department results show their full path from the top of the organisation.
        AppHost.find(departments, "市水务局/综合办公室/巡查督导组");
    }

    /** With the contacts tab's search set to submit, typing sends nothing; the keyboard's search does. */
    @Test
    public void searchOnSubmitWhenTheConfigSaysSo() {
        // A config whose contacts tab sets search to "submit"; logging in again makes the app load
        // it.
        server.setAppConfig("310001", JsonParser.parseString("{\"theme\":{},\"mainPageTabs\":[{\"name\":\"通讯录\","
                + "\"route\":\"/contacts/entry\",\"checked\":true,\"search\":\"submit\"}]}").getAsJsonObject());
        AppHost.logIn("13800000001", "Zhang@123", "310001");
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        AppHost.tap(AppHost.find(main, "搜索"));
        Activity search = AppHost.launch(AppHost.nextStarted(main));
        EditText input = search.findViewById(R.id.etSearch);
        AppHost.type(input, "赵");
        // Gives any search started by typing time to reach the server, so the empty log below
        // shows none was sent.
        SystemClock.sleep(300);
        assertFalse(server.received().stream().anyMatch(r -> r.query.containsKey("search")));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.find(search, "赵六");
        // The search result shows the name but not the masked mobile.
        assertFalse(AppHost.texts(search).contains("138****0006"));
    }

    /** A web page asking for the token has the contact service reload the organisation's contacts. */
    @Test
    public void contactServiceReloadsTheContactsWhenAPageAsksForTheToken() throws Exception {
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        Activity page = AppHost.launch(AppHost.navigate(main,
                ARouter.getInstance().build("/base/web").withString("url", server.baseUrl() + "/pages/patrol.html")));
        WebContainerFragment fragment = (WebContainerFragment) ((FragmentActivity) page).getSupportFragmentManager().getFragments().get(0);
        DWebView.JsBridge bridge = (DWebView.JsBridge) shadowOf(fragment.getWebViewWrapper().getWebView()).getJavascriptInterface("_dsbridge");
        // Calls the bridge method directly, as the page's script would, asking for the token.
        String answer = bridge.call("ec.getToken", "{\"data\":null}");
        assertEquals("success", new JSONObject(answer).getJSONObject("data").getString("status"));
        // Returns true once any contacts request is logged and null before, so this waits for the
        // reload that the token call triggers.
        AppHost.waitFor(() -> server.received().stream().anyMatch(r -> r.path.startsWith("/ecloud/api/v1/appcontacts/")) ? true : null);
        List<String> calls = server.received().stream().filter(r -> r.path.startsWith("/ecloud/api/v1/appcontacts/"))
                .map(r -> r.path + " " + r.query).collect(Collectors.toList());
        // Exactly one contacts call: the top-level department with an empty depId, the user id and
        // the system id.
        assertEquals("[/ecloud/api/v1/appcontacts/department {depId=, userId=20001, sysId=310001}]", calls.toString());
    }
}
