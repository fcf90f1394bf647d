/*
 * Talks to one remote web service through a single shared Apache HttpClient and turns each reply
 * into a Map. post and query build baseUri + serviceName + "act=" + action. query moves every
 * parameter into the query string, while post sends them as a form body. Both end in
 * combinQueryAndPost, which appends the signed session parameters and keeps the sid from a
 * successful login. upload and read use the same execute step, which carries cookies from one call
 * to the next in cookieStore. Until a login succeeds, sid is unset and requests go out without
 * loginCode, seed or entry.
 */
package com.eu.exe.service.net;

import android.content.Context;

import com.eu.exe.R;
import com.eu.exe.service.EhrService;

import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.math.Algorithm;
import com.eu.exe.utils.resolver.JSONResolver;
import com.eu.exe.utils.resolver.Resolver;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class NetWorkService implements EhrService {

	private static final String TAG = NetWorkService.class.getSimpleName() ;
	private String baseUri = "" ;
	/**
	 * Mixed into the MD5 hash built by getExtraParams; it is never appended to a URL itself.
	 */
	private String entryKey ;
	private String serviceName ;
	/**
	 * Milliseconds, used for both the connect timeout and the socket read timeout.
	 */
	private static final int DEFAULTTIMEOUT = 10000 ;
	
	/**
	 * Null until a login succeeds. It is set to "" when the login row has no sid or cannot be
	 * read, which also turns off the signed parameters.
	 */
	private String sid ; //remote session
	
	private DefaultHttpClient defaultClient ;
	/**
	 * Null until the first 200 response; after that it is put into every request context so the
	 * server keeps seeing the same cookies.
	 */
	private CookieStore cookieStore ;
	
	/**
	 * act= is appended straight after serviceName, so that resource value must end where a query
	 * parameter can begin.
	 */
	public NetWorkService(Context context) {
		baseUri = context.getResources().getString(R.string.webUrl) ;
		entryKey = context.getResources().getString(R.string.webEntryKey) ;
		serviceName = context.getResources().getString(R.string.webServiceName) ;
	}
	
	@Override
	public Map post(String action , Map params) {
		// A null action becomes "" so the equals call in combinQueryAndPost cannot throw. For
		// example, action "login" yields baseUri + serviceName + "act=login", with params sent in
		// the body, not the URL.
		if (action == null) {
			action = "" ; //empty string ...
		}
		StringBuilder realUri  = new StringBuilder(baseUri) ;
		realUri.append(serviceName) ;
		realUri.append("act=") ;
		realUri.append(action) ;
		return combinQueryAndPost(action, realUri, params) ;
	}
	@Override
	public Map query(String action , Map params) {
		// The caller's map is changed: when pageRows is missing, pageRows=999 and pageIndex=1 are
		// put, overwriting any pageIndex it already held. After this step params is never null.
		if (params == null || !params.containsKey("pageRows")) {
			if (params == null)
				params = new HashMap();
			params.put("pageRows" , 999) ;
			params.put("pageIndex" , 1) ;
		}
		
		StringBuilder realUri  = new StringBuilder(baseUri) ;
		realUri.append(serviceName) ;
		realUri.append("act=") ;
		realUri.append(action) ;
		//append params to the query string
		if (params != null) {
			Set fields = params.keySet() ;
			Iterator t = fields.iterator() ;
			while(t.hasNext()) {
				// Keys are appended raw and must be Strings. Values go through String.valueOf,
				// trim and UTF-8 encoding, so " a b " becomes "a+b" and a null value becomes
				// "null".
				String key = (String) t.next() ;
				realUri.append("&") ;
				realUri.append(key) ;
				realUri.append("=") ;
				try {
					realUri.append(URLEncoder.encode(String.valueOf(params.get(key)).trim(), HTTP.UTF_8)) ;
				} catch (UnsupportedEncodingException e) {
					realUri.append(String.valueOf(params.get(key)).trim()) ;
				}
			}
		}
		
		// Parameters are already in the URL, so null gives an empty form body; the request is
		// still a POST.
		return combinQueryAndPost(action, realUri, null) ;
	}
	
	@Override
	public InputStream read(String url) throws IOException{
		//readInputStream
		String uri = url; 
		// Relative paths get only baseUri in front, not serviceName; a null url is passed to
		// HttpGet unchanged.
		if (url!= null && !url.startsWith("http")) {
			uri  = new StringBuilder(baseUri).append(url).toString();
		}
		HttpGet request = new HttpGet(uri);
		HttpResponse response = execute(request) ;
		int statusCode = response.getStatusLine().getStatusCode() ;
		// On 200 the open stream is returned and the single pooled connection stays leased until
		// the caller reads or closes it, so that must happen before another request can get a
		// connection. Other statuses return null, and IOExceptions reach the caller.
		if (statusCode == HttpStatus.SC_OK) {
			HttpEntity he = response.getEntity();
			return he.getContent();
		}
		// Gives the connection back: the client holds only one.
		EntityUtils.consume(response.getEntity());
		return null;
	}
	
	@Override
	public Map upload(byte[] data) {
		// Sends the raw bytes as the POST body to the fixed action uploadHeadPortraitOld, signed
		// like other calls. It returns the same Map shape that executeAndResolveResponse builds,
		// and never touches sid.
		StringBuilder realUri  = new StringBuilder(baseUri) ;
		realUri.append(serviceName) ;
		realUri.append("act=") ;
		realUri.append("uploadHeadPortraitOld") ;
		realUri.append(getExtraParams());
		EHRLog.i(TAG, realUri.toString()) ;
		HttpPost httppost = new HttpPost(realUri.toString()); 
		ByteArrayEntity reqEntity = new ByteArrayEntity(data);
		httppost.setEntity(reqEntity); 
		reqEntity.setContentType("binary/octet-stream");
		return executeAndResolveResponse(httppost) ;
	}
	
	/**
	 * Pure http connection and resolve result into Map structure
	 */
	private Map combinQueryAndPost(String action , StringBuilder realUri , Map params) {
		EHRLog.e(TAG, new StringBuilder("action:").append(action).append(",realUri:").append(realUri).
				append(params==null?", params is null":params.toString()).toString());
		
		// Map entries become form fields via String.valueOf, so a null value is sent as "null";
		// query passes null and gets an empty list.
		List<NameValuePair> postParams = new ArrayList<NameValuePair>() ;
		if (params != null) {
			Set fields = params.keySet() ;
			Iterator t = fields.iterator() ;
			while(t.hasNext()) {
				String key = (String) t.next() ;
				postParams.add(new BasicNameValuePair(key, String.valueOf(params.get(key)))) ;
			}
		}
		// login itself goes unsigned. Every other action gets loginCode, seed and entry from
		// getExtraParams, or nothing while sid is unset.
		if (!action.equals("login")) {
			realUri.append(getExtraParams()) ;
		}
		
		Map resultMap = remotePostWithJSONResolver(realUri.toString(), postParams);
		EHRLog.i(TAG, "remotePostWithJSONResolver:"+resultMap) ;
		
		// Only a login the resolver accepts replaces sid; a rejected or failed login keeps the
		// previous value.
		if ("login".equals(action) && ServiceResultResolver.isCorrectInvokeResult(resultMap)) {
			//save sid from the login result
			List list = ServiceResultResolver.getDataFromResult(resultMap) ;
			// An empty data list leaves sid as it was; a first row that is not a Map lands in the
			// catch and clears sid.
			if (list.size() > 0) {
				try {
					Object id = ((Map) list.get(0)).get("sid") ;
					sid = id == null ? "" : id.toString(); 
				} catch (Throwable  t) {
					t.printStackTrace();
					sid = "" ;
				}
			}
		}
		return resultMap ;
	}
	
	/**
	 * pure http connection and resolve result to Map structure
	 */
	private Map<String , Object> remotePostWithJSONResolver(String constructedUrl , List<NameValuePair> postParams) {
		HttpPost httpPost = new HttpPost(constructedUrl) ;
		try {
			// If UTF-8 encoding of the form fails, the POST goes out with no body.
			httpPost.setEntity(new UrlEncodedFormEntity(postParams, HTTP.UTF_8));
		} catch (UnsupportedEncodingException e1) {
			EHRLog.e(TAG, "UrlEncodedFormEntity error:" + e1);
		}
		
		return executeAndResolveResponse(httpPost) ;
	}

	/**
	 * The returned map always holds statusCode, and holds result only when the server answered 200
	 * with text JSONResolver can parse. For example, a 404 gives {statusCode=404}, a 200 with bad
	 * JSON gives statusCode 999, and a timed-out connect gives -103.
	 */
	private Map<String, Object> executeAndResolveResponse(HttpPost httpPost) {
		HttpResponse response;
		Map<String , Object> invokeInfo = new HashMap<String, Object>();
		try {
			response = execute(httpPost) ;
			int statusCode = response.getStatusLine().getStatusCode() ;
			invokeInfo.put("statusCode", statusCode) ;
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity() ;
				// Reading the whole body to a String also hands the single pooled connection back.
				String result = EntityUtils.toString(entity) ;
				Resolver resolver = new JSONResolver() ;
				try {
					invokeInfo.put("result", resolver.getData(result)) ;
				} catch (Exception e) {
					e.printStackTrace();
					invokeInfo.put("statusCode", ErrorCodes.UNCORRECTJSONSTRING) ;
				}
			} else {
				// Drained so the only pooled connection is free for the next request.
				EntityUtils.consume(response.getEntity());
			}
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException and ClientProtocolException are both IOExceptions, so they
			// are caught ahead of the IOException clause to keep their own codes.
			e.printStackTrace();
			invokeInfo.put("statusCode", ErrorCodes.CONNECTTIMEOUTEXCEPTION) ;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			invokeInfo.put("statusCode", ErrorCodes.ClientProtocolException) ;
		} catch (IOException e) {
			e.printStackTrace();
			invokeInfo.put("statusCode", ErrorCodes.REMOTEIOEXCEPTION) ;
		}	
		return invokeInfo; 
	}
	
	private HttpResponse execute(HttpUriRequest request)
			throws ClientProtocolException, IOException {
		HttpClient httpClient = GetHttpClient();
		// A fresh context per request; only the cookie store is carried across calls.
		HttpContext localContext = new BasicHttpContext();
		//remember cookies for consistent
		// 维持session ,cookie
		if (cookieStore != null) {
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		}
		HttpResponse response = httpClient.execute(request, localContext );
		// Only a 200 response updates cookieStore from the context; other statuses keep the
		// previous store.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			cookieStore = (CookieStore) localContext.getAttribute(ClientContext.COOKIE_STORE);
		}
		return response;
	}
	
	/**
	 * Get http client
	 */
	private synchronized DefaultHttpClient GetHttpClient() {
		// synchronized so two first calls cannot build two clients. The pool allows one connection
		// in total and per route, so requests run one at a time, and every response entity must be
		// read, drained or closed before the next can get a connection.
		if (defaultClient == null) {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",  SSLSocketFactory.getSocketFactory(), 443));
			HttpParams params = new BasicHttpParams();
			// Set max total connection to 1
			params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 1);
			// Set default max connection per route to 1
			params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(1));
			// POST bodies are sent at once instead of waiting for a 100 Continue reply.
			params.setParameter("http.protocol.expect-continue", false);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			//set timeout 10 seconds
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, DEFAULTTIMEOUT);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, DEFAULTTIMEOUT);
			BasicCredentialsProvider credsProvider = new BasicCredentialsProvider();
			ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
			
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.CREDS_PROVIDER, credsProvider);
			defaultClient = new DefaultHttpClient(cm, params);
		}
		return defaultClient;
	}
	/**
	 * Builds the login check params (loginCode, seed, entry) once a session id is known
	 */
	private String getExtraParams() {
		//the sid comes from the login result
		String seed = String.valueOf((int)(Math.random()*10000 + 10001)).substring(1) ;
		// The seed int falls in 10001..20000 and substring(1) drops its leading digit, so 10042
		// gives "0042" and 20000 gives "0000". With sid "abc" the result is
		// "&loginCode=abc&seed=0042&entry=" followed by the MD5 of "abc0042" plus entryKey.
		// Without a sid it is "", and sid is never URL-encoded.
		String entry  = "";
		String params = "";
		if (sid != null && sid.length() > 0) {
			entry = Algorithm.getMD5Str(new StringBuilder(String.valueOf(sid)).append(seed).append(entryKey).toString());
			params = "&loginCode=" + sid + "&seed=" + seed +
					"&entry=" + entry ;
		}
		return params ;
	}
}
