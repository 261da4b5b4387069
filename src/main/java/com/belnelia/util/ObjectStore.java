/*
 * Stores one Java-serialized object per key, in a file named after the key under the data folder
 * of the storage base path, and reads it back. Both methods lock on the class, so a save and a
 * load in this process never interleave. A null or empty key makes them do nothing, and I/O errors
 * are printed, after which loadObject returns null.
 */
package com.belnelia.util;

import com.belnelia.ffk.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStore {
	public static  synchronized void saveObject(Object obj,String key){
		try {
			if(key==null||key.equals("")){
				return;
			}
			String filePath = StorageUtils.getBasePath()+"data/"+key;
			File file = new File(filePath);
			if(!file.exists()){
				StorageUtils.createFile(filePath);
			}
			file.delete();

			FileOutputStream fos = new FileOutputStream(file); 
			try {
				ObjectOutputStream os = new ObjectOutputStream(fos); 
				os.writeObject(obj); 
				os.close();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static  synchronized Object loadObject(String key){
		Object obj = null;
		try{ 
			if(key==null||key.equals("")){
				return obj;
			}
			String filePath = StorageUtils.getBasePath()+"data/"+key;
			File file = new File(filePath);
			if(file!=null){
				// A missing file raises FileNotFoundException, which is caught as an IOException,
				// so the result is null.
				FileInputStream fis = new FileInputStream(file); 
				try {
					ObjectInputStream oi = new ObjectInputStream(fis); 
					obj=oi.readObject();

					oi.close();
				} finally {
					fis.close();
				}
			}
		}catch(IOException e){ 
			e.printStackTrace();
		}catch(ClassNotFoundException e){ 
			e.printStackTrace();
		} 
		return obj; 
	}
}
