/*
 * Checks that another app can find and bind AIDLService by its action, then drives the service
 * with raw binder transactions, the same way a generated proxy would. The test resolves the action
 * to the service and hands Robolectric the service's binder so that bindService delivers it. It
 * idles the main looper so the connection callback runs. With the binder it stores and reads a
 * shared value, reads the version, registers a callback and tries a cast while no box is
 * connected.
 */
package com.belnelia.ffk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Parcel;

import com.belnelia.ffk.BaseApplication;
import com.weikan.wkyk.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Another app binds the service by its action and calls it as its own aidl proxy would, by transactions. */
@RunWith(RobolectricTestRunner.class)
public class AIDLServiceTest {

    /**
     * Interface token written at the head of every call. The service's stub checks it against its
     * own descriptor, and the same string is also the action used to bind.
     */
    private static final String DESCRIPTOR = "com.weikan.wkyk.IAidlService";
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in the order the interface declares its methods,
     * so they must follow that order. GET_VERSION, for example, is the ninth method, at offset 8.
     */
    private static final int REGISTER_CALLBACK = IBinder.FIRST_CALL_TRANSACTION, CAST_VIDEO = IBinder.FIRST_CALL_TRANSACTION + 3,
            GET_VERSION = IBinder.FIRST_CALL_TRANSACTION + 8, GET_SHARED = IBinder.FIRST_CALL_TRANSACTION + 9,
            PUT_SHARED = IBinder.FIRST_CALL_TRANSACTION + 10;

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the token and then each argument in order: an Integer as an int, an IBinder as a
     * strong binder, anything else cast to String. readException rethrows an exception the service
     * wrote, so a failing call fails the test, and the returned reply is left positioned at the
     * result.
     */
    private Parcel call(IBinder service, int code, Object... args) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        for (Object arg : args) {
            if (arg instanceof Integer) {
                data.writeInt((Integer) arg);
            } else if (arg instanceof IBinder) {
                data.writeStrongBinder((IBinder) arg);
            } else {
                data.writeString((String) arg);
            }
        }
        // Flags 0 make a two-way call, so the reply is filled before transact returns.
        service.transact(code, data, reply, 0);
        reply.readException();
        return reply;
    }

    @Test
    public void otherAppBindsByActionAndCallsTheService() throws Exception {
        Intent bind = new Intent(DESCRIPTOR).setPackage(app.getPackageName());
        // resolveService matches the action against the manifest's intent filters. If nothing
        // matched, the next line would throw a NullPointerException instead of failing the
        // assertion.
        ResolveInfo found = app.getPackageManager().resolveService(bind, 0);
        assertEquals(AIDLService.class.getName(), found.serviceInfo.name);
        ComponentName name = new ComponentName(app, found.serviceInfo.name);
        // Robolectric does not bind for real. This maps the intent to the component and to the
        // binder that bindService hands back, here the binder returned by onBind of a freshly
        // created service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name,
                Robolectric.buildService(AIDLService.class, bind).create().get().onBind(bind));
        // A one-element array lets the anonymous callback hand the binder out.
        final IBinder[] bound = new IBinder[1];
        app.bindService(bind, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName n, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName n) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection callback is posted to the main looper, so bound[0] stays null until the
        // looper is idled.
        ShadowLooper.idleMainLooper();
        IBinder service = bound[0];

        call(service, PUT_SHARED, "ticket", "t-42");
        assertEquals("t-42", call(service, GET_SHARED, "ticket").readString());
        // A key that was never stored reads back as an empty string, not null.
        assertEquals("", call(service, GET_SHARED, "none").readString());
        assertEquals(BaseApplication.getVersionType().getValue(), call(service, GET_VERSION).readInt());

        // the caller's callback is kept; with no box connected a cast fails and tells it nothing
        final List<String> told = new ArrayList<String>();
        // The Stub is a local Binder, so the service can call notifyStatus on it directly and the
        // list fills in this process.
        call(service, REGISTER_CALLBACK, new UserConfig.Stub() {
            @Override
            public void notifyStatus(String status) {
                told.add(status);
            }

            @Override
            public void onSessionReady() {
            }
        });
        // Registering keeps the callback in the static BaseApplication.userConfig.
        assertNotNull(BaseApplication.userConfig);
        // The cast's boolean comes back as an int where nonzero means true, so this asserts that
        // the cast returned false.
        assertFalse(call(service, CAST_VIDEO, "新闻", "http://127.0.0.1/v.m3u8", 0, "web", "o1", "").readInt() != 0);
        assertEquals(0, told.size());
    }
}
