/*
 * Sends HTTP requests with Apache HttpClient and returns the response body as a string, or "" when
 * the status is not 200. sendRequest builds the full URL from a base URL stored in SharePrefs plus
 * the given path, merges the request's params with its extra params, and hands them to doGet
 * (params go into the query string) or doPost (the body depends on the data type). Every request
 * gets a new client from createHttpClient and shuts down that client's connection manager in a
 * finally block, so no connection is reused between calls. A gzip response is decompressed before
 * it is returned. postMultipartSync is a separate upload path that runs on its own thread while
 * the caller waits for the result.
 */
package com.belnelia.transport.framework;

import android.text.TextUtils;
import android.util.Log;

import com.belnelia.transport.framework.enums.DataType;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.url.RequestUserCenterUrls;
import com.belnelia.util.GzipUtil;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
    /**
     * Reserved param key; in a JSON POST its value becomes the raw UTF-8 request body, and
     * buildQuery never writes it into a query string.
     */
    public static final String stringEntityKey = "StringEntity";
    /**
     * Reserved param key whose value must be a Map from part name to file path; in a JSON POST it
     * turns the body into multipart, and buildQuery skips it.
     */
    public static final String multipartEntityKey = "MultipartEntity";
    private static final String charsetName = "UTF-8";
    /**
     * Read once when the class loads; the config is a singleton, so later changes to its
     * socketTimeout still reach createHttpClient.
     */
    private static TransportConfig transportConfig = TransportConfig.getInstance();;
    /**
     * Overwritten by every createHttpClient call, so it holds only the most recently created
     * client; requests use the returned client, not this field.
     */
    private static HttpClient httpClient;
    /**
     * The final URL is the base URL stored in SharePrefs under the service type's value,
     * normalized by apiRequest (so it ends with "/"), with the given path appended after one
     * leading slash or backslash of the path is removed. Methods other than GET and POST send
     * nothing and return "".
     */
    public static String sendRequest(String url, HttpMethod method, ApiRequest apiRequest) throws Exception {
        if (url.startsWith("\\") || url.startsWith("/")) {
            url = url.substring(1);
        }
        url = apiRequest.normalizeUrl(SharePrefs.getInstance().getString(apiRequest.getServiceType().getValue(), "")) + url;

        // Reached only when the normalized base and the path are both empty.
        if (TextUtils.isEmpty(url)) {
            throw new Exception("");
        }

        // Extra params are copied over the built ones, so on a duplicate key the extra value wins.
        Map<String, Object> _params = apiRequest.buildParams();
        if (_params == null) {
            _params = new TreeMap<>();
        }
        if(!TextUtil.isEmpty(apiRequest.getExtraParams())){
            _params.putAll(apiRequest.getExtraParams());
        }
        if (method == HttpMethod.GET) {
            return doGet(url, _params, apiRequest.getDataType());
        } else if (method == HttpMethod.POST) {
            return doPost(url, _params, apiRequest.getDataType());
        }
        return "";
    }

    /**
     * Treats the response as gzip when the first header named Accept-Encoding or Content-Encoding
     * contains "gzip". Header.toString includes both the header name and its value.
     */
    private static boolean isGzipResponse(HttpResponse response) {
        boolean isGzip = false;
        Header[] headers = response.getHeaders("Accept-Encoding");
        Header[] headers2 = response.getHeaders("Content-Encoding");
        if (!TextUtil.isEmpty(headers)
                && headers[0].toString().contains("gzip"))
            isGzip = true;
        if (!TextUtil.isEmpty(headers2)
                && headers2[0].toString().contains("gzip"))
            isGzip = true;
        return isGzip;
    }

    /**
     * The body is chosen by dataType. JSON first tries the StringEntity value as a raw body, then
     * a multipart upload, then a URL-encoded form. XML and A7 send the "xml" param as the body.
     * Any other type sends no body.
     */
    private static String doPost(String baseUrl, Map<String, Object> params, DataType dateType) throws Exception {
        // This query-string URL is only logged; it is replaced below before the request is built.
        String url = baseUrl + "?" + buildQuery(params);
        Logger.log("HttpClient", "Post 请求组装数据！url: " + url);
        HttpResponse response;
        // Only the USER_UPLOADHEADPIC URL with a non-empty ticket gets a query string, and that
        // string holds the ticket alone. For every other POST the params travel only in the body.
        if (baseUrl.contains(RequestUserCenterUrls.USER_UPLOADHEADPIC.getValue()) && !TextUtil.isEmpty(params.get("ticket"))) {
            url = baseUrl + "?ticket=" + params.get("ticket");
        } else {
            url = baseUrl;
        }
        // Spaces are the only characters escaped here; the ticket is appended as it stands.
        url = url.replace(" ", "%20");

        HttpPost request = new HttpPost(url);
        if (dateType == DataType.JSON) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.clear();
            if (!TextUtil.isEmpty(params.get(stringEntityKey))) {
                StringEntity entity = new StringEntity(params.get(stringEntityKey).toString(), "UTF-8");
                request.setEntity(entity);
            }
            //增加对上传图片的处理
            else if(!TextUtil.isEmpty(params.get(multipartEntityKey))){
                MultipartEntity multiPartEntity = new MultipartEntity();
                // Each entry maps a part name to a local file path; an entry with a null path is
                // skipped.
                Map<String,String> multiPP = (Map<String, String>)params.get(multipartEntityKey);
                for(String keyStr:multiPP.keySet()){
                    if(multiPP.get(keyStr) == null)
                        continue;
                    FileBody fb = new FileBody(new File(multiPP.get(keyStr)));
                    multiPartEntity.addPart(keyStr, fb);
                }
                if (!TextUtil.isEmpty(params)) {
                    String key;
                    for (Iterator<String> itor = params.keySet().iterator(); itor.hasNext();) {
                        key = itor.next();
                        // Every other non-null param is sent as a UTF-8 text part next to the
                        // files.
                        if (multipartEntityKey.equals(key) || params.get(key) == null)
                            continue;
                        multiPartEntity.addPart(key, new StringBody(params.get(key).toString(), Charset.forName("UTF-8")));
                    }
                }
                request.setEntity(multiPartEntity);
            }
            else {
                // Null values are left out of the form rather than sent as empty fields.
                for (String key : params.keySet()) {
                    if (params.get(key) == null)
                        continue;
                    list.add(new BasicNameValuePair(key, params.get(key).toString()));
                }
                request.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
            }
        }
        else if (dateType == DataType.XML || dateType == DataType.A7) {
            // Throws NullPointerException when there is no "xml" param.
            String xml = params.get("xml").toString();
            StringEntity entity = new StringEntity(xml, "UTF-8");
            request.setEntity(entity);
        }

        long startTime = System.currentTimeMillis();
        // A new client for each call. Its connection manager is shut down in finally, so
        // connections are closed even when execute throws.
        HttpClient client = createHttpClient();
        String resultStr = "";
        try {
            response = client.execute(request);
            // A non-200 response is not read and yields "". Network errors propagate after the
            // shutdown.
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                if(isGzipResponse(response)){
                    resultStr = GzipUtil.decompress(EntityUtils.toByteArray(response.getEntity()));
                }
                else{
                    resultStr = EntityUtils.toString(response.getEntity());
                }
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
        long endTime = System.currentTimeMillis();
        Logger.log("===总耗时：startTime:" + startTime + "||endTime:"+ endTime +"||"+ (endTime - startTime) +" 毫秒 :::" + url);
        return resultStr;
    }

    private static String doGet(String baseUrl, Map<String, Object> params, DataType dateType) throws Exception {
        String result = "";
        String url;
        if (TextUtils.isEmpty(baseUrl)) {
            return result;
        } else if (baseUrl.endsWith("/")) {
            url = baseUrl.substring(0, baseUrl.length() - 1);
        } else {
            url = baseUrl;
        }
        url += "?";
        url += buildQuery(params);
        long startTime = System.currentTimeMillis();
        Logger.log("HttpClient", "Get 请求数据！url: " + url);
        HttpClient hClient = createHttpClient();
        HttpGet hGet = new HttpGet(url);
        // Asks the server for gzip, which isGzipResponse then detects and decompresses.
        hGet.setHeader("Accept-Encoding", "gzip");
        // One specific host gets a desktop browser User-Agent in place of the client's default.
        if(url.contains("http://ip.taobao.com/service/")){
            hGet.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:54.0) Gecko/20100101 Firefox/54.0");
        }

        try {
            HttpResponse response = hClient.execute(hGet);

            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                if(isGzipResponse(response)){
                    result = GzipUtil.decompress(EntityUtils.toByteArray(response.getEntity()));
                }
                else{
                    result = EntityUtils.toString(response.getEntity());
                }
            }
        } finally {
            hClient.getConnectionManager().shutdown();
        }
        long endTime = System.currentTimeMillis();
        Logger.log("===总耗时：startTime:" + startTime + "||endTime:"+ endTime +"||"+ (endTime - startTime) +" 毫秒 :::" + url);
        return result;
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. Adding
     * 256 maps a signed byte into 0..255, and the leading zero keeps every byte two digits long:
     * byte -1 gives "ff" and byte 10 gives "0a".
     */
    private static String md5(String pasw) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(pasw.getBytes());
        byte b[] = md5.digest();

        int i;

        StringBuffer buf = new StringBuffer("");
        for (int offset = 0; offset < b.length; offset++) {
            i = b[offset];
            if (i < 0)
                i += 256;
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }

    /**
     * Skips the reserved entity keys and writes every other entry as key=value, both URL-encoded
     * in UTF-8; a null or empty value still emits "key=". For example, {a=1, b=null, c="x y"}
     * builds "&a=1&b=&c=x+y", and cutting the leading "&" gives "a=1&b=&c=x+y". Entries come out
     * in map order, so a TreeMap gives sorted keys.
     */
    public static String buildQuery(Map<String, Object> params) throws Exception {
        StringBuffer requestParams = new StringBuffer();
        if (TextUtil.isEmpty(params)) {
            return "";
        }
        for (Map.Entry<String, Object> ent : params.entrySet()) {
            String key = ent.getKey();
            Object value = ent.getValue();
            if(multipartEntityKey.equals(key) || stringEntityKey.equals(key))
                continue;
            requestParams.append("&");
            requestParams.append(URLEncoder.encode(key, "UTF-8"));
            requestParams.append("=");
            if (value == null || value.equals("")) {
                continue;
            }
            requestParams.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        String result = requestParams.toString();
        // Empty when every key was reserved, in which case there is no leading "&" to cut.
        if (!TextUtil.isEmpty(result)) {
            return result.substring(1);
        }
        return result;
    }

    /**
     * Synchronized because it writes the static httpClient field. Builds an HTTP/1.1 client with a
     * UTF-8 content charset, Expect: 100-continue, a fixed mobile User-Agent and a 10 s connect
     * timeout, and registers http on port 80 and https on port 443.
     */
    private synchronized static HttpClient createHttpClient() {
        /* 设置HTTP传输参数 */
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, charsetName);
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpProtocolParams
                .setUserAgent(
                        params,
                        "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);// set connect time out
        // Read on every call, so a changed socketTimeout applies from the next request on.
        HttpConnectionParams.setSoTimeout(params,transportConfig.socketTimeout);

        /* 支持HTTP和HTTPS两种模式 */
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        /* 使用线程安全的连接管理来创建Http客户端 */
        ClientConnectionManager conManager = new ThreadSafeClientConnManager(params, schReg);

        httpClient = new DefaultHttpClient(conManager, params);
        return httpClient;
    }

    /**
     * Runs the upload on a new thread but blocks the caller in futureTask.get(), so the call is
     * synchronous; exceptions thrown inside arrive wrapped in ExecutionException. Returns null
     * when the status is not 200, and unlike doPost it never decompresses gzip.
     */
    public static String postMultipartSync(final String url, final Map<String, String> params) throws Exception {
        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                return executeUpload();
            }

            public String executeUpload() throws Exception {
                HttpResponse response = null;
                HttpPost request = new HttpPost(url);
                Log.e("HttpClient", url);
                Log.e("HttpClient", "149!");
                MultipartEntity multiPartEntity = new MultipartEntity();
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.clear();

                Log.e("参数个数", String.valueOf(params.size()));
                Log.e("HttpClient", "160!");
                for (String key : params.keySet()) {
                    // Keys starting with "photo" are file paths sent as file parts; every other
                    // value becomes a UTF-8 text part.
                    if (!key.startsWith("photo")) {
                        String value = params.get(key);
                        Log.e(key, value);
                        Log.e("new stringbody","okokookoko!!!!!!!!!!!!!!!!!@#$%^&*()");
                        multiPartEntity.addPart(key, new StringBody(params.get(key), Charset.forName("UTF-8")));
                        Log.e("addpart","okokookoko");
                    } else {
                        FileBody fb = new FileBody(new File(params.get(key)));
                        multiPartEntity.addPart(key, fb);
                    }
                }

                Log.e("HttpClient", "178");
                Log.e("HttpClient", "178");
                request.setEntity(multiPartEntity);
                HttpClient client = createHttpClient();
                String resultStr = null;
                try {
                    response = client.execute(request);
                    Log.e("HttpClient", "185");
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        resultStr = EntityUtils.toString(response.getEntity());
                    } else {
                        Log.e("返回", "meiyou!");
                    }
                } finally {
                    client.getConnectionManager().shutdown();
                }
                return resultStr;
            }

        };
        FutureTask<String> futureTask = new FutureTask<String>(callable);
        new Thread(futureTask).start();
        return futureTask.get();
    }
}
