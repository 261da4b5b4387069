package com.belnelia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belnelia.enums.PlayType;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.transport.appstore.request.AppStatusRequest;
import com.belnelia.transport.appstore.response.AppJson;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.depg.request.HotListRequest;
import com.belnelia.transport.depg.response.HotListJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.TransportConfig;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.error.CodeInfo;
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
import com.belnelia.util.SharePrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Consumer;

import backend.BackendServer;

/**
 * Starts the back-end stand-in (stubs/backend) on a free port, has the app load its configuration from it, then
 * sends one request of each service through the app's own transports.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServicesTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0, "stubs/backend/catalog.json", null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void appLoadsConfigurationAndEachServiceAnswers() throws Exception {
        String base = "http://127.0.0.1:" + server.getPort();
        Context context = RuntimeEnvironment.getApplication();
        TransportConfig.getInstance().setContext(context);
        SharePrefs.getInstance().putString(ServiceType.SERVER_CONFIG.getValue(), base + "/");
        AppManager.getInstance().loadConfig(context, "serverConfig");
        for (int i = 0; i < 500 && !SharePrefs.getInstance().getString(ServiceType.UMS_URL.getValue(), "").startsWith(base); i++) {
            idle();
        }
        assertTrue(SharePrefs.getInstance().getString(ServiceType.EPG_URL.getValue(), "").startsWith(base));

        ChannelInfoListRequest channels = new ChannelInfoListRequest();
        channels.setChannelVersion(1);
        channels.setVideoType(1001);
        ChannelInfoListJson live = (ChannelInfoListJson) call(l -> IepgRequestManager.getInstance().requestChannels(channels, l));
        assertEquals("101", live.getChannelInfo().get(0).getChannelID());

        HotListJson hot = (HotListJson) call(l -> DepgTransport.getInstance().getHotList(new HotListRequest(), l));
        assertEquals(2, hot.getResult().size());

        // register with the SMS code the server sent; a wrong password then fails to log in
        String phone = "13800000001";
        SmsCodeRequest sms = new SmsCodeRequest();
        sms.setPhone(phone);
        call(l -> UserCenterTransport.getInstance().getSmsActCode(sms, l));
        RegisterRequest register = new RegisterRequest();
        register.setPhone(phone);
        register.setPassword("secret1");
        register.setSmsActCode(server.records("sms").get(0).get("code").getAsString());
        UsertJson user = (UsertJson) call(l -> UserCenterTransport.getInstance().register(register, l));
        assertNotNull(user.getResult().getTicket());
        UserRegisterRequest login = new UserRegisterRequest();
        login.setName(phone);
        login.setPassword("wrong");
        assertFalse(BaseJsonBean.checkResult(call(l -> UserCenterTransport.getInstance().login(login, l))));

        DeviceCodeRequest code = new DeviceCodeRequest();
        code.setVerifyCode("123456");
        assertEquals("box-0001", ((DeviceCodeJson) call(l -> UmsTransport.getInstance().requestGetDeviceCode(code, l))).getId());

        AppJson types = (AppJson) call(l -> AppStoreTransport.getInstance().getAppTypeList(null, new AppStatusRequest(), HttpMethod.GET, l));
        assertEquals(3, types.getResultObject().size());

        XiuDrawConfigJson draw = (XiuDrawConfigJson) call(l -> ResTransport.getInstance().requestDrawConfig(new DrawConfigRequest(), l));
        assertEquals(100, draw.getResult().getWithdrawMin());

        InformationListRequest news = new InformationListRequest();
        news.setCurPage(1);
        news.setPageSize(10);
        assertEquals(3, ((InformationListJson) call(l -> NewsRequestManager.getInstance().requestNewsVideo(news, l))).getContent().size());

        BoxInfoRequest box = new BoxInfoRequest();
        box.setSerialNumber("SN0001");
        box.setAppVersion("1.0");
        assertTrue(BaseJsonBean.checkResult(call(l -> YnmTransport.getInstance().requestBoxInfo(box, l))));

        SearchPromptRequest prompt = new SearchPromptRequest();
        prompt.setKeyWord("新闻");
        assertFalse(((SearchPromptJson) call(l -> SearchEngineTransport.getInstance().searchPrompt(prompt, l))).getResult().isEmpty());

        AppUpdateRequest update = new AppUpdateRequest();
        update.setVersion("3");
        update.setApplication("3_1_1");
        update.setTerminaltype(3);
        update.setSystem("010");
        AppUpdateJson noUpdate = (AppUpdateJson) call(l -> AppUpdateTransport.getInstance().checkVersionUpdate(update, l));
        assertTrue(noUpdate.getUpdateinfo().isEmpty());

        DataReportManager.getInstance().reportPlayOnTime(PlayType.VOB, "101", "live", "", "news1", "新闻综合", 60);
        for (int i = 0; i < 500 && server.records("statistics").isEmpty(); i++) {
            idle();
        }
        assertFalse(server.records("statistics").isEmpty());
    }

    /** Sends through the transport and waits for the callback, which the main looper delivers. */
    private static BaseJsonBean call(Consumer<RequestListener> send) throws InterruptedException {
        final BaseJsonBean[] bean = new BaseJsonBean[1];
        final CodeInfo[] error = new CodeInfo[1];
        send.accept(new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean b) {
                bean[0] = b;
            }

            @Override
            public void onError(CodeInfo e) {
                error[0] = e;
            }
        });
        for (int i = 0; i < 500 && bean[0] == null && error[0] == null; i++) {
            idle();
        }
        assertNull(error[0] == null ? null : error[0].getMessage(), error[0]);
        assertNotNull(bean[0]);
        return bean[0];
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }
}
