/*
 * Turns text into gzip data and back, and gzips or gunzips whole files on disk. compress gzips a
 * string and returns the compressed bytes as an ISO-8859-1 string, one char per byte.
 * decompressString turns that string back into bytes with the same charset before inflating, so
 * the two round-trip only when both sides use that charset. decompress and decompressStream take
 * raw bytes or a stream instead, and all three decompress methods decode the inflated bytes with
 * the platform default charset. compressFile writes gzip data next to the input under a ".zip"
 * suffix, and decompressFile reverses it, using getExtension and stripExtension on the file name.
 */
package com.belnelia.util;

import com.belnelia.util.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

	/**
	 * Returns the text after the last dot, or empty when there is no dot or the dot is the first
	 * or last character; for example "a.zip" gives "zip", while ".zip" and "a." both give empty.
	 */
	private static String getExtension(String str) {
		String ext = "";
		int i = str.lastIndexOf('.');
		if (i > 0 && i < str.length() - 1) {
			ext = str.substring(i + 1);
		}
		return ext;
	}

	/**
	 * Uses the same dot rule as getExtension but returns the text before the last dot, so
	 * "log.txt.zip" gives "log.txt", and a name without a usable dot gives empty rather than the
	 * name itself.
	 */
	private static String stripExtension(String str) {
		String newstr = "";
		int i = str.lastIndexOf('.');
		if (i > 0 && i < str.length() - 1) {
			newstr = str.substring(0, i);
		}
		return newstr;
	}

	/**
	 * 字符串的压缩 
	 * @param str 待压缩的字符串 
	 * @return 返回压缩后的字符串 
	 */  
     public static String compress(String str) {  
		try {
			// Null and empty input are returned unchanged rather than gzipped, and an IOException
			// yields the empty string.
			if (str != null && str.length() != 0) {
				// 创建一个新的 byte 数组输出流  
				ByteArrayOutputStream out = new ByteArrayOutputStream();  
				// 使用默认缓冲区大小创建新的输出流  
				GZIPOutputStream gzip = new GZIPOutputStream(out);  
				// 将 b.length 个字节写入此输出流  
				gzip.write(str.getBytes());  
				// Closing writes the remaining deflated data and the gzip trailer into out, so it
				// has to happen before out is turned into a string.
				gzip.close();  
				// 使用指定的 charsetName，通过解码字节将缓冲区内容转换为字符串  
				return out.toString("ISO-8859-1");  
			} else {
				return str;
			}			
		} catch (IOException e) {  
			System.err.println(e.getMessage());
		} 
		return ""; 
     }  

	 public static String decompress(byte[] data) {  
		String retStr = null;

		// Null or empty input returns null. If inflating fails part way, the catch blocks only
		// print the error, and whatever bytes were decoded before the failure are still returned
		// as text.
		if(data != null && data.length != 0){
			// 创建一个新的 byte 数组输出流  
			ByteArrayOutputStream out = new ByteArrayOutputStream();    
			// 创建一个 ByteArrayInputStream，使用 buf 作为其缓冲区数组   
			try {
				ByteArrayInputStream in = new ByteArrayInputStream(data);  
				// 使用默认缓冲区大小创建新的输入流  
				GZIPInputStream gzip = new GZIPInputStream(in);  
				// Data is pulled in 256-byte chunks until read reports the end of the stream with
				// -1.
				byte[] buffer = new byte[256];    
				int n = 0;  
				while ((n = gzip.read(buffer)) >= 0) {// 将未压缩数据读入字节数组  
					// 将指定 byte 数组中从偏移量 off 开始的 len 个字节写入此 byte数组输出流   
					out.write(buffer, 0, n);  
				}  
				out.close();
				gzip.close();
			} 
			catch (UnsupportedEncodingException e) {

				System.err.println(e.getMessage());

			} catch (Exception e) {

				System.err.println(e.getMessage());

			}

			retStr = out.toString();
		}

		return  retStr ;
	}  

	 public static String decompressString(String data){
		// Null or empty input is returned unchanged; on a read error, the text inflated so far
		// replaces data.
		if(data != null && data.length() != 0){
			// 创建一个新的 byte 数组输出流  
			ByteArrayOutputStream out = new ByteArrayOutputStream();    
			// 创建一个 ByteArrayInputStream，使用 buf 作为其缓冲区数组   
			try {

				// ISO-8859-1 maps each char back to the single byte that compress stored in it,
				// which is what makes this the inverse of compress.
				ByteArrayInputStream in=new ByteArrayInputStream(data.getBytes("ISO-8859-1"));  
				// 使用默认缓冲区大小创建新的输入流  
				GZIPInputStream gzip = new GZIPInputStream(in);  
				byte[] buffer = new byte[256];    
				int n = 0;  
				while((n = gzip.read(buffer)) >= 0) {// 将未压缩数据读入字节数组  
					// 将指定 byte 数组中从偏移量 off 开始的 len 个字节写入此 byte数组输出流   
					out.write(buffer, 0, n);  
				}  
				out.close();
				gzip.close();
			} catch (UnsupportedEncodingException e) {
				System.err.println(e.getMessage());

			} catch (Exception e) {
				System.err.println(e.getMessage());

			}

			data = out.toString();
		}
		return  data ;
	}

	/**
	 * Reads the given stream to its end, and closing the gzip stream also closes the stream passed
	 * in. Because retString is set only after the whole stream is inflated, any failure gives the
	 * empty string.
	 */
	public static String decompressStream(ByteArrayInputStream inputStream){

		String retString = "";
		try{
			// 创建一个新的 byte 数组输出流
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPInputStream gzip = new GZIPInputStream(inputStream);
			byte[] buffer = new byte[256];
			int n = 0;
			while ((n = gzip.read(buffer)) >= 0) {// 将未压缩数据读入字节数组
				// 将指定 byte 数组中从偏移量 off 开始的 len 个字节写入此 byte数组输出流
				out.write(buffer, 0, n);
			}
			// toString()使用平台默认的字符编码
			retString = out.toString();
			out.close();
			gzip.close();
		}catch(UnsupportedEncodingException e){

			System.err.println(e.getMessage());

		}catch(Exception ex){

			System.err.println(ex.getMessage());
		}

		return  retString;
	}


    /**
     * Gzips inputFile into inputFile plus ".zip", copying 1 KB at a time, and calls finish to
     * write the gzip trailer before close. A failure to open either file or to copy ends the
     * process with exit code 1; after a full copy the method returns true.
     */
    public  boolean compressFile(String inputFile) {
		boolean finished =  true;
        try {
            Logger.debug("Creating the GZIP output stream.");
            String outFilename = inputFile + ".zip";
            GZIPOutputStream out = null;
            try {
                out = new GZIPOutputStream(new FileOutputStream(outFilename));
            } catch (FileNotFoundException e) {
                System.err.println("Could not create file: " + e.getMessage());
                System.exit(1);
				return  false;
            }
            Logger.debug("Opening the input file.");
            FileInputStream in = null;
            try {
                in = new FileInputStream(inputFile);
            } catch (FileNotFoundException e) {
				System.err.println("File not found: " + e.getMessage());
                System.exit(1);
				return  false;
            }
            Logger.debug("Transfering bytes from input file to GZIP Format.");
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            Logger.debug("Completing the GZIP file");
            out.finish();
            out.close();
        } catch (IOException e) {
			System.err.println(e.getMessage());
			System.exit(1);
			finished =  false;
		}
		return  finished;
    }

    /**
     * Accepts only names whose last extension is zip in any case, and writes the inflated data to
     * the name with that suffix removed, for example "notes.txt.zip" to "notes.txt". Any failure
     * ends the process with exit code 1.
     */
    public boolean decompressFile(String inputFile) {

		boolean finished = true;
        try {
			// Input file name must end in .zip
			if(!"zip".equalsIgnoreCase(getExtension(inputFile))){
				String err = "File name must have extension of \".zip\"";
				System.err.println(err);
				System.exit(1);
			}

			// Open the compressed file.
			Logger.debug("Opening the compressed file.");
			GZIPInputStream in = null;
			try{
				in = new GZIPInputStream(new FileInputStream(inputFile));
			}catch(FileNotFoundException e){
				System.err.println("File not found. " + e.getMessage());
				System.exit(1);
			}

			// Open the output file.
			Logger.debug("Open the output file.");
			String outFilename = stripExtension(inputFile);
			FileOutputStream out = null;
			try{
				out = new FileOutputStream(outFilename);
			}catch(FileNotFoundException e){
				System.err.println("Could not write to file. ");
				System.exit(1);
			}

			// Transfer bytes from the compressed file to the outputfile.
			Logger.debug("Transfering bytes from compressed file to the "
					+ "output file.");
			byte[] buf = new byte[1024];
			int len;
			// Besides going to the output file, each chunk is decoded with the default charset and
			// collected here, so the whole content can be logged at debug level once the copy
			// ends.
			StringBuffer buffer = new StringBuffer();
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				buffer.append(new String(buf, 0, len));
			}

			Logger.debug(buffer.toString());

			// Close the file and stream
			in.close();
			out.close();
		} catch (IOException e) {
			System.err.println( e.getMessage());
			System.exit(1);	
			finished =  false;
		} catch (Exception e) {
			System.err.println(e.getMessage());
			System.exit(1);
			finished =  false;
		}
		return  finished;
    }

	/**
	 * Runs a round trip through compress and decompressString, logging both strings and how many
	 * milliseconds each step took.
	 */
	public static void main(String[] args) {
		Logger.debug("压缩"); 
		long start=System.currentTimeMillis();
		String str = "aaaaaaaabbbbbbbbbbbbccccccccsadfasdfasdfasdfasdfasdfasdfasd";

		String compressed = GzipUtil.compress(str); 
		Logger.debug("压缩前的字符串是：" + str);
		Logger.debug("压缩后的字符串是:" + compressed); 
		Logger.debug("压缩耗时："+(System.currentTimeMillis()-start)+"毫秒");

		start=System.currentTimeMillis();
		Logger.debug("解压后的字符串是：" + decompressString(compressed)); 
		Logger.debug("解压耗时："+(System.currentTimeMillis()-start)+"毫秒");
	}

}
