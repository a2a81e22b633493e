/*
 * Wires Activities from annotations by reflection and dispatches broadcasts to annotated methods,
 * with asset and toast helpers alongside. injectAll runs the injectors in a fixed order. Each
 * injector scans only the Activity class's own declared fields, logs any failure for a field and
 * moves on to the next. registerBoardcast gathers the action of every public @Broadcast method
 * into one filter and registers a BroadcastRecieveProcessor. Its onReceive calls processBoardcast,
 * which invokes each method whose action matches the Intent.
 */
package net.torroria.app.common;

import android.app.Activity;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.torroria.app.bean.annotation.Broadcast;
import net.torroria.app.bean.annotation.InjectIntentExtra;
import net.torroria.app.bean.annotation.InjectLayout;
import net.torroria.app.bean.annotation.InjectPreference;
import net.torroria.app.bean.annotation.InjectResource;
import net.torroria.app.bean.annotation.InjectView;
import net.torroria.app.bean.annotation.InjectWebService;

/**
 * 基于注解的Activity注入、广播分发及其他UI辅助方法
 */
public class UIHelper {
	private static Logger log = Logger.getLog(UIHelper.class);

	public static void injectResource(Activity rootView) {
		// getDeclaredFields skips fields declared in superclasses, so annotated fields of a base
		// Activity are not injected.
		for (Field field: rootView.getClass().getDeclaredFields()) {
			InjectResource ir = field.getAnnotation(InjectResource.class);
			if (ir != null) {
				try {
					field.setAccessible(true);
					// The annotation value is passed to getString, so it must be a string resource
					// id and the field must accept a String.
					field.set(rootView, rootView.getString(ir.value()));
				} catch(Exception e) {
					log.e(e, "Failed to inject resource to %s", field);
				}
			}
		}
	}
	
	public static void injectPreference(Activity rootView) {
		// Activities that are not a PreferenceActivity are left untouched.
		if (rootView instanceof PreferenceActivity) {
			PreferenceActivity pa = (PreferenceActivity)rootView;
			for (Field field: rootView.getClass().getDeclaredFields()) {
				InjectPreference ip = field.getAnnotation(InjectPreference.class);
				if (ip != null) {
					try {
						field.setAccessible(true);
						// When no preference has the key, findPreference returns null and null is
						// stored.
						field.set(pa, pa.findPreference(ip.value()));
						log.d("inject preference %s to %s", pa.findPreference(ip.value()), field);
					} catch(Exception e) {
						log.e(e, "Failed to inject preference to %s", field);
					}
				}
			}
		}
	}
	
	public static void injectLayout(Activity rootView) {
		InjectLayout il = rootView.getClass().getAnnotation(InjectLayout.class);
		if (il != null) {
			// An id of 0, the annotation default, is treated as absent.
			if (il.content() > 0) {
				if (rootView instanceof PreferenceActivity) {
					PreferenceActivity pa = (PreferenceActivity)rootView;
					// For a PreferenceActivity, the content id names a preferences XML resource
					// rather than a layout.
					pa.addPreferencesFromResource(il.content());
				} else {
					rootView.setContentView(il.content());
				}
			}
			if (rootView instanceof ListActivity) {
				ListActivity la = (ListActivity)rootView;
				if (il.header() > 0)
					la.getListView().addHeaderView(LayoutInflater.from(rootView).inflate(il.header(), null));
				if (il.footer() > 0)
					la.getListView().addFooterView(LayoutInflater.from(rootView).inflate(il.footer(), null));
			} else {
				// An Activity that is not a ListActivity cannot take a header or footer, so those
				// ids only produce warnings.
				if (il.header() > 0)
					log.w("Failed to inject layout header because of %s does not instance of ListActivity", rootView.getClass());
				if (il.footer() > 0)
					log.w("Failed to inject layout footer because of %s does not instance of ListActivity", rootView.getClass());
			}
		}
	}
	
	public static void injectView(Activity rootView) {
		for (Field field: rootView.getClass().getDeclaredFields()) {
			InjectView iv = field.getAnnotation(InjectView.class);
			if (iv != null) {
				try {
					field.setAccessible(true);
					// findViewById needs the content view to be set first. injectAll ensures this
					// by calling injectLayout before injectView.
					View v = rootView.findViewById(iv.value());
					if (v == null) {
						log.w("Failed to inject view: %d => %s", iv.value(), field );
					}
					// A missing view is still assigned, so the field is null after the warning.
					field.set(rootView, v);
				} catch(Exception e) {
					log.e(e, "Failed to inject view to %s", field);
				}
			}
		}
	}
	
	public static void injectWebService(Activity rootView) {
		for (Field field: rootView.getClass().getDeclaredFields()) {
			InjectWebService iws = field.getAnnotation(InjectWebService.class);
			if (iws != null) {
				try {
					field.setAccessible(true);
					// The value returned by WebServices.proxy for the field's declared type must
					// be assignable to the field.
					field.set(rootView, WebServices.proxy(field.getType()));
				} catch(Exception e) {
					log.e(e, "Failed to inject webservice to %s", field);
				}
			}
		}
	}
	
	public static void injectIntentExtra(Activity rootView) {
		for (Field field: rootView.getClass().getDeclaredFields()) {
			InjectIntentExtra iie = field.getAnnotation(InjectIntentExtra.class);
			if (iie != null) {
				try {
					field.setAccessible(true);
					Class<?> clazz = field.getType();
					// The typed Intent getter is chosen from the field type. Primitive types are
					// matched by name; for example, int has the name "int".
					if (clazz.equals(String.class)) {
						field.set(rootView, rootView.getIntent().getStringExtra(iie.value()));
					} else if (clazz.equals(Integer.class)
						|| clazz.getName().equals(Integer.TYPE.getName())) {
						// An absent numeric extra gives 0 and an absent boolean gives false. For
						// example, an int field keyed "count" with no such extra becomes 0.
						field.set(rootView, rootView.getIntent().getIntExtra(iie.value(), 0));
					} else if (clazz.equals(Long.class)
						|| clazz.getName().equals(Long.TYPE.getName())) {
						field.set(rootView, rootView.getIntent().getLongExtra(iie.value(), 0));
					} else if (clazz.equals(Boolean.class)
						|| clazz.getName().equals(Boolean.TYPE.getName())) {
						field.set(rootView, rootView.getIntent().getBooleanExtra(iie.value(), false));
					} else if (clazz.equals(Float.class)
						|| clazz.getName().equals(Float.TYPE.getName())) {
						field.set(rootView, rootView.getIntent().getFloatExtra(iie.value(), 0));
					} else if (clazz.equals(Double.class)
						|| clazz.getName().equals(Double.TYPE.getName())) {
						field.set(rootView, rootView.getIntent().getDoubleExtra(iie.value(), 0));
					} else {
						// All other types read a Serializable extra, and an absent one gives null.
						// Storing null in a primitive field such as short throws, and so does a
						// value of the wrong type. Both errors are caught and logged.
						field.set(rootView, rootView.getIntent().getSerializableExtra(iie.value()));
					} 
				} catch(Exception e) {
					log.e(e, "Failed to inject IntentExtra to %s", field);
				}
			}
		}
	}
	
	/**
	 * Layout comes first so the content view exists before views are looked up, and preference XML
	 * is loaded before preferences are looked up.
	 */
	public static void injectAll(Activity rootView) {
		injectLayout(rootView);
		injectResource(rootView);
		injectView(rootView);
		injectPreference(rootView);
		injectWebService(rootView);
		injectIntentExtra(rootView);
	}
	
	public static void sendBroadcast(Activity act, Intent intent) {
		act.sendBroadcast(intent);
	}
	
	public static void sendBroadcast(Context ctx, Intent intent) {
		ctx.sendBroadcast(intent);
	}

	public static void processBoardcast(Activity act, Intent intent) {
		String action = intent.getAction();
		// getMethods lists only public methods, inherited ones included, so a @Broadcast method
		// must be public to be found.
		for (Method method : act.getClass().getMethods()) {
			Broadcast bc = method.getAnnotation(Broadcast.class);
			// Every matching method runs, in no guaranteed order. A null action matches none,
			// since equals(null) is false.
			if (bc != null && bc.value().equals(action)) {
				try {
					// The Intent is the only argument, so the method must take exactly one
					// parameter that accepts an Intent. Otherwise invoke throws and the error is
					// logged.
					method.invoke(act, intent);
				} catch (Exception e) {
					log.e(e, "Failed to invoke method[%s] with Boardcast[%s]", method, bc.value());
				}
			}
		}
	}
	
	public static class BroadcastRecieveProcessor extends BroadcastReceiver {
		Activity activity;
		/**
		 * The constructor is package-private, so code outside this package gets an instance from
		 * registerBoardcast.
		 */
		BroadcastRecieveProcessor(Activity act) {
			this.activity = act;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			processBoardcast(activity, intent);
		}
	}
	
	public static BroadcastRecieveProcessor registerBoardcast(Activity act) {
		BroadcastRecieveProcessor reciever = null;
		IntentFilter myIntentFilter = new IntentFilter();
		boolean hasReciever = false;
		for (Method method : act.getClass().getMethods()) {
			Broadcast bc = method.getAnnotation(Broadcast.class);
			if (bc != null) {
				myIntentFilter.addAction(bc.value());
				hasReciever = true;
			}
		}
		if (hasReciever) {
			reciever = new BroadcastRecieveProcessor(act);
			// From API 33 the receiver is registered as not exported, so broadcasts from other
			// apps do not reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				act.registerReceiver(reciever, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				act.registerReceiver(reciever, myIntentFilter);
			}
		}
		return reciever;
	}

	public static class ForbidWebViewLongClick implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the long click, so the view's default long-press handling
			// does not run.
			return true;
		}
	}
	
	public static String getAssetAsString(Context context, String assetFile) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetFile);  
			ByteArrayOutputStream out = new ByteArrayOutputStream();  
			int i = -1;  
			// Reads one byte per call and decodes the result with the platform default charset.
			// Any failure is logged and an empty string is returned.
			while((i = in.read()) != -1) {  
			    out.write(i);  
			}
			return out.toString();
		}
		catch(Exception e){  
			Logger.getLog(UIHelper.class).e(e);
		}
		finally {  
			if (in != null)
				try {in.close();} catch (Exception e) {}
		}
		return "";
	}
	
	/**
	 * Toasts must be created on a thread that has a Looper, normally the UI thread.
	 */
	public static void showLongToast(Context ctx, String message) {
		Toast.makeText(ctx, message,Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context ctx, String message) {
		Toast.makeText(ctx, message,Toast.LENGTH_SHORT).show();
	}
}
