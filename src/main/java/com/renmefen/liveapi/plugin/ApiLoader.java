/*
 * Builds IApi objects from a class in a dex file shipped in the assets. createApi copies the asset
 * into the app's files directory, loads the named class through DexLoader, checks that it
 * implements IApi and caches the class; each call then makes a new instance.
 */
package com.renmefen.liveapi.plugin;

import android.content.Context;

import com.renmefen.liveapi.inter.IApi;
import com.renmefen.load.util.FileCopier;
import com.renmefen.load.util.Logger;

import java.io.File;

@SuppressWarnings("rawtypes")
public class ApiLoader {
	
	private final String DEX_SUFFIX = ".dex";
	
	private final Context context;
    private final String ASSET_DIR = "api";
    private final String API_CLASS_NAME = "com.renmefen.liveapi.manage.ApiManager";

    private static ApiLoader instance;
    
    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold an
     * Activity.
     */
    public static ApiLoader getInstance(Context context) {
        if (instance != null) {
        	
            return instance;
            
        } else {
        	
            instance = new ApiLoader(context.getApplicationContext());
            
            return instance;
        }
    }

    private ApiLoader(Context context) {
        this.context = context;
    }

    private Class<IApi> apiClass;
    
    private String dexFileName = "api.dex";

    @SuppressWarnings("unchecked")
	public IApi createApi(Object[] args) {
    	// The copy and class load run only until a class is cached; after that each call just
    	// builds a new instance.
    	if (apiClass == null) {
    		Context context = this.context;
    		String absolutePath = this.context.getFilesDir() + File.separator + dexFileName;
    		
    		FileCopier.copyAsset(context, this.dexFileName, this.context.getFilesDir() + File.separator + dexFileName);
    		
    		File classFile = context.getFileStreamPath(dexFileName);
			if (classFile == null) {
				return null;
			}
			
			// With no dex file in the files directory nothing is loaded and null is returned.
			if (!classFile.exists()) {
				Logger.error("file not found: " + classFile);
				return null;
			}
			
			File dexOptPath = new File(context.getFilesDir() + File.separator + "app_opt");
			if (!dexOptPath.exists()) {
				dexOptPath.mkdirs();
			}
			
			Class<IApi> clazz = (Class<IApi>) DexLoader.loadClass(context, classFile, context.getDir("opt", Context.MODE_PRIVATE), this.getApiClassName());
			if (clazz == null) {
				return null;
			}
    		
			// A class that does not implement IApi is not cached, so the next call copies and
			// loads again.
			if (IApi.class.isAssignableFrom(clazz)) {
				apiClass = clazz;
			}else {
				Logger.debug("can't assign to api");
				return null;
			}
    	}
    	
    	
        return DexLoader.newInstance(apiClass, args);
    }
    
	public String getApiClassName() {
        return API_CLASS_NAME;
    }
}
