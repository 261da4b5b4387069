/*
 * Holds process-wide transport settings in a lazily created singleton, which HttpHelper reads each
 * time it builds a client. It also holds the cache database, a city-code lookup, and the whitelist
 * and extra-tag sets. The fields are mutable and most are public, so a write through a setter or
 * directly on a field is seen by every later reader. database stays null until initDatabase runs,
 * and cacheDays should be set before that call. The join methods turn the sets into
 * "||"-terminated strings in HashSet iteration order.
 */
package com.belnelia.transport.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.error.cache.CacheDao;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;

import java.util.HashSet;
import java.util.Set;

public class TransportConfig {
    /**
     * volatile so that the double-checked locking in getInstance gives other threads a fully built
     * object.
     */
    private static volatile TransportConfig instance = null;

    public Context context = null;

    public boolean strictMode = false;

    public boolean debug = false;

    /**
     * Socket read timeout in milliseconds; HttpHelper uses it each time it creates a client.
     */
    public int socketTimeout = 20000;

    public TerminalType terminalType = TerminalType.PHONE;

    public boolean forceRefresh = false;

    public String screenResolution = "1280*720";

    public String protocolVersion = "V002";

    /**
     * A plain HashSet with no synchronization; joinWhitelist also adds extraTags into this set.
     */
    public Set<String> whitelist = new HashSet<String>();

    public Set<String> extraTags = new HashSet<String>();

    public Set<String> excludedKeys = new HashSet<String>();

    public boolean logEnabled = false;

    /**
     * Separate from BaseApplication.getVersionType(), which is the value getCityCode checks.
     */
    private VersionType versionType = VersionType.WK;

    /**
     * Last fallback for getCityCode when no city preference is stored.
     */
    private String defaultCityCode = "0";

    //缓存数据库
    public SQLiteDatabase database;

    //缓存数据时间默认30天
    public int cacheDays = 30;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static TransportConfig getInstance() {
        if (instance == null) {
            synchronized (TransportConfig.class) {
                if (instance == null) {
                    instance = new TransportConfig();
                }
            }
        }
        return instance;
    }

    private TransportConfig() {
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public VersionType getVersionType() {
        return versionType;
    }

    public void setVersionType(VersionType versionType) {
        this.versionType = versionType;
    }

    /**
     * Lookup order: the "citycodeConfig" preference if it is not empty; otherwise a fixed code
     * when the application's version type is FFK; otherwise the "city_code" preference, defaulting
     * to defaultCityCode.
     */
    public String getCityCode() {
        String cityCode = SharePrefs.getInstance().getString("citycodeConfig", "");
        if (TextUtil.isEmpty(cityCode)) {
            if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
                cityCode = "0755999";
            } else {
                cityCode = SharePrefs.getInstance().getString("city_code",defaultCityCode);
            }
        }
        return cityCode;
    }


    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public TerminalType getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(TerminalType terminalType) {
        this.terminalType = terminalType;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void addWhitelistEntry(String entry) {
        whitelist.add(entry);
    }

    public Set<String> getExcludedKeys(){
        return this.excludedKeys;
    }

    public void addExcludedKey(String key){
        this.excludedKeys.add(key);
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void addWhitelistEntries(Set<String> commonArgWhitelist) {
        whitelist.addAll(commonArgWhitelist);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Creates the cache table if absent, deletes cache rows older than getCacheDays() and channel
     * rows older than 90 days, then keeps db. Set cacheDays before calling.
     * BaseApplication.userMsgDao must already exist or this throws.
     */
    public void initDatabase(SQLiteDatabase db) {
        // Every column except _id is varchar, so cacheTime is stored as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS cache( _id integer primary key," + "cacheUrl varchar,"
                + "cacheData varchar," + "cacheTime varchar)");
        CacheDao.deleteExpired(db, getCacheDays());
        //频道列表保存90天
        BaseApplication.userMsgDao.cleanMsgByDate(90);
        // Assigned only after both cleanup steps return, so if either one throws, database keeps
        // its previous value.
        this.database = db;
    }

    public int getCacheDays() {
        return cacheDays;
    }

    public void setCacheDays(int cacheDays) {
        this.cacheDays = cacheDays;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    /**
     * Each tag, with null turned into "", is followed by "||", so {a, b} gives "a||b||" with a
     * trailing separator. The order follows HashSet iteration and is not guaranteed.
     */
    public String joinExtraTags() {
        String ret = "";
        if (extraTags == null || extraTags.isEmpty()) {
            return ret;
        }
        StringBuffer returnBF = new StringBuffer();
        for (String items : extraTags) {
            if(items == null){
                items = "";
            }
            returnBF.append(items).append("||");
        }
        ret = returnBF.toString();
        return ret;
    }


    public void addExtraTag(String extraTag) {
        extraTags.add(extraTag);
    }

    /**
     * allWhiteList is the whitelist set itself, so extraTags are merged into whitelist permanently
     * before the same "||" join that joinExtraTags uses.
     */
    public String joinWhitelist(){
        String ret = "";
        Set<String> allWhiteList = whitelist;
        if(!TextUtil.isEmpty(extraTags)){
            allWhiteList.addAll(extraTags);
        }
        if (allWhiteList == null || allWhiteList.isEmpty()) {
            return ret;
        }
        StringBuffer returnBF = new StringBuffer();
        for (String items : allWhiteList) {
            if(items == null){
                items = "";
            }
            returnBF.append(items).append("||");
        }
        ret = returnBF.toString();
        return ret;
    }
}
