/*
 * Stand-in for CyberLink UPnP's org.cybergarage.upnp.ControlPoint (not served by any registry), handing on
 * to org.jupnp: its UPnP service finds the devices of the local network over SSDP and fetches their
 * descriptions with its Jetty client (a control point only, with no HTTP server of its own). A device it
 * finds is read from its description at its location and given to the listeners; one that leaves is
 * taken back. The runtime check is off so that the plain Java configuration serves on Android too.
 */
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.xml.Node;
import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;
import org.jupnp.transport.impl.jetty.JettyStreamClientImpl;
import org.jupnp.transport.impl.jetty.StreamClientConfigurationImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamServer;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlPoint {

    private final List<DeviceChangeListener> listeners = new CopyOnWriteArrayList<DeviceChangeListener>();
    private final Map<String, Device> devices = new ConcurrentHashMap<String, Device>();
    private UpnpService upnpService;

    public void addDeviceChangeListener(DeviceChangeListener listener) {
        listeners.add(listener);
    }

    public boolean start() {
        upnpService = new UpnpServiceImpl(new DefaultUpnpServiceConfiguration(false) {
            @Override
            public StreamClient createStreamClient() {
                return new JettyStreamClientImpl(new StreamClientConfigurationImpl(getSyncProtocolExecutorService()));
            }

            @Override
            public StreamServer createStreamServer(NetworkAddressFactory networkAddressFactory) {
                return null;
            }
        });
        upnpService.startup();
        upnpService.getRegistry().addListener(new DefaultRegistryListener() {
            @Override
            public void remoteDeviceAdded(Registry registry, RemoteDevice remoteDevice) {
                try {
                    URL location = remoteDevice.getIdentity().getDescriptorURL();
                    Node root = UPnP.getXMLParser().parse(location);
                    Device device = new Device(root, root.getNode("device"));
                    device.setLocation(location.toString());
                    devices.put(remoteDevice.getIdentity().getUdn().toString(), device);
                    for (DeviceChangeListener listener : listeners) {
                        listener.deviceAdded(device);
                    }
                } catch (Exception e) {
                    // a description that cannot be read gives no device
                }
            }

            @Override
            public void remoteDeviceRemoved(Registry registry, RemoteDevice remoteDevice) {
                Device device = devices.remove(remoteDevice.getIdentity().getUdn().toString());
                if (device != null) {
                    for (DeviceChangeListener listener : listeners) {
                        listener.deviceRemoved(device);
                    }
                }
            }
        });
        return true;
    }

    public void search() {
        upnpService.getControlPoint().search();
    }

    public boolean stop() {
        upnpService.shutdown();
        devices.clear();
        return true;
    }
}
