/*
 * Keeps a flat string map in a text file with one key===value entry per line, ending each line
 * with CRLF. load reads the default file under the storage base path, saveMerged rewrites that
 * file on a background thread after merging new entries over the stored ones, and init seeds it
 * with fixed defaults when it does not exist yet. The overloads that take a path read or write any
 * file in the same format, and loadInto fills a caller's map instead of a new one. Values are
 * written in their string form and are always read back as strings.
 */
package com.belnelia.util;

import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.util.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("all")
public class MapFileStore {
	/**
	 * Path of the default data file, used by init, saveMerged and load().
	 */
	public static String dataFile = StorageUtils.getBasePath()+"int.data"; 

	/**
	 * Since saveMerged does its work on its own thread, the defaults may not be on disk yet when
	 * init returns.
	 */
	public static void init(String[] args) throws Exception{		
		if(!new File(dataFile).exists()){
			saveMerged(createDefaults());
		}else{
			for(Map.Entry<String, Object>  entry : load().entrySet()){
				Logger.debug(entry.getKey()+"="+entry.getValue());
			}
		}
	}

	private static Map<String, Object> createDefaults(){
		Map<String, Object> defaults = null; 
		defaults = new HashMap<String, Object>();
		defaults.put("11","11");
		defaults.put("22","22");
		defaults.put("33","33");
		defaults.put("44","44");
		defaults.put("55","55");
		defaults.put("66","66");
		defaults.put("77","77");
		return defaults;
	}

	/**
	 * Starts a new thread and returns at once; a null or empty map writes nothing. Under the class
	 * lock, the stored entries are read first, then the file is deleted and the new entries are
	 * put over the old ones. For a stored a===1 and data {a=2, b=3}, the file ends with a===2 and
	 * b===3 in hash order. Reading before deleting is what keeps the old keys that data does not
	 * name.
	 */
	public static void saveMerged(final Map<String, Object> data) {
		new Thread() {
			@Override
			public void run() {
				try {
					if (!TextUtil.isEmpty(data)) {
						synchronized (MapFileStore.class) {
						Map<String, Object> map = load();
						if (new File(dataFile).exists()) {
							new File(dataFile).delete();
						}
						map.putAll(data);
						Iterator<Map.Entry<String, Object>> iter = map.entrySet()
								.iterator();
						Map.Entry<String, Object> entry;
						String str = "";
						while (iter.hasNext()) {
							entry = iter.next();
							str += entry.getKey() + "===" + entry.getValue()
									+ "\r\n";
						}
						FileWriter fw = new FileWriter(dataFile);
						try {
							fw.write(str);
						} finally {
							fw.close();
						}
						}
						Logger.debug("对象保存完毕。");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			};
		}.start();

	}

	/**
	 * Works like saveMerged, but writes only data to the given path, replacing its contents, and
	 * does so without merging and without the class lock.
	 */
	public static void saveAsync(final Map<String, Object> data, final String dataFile) {
		new Thread() {
			@Override
			public void run() {
				try {
					if (!TextUtil.isEmpty(data)) {
						if (new File(dataFile).exists()) {
							new File(dataFile).delete();
						}
						Iterator<Map.Entry<String, Object>> iter = data.entrySet()
								.iterator();
						Map.Entry<String, Object> entry;
						String str = "";
						while (iter.hasNext()) {
							entry = iter.next();
							str += entry.getKey() + "===" + entry.getValue()
									+ "\r\n";
						}
						FileWriter fw = new FileWriter(dataFile);
						fw.write(str);
						fw.close();
						Logger.debug("对象保存完毕。");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			};
		}.start();
	}

	/**
	 * Splits each line at "===" and keeps only the part after the first separator, so "a===b===c"
	 * maps a to b. A line with no separator or an empty value, such as "a===", maps its key to the
	 * empty string, and a later line with the same key wins. The file is created first if missing,
	 * so a fresh install yields an empty map.
	 */
	public static Map<String, Object> load(){
		Map<String, Object> map = new HashMap<String, Object>();
		BufferedReader br = null;
		String line;
		String sk[];
		try {
			StorageUtils.createFile(dataFile);
			br = new BufferedReader(new FileReader(dataFile));
			while ((line = br.readLine()) != null) {
				sk = line.split("===");
				if(sk.length < 2){
					map.put(sk[0],"");	
					continue;
				}
				map.put(sk[0], sk[1]);
			}
		} catch (FileNotFoundException e) {
			// no data file yet: return what was read
		}catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}

	/**
	 * Parses the same way as load(), but does not create the file; a missing file prints a stack
	 * trace and gives an empty map.
	 */
	public static Map<String, Object> load(String file){
		Map<String, Object> map = new HashMap<String, Object>();
		BufferedReader br = null;
		String line;
		String sk[];
		try {
			br = new BufferedReader(new FileReader(file));
			while ((line = br.readLine()) != null) {
				sk = line.split("===");
				if(sk.length < 2){
					map.put(sk[0],"");	
					continue;
				}
				map.put(sk[0], sk[1]);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}


	/**
	 * Adds the entries parsed from file into map and returns that same map, overwriting keys it
	 * already holds; a null map returns null without reading.
	 */
	public static  Map<String, Object> loadInto(String file,Map<String, Object> map){
		if(map==null){
			return null;
		}
		BufferedReader br = null;
		String line;
		String sk[];
		try {
			br = new BufferedReader(new FileReader(file));
			while ((line = br.readLine()) != null) {
				sk = line.split("===");
				if(sk.length < 2){
					map.put(sk[0],"");	
					continue;
				}
				map.put(sk[0], sk[1]);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
}
