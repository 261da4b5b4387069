/*
 * Runs a camera QR scan screen and hands a recognised device code back to the calling screen. When
 * the preview surface exists, the camera is opened and a CaptureActivityHandler is created;
 * decoded results come back through handleDecode. Text that already names device or Wi-Fi
 * parameters goes straight to handleQrResult. Any other text is sent to AppManager.getLongUrl,
 * whose answer reaches resultHandler and then the same handleQrResult path. onResume opens the
 * camera session and onPause ends it, so decoding only runs while the screen is in front.
 */
package com.belnelia.ffk.discover.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.belnelia.ffk.R;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.view.TitleBarView;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class QrScanActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * True only between surfaceCreated and surfaceDestroyed; onResume uses it to choose between
     * opening the camera at once and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    private String  tag              = "ScanActivity";

    private InactivityTimer inactivityTimer;
    private MediaPlayer     mediaPlayer;
    private boolean         playBeep;
    /**
     * Built by initCamera and set to null in onPause, so it is null whenever no camera session is
     * open; getHandler can return null and restartPreviewAfter checks for it.
     */
    private CaptureActivityHandler handler;
    /**
     * Left and right channel volume for the beep, a tenth of full scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean            vibrate;
    private ViewfinderView     viewfinderView;

    private TitleBarView titleBar;

    private ProgressBar loadingProgress;
    private Context context;

    private Dialog dialog;

    /**
     * Passed to CaptureActivityHandler; nothing in this class sets these to anything but null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String                characterSet;
    private CameraManager         cameraManager;
    /**
     * Full parameter names that handleQrResult rewrites short names into; isDeviceUrl requires
     * ProVer, DevName and CardANum together.
     */
    public static final String PROVER_KEY = "ProVer";
    public static final String DEV_NAME_KEY = "DevName";
    public static final String DEV_IP_KEY = "DevIp";
    public static final String NETWORK_COUNT_KEY = "NetworkCount";
    public static final String NETWORK_NAME_KEY = "NetworkName";
    public static final String NETWORK_FREQ_KEY = "NetworkFreq";
    public static final String NETWORK_PWD_KEY = "NetworkPwd";
    public static final String NETWORK_ROLE_KEY = "NetworkRole";
    public static final String CARD_A_NUM_KEY = "CardANum";
    public static final String DEVICE_TYPE_KEY = "deviceType";

    /**
     * 用于判断设备二维码扫描时，扫码的URL信息是否含有WIFI信息的标识
     */
    public static final String HAS_DEVICE_WIFI_KEY = "HasDeviceWifi";
    /**
     * With HAS_DEVICE_WIFI_KEY these are the eight keys parseUrlParams pre-fills with null;
     * isWifiParamUrl matches HasDeviceWifi through RoutePwd but not the two account keys.
     */
    public static final String DEVICE_SSID_KEY = "DeviceSSID";
    public static final String DEVICE_WIFI_PWD_KEY = "DeviceWifiPwd";
    public static final String DEVICE_IP_KEY = "DeviceIP";
    public static final String ROUTE_SSID_KEY = "RouteSSID";
    public static final String ROUTE_PWD_KEY = "RoutePwd";
    public static final String ACCOUNT_ID_KEY = "AccountId";
    public static final String ACCOUNT_PWD_KEY = "AccountPwd";


    /**
     * 长链接handler
     */
    private Handler resultHandler = new Handler() {

        // Receives the outcome of the long-URL lookup started in handleResult, and hides the
        // spinner that call showed. On success msg.obj is treated as the expanded text. On failure
        // the retry dialog is shown. Other message codes are ignored.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case AppManager.MSG_LONG_URL_OK:

                    loadingProgress.setVisibility(View.GONE);

                    String resp = (String) msg.obj;
                    Log.e("", "长二维码信息已获取");
                    handleQrResult(resp);
                    break;

                case AppManager.MSG_LONG_URL_FAILED:

                    loadingProgress.setVisibility(View.GONE);
                    showScanContinueDialog(getString(R.string.scan_continue));
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.capture);
        context = this;
        //初始化 CameraManager
        CameraManager.init(getApplication());

        cameraManager = CameraManager.get();

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setTvTitleText(getString(R.string.erweima));

        hasSurface = false;
        // Restarted on every decode in handleDecode and shut down in onDestroy.
        inactivityTimer = new InactivityTimer(this);
        loadingProgress = (ProgressBar) findViewById(R.id.get_longurl_loading);

    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView  surfaceView   = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // After a pause that kept the surface, the camera is reopened here; otherwise
        // surfaceCreated opens it once the callback fires.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            // Push-buffer type is needed for camera preview on old Android versions and is ignored
            // on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Silent or vibrate ringer mode turns the beep off for this resume; vibrate is still set
        // to true below regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player only when beeping is on and none exists yet, so a player from an
        // earlier resume is kept and simply not started while playBeep is false.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Decoding is stopped before the camera driver is closed, and the handler is dropped
            // so the next initCamera builds a fresh one.
            handler.quitSynchronously();
            handler = null;
        }
        // Releases the camera while the screen is hidden; onResume or surfaceCreated opens it
        // again.
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 扫描成功后调用回调函数
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        // 调用结果处理
        handleResult(rawResult, barcode);
    }

    /**
     * 设置CameraManager扫描管理
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If opening fails with an IOException or RuntimeException, the method returns without
            // a handler, so nothing is decoded and no message is shown.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {

            return;
        } catch (RuntimeException e) {

            return;
        }
        // Keeps one handler per camera session; onPause clears it so the next session creates a
        // new one.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * 当扫描surface改变时调用的回调
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * 当扫描surface创建时，回调
     */
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against repeated create callbacks opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    /**
     * 当扫描surface销毁时，回调
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause does that.
        hasSurface = false;

    }

    /**
     * 获得控件
     */
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * 获得handler
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 重置闪烁框
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * 初始化音效播放
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Lets the volume keys control the music stream, which is the stream the beep plays
            // on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                // A raw resource lives inside the APK, so the player needs the descriptor plus the
                // resource's start offset and length.
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // Without a prepared player, playBeepAndVibrate skips the sound but still
                // vibrates.
                mediaPlayer = null;
            }
        }
    }

    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * 播放声音和振动
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 当音效播放完成时，调用的回调
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds the prepared player so the next start replays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * 处理扫描的结果
     */
    private void handleResult(Result rawResult, Bitmap barcode) {
        String resultString = null;
        if (rawResult != null) {
            try {
                // Undoes %xx escapes and turns '+' into spaces. A malformed escape such as a lone
                // '%' throws IllegalArgumentException, and the raw text is used instead.
                resultString = URLDecoder.decode(rawResult.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                resultString = rawResult.toString();
            }
        }
        if (isWifiParamUrl(resultString) || isDeviceUrl(resultString)) {
            handleQrResult(resultString);
        } else {
            //长二维码解析
            loadingProgress.setVisibility(View.VISIBLE);
            AppManager.getInstance().getLongUrl(this, resultHandler, resultString);
        }
    }

    /**
     * 判断是否是设备二维码中的URL
     *
     * @param url 二维码中扫出的URL
     * @return 如果是设备二维码URL，返回true，其他返回false
     */
    public static boolean isDeviceUrl(String url) {
        boolean isDeviceUrl = false;
        if (url != null) {
            // Both forms are plain substring tests anywhere in the text, not tied to parameter
            // positions, so any text containing "pv", "dn" and "ci" matches; null gives false.
            if (url.contains(PROVER_KEY) && url.contains(DEV_NAME_KEY) && url.contains(CARD_A_NUM_KEY)) {//完整的
                isDeviceUrl = true;
            } else if (url.contains("pv") && url.contains("dn") && url.contains("ci")) {//缩减的
                isDeviceUrl = true;
            }
        }
        return isDeviceUrl;
    }

    /**
     * 解析URL参数
     *
     * @param url 带参数的URL
     * @return HashMap<String, String> 参数集合
     */
    public static HashMap<String, String> parseUrlParams(String url) {
        // The returned map always holds the eight pre-filled keys, null unless the URL supplies
        // them; other parameters are added alongside.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(HAS_DEVICE_WIFI_KEY, null);
        hashMap.put(DEVICE_SSID_KEY, null);
        hashMap.put(DEVICE_WIFI_PWD_KEY, null);
        hashMap.put(DEVICE_IP_KEY, null);
        hashMap.put(ROUTE_SSID_KEY, null);
        hashMap.put(ROUTE_PWD_KEY, null);
        hashMap.put(ACCOUNT_ID_KEY, null);
        hashMap.put(ACCOUNT_PWD_KEY, null);
        String params = null;
        // Needs exactly one '?'; with none or with more than one, params stays null and only the
        // pre-filled keys are returned.
        String[] urlParam = url.split("\\?");
        if (urlParam.length == 2) {
            params = urlParam[1];
        }
        if (!TextUtils.isEmpty(params)) {
            String[] entry = params.split("&");
            // Needs at least two '&'-separated entries, so "x?DeviceSSID=a" yields nothing, while
            // "x?DeviceSSID=a&RoutePwd=p" sets both keys.
            if (entry != null && entry.length > 1) {
                for (String p : entry) {
                    // Entries without a value such as "a=" split into one part and are skipped; a
                    // value containing '=' keeps only the text up to the next '='.
                    String[] paramEntry = p.split("=");
                    if (paramEntry != null && paramEntry.length > 1) {
                        hashMap.put(paramEntry[0], paramEntry[1]);
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * 判断是否是wifi二维码链接
     */
    public static boolean isWifiParamUrl(String sourceUrl) {
        // Substring test on the key names anywhere in the text; null gives false.
        if (sourceUrl != null) {
            if (sourceUrl.contains(HAS_DEVICE_WIFI_KEY) || sourceUrl.contains(DEVICE_SSID_KEY) ||
                    sourceUrl.contains(DEVICE_WIFI_PWD_KEY) || sourceUrl.contains(DEVICE_IP_KEY) ||
                    sourceUrl.contains(ROUTE_SSID_KEY) || sourceUrl.contains(ROUTE_PWD_KEY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析url参数
     */
    private HashMap<String, String> parseParams(String params) {
        // Same splitting rules as parseUrlParams, but it returns null rather than an empty map
        // when nothing qualifies. A later duplicate key overwrites an earlier one.
        HashMap<String, String> codeMap = null;
        if (!TextUtils.isEmpty(params)) {

            String[] entry = params.split("&");
            if (entry != null && entry.length > 1) {
                for (String p : entry) {
                    String[] paramEntry = p.split("=");
                    if (paramEntry != null && paramEntry.length > 1) {

                        String key = paramEntry[0];
                        String value = paramEntry[1];
                        if (codeMap == null) {
                            codeMap = new HashMap<String, String>();
                        }

                        codeMap.put(key, value);
                    }
                }
            }
        }
        return codeMap;
    }

    /**
     * 延迟指定毫秒后，继续扫描
     */
    public void restartPreviewAfter(long delayMS) {
        // Posts restart_preview to the capture handler after the delay; with no open camera
        // session only the viewfinder is shown again.
        if (handler != null)
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        showViewfinder();
    }

    /**
     * 设置视窗可见
     */
    private void showViewfinder() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    /**
     * 处理二维码扫描出的结果
     */
    private void handleQrResult(String resultString) {
        //处理二维码
        resultString = resultString.replace("pv=", "ProVer=")
                .replace("dn=", "DevName=")
                .replace("di=", "DevIp=")
                .replace("di0=", "DevIp=")
                .replace("nc=", "NetworkCount=")
                .replace("nn=", "NetworkName=")
                .replace("nn0=", "NetworkName=")
                .replace("np=", "NetworkPwd=")
                .replace("np0=", "NetworkPwd=")
                .replace("nf=", "NetworkFreq=")
                .replace("nr=", "NetworkRole=")
                .replace("ca=", "CardANum=")
                .replace("ci=", "CardANum=")
                .replace("ty=", "deviceType=");
        // The short names were rewritten above by plain substring replacement, so
        // "?pv=2&dn=Cam&ci=9" becomes "?ProVer=2&DevName=Cam&CardANum=9" and then passes the
        // full-form device test. A Wi-Fi parameter code is checked first and nothing is done for
        // it: no result is set and no dialog is shown.
        if (isWifiParamUrl(resultString)) {
            // wifi参数二维码在此不做处理
        } else if (isDeviceUrl(resultString)) {

            // The caller receives result code 4 with the device code's parameters as string extras.
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            // Parses what follows the first '?'; if there is none, indexOf gives -1 and the whole
            // text is parsed.
            HashMap<String, String> codeMap = parseParams(resultString.substring(resultString.indexOf('?') + 1));
            // With fewer than two parameters parseParams returns null and the caller gets an empty
            // bundle.
            if (codeMap != null) {
                for (Map.Entry<String, String> entry : codeMap.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            data.putExtras(bundle);
            setResult(4,
                    data);
            finish();
        } else {
            // Neither kind of code: the user is asked whether to keep scanning.
            showScanContinueDialog(getString(R.string.scan_continue));
        }
    }

    /**
     * 弹出dialog如果未扫到有效地二维码，不要关闭界面显示提示框，显示重试
     */
    private void showScanContinueDialog(String msg) {
        // Each call builds a new dialog and stores it in the field. It cannot be cancelled, so the
        // user must press one of the two buttons.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.app_sure_delete_dialog);
        TextView txtDialog = (TextView) dialog.findViewById(R.id.dialog_txt);
        txtDialog.setText(msg);
        View btnCancel = dialog.findViewById(R.id.app_native_btn);
        View btnConfirm = dialog.findViewById(R.id.app_sure_btn);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                // Leaves through the normal back handling.
                onBackPressed();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                // Resumes decoding with no delay.
                restartPreviewAfter(0);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the field once the dialog is gone.
                QrScanActivity.this.dialog = null;
            }
        });
        dialog.show();
    }
}
