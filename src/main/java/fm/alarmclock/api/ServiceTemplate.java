/*
 * Base of the API classes. Each subclass fixes a server path, a response DTO class and an optional
 * element class in its constructor. Callers fill a BasicRequestDTO with fillCommonParams and then
 * pass it to request. request posts the DTO as UTF-8 JSON over HttpURLConnection, reads the whole
 * answer into memory and parses it with fastjson. request blocks on the network, and Android
 * refuses network access on the main thread, so it must run on a worker thread.
 */
package fm.alarmclock.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import fm.alarmclock.MyApplication;
import fm.alarmclock.R;
import fm.alarmclock.common.CacheKey;
import fm.alarmclock.exception.HttpException;
import fm.alarmclock.util.NetworkHelper;
import fm.mobile.extend.request.BasicRequestDTO;
import fm.mobile.extend.response.BasicBodyResponseDTO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Posts a request DTO as JSON to one server path and parses the answer into the response DTO. The
 * server's base address is the string resource server_url.
 */
public abstract class ServiceTemplate<T extends BasicBodyResponseDTO> {

	private Context context;
	private String path;
	private Class<T> responseType;
	// element class of a list body, or null to leave the body as parsed
	private Class<?> elementType;

	protected ServiceTemplate(Context context, String path, Class<T> responseType, Class<?> elementType) {
		this.context = context;
		this.path = path;
		this.responseType = responseType;
		this.elementType = elementType;
	}

	/**
	 * Fills the header fields from this device, the app and its settings.
	 */
	public void fillCommonParams(BasicRequestDTO dto) {
		MyApplication app = (MyApplication) context.getApplicationContext();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		dto.setDeviceID(app.obtainDeviceId(tm, context));
		dto.setDevice("android");
		// If the package lookup fails, the version is left unset and the remaining fields are
		// still filled.
		try {
			dto.setVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		dto.setOs("Android");
		dto.setOsVersion(Build.VERSION.RELEASE);
		dto.setModel(Build.MODEL);
		dto.setWidth(app.getScreenWidth());
		dto.setHeight(app.getScreenHeight());
		// a release build is a product build
		dto.setProduct((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0);
		dto.setUseThreeG(NetworkHelper.is3GNetwork(context));
		// Push counts as enabled when the PUSH_NEWS setting has never been saved.
		dto.setEnablePush(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CacheKey.PUSH_NEWS.getKey(), true));
		dto.setToken(app.regId);
	}

	/**
	 * A failed connection or an answer other than 200 throws HttpException.
	 */
	public T request(BasicRequestDTO dto) {
		// The path has no leading slash, so server_url must end with one for plain concatenation
		// to give a valid address.
		String address = context.getString(R.string.server_url) + path;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(JSON.toJSONString(dto).getBytes("UTF-8"));
			// Closing the stream ends the body before getResponseCode sends the request and waits
			// for the answer.
			out.close();
			int code = conn.getResponseCode();
			// Any status but 200 fails, including other 2xx codes such as 204.
			if (code != HttpURLConnection.HTTP_OK) {
				// Only this path disconnects. On success just the input stream is closed.
				conn.disconnect();
				throw new HttpException(address + " answered " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads at most 4096 bytes per call until -1, so a 10000-byte answer takes at least
			// three reads and the whole answer sits in memory before parsing.
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			T response = JSON.parseObject(bytes.toString("UTF-8"), responseType);
			// the list keeps JSON form (toString gives JSON) but holds typed elements
			if (elementType != null && response.getBody() instanceof JSONArray) {
				// toJavaList converts each element to elementType. For AlarmResourceApi, for
				// example, each JSON object becomes a Resource. The raw List cast lets the typed
				// list seed a new JSONArray.
				response.setBody(new JSONArray((List) ((JSONArray) response.getBody()).toJavaList(elementType)));
			}
			return response;
		} catch (IOException e) {
			throw new HttpException(address + " failed", e);
		}
	}

}
