/*
 * Shows an overlay panel that lists DLNA renderers and connects to the one the user taps. show
 * starts discovery, fills the list and registers on the application event bus; hide unregisters,
 * so event codes reach onEventMainThread only while the panel is showing. Code 2001 reloads the
 * list, 9004 closes the panel once a device is current, and 4005 pushes the media given to show to
 * the device by mime type and then closes the panel. A tap asks for storage permission first and
 * otherwise connects, or just closes the panel if the tapped device is already current.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.DlnaPlayer;
import com.elvatro.dlna.device.DeviceInfo;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.PermissionManager;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelector implements View.OnClickListener {
    private final String TAG = DeviceSelector.class.getSimpleName();
    private Context context;
    private ViewGroup container;
    private View rootView;
    private ListView deviceList;
    private TextView connectHintView, noDeviceTip;
    private DeviceAdapter adapter;
    private Button cancelButton;
    private List<DeviceInfo> devices;
    /**
     * Empty by default, and an empty type pushes nothing on 4005; the no-argument show keeps
     * whatever media was set last.
     */
    private String mimeType = "";
    private String mediaTitle;
    private String mediaUrl;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int id = msg.what;
        }
    };

    public DeviceSelector(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dlna_change_device_layout, null);
        container.addView(rootView);

        // A tap on the backdrop hides the panel, which also unregisters it from the event bus.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        connectHintView = (TextView) rootView.findViewById(R.id.cannot_connect_btn);
        connectHintView.setOnClickListener(this);
        cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        noDeviceTip = (TextView) rootView.findViewById(R.id.no_device_tip);
        deviceList = (ListView) rootView.findViewById(R.id.change_device_listview);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's list is the one refreshDevices last gave it, so the position
                // indexes the rows as shown.
                DeviceInfo deviceInfo = adapter.getDevices().get(position);
                if (deviceInfo != null) {
                    try {
                            // If storage permission is missing, the tap only starts the permission
                            // request; the user has to tap again after granting.
                            if (PermissionManager.getInstance().lacksPermissions(AppConstants.PERMISSIONS_STORAGE)) {
                                ((BaseActivity) context).startPermissionActivity(AppConstants.PERMISSIONS_STORAGE);
                            } else {
                                DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
                                // Devices are matched by id; tapping the current device just
                                // closes the panel.
                                if (currentDevice != null && currentDevice.getDeviceId().equals(deviceInfo.getDeviceId())) {
                                    hide();
                                } else {
                                    // The panel stays open after this call; it is closed later by
                                    // the 4005 or 9004 event.
                                    DeviceManager.getInstance().connectDevice(adapter.getDevices().get(position), true);
                                }
                            }
                    } catch (Exception e) {
                        // Any failure, the cast above included, is logged with its cause; the
                        // click does nothing further.
                        Logger.e(TAG, e);
                    }
                }
            }
        });
    }

    /**
     * Stores the media before showing so that the 4005 handler can push it once a device connects.
     */
    public void show(String mimeType, String mediaTitle, String mediaUrl) {
        this.mimeType = mimeType;
        this.mediaTitle = mediaTitle;
        this.mediaUrl = mediaUrl;
        show();
    }

    public void show() {
        if (!isShowing()) {
            rootView.setVisibility(View.VISIBLE);
        }
        // Discovery restarts on every show so that new renderers can be listed.
        com.elvatro.discovery.DeviceManager.getInstance().startSearch();
        refreshDevices();
        // The check makes repeated shows register this object once.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
    }

    public void hide() {
        if (isShowing()) {
            rootView.setVisibility(View.GONE);
        }
        // Unregisters even when the panel was already hidden.
        BaseApplication.eventBus.unregister(this);
    }

    public boolean isShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cannot_connect_btn) {
            // Here "cannot connect" restarts discovery and shows a hint toast; it does not leave
            // the panel.
            com.elvatro.discovery.DeviceManager.getInstance().startSearch();
            ToastUtils.showShort(context, context.getString(R.string.flysee_start_device));
        } else if (id == R.id.cancel_btn) {
            hide();
        }
    }

    public void onEventMainThread(EventMessage msg) {
        if (msg != null) {
            int code = msg.getCode();
            // 2001 reloads the renderer list into the rows.
            if (code == 2001) {
                refreshDevices();
            } else if (code == 9004) {
                // 9004 closes the panel only when a device is current.
                DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
                if (currentDevice != null) {
                    hide();
                }
            } else if (code == 4005) {
                // 4005 redraws the rows so the connected marker moves, posts 3014, pushes the
                // media by type and posts 5001 after any push; the panel closes whatever the type.
                adapter.notifyDataSetChanged();
                BaseApplication.eventBus.post(new EventMessage(3014));
                // Push the pending media to the newly connected device
                if ("object.item.videoItem".equals(mimeType)) {
                    DlnaPlayer.getInstance().pushVideo(context, mediaTitle,
                        mediaUrl, 0, DlnaPlayer.getInstance().listener);
                    BaseApplication.eventBus.post(new EventMessage(5001));
                } else if ("object.item.imageItem".equals(mimeType)) {
                    // The player mode is set before the image push.
                    DlnaPlayer.getInstance().setMode(3);
                    DlnaPlayer.getInstance().pushImage(context,
                        mediaTitle, mediaUrl, DlnaPlayer.getInstance().listener);
                    BaseApplication.eventBus.post(new EventMessage(5001));
                } else if ("object.item.audioItem".equals(mimeType)) {
                    // Audio is pushed with a null listener, unlike video and images, which use the
                    // player's shared listener.
                    DlnaPlayer.getInstance().pushAudio(context,
                        mediaTitle, mediaUrl, null);
                    BaseApplication.eventBus.post(new EventMessage(5001));
                }
                hide();
            }
        }
    }

    private void refreshDevices() {
        // Only non-FFK builds read the renderer list here; in FFK builds the field keeps its
        // earlier value, which is null at first, so the tip is shown.
        if (BaseApplication.getVersionType() != VersionType.FFK) {
            devices = com.elvatro.discovery.DeviceManager.getInstance().getRendererList();
            if (devices == null) {
                // A null renderer list restarts discovery; later 2001 events refill the list.
                com.elvatro.discovery.DeviceManager.getInstance().startSearch();
            }
        }
        // Shows the no-device tip in place of the list when there are no renderers.
        if (TextUtil.isEmpty(devices)) {
            noDeviceTip.setVisibility(View.VISIBLE);
            deviceList.setVisibility(View.GONE);
        } else {
            noDeviceTip.setVisibility(View.GONE);
            deviceList.setVisibility(View.VISIBLE);
        }
        // The adapter is created on the first refresh; later refreshes give it the new list and
        // notify.
        if (adapter == null) {
            adapter = new DeviceAdapter(devices, context);
            deviceList.setAdapter(adapter);
        } else {
            adapter.setDevices(devices);
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Backs the device list; the row that matches the current device by both name and id shows the
     * connected marker.
     */
    public class DeviceAdapter extends BaseAdapter {
        private List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        private Context context;

        public DeviceAdapter(Context context) {
            this.context = context;
        }

        public DeviceAdapter(List<DeviceInfo> devices, Context context) {
            // Only this constructor replaces null with an empty list; setDevices accepts null, and
            // getCount then reports zero rows.
            this.devices = devices == null ? new ArrayList<DeviceInfo>() : devices;
            this.context = context;
        }

        public List<DeviceInfo> getDevices() {
            return devices;
        }

        /**
         * Synchronized only against other calls to this method; the getters are not synchronized.
         */
        synchronized public void setDevices(List<DeviceInfo> devices) {
            this.devices = devices;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return TextUtil.isEmpty(devices) ? 0 : devices
                    .size();
        }

        @Override
        public Object getItem(int position) {
            return TextUtil.isEmpty(devices) ? null : devices
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceViewHolder viewHolder = null;
            if (null == convertView) {
                viewHolder = new DeviceViewHolder();
                convertView = View.inflate(context,
                        R.layout.devicelist_dialog_view_item, null);
                convertView
                        .setLayoutParams(new AbsListView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) context
                                        .getResources()
                                        .getDimension(
                                                R.dimen.player_change_source_item_land_height)));
                viewHolder.nameView = (TextView) convertView
                        .findViewById(R.id.device_name);
                viewHolder.statusView = (ImageView) convertView
                        .findViewById(R.id.connected_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DeviceViewHolder) convertView
                        .getTag();
            }

            // The position is always below getCount, so the list is non-empty here.
            DeviceInfo deviceInfo = devices.get(position);
            if (!TextUtil.isEmpty(deviceInfo)) {
                viewHolder.nameView.setText(deviceInfo.getName());
                DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
                // The current device is looked up for each row, and both name and id must match;
                // GONE clears a marker left on a recycled row.
                if (currentDevice != null && currentDevice.getName().equals(deviceInfo.getName()) && currentDevice.getDeviceId().equals(deviceInfo.getDeviceId())) {
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.statusView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches a row's name and status views in the row's tag.
     */
    class DeviceViewHolder {
        TextView nameView;
        ImageView statusView;
    }
}
