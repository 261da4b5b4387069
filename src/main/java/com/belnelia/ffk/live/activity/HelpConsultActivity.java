/*
 * Help screen that shows a consult phone line and a QR-code image. A tap on the phone text opens
 * the dialer with a fixed number. A long press on the QR image runs a chain of three steps:
 * saveScreenshot writes a PNG of the whole window to external storage, decodeQrCode reads a QR
 * code from that file with ZXing, and the decoded text is opened as a VIEW intent. If any step
 * yields null, the chain stops without showing anything. Listeners are attached in initLogic,
 * after initView has found both views.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.ffk.view.BitmapLuminanceSource;
import com.belnelia.util.PermissionManager;
import com.belnelia.util.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class HelpConsultActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private static final String HELP_CONSULT_FILE_NAME = "help_consult";
    private static final String SCREENSHOT_DIR = "screen";
    private ImageView qrCodeView;
    private TextView telView;

    @Override // com.belnelia.ffk.base.BaseActivity
    protected void initData() throws Exception {
        // The label and the number are wrapped in two font tags, so they render in two different
        // colours within a single TextView.
        this.telView.setText(Html.fromHtml("<font color='#1b1b1b'>" + getString(R.string.help_consult_phone)
                + "</font><font color='#6ca87e'>" + getString(R.string.phone_number) + "</font>"));
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.activity_help_consult);
        super.onCreate(bundle);
    }

    @Override // com.belnelia.ffk.base.BaseActivity
    protected void initView() throws Exception {
        this.qrCodeView = (ImageView) findViewById(R.id.help_consult_two_dimension_code);
        this.telView = (TextView) findViewById(R.id.tv_consult_tel);
    }

    @Override // com.belnelia.ffk.base.BaseActivity
    protected void initListener() throws Exception {
        this.titleBarView.setActivityType(ActivityType.SECOND);
        this.titleBarView.setTvTitleText(getString(R.string.help_consult));
    }

    @Override // com.belnelia.ffk.base.BaseActivity
    protected void initLogic() throws Exception {
        this.qrCodeView.setOnLongClickListener(this);
        this.telView.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view != null && view.getId() == R.id.tv_consult_tel) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user must still
            // place the call.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:555-0100"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so the view does not treat it as a click as
        // well.
        if (view.getId() == R.id.help_consult_two_dimension_code) {
            openQrCodeLink();
            return true;
        }
        return false;
    }

    // Decodes the QR code from a screenshot of this screen and opens its link
    private void openQrCodeLink() {
        // saveScreenshot returns null when external storage is unavailable, when storage
        // permission is missing, or when writing the file fails.
        File screenshot = saveScreenshot();
        if (screenshot != null) {
            Result qrResult = decodeQrCode(screenshot.getPath());
            if (qrResult != null) {
                String text = qrResult.getText();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The decoded QR text is used unchanged as the intent's URI.
                intent.setData(Uri.parse(text));
                startActivity(intent);
            }
        }
    }

    private File saveScreenshot() {
        Bitmap.createBitmap(UIUtils.getRootViewWidth(this), UIUtils.getRootViewHeight(this), Bitmap.Config.ARGB_8888);
        View rootView = getWindow().getDecorView().getRootView();
        // Building the drawing cache of the decor root view captures everything currently on
        // screen, including the QR image, as a bitmap.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap drawingCache = rootView.getDrawingCache();
        boolean isExternalStorageAvailable = StorageUtils.isExternalStorageAvailable();
        try {
            if (isExternalStorageAvailable) {
                // Without storage permission, the permission screen is started and null is
                // returned. No link is opened, and the user has to long-press again after granting
                // permission.
                if (PermissionManager.getInstance().lacksPermissions(AppConstants.PERMISSIONS_STORAGE)) {
                    startPermissionActivity(AppConstants.PERMISSIONS_STORAGE);
                } else {
                    // The directory string is joined directly with "screen", and the same file
                    // name is used each time, so every capture overwrites the previous one.
                    File file = new File(StorageUtils.getExternalStorageDir() + SCREENSHOT_DIR, "help_consult.png");
                    if (!file.exists()) {
                        // A failure in createNewFile is only logged. Opening the FileOutputStream
                        // below still tries to create the file.
                        file.getParentFile().mkdirs();
                        try {
                            file.createNewFile();
                        } catch (IOException e2) {
                            Logger.e(this.simpleName, e2.getMessage());
                        }
                    }
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        // PNG is lossless, and Bitmap.compress ignores the quality value for PNG,
                        // so the saved image matches the captured pixels.
                        drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        // The file is returned only after the stream has been flushed and closed,
                        // so the decoder reads a complete image.
                        return file;
                    } catch (FileNotFoundException e3) {
                        Logger.e(this.simpleName, e3.getMessage());
                    } catch (IOException e4) {
                        Logger.e(this.simpleName, e4.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception, such as a null drawing cache, is logged here and the method
            // returns null.
            Logger.e(this.simpleName);
        }
        return null;
    }

    /**
     * Returns null when the path is empty, when decoding throws, or when no QR code is found. A
     * first pass with inJustDecodeBounds reads only the image size, and that size sets a
     * down-sampling factor of height/400. For example, a 1920-pixel-tall capture gives 4, which
     * decodes to 480 pixels tall. A 1280-pixel capture gives 3, which BitmapFactory rounds down to
     * the power of two 2, giving 640 pixels. Images under 400 pixels tall give 0, which is raised
     * to 1 so they are decoded at full size.
     */
    public Result decodeQrCode(String imagePath) {
        Result result = null;
        if (!TextUtils.isEmpty(imagePath)) {
            Hashtable hashtable = new Hashtable();
            // The hint makes ZXing read the QR code's byte content as UTF-8 text.
            hashtable.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = options.outHeight / 400;
            if (options.inSampleSize <= 0) {
                options.inSampleSize = 1;
            }
            options.inJustDecodeBounds = false;
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(BitmapFactory.decodeFile(imagePath, options))));
            QRCodeReader qRCodeReader = new QRCodeReader();
            try {
                // QRCodeReader throws when no code is found or the code cannot be read. That
                // exception is logged here, and result stays null.
                result = qRCodeReader.decode(binaryBitmap, hashtable);
            } catch (Exception e) {
                Logger.e(this.simpleName, e.getMessage());
            }
        }
        return result;
    }
}
