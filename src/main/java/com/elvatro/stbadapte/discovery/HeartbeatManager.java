/*
 * Runs a background liveness check on DeviceManager's current device: every 3 seconds the
 * heartbeat thread pings the device IP once and, after repeated failures, reports the stored box
 * serial number and disconnects. setHeartbeatEnabled is the entry point that stops any running
 * thread and, when asked, starts a fresh one. The running flag and the heartbeatThread reference
 * are shared with the thread, which loops only while running is set and it is still the referenced
 * thread.
 */
package com.elvatro.stbadapte.discovery;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.belnelia.ffk.connectdevice.util.OnlineDiagnosis;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

public class HeartbeatManager
{
    /**
     * Volatile plus the second null check inside the lock means only one instance is built, and
     * other threads see it fully constructed.
     */
    private static volatile HeartbeatManager instance = null;
    
    private volatile HeartbeatThread heartbeatThread = null;
    
    private volatile boolean running = false;
    
    private int maxFailures = 3;
    /**
     * Counts consecutive ping failures; reset by any successful ping and by every
     * setHeartbeatEnabled call.
     */
    private int failCount = 0;
    
    private HeartbeatManager()
    {
    }
    
    public static HeartbeatManager getInstance()
    {
        if (instance == null)
        {
            synchronized (HeartbeatManager.class)
            {
                if (instance == null)
                {
                    instance = new HeartbeatManager();
                }
            }
        }
        return instance;
    }
    
    public void setHeartbeatEnabled(boolean enabled)
    {
        failCount = 0;
        if (heartbeatThread != null)
        {
            Logger.error("HeartbeatManager, heartSendThread exist");
            // Clearing running and nulling the reference make the old thread's loop condition
            // fail; the interrupt wakes it from its 3 second sleep, and the 20 ms pause gives it a
            // moment to leave.
            running = false;
            try
            {
                heartbeatThread.interrupt();
                heartbeatThread = null;
                Thread.sleep(20);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        if (enabled)
        {
            try
            {
                if (null == heartbeatThread)
                {
                    // running becomes true again here, so the old thread stops only because
                    // heartbeatThread no longer refers to it.
                    running = true;
                    heartbeatThread = new HeartbeatThread();
                    heartbeatThread.setPriority(8);
                    heartbeatThread.start();
                }
                else
                {
                    Logger.error("checkDeviceIsOnline heartSendThread no null ");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    class HeartbeatThread extends Thread
    {
        @Override
        public void run()
        {
            while (running && heartbeatThread == this)
            {
                try
                {
                    DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDevice();
                    if (deviceInfo != null)
                    {
                        // Any current device that is not SKBOX makes the SK adapter disconnect on
                        // every cycle, before the ping.
                        if (deviceInfo.getDeviceType() != FFKDeviceType.SKBOX)
                        {
                            SKDeviceAdapter.getInstance().disconnectDevice();
                        }
                        
                        //使用PING方式判断IP
                        try
                        {
                            String IP = deviceInfo.getIp();
                            // Sends one echo request (-c 1) with a 2 second deadline (-w 2); exit
                            // status 0 means a reply arrived. A null IP becomes the text "null".
                            Process p = Runtime.getRuntime().exec(new String[] {"ping", "-c", "1", "-w", "2", String.valueOf(IP)});
                            int status;
                            try
                            {
                                status = p.waitFor();
                            }
                            finally
                            {
                                // The child process and its three streams are released even if
                                // waitFor is interrupted.
                                p.destroy();
                                p.getOutputStream().close();
                                p.getInputStream().close();
                                p.getErrorStream().close();
                            }
                            Logger.debug("连接情况下判断同STB的连接状态ping -c 1 -w 2  返回结果" + status + "(0成功，1失败)");
                            if (status == 0)
                            {
                                failCount = 0;
                            }
                            else
                            {
                                // Post-increment compares the old count: failures 1 to 3 see 0, 1
                                // and 2 and pass, and the fourth sees 3 and disconnects. The count
                                // is not reset here, so every further failure also meets the
                                // condition until a ping succeeds.
                                if (failCount++ >= maxFailures)
                                {
                                    Logger.info("连接情况下IP地址连续三次都连接不成功不成功，主动断开连接;\r\n" + deviceInfo.toString());
                                    
                                    // This is the serial number parseConnectPort stored; when none
                                    // is stored, no diagnosis is reported.
                                    String boxSerialNumber = SharePrefs.getInstance().getString("boxSerialNumber", "");
                                    if (!TextUtil.isEmpty(boxSerialNumber))
                                    {
                                        OnlineDiagnosis.reportHeartbeatException(boxSerialNumber);
                                    }
                                    
                                    DeviceManager.getInstance().disconnect();
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            Logger.error(e);
                        }
                    }
                    
                    // An interrupt during this sleep lands in the outer catch, and the loop
                    // condition is then checked again.
                    Thread.sleep(3000);
                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
            }
        }
    }
}
