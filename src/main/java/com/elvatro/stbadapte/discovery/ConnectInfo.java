/*
 * Holds the connection parameters carried in a query string: parseParams reads yfpIp, yfpUdpPort,
 * userCode and YNBModIP from one, and buildUserParams writes the user pair back out as a query
 * fragment.
 */
package com.elvatro.stbadapte.discovery;

import com.belnelia.util.TextUtil;

import java.util.HashMap;

public class ConnectInfo
{
    private String yfpIp;
    
    /**
     * Stays 12170 unless a parsed query carries a non-empty yfpUdpPort.
     */
    private Integer yfpUdpPort = 12170;
    
    private String ynbModIp;
    
    private String userCode;
    
    public String getYfpIp()
    {
        return yfpIp;
    }
    
    public void setYfpIp(String yfpIp)
    {
        this.yfpIp = yfpIp;
    }
    
    public Integer getYfpUdpPort()
    {
        return yfpUdpPort;
    }
    
    public void setYfpUdpPort(Integer yfpUdpPort)
    {
        this.yfpUdpPort = yfpUdpPort;
    }
    
    public String getYnbModIp()
    {
        return ynbModIp;
    }
    
    public void setYnbModIp(String ynbModIp)
    {
        this.ynbModIp = ynbModIp;
    }
    
    public String getUserCode()
    {
        return userCode;
    }
    
    public void setUserCode(String userCode)
    {
        this.userCode = userCode;
    }
    
    public String buildUserParams()
    {
        String userParams = "";
        if (!TextUtil.isEmpty(userCode))
        {
            // The leading '&' lets the caller append this to an existing query; a null ynbModIp is
            // concatenated as the text "null".
            userParams = "&userCode=" + userCode + "&YNBModIP=" + ynbModIp;
        }
        
        return userParams;
    }
    
    /**
     * yfpIp=203.0.113.10&yfpUdpPort=12170
     * */
    public void parseParams(String params)
    {
        if (!TextUtil.isEmpty(params))
        {
            HashMap<String, String> hashMap = TextUtil.parseQuery(params);
            if (!TextUtil.isEmpty(hashMap))
            {
                // Each string field is overwritten even when its key is absent, so a missing key
                // clears it to null; only the port keeps its previous value.
                yfpIp = hashMap.get("yfpIp");
                if (!TextUtil.isEmpty(hashMap.get("yfpUdpPort")))
                {
                    // A non-numeric port throws NumberFormatException out of this method.
                    yfpUdpPort = Integer.valueOf(hashMap.get("yfpUdpPort"));
                }
                
                userCode = hashMap.get("userCode");
                ynbModIp = hashMap.get("YNBModIP");
            }
        }
    }
}
