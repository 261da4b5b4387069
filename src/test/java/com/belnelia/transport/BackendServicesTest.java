/*
 * Runs the app's transports against the local back-end server, one request per service, and checks
 * a field of each answer. Each call goes through Backend.call, which is given a lambda that
 * receives a listener and passes it to the transport; Backend.call returns the parsed response,
 * which is then cast to that service's JSON type. Registration depends on order: the SMS code has
 * to be requested before the code the server recorded can be read and sent back. A second test
 * checks that, with crash catching on, a client-error statistic reaches the server before the
 * previously installed handler runs.
 */
package com.belnelia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.belnelia.enums.PlayType;
import com.belnelia.ffk.Backend;
import com.belnelia.statistics.StatisticsManager;
import com.belnelia.transport.appstore.request.AppStatusRequest;
import com.belnelia.transport.appstore.response.AppJson;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.depg.request.HotListRequest;
import com.belnelia.transport.depg.response.HotListJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.iepg.request.ChannelInfoListRequest;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.transport.news.request.InformationListRequest;
import com.belnelia.transport.news.response.InformationListJson;
import com.belnelia.transport.res.request.DrawConfigRequest;
import com.belnelia.transport.res.response.XiuDrawConfigJson;
import com.belnelia.transport.searchengine.request.SearchPromptRequest;
import com.belnelia.transport.searchengine.response.SearchPromptJson;
import com.belnelia.transport.ums.request.DeviceCodeRequest;
import com.belnelia.transport.ums.response.DeviceCodeJson;
import com.belnelia.transport.usercenter.request.AppUpdateRequest;
import com.belnelia.transport.usercenter.request.RegisterRequest;
import com.belnelia.transport.usercenter.request.SmsCodeRequest;
import com.belnelia.transport.usercenter.request.UserRegisterRequest;
import com.belnelia.transport.usercenter.response.AppUpdateJson;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.transport.ynm.request.BoxInfoRequest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


import backend.BackendServer;

/**
 * Starts the back-end stand-in (stubs/backend) on a free port, has the app load its configuration from it, then
 * sends one request of each service through the app's own transports.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServicesTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void appLoadsConfigurationAndEachServiceAnswers() throws Exception {
        ChannelInfoListRequest channels = new ChannelInfoListRequest();
        channels.setChannelVersion(1);
        channels.setVideoType(1001);
        // Channel version 1 and video type 1001 are the request fields the channel list needs; the
        // first channel returned must have the id 101.
        ChannelInfoListJson live = (ChannelInfoListJson) Backend.call(l -> IepgRequestManager.getInstance().requestChannels(channels, l));
        assertEquals("101", live.getChannelInfo().get(0).getChannelID());

        HotListJson hot = (HotListJson) Backend.call(l -> DepgTransport.getInstance().getHotList(new HotListRequest(), l));
        assertEquals(2, hot.getResult().size());

        // register with the SMS code the server sent; a wrong password then fails to log in
        String phone = "13800000001";
        SmsCodeRequest sms = new SmsCodeRequest();
        sms.setPhone(phone);
        Backend.call(l -> UserCenterTransport.getInstance().getSmsActCode(sms, l));
        RegisterRequest register = new RegisterRequest();
        register.setPhone(phone);
        register.setPassword("secret1");
        // The code is read from the server's "sms" records, which exist only after the
        // getSmsActCode call above, so these steps cannot be reordered.
        register.setSmsActCode(server.records("sms").get(0).get("code").getAsString());
        UsertJson user = (UsertJson) Backend.call(l -> UserCenterTransport.getInstance().register(register, l));
        assertNotNull(user.getResult().getTicket());
        UserRegisterRequest login = new UserRegisterRequest();
        login.setName(phone);
        login.setPassword("wrong");
        // The wrong password is expected to produce an answer that checkResult rejects, not a
        // thrown error.
        assertFalse(BaseJsonBean.checkResult(Backend.call(l -> UserCenterTransport.getInstance().login(login, l))));

        DeviceCodeRequest code = new DeviceCodeRequest();
        code.setVerifyCode("123456");
        assertEquals("box-0001", ((DeviceCodeJson) Backend.call(l -> UmsTransport.getInstance().requestGetDeviceCode(code, l))).getId());

        // The app-type list is fetched with GET; the first argument is passed as null, and the
        // server must still return three types.
        AppJson types = (AppJson) Backend.call(l -> AppStoreTransport.getInstance().getAppTypeList(null, new AppStatusRequest(), HttpMethod.GET, l));
        assertEquals(3, types.getResultObject().size());

        XiuDrawConfigJson draw = (XiuDrawConfigJson) Backend.call(l -> ResTransport.getInstance().requestDrawConfig(new DrawConfigRequest(), l));
        assertEquals(100, draw.getResult().getWithdrawMin());

        InformationListRequest news = new InformationListRequest();
        news.setCurPage(1);
        news.setPageSize(10);
        assertEquals(3, ((InformationListJson) Backend.call(l -> NewsRequestManager.getInstance().requestNewsVideo(news, l))).getContent().size());

        BoxInfoRequest box = new BoxInfoRequest();
        box.setSerialNumber("SN0001");
        box.setAppVersion("1.0");
        assertTrue(BaseJsonBean.checkResult(Backend.call(l -> YnmTransport.getInstance().requestBoxInfo(box, l))));

        SearchPromptRequest prompt = new SearchPromptRequest();
        prompt.setKeyWord("新闻");
        assertFalse(((SearchPromptJson) Backend.call(l -> SearchEngineTransport.getInstance().searchPrompt(prompt, l))).getResult().isEmpty());

        AppUpdateRequest update = new AppUpdateRequest();
        update.setVersion("3");
        update.setApplication("3_1_1");
        update.setTerminaltype(3);
        update.setSystem("010");
        // The version and application fields describe the app to the update service; an empty
        // update list means the server offers nothing newer.
        AppUpdateJson noUpdate = (AppUpdateJson) Backend.call(l -> AppUpdateTransport.getInstance().checkVersionUpdate(update, l));
        assertTrue(noUpdate.getUpdateinfo().isEmpty());

        // A one-minute live play of channel 101 is reported; the report is sent in the background,
        // so the server's statistics records are awaited rather than checked at once.
        DataReportManager.getInstance().reportPlayOnTime(PlayType.VOB, "101", "live", "", "news1", "新闻综合", 60);
        Backend.waitFor(() -> !server.records("statistics").isEmpty());
        assertFalse(server.records("statistics").isEmpty());
    }

    @Test
    public void aCrashIsReportedBeforeThePreviousHandlerEndsTheProcess() {
        // The runner's handler is saved so the finally block can restore it and later tests are
        // unaffected.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<String> reportedBeforeExit = new ArrayList<String>();
        try {
            // Plays the part of the handler that would end the process: it copies the tags of the
            // statistics the server holds at the moment it is called.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                for (JsonObject event : server.records("statistics")) {
                    reportedBeforeExit.add(event.get("tag").getAsString());
                }
            });
            // Enabling crash catching installs StatisticsManager's handler in front of the one set
            // above, so the handler fetched on the next line is the app's.
            StatisticsManager.getInstance(RuntimeEnvironment.getApplication()).setCatchUncaughtExceptions(true);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
            // The test passes only if "clientError" was already on the server when the previous
            // handler ran; the list is used as the assertion message so a failure shows what was
            // recorded.
            assertTrue(reportedBeforeExit.toString(), reportedBeforeExit.contains("clientError"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
