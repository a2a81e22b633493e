/*
 * Implements service interfaces at runtime: proxy hands out one shared dynamic proxy per
 * interface, and every call on it lands in invoke. invoke reads the method's @WebService
 * annotation and, by its method value, has getReq or postReq send app_key plus the call's
 * arguments, under the annotation's argument names, to its url through WebClient. A JSON reply is
 * accepted only when it has a "data" member. That member is converted with JsonUtil into the
 * annotation's bean class, as a list or as a single object depending on the method's return type.
 */
package net.torroria.app.common;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torroria.app.bean.annotation.WebService;

/**
 * WebServices will call the HTTP ways depending on the method of {@link WebService}.
 *
 */
public class WebServices implements InvocationHandler {
	final static String TAG = "WebServices";
	
	/**
	 * Cache of proxies keyed by interface; it is written only inside the synchronized proxy
	 * method, so repeated calls for one interface return the same instance.
	 */
	static Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
	/**
	 * Sent as the app_key parameter ahead of every call's own arguments.
	 */
	private final String appkey = "YOUR_APP_KEY";
	public WebServices() { }
	
	public static synchronized <T> T proxy(Class<T> webServiceInterface) {
		Object serv = services.get(webServiceInterface);
		if (serv == null) {
			serv = Proxy.newProxyInstance(WebServices.class.getClassLoader(),
					new Class<?>[] {webServiceInterface},
					new WebServices());
			services.put(webServiceInterface, serv);
		}

		// The cast holds because the proxy was created for exactly this interface.
		return (T)serv;
	}
	//a response is accepted when it carries data
	private boolean check(JsonObject dataJson){
        	// A reply without "data" makes the request method return null; nothing else in the
        	// reply is checked.
        	return dataJson.has("data");
        }
	//get methods
	private Object getReq(WebService ws, Object proxy, Method method, Object[] args) {
		Object result = null;
		String url = ws.url();
		Params.Param params = Params.add("app_key", appkey);
			
		// Names in ws.args() pair with call arguments by position and stop at the shorter of the
		// two. For example, names {"id","page"} with a call passing (5) send app_key and id=5
		// only.
		if (ws.args() != null) for (int i = 0; i < ws.args().length && i < args.length; i++)
		{
			params.add(ws.args()[i], args[i]);
		}
		HttpResponse res = WebClient.get(url, params);
		JsonObject dataJson = res.getAsJson();
		//debug temp
		Log.d(TAG, dataJson.toString());
		if(check(dataJson)){
			Class<?> returnTypeClass = method.getReturnType();
			// isAssignableFrom is true for List and for its supertypes such as Collection or
			// Object, so all those return types take the list branch.
			if(returnTypeClass.isAssignableFrom(List.class)){ 
				//返回集合类型
				JsonArray jsonArr = dataJson.get("data").getAsJsonArray();
				List<Object> objs = new ArrayList<Object>(jsonArr.size());
				result = objs; 
				for (JsonElement je : jsonArr)
				{
					try {
						// An element that is not an object, or that fails conversion, is logged
						// and skipped, so the list may be shorter than the JSON array.
						objs.add(JsonUtil.convertTo(je.getAsJsonObject(), ws.bean()));
					} catch (Exception e) {
						Logger.getLog(this).e(e, "The data responsed is not JSON: %s", je);
					}
				}
			}else{
				JsonObject jsonObj = dataJson.get("data").getAsJsonObject();
				// Here data must be a JSON object; an array or a primitive makes getAsJsonObject
				// throw.
				result = JsonUtil.convertTo(jsonObj, ws.bean());
			}
		}
		return result;
	}
	//post methods
	private Object postReq(WebService ws, Object proxy, Method method, Object[] args) {
		Object result = null;
		String url = ws.url();  
		// Works like getReq, except that the parameters go out as multipart text parts of a POST
		// with no files.
		Params.Param params = Params.add("app_key", appkey);
		
		if (ws.args() != null) for (int i = 0; i < ws.args().length && i < args.length; i++)
		{
			params.add(ws.args()[i], args[i]);
		}
		HttpResponse res = WebClient.post(url, params, null);
		JsonObject dataJson = res.getAsJson();
		//debug temp
		Log.d(TAG, dataJson.toString());
		if(check(dataJson)){
			Class<?> returnTypeClass = method.getReturnType();
			if(returnTypeClass.isAssignableFrom(List.class)){ 
				//返回集合类型
				JsonArray jsonArr = dataJson.get("data").getAsJsonArray();
				List<Object> objs = new ArrayList<Object>(jsonArr.size());
				result = objs; 
				for (JsonElement je : jsonArr)
				{
					try {
						objs.add(JsonUtil.convertTo(je.getAsJsonObject(), ws.bean()));
					} catch (Exception e) {
						Logger.getLog(this).e(e, "The data responsed is not JSON: %s", je);
					}
				}
			}else{ 
				JsonObject jsonObj = dataJson.get("data").getAsJsonObject();	
				result = JsonUtil.convertTo(jsonObj, ws.bean());
			}
		}
		return result;
	}
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object result = null;

		WebService ws = method.getAnnotation(WebService.class);
		// A method without @WebService returns null without sending a request or tracing.
		if (ws == null) {
			Log.e(TAG, String.format("The method[%s] does not mark @WebService", method));
			return result;
		}

		//url for debug
		MobileTracer.onEventBegin(null, "WebService[%s] invoke", ws.url());
		
		// Only AppException is caught and logged, leaving result null; onEventEnd runs on every
		// path, pairing with onEventBegin.
		try {
			// dispatch according to the HTTP method of @WebService
			switch (ws.method()) {
			case WebService.GET:
				//get methods
				result = getReq(ws, proxy, method, args);
				break;
			case WebService.POST:
				//post methods
				result = postReq(ws, proxy, method, args);
				break;
			default:
				Log.w(TAG, "Incorrect method");
				break;
			}
		} catch (AppException e) {
			Logger.getLog(WebServices.class).e(e);
		} finally {
			//url for debug
			MobileTracer.onEventEnd(null, "WebService[%s] invoke", ws.url());
		}

		return result;
	}

}
