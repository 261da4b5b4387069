/*
 * Feeds a ListView-style widget with device rows: each row shows the device name, its IP unless
 * the device type is XMPPBOX, and a linked or tap-to-link label. The rows live in a private list.
 * setDevices fills it, and updateDeviceIp and removeDeviceByIp edit it in place; each of these
 * calls notifyDataSetChanged so the widget queries getCount and getView again. getView decides
 * whether a row reads as linked by comparing that row's IP with the current device held by
 * DeviceManager.
 */
package com.belnelia.ffk.connectdevice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.device.DeviceInfo;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ConnectDeviceAdapter extends BaseAdapter {

    private Context context;

    /**
     * setDevices copies entries into this list instead of keeping the caller's list. getDevices
     * hands out this same list, so edits made through it are not followed by notifyDataSetChanged.
     */
    private List<DeviceInfo> devices = new ArrayList<DeviceInfo>();

    private DeviceInfo selectedDevice;

    public ConnectDeviceAdapter(Context context) {
        this.context = context;
    }

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceInfo> devices) {
        // A null argument is ignored and the current rows stay on screen; an empty list clears
        // them.
        if (devices != null) {
            this.devices.clear();
            this.devices.addAll(devices);
            notifyDataSetChanged();
        }
    }

    public void setSelectedDevice(DeviceInfo selectedDevice) {
        this.selectedDevice = selectedDevice;
        notifyDataSetChanged();
    }

    /**
     * 设备ip发生改变时，更新列表
     *
     * @param oldIp 旧的ip
     * @param newIp 新的ip
     */
    public void updateDeviceIp(String oldIp, String newIp) {
        // Every row whose IP equals oldIp is rewritten, so several entries sharing that address
        // all move to newIp. The DeviceInfo objects are changed in place, so any other holder of
        // the same objects sees the new IP too.
        if (!TextUtil.isEmpty(devices)) {
            for (DeviceInfo device : devices) {
                if (device.getIp().equals(oldIp)) {
                    device.setIp(newIp);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 按照ip 删除设备数据
     *
     * @param ip
     */
    public void removeDeviceByIp(String ip) {
        if (!TextUtil.isEmpty(devices)) {
            // Only the first match is removed. Breaking right after remove also keeps the loop
            // from reading index i again after the later entries shift down by one.
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getIp().equals(ip)) {
                    devices.remove(i);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Reports 0 instead of reading the list when TextUtil.isEmpty treats it as empty.
        return !TextUtil.isEmpty(devices) ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return !TextUtil.isEmpty(devices) ? devices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the device, after
        // setDevices or a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConnectDeviceViewHolder cdvh = null;
        // A recycled row is reused when one is passed in. The holder stored with setTag saves the
        // findViewById lookups on every later bind.
        if (TextUtil.isEmpty(convertView)) {
            cdvh = new ConnectDeviceViewHolder();
            convertView = View.inflate(context, R.layout.holder_connect_device, null);

            cdvh.nameText = (TextView) convertView.findViewById(R.id.holder_connect_device_name);
            cdvh.ipText = (TextView) convertView.findViewById(R.id.holder_connect_device_ip);
            cdvh.selectedText = (TextView) convertView.findViewById(R.id.holder_connect_device_selected);
            cdvh.iconView = (ImageView) convertView.findViewById(R.id.holder_connect_device_icon);

            convertView.setTag(cdvh);
        } else {
            cdvh = (ConnectDeviceViewHolder) convertView.getTag();
        }

        if (!TextUtil.isEmpty(devices)) {
            DeviceInfo device = devices.get(position);
            cdvh.nameText.setText(device.getName());
            // XMPPBOX devices have their IP line hidden, and every other type shows it formatted
            // through connect_device_ip. Visibility is set on both branches because a recycled row
            // may still carry the other state.
            if (device.getDeviceType().getValue() == FFKDeviceType.XMPPBOX.getValue()) {
                cdvh.ipText.setVisibility(View.GONE);
            } else {
                cdvh.ipText.setVisibility(View.VISIBLE);
                cdvh.ipText.setText(UIUtils.getString(R.string.connect_device_ip, device.getIp()));
            }

            // Both branches set the icon selection, label text and color, so a row recycled from
            // the linked device does not keep its linked look.
            if (isCurrentDevice(device)) {//如果是当前选中的设备
                cdvh.iconView.setSelected(true);
                cdvh.selectedText.setText(context.getString(R.string.already_link));
                cdvh.selectedText.setTextColor(context.getResources().getColor(R.color.all_gray));
            } else {
                cdvh.iconView.setSelected(false);
                cdvh.selectedText.setText(context.getString(R.string.click_link));
                cdvh.selectedText.setTextColor(context.getResources().getColor(R.color.theme_color));
            }
        }

        return convertView;
    }

    /**
     * 判断设备是否是当前选中的设备
     *
     * @param device
     * @return
     */
    private boolean isCurrentDevice(DeviceInfo device) {
        // Matches by IP only, so any entries sharing the current device's IP all show as linked. A
        // null current device or a null current IP gives false.
        DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();
        boolean flag = false;
        if (currentDevice != null && device != null) {
            String ip = currentDevice.getIp();
            if (ip != null && ip.equals(device.getIp())) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Caches one row's child views; getView attaches it to the row with setTag and reads it back
     * with getTag.
     */
    class ConnectDeviceViewHolder {
        TextView nameText;
        TextView ipText;
        TextView selectedText;
        ImageView iconView;
    }
}
