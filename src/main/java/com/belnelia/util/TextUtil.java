/*
 * Provides small text helpers: an emptiness test that works on strings, maps, lists, sets and
 * object arrays, and a parser that turns a URL query into a map. It also encodes Base64 through
 * Android's Base64, decodes it through BASE64Decoder, and checks IPv4 patterns that allow
 * wildcards. isEmpty is the shared guard, used by the other helpers here and by the stores and
 * session classes in this package.
 */
package com.belnelia.util;

import Decoder.BASE64Decoder;

import android.text.TextUtils;
import android.util.Base64;

import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * 检测字符串值。
 */
@SuppressWarnings("all")
public class TextUtil {

	/**
	 * Returns true for null, for any string that is empty after trimming, for a Map, List or Set
	 * of size zero, and for an Object[] of length zero. Anything else counts as not empty. That
	 * includes arrays of primitives such as an empty byte[], because they are not Object[], and a
	 * char[10][10], which is an Object[] of length 10.
	 */
	public static boolean isEmpty(Object  str) {
		if (str == null||"".equals(str)) {
			return true;
		}
		if (str instanceof String && "".equals(((String) str).trim())) {
			return true;
		}
		if (str instanceof Map<?, ?>) {
			if (((Map<?, ?>) str).size() < 1) {
				return true;
			}
		} else if (str instanceof List<?>) {
			if (((List<?>) str).size() < 1) {
				return true;
			}
		} else if (str instanceof Set<?>) {
			if (((Set<?>) str).size() < 1) {
				return true;
			}
		} else if (str instanceof Object[]) {
			if (((Object[]) str).length < 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Query 字符串转换为HashMap
	 * 
	 * @param query
	 * @return
	 */
	public static HashMap<String, String> parseQuery(String query) {
		// Splits on & and then on the first = only, keeping pairs whose value is non-empty.
		// "a=1&b=&c=x=y" gives a=1 and c=x=y, while b and any part without = are dropped, and a
		// repeated key keeps its last value. A null or empty query gives an empty map.
		HashMap<String, String> hm = new HashMap<String, String>();
		String values[], strs[];
		if (!TextUtils.isEmpty(query) && !TextUtil.isEmpty(values = query.split("&"))) {
			for (String str : values) {
				if (!TextUtil.isEmpty(strs = str.split("=", 2)) && strs.length > 1 && strs[1].length() > 0) {
					hm.put(strs[0], strs[1]);
				}
			}
		}
		return hm;
	}

	/**
	 * Logs isEmpty results for strings, arrays, collections, an iterator and a sorted map, to show
	 * which types it treats as empty.
	 */
	public static void main(String[] args) throws Exception {
		Logger.debug("String str = " + TextUtil.isEmpty(" a "));

		char ch[][] = new char[10][10];
		Logger.debug("char ch[]= " + TextUtil.isEmpty(ch));

		byte be[] = new byte[10];
		Logger.debug("byte be[]= " + TextUtil.isEmpty(be));

		float ft[] = new float[10];
		Logger.debug("float ft[]= " + TextUtil.isEmpty(ft));

		double ad[] = new double[10];
		Logger.debug("double ad[]= " + TextUtil.isEmpty(ad));

		int ai[][][] = new int[10][10][10];
		Logger.debug("int ai[]= " + TextUtil.isEmpty(ai));

		Object object = null;
		Logger.debug("Object= " + TextUtil.isEmpty(object));

		String a[] = null;
		Logger.debug("String a []= " + TextUtil.isEmpty(a));

		List<String> list = new ArrayList<String>();
		Logger.debug("List= " + TextUtil.isEmpty(list));

		ArrayList<String> alist = new ArrayList<String>();
		Logger.debug("ArrayList= " + TextUtil.isEmpty(alist));

		HashMap<String, String> hm = new HashMap<String, String>();
		Logger.debug("HashMap= " + TextUtil.isEmpty(hm));

		String a2[][][][] = new String[10][10][10][20];
		Logger.debug("String a2 [][][][]= " + TextUtil.isEmpty(a2));

		HashMap<String, Object> hm2 = new HashMap<String, Object>();
		Logger.debug("HashMap= " + TextUtil.isEmpty(hm2));

		Vector<String> vec = new Vector<String>();
		Logger.debug("Vector= " + TextUtil.isEmpty(vec));

		Hashtable<String, String> ht = new Hashtable<String, String>();
		Logger.debug("Hashtable= " + TextUtil.isEmpty(ht));

		LinkedList<String> lk = new LinkedList<String>();
		Logger.debug("LinkedList= " + TextUtil.isEmpty(lk));

		Set<String> st = new TreeSet<String>();
		Logger.debug("TreeSet= " + TextUtil.isEmpty(st));

		Set<String> st1 = new TreeSet<String>();
		Logger.debug("TreeSet= " + TextUtil.isEmpty(st1));

		Iterator<String> ie = new ArrayList<String>().iterator();
		Logger.debug("Iterator= " + TextUtil.isEmpty(ie));

		LinkedHashMap<String, String> lhm = new LinkedHashMap<String, String>();
		Logger.debug("LinkedHashMap= " + TextUtil.isEmpty(lhm));

		LinkedHashSet<String> lhs = new LinkedHashSet<String>();
		Logger.debug("LinkedHashSet= " + TextUtil.isEmpty(lhs));

		WeakHashMap<String, String> whm = new WeakHashMap<String, String>();
		Logger.debug("WeakHashMap= " + TextUtil.isEmpty(whm));

		String d9[] = "'',a,b,c".split(",");
		Logger.debug((d9)[0]);
		Logger.debug("sra= " + TextUtil.isEmpty(d9[0]));
		SortedMap<String, String> sortedMap = new TreeMap<String, String>();
		Logger.debug("SortedMap= " + TextUtil.isEmpty(sortedMap));

	}

 /**
  * Encodes the string's bytes in the platform default charset with NO_WRAP, so the output has no
  * line breaks; null, empty or blank input gives the empty string.
  */
 public static String encodeBase64(String str) {
            //使用android自己的算法
            if (TextUtil.isEmpty(str)) {
                return "";
            } else {
                return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);

            }
        }

	    /**
	     * Because isEmpty never treats a byte[] as empty, only null returns early; an empty array
	     * goes to Base64 and also encodes to the empty string.
	     */
	    public static String encodeBase64(byte[] bytes) {
	            //使用android自己的算法
	            if (TextUtil.isEmpty(bytes)) {
	                return "";
	            } else {
	                return Base64.encodeToString(bytes, Base64.NO_WRAP);

	            }
	        }
    /**
     * Decodes to bytes and reads them as UTF-8; null input or a decode error gives null, and the
     * error is printed.
     */
    public static String decodeBase64(String strs) {
        if (null != strs) {
            BASE64Decoder b64d = new BASE64Decoder();
            try {
                byte buf[] = b64d.decodeBuffer(strs);
                return  new String(buf, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isIpAddress(String ip) {
        if (TextUtil.isEmpty(ip)) {

            return false;
        }
        String regex = "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$";
        return Pattern.compile(regex).matcher(ip).matches();
    }

    /**
     * Differs from decodeBase64 in two ways: it reads the bytes in the platform default charset,
     * and it returns null on error without printing.
     */
    public static String decodeBase64Lenient(String data) {
        String ret = null;
        if (null != data) {
            BASE64Decoder b64d = new BASE64Decoder();
            try {
                byte b1[] = b64d.decodeBuffer(data);
                ret = new String(b1);
            } catch (Exception e) {
                ret = null;
            }
        }
        return ret;
    }
}
