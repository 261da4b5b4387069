/*
 * Exercises the rows of the account screen against a local backend. Before each test a fresh user
 * is registered and AccountInfoActivity is opened. Each test then drives one flow: nickname
 * change, phone rebinding with SMS codes for both numbers, password change, head picture from the
 * gallery, binding and unbinding a third-party app, and logout. Results are checked in the
 * server's recorded account, in UserSession, or on a newly built screen. The LoginTest helpers
 * register the user, read SMS codes from the server and type into fields.
 */
package com.belnelia.ffk.usercenter.activity;

import static com.belnelia.ffk.usercenter.activity.LoginTest.register;
import static com.belnelia.ffk.usercenter.activity.LoginTest.smsCode;
import static com.belnelia.ffk.usercenter.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.bean.BindItem;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.util.UserSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

    private BackendServer server;
    /**
     * Built after registration, so it shows that user.
     */
    private AccountInfoActivity info;

    @Before
    public void logIn() throws Exception {
        // UserSession is a singleton that outlives a test, so the session is reset first.
        UserSession.getInstance().setLoggedIn(false);
        server = Backend.start();
        // Creates the single account that account() later reads back from the server.
        register(server, "13800000021", "secret1");
        info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JsonObject account() {
        // Index 0 is the account registered in logIn.
        return server.records("accounts").get(0);
    }

    /** Taps a row of the account screen and starts the screen it opens. */
    private <T extends Activity> T open(int row, Class<T> type) {
        // The tap only records an intent, so the screen is built from that intent, which carries
        // any extras the row added.
        info.findViewById(row).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void nicknameChangeIsSavedAndShown() throws Exception {
        // The phone number is shown with its middle four digits masked: 13800000021 becomes
        // 138****0021.
        assertEquals("138****0021", ((TextView) info.findViewById(R.id.account_info_phone_tv_phonenum)).getText().toString());
        NickModifyActivity nick = open(R.id.account_info_rl_nickname, NickModifyActivity.class);
        type(nick, R.id.nick_modify_nickname, "小明");
        nick.findViewById(R.id.nick_modify_ok).performClick();
        // Saving happens asynchronously, and the screen finishing marks that it is done.
        Backend.waitFor(nick::isFinishing);
        assertEquals("小明", account().get("nickname").getAsString());
        // A new instance shows that the name is read back after saving, not merely kept in the old
        // screen.
        AccountInfoActivity again = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        assertEquals("小明", ((TextView) again.findViewById(R.id.account_info_tv_nickname)).getText().toString());
    }

    @Test
    public void phoneIsReboundWithCodesForTheOldAndTheNewNumber() throws Exception {
        PhoneRebindingActivity rebind = open(R.id.account_info_phone, PhoneRebindingActivity.class);
        ((LoginRegisterItemView) rebind.findViewById(R.id.phone_rebind_code)).getBtnCode().performClick();
        // smsCode reads the code the server issued to the old number when the button was clicked.
        type(rebind, R.id.phone_rebind_code, smsCode(server, "13800000021"));
        rebind.findViewById(R.id.phone_rebind_btn_check).performClick();
        // The section for the new number appears only after the old number's code is accepted.
        Backend.waitFor(() -> rebind.findViewById(R.id.phone_rebind_confirm).isShown());
        type(rebind, R.id.phone_confirm_num, "13800000022");
        ((LoginRegisterItemView) rebind.findViewById(R.id.phone_confirm_code)).getBtnCode().performClick();
        type(rebind, R.id.phone_confirm_code, smsCode(server, "13800000022"));
        rebind.findViewById(R.id.phone_confirm_btn_check).performClick();
        Backend.waitFor(rebind::isFinishing);
        // Both the server record and the in-memory session must hold the new number.
        assertEquals("13800000022", account().get("phone").getAsString());
        assertEquals("13800000022", UserSession.getInstance().getUser().getPhone());
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        // The row opens a popup window. Clicking its comment_copy item starts the screen that is
        // then built as OldModifyPasswordActivity.
        info.findViewById(R.id.account_info_rl_password).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.comment_copy).performClick();
        OldModifyPasswordActivity modify = Robolectric.buildActivity(OldModifyPasswordActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        type(modify, R.id.modify_password_lriv_old, "wrong12");
        // Clears earlier toasts so that the wait below sees only the toast produced by the submit.
        ShadowToast.reset();
        type(modify, R.id.modify_password_lriv_new, "secret2");
        type(modify, R.id.modify_password_lriv_confirm, "secret2");
        modify.findViewById(R.id.old_modify_password_confirm).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure toast is the resource string followed by the reason text the server
        // returned.
        assertEquals(modify.getString(R.string.info_modify_password_failure) + "原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", account().get("password").getAsString());

        // Only the old password is retyped; the new and confirm fields still hold secret2.
        type(modify, R.id.modify_password_lriv_old, "secret1");
        modify.findViewById(R.id.old_modify_password_confirm).performClick();
        Backend.waitFor(modify::isFinishing);
        assertEquals("secret2", account().get("password").getAsString());
    }

    /** The device's media store, holding one file (a picture, or a minute of video). */
    public static class Media extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself, so the path must be
         * set before create.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Builds one row holding exactly the requested columns. _data gives path, duration
            // gives 60000 ms (one minute), title gives "film", and any other column gives 1.
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = "_data".equals(columns[i]) ? path : "duration".equals(columns[i]) ? 60000 : "title".equals(columns[i]) ? "film" : 1;
            }
            cursor.addRow(row);
            return cursor;
        }

        /**
         * Only query returns data; the other overrides are required by ContentProvider and return
         * empty values.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void headPictureFromTheGalleryIsCroppedAndUploaded() throws Exception {
        // Reading the gallery needs the storage permissions and mounted external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        // Writes a real JPEG so that the file exists at the path the provider reports.
        Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picture));
        Media.path = picture.getPath();
        // Registered under MediaStore.AUTHORITY, so the screen's media queries reach this
        // provider.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);

        SelfPhotoActivity photo = open(R.id.account_info_head_rl_icon, SelfPhotoActivity.class);
        GridView grid = photo.findViewById(R.id.self_photo_gridview);
        // The grid holds two cells. Clicking position 1 leads to a crop request for the picture
        // file.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent crop = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picture), crop.getData());
        // The crop result carries the cropped bitmap under "data", and that bitmap is what the
        // screen uploads.
        shadowOf(photo).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        Backend.waitFor(photo::isFinishing);
        assertTrue(photo.isFinishing());
        // The uploaded file is served from the server's /files/ path, and both the server and the
        // session keep that URL.
        assertTrue(account().get("headPicUrl").getAsString().contains("/files/"));
        assertTrue(UserSession.getInstance().getUser().getHeadPicUrl().contains("/files/"));
    }

    @Test
    public void thirdPartyAccountIsBoundAndUnboundOnTheAccountScreen() throws Exception {
        // Installing the package makes the screen treat that app as present. Row 1 is its bind
        // row.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        ListView rows = info.findViewById(R.id.account_info_bind_container);
        rows.performItemClick(null, 1, 1);
        Backend.waitFor(() -> ((BindItem) rows.getAdapter().getItem(1)).isBound());
        assertTrue(((BindItem) rows.getAdapter().getItem(1)).isBound());
        // Binding creates a record in the server's opens list, and its userType names the app.
        assertEquals("QQ", server.records("opens").get(0).get("userType").getAsString());

        rows.performItemClick(null, 1, 1);
        // Unbinding asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_sure_btn).performClick();
        Backend.waitFor(() -> !((BindItem) rows.getAdapter().getItem(1)).isBound());
        assertFalse(((BindItem) rows.getAdapter().getItem(1)).isBound());
        // Unbinding removes the record from the server.
        assertTrue(server.records("opens").isEmpty());
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        // The back button asks whether to log out; confirming clears the session and finishes the
        // screen.
        info.findViewById(R.id.account_info_btn_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.app_sure_btn).performClick();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(info.isFinishing());
        SelfActivity self = Robolectric.buildActivity(SelfActivity.class).setup().get();
        // With no session, the self tab shows the click_login prompt where the nickname would be.
        assertEquals(self.getString(R.string.click_login), ((TextView) self.findViewById(R.id.controller_login_tv_nick)).getText().toString());
    }
}
