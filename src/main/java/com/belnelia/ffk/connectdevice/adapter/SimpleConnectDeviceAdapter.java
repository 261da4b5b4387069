/*
 * Lists devices in a ListView-style widget, each row showing the device name and, unless the
 * device type is XMPPBOX, its IP. Rows come from a private list that setDevices refills.
 * setDevices and setSelectedDevice each call notifyDataSetChanged, so getView redraws every
 * visible row. Rows use the holder_gai_connect_device layout and draw no linked or tap-to-link
 * label.
 */
package com.belnelia.ffk.connectdevice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.dlna.device.DeviceInfo;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleConnectDeviceAdapter extends BaseAdapter {

    private Context context;
    /**
     * setDevices copies entries in; getDevices returns this same list, so changes made through it
     * reach the widget only at the next notifyDataSetChanged.
     */
    private List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
    private DeviceInfo selectedDevice;

    public SimpleConnectDeviceAdapter(Context context) {
        this.context = context;
    }

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceInfo> devices) {
        // A null argument is ignored and the old rows remain, while an empty list clears them.
        if (devices != null) {
            this.devices.clear();
            this.devices.addAll(devices);
            notifyDataSetChanged();
        }
    }

    public void setSelectedDevice(DeviceInfo selectedDevice){
        this.selectedDevice =selectedDevice;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Gives 0 without reading the list whenever TextUtil.isEmpty treats it as empty.
        return !TextUtil.isEmpty(devices) ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return !TextUtil.isEmpty(devices) ? devices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names the slot, not the device, after the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleConnectDeviceViewHolder cdvh = null;
        // A recycled row keeps its holder in the view tag, so its child views are found only once,
        // when it is first inflated.
        if (TextUtil.isEmpty(convertView)) {
            cdvh = new SimpleConnectDeviceViewHolder();
            convertView = View.inflate(context, R.layout.holder_gai_connect_device, null);

            cdvh.nameText = (TextView) convertView.findViewById(R.id.holder_connect_device_name);
            cdvh.ipText = (TextView) convertView.findViewById(R.id.holder_connect_device_ip);
            cdvh.iconView = (ImageView) convertView.findViewById(R.id.holder_connect_device_icon);

            convertView.setTag(cdvh);
        } else {
            cdvh = (SimpleConnectDeviceViewHolder) convertView.getTag();
        }

        if (!TextUtil.isEmpty(devices)) {
            DeviceInfo device = devices.get(position);
            cdvh.nameText.setText(device.getName());
            // XMPPBOX devices hide the IP line and all others show it. Both visibility states are
            // set explicitly because a recycled row may arrive with either one.
            if(device.getDeviceType().getValue() == FFKDeviceType.XMPPBOX.getValue()){
                cdvh.ipText.setVisibility(View.GONE);
            }else {
                cdvh.ipText.setVisibility(View.VISIBLE);
                cdvh.ipText.setText(UIUtils.getString(R.string.connect_device_ip, device.getIp()));
            }
        }

        return convertView;
    }


    class SimpleConnectDeviceViewHolder {
        TextView nameText;
        TextView ipText;
        ImageView iconView;
    }
}
