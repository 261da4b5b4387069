/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, encoding the
 * string with the platform default charset first.
 */
package com.belnelia.ffk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	     public static String md5Hex(String pstr) {
	        MessageDigest md5;
	        try {
	            md5 = MessageDigest.getInstance("MD5");
	        } catch (NoSuchAlgorithmException e) {
	            throw new RuntimeException("Huh, MD5 should be supported?", e);
	        }

	        byte[] hash = md5.digest(pstr.getBytes());
	        StringBuilder hex = new StringBuilder(hash.length * 2);
	        for (byte b : hash) {
	            // Pads bytes below 0x10 with a leading zero, so 0x0a becomes 0a rather than a.
	            if ((b & 0xFF) < 0x10) hex.append("0");
	            hex.append(Integer.toHexString(b & 0xFF));
	        }
	        
	        return hex.toString();
	    }
}
