/*
 * Builds a PackageData for the running app by parsing its own installed package file through
 * reflection on a parser class whose name comes from StringDecoder. scanPackage picks the
 * constructor and parse-method signature by API level and invokes the parse. It then reads five
 * fields from the returned object and hands each to an add helper, which copies names, themes,
 * intent filters, permissions and metadata into PackageData. Any lookup, cast or invocation
 * failure inside the main try is logged and turned into a null result.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.naga.feiji.StringDecoder;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PackageData;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class PackageScanner {
	
	/**
	 * getField finds only public fields, including ones inherited from superclasses.
	 */
	private static Field findPublicField(Object obj, String fieldName) throws NoSuchFieldException {
		Field field = obj.getClass().getField(fieldName);
		field.setAccessible(true);
		return field;
	}
	
	public static PackageData scanPackage(Context context) {
		ApplicationInfo applicationInfo = null;
		try {
			// Flags 0 asks only for basic ApplicationInfo; sourceDir is what the parse below
			// needs.
			applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (applicationInfo == null) {
			return null;
		}
		try {
			PackageData data = new PackageData();
			
			// Before API 21 the parser takes the source path and a longer parse signature
			boolean oldVersion = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
			String packageParserName = StringDecoder.decode("");
			Class<?>[] parserParamTypes = new Class[]{String.class};
			Object[] parserParamValues = new Object[]{applicationInfo.sourceDir};
			// From API 21 on, the parser is built with its no-argument constructor, which
			// createInstance selects when both arrays are null.
			if (!oldVersion) {
				parserParamTypes = null;
				parserParamValues = null;  				
			}
			Object packageParser = createInstance(packageParserName, parserParamTypes, parserParamValues);
			
			String doParsePackageName;
			Class<?>[] doParsePackageParamTypes;
			if (oldVersion) {
				doParsePackageName = StringDecoder.decode("");
				doParsePackageParamTypes = new Class[]{File.class, String.class, DisplayMetrics.class, int.class};
			} else {
				doParsePackageName = StringDecoder.decode("");
				doParsePackageParamTypes = new Class[]{File.class, int.class};
			}
			// getDeclaredMethod looks only at the parser's own class and needs exact parameter
			// types, so a signature mismatch throws NoSuchMethodException into the catch below.
			Method doParsePackageMethod = findMethod(packageParser, doParsePackageName, doParsePackageParamTypes);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			displayMetrics.setToDefaults();
			// The 0 is autoboxed here and unboxed by invoke for the int.class parameter. The
			// pre-21 form also passes the path string and default display metrics.
			Object[] doParsePackageMethodParamValues = new Object[]{new File(applicationInfo.sourceDir), 0};
			if (oldVersion) {
				doParsePackageMethodParamValues = new Object[]{new File(applicationInfo.sourceDir), applicationInfo.sourceDir, displayMetrics, 0};
			}
			
			Object pkg = doParsePackageMethod.invoke(packageParser, doParsePackageMethodParamValues);
			
			// Each field is read from the parsed object's own class; a missing field throws, and
			// the whole scan returns null.
			Field activitiesField = findDeclaredField(pkg, StringDecoder.decode(""));
			Object activities = activitiesField.get(pkg);
			// Activities and receivers share one helper; the flag only chooses which PackageData
			// collection receives the entries.
			addActivities(data, activities, Boolean.FALSE);

			Field receiversField = findDeclaredField(pkg, StringDecoder.decode(""));
			Object receivers = receiversField.get(pkg);
			addActivities(data, receivers, Boolean.TRUE);
			
			Field servicesField = findDeclaredField(pkg, StringDecoder.decode(""));
			Object services = servicesField.get(pkg);
			addServices(data, services);

			Field requestedPermissionsField = findDeclaredField(pkg, StringDecoder.decode(""));
			// The unchecked cast is only tested when addPermissions iterates the list, which is
			// still inside this try.
			ArrayList<String> requestedPermissions = (ArrayList<String>)requestedPermissionsField.get(pkg);
			addPermissions(data, requestedPermissions);
			
			Field bundleField = findDeclaredField(pkg, StringDecoder.decode(""));
			Bundle bundle = (Bundle)bundleField.get(pkg);
			addBundle(data, bundle);
			
			return data;

		} catch (Exception e) {
			// Callers such as ManifestChecker treat this null result as a failed scan.
			Logger.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
			return null;
		}
	}
	
	private static Object createInstance(String className, Class<?>[] paramTypes, Object[] paramValues) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		Constructor<?> constructor;
		// A null type array selects the no-argument constructor. paramValues is checked
		// separately, so both arrays must be null, or both set, for the call to line up.
		if (paramTypes == null) {
			paramTypes = new Class<?>[0];
		}
		constructor = Class.forName(className).getDeclaredConstructor(paramTypes);
		Object instance;
		if (paramValues == null) {
			instance = constructor.newInstance();
		} else {
			instance = constructor.newInstance(paramValues);
		}
		return instance;
	}
	
	private static Field findDeclaredField(Object obj, String fieldName) throws NoSuchFieldException {
		// getDeclaredField searches only the object's own class and throws NoSuchFieldException
		// when the name is absent there.
		Field field = obj.getClass().getDeclaredField(fieldName);
		if (field == null) {
			field = obj.getClass().getField(fieldName);
		}
		field.setAccessible(true);
		return field;
	}
	
	private static Method findMethod(Object obj, String methodName, Class<?>... paramTypes) throws NoSuchMethodException {
		Method method = obj.getClass().getDeclaredMethod(methodName, paramTypes);
		method.setAccessible(true);
		return method;
	}

	private static void addBundle(PackageData data, Bundle bundle) {
		// A null bundle leaves PackageData's metadata untouched.
		if (bundle == null) {
			return;
		}
		data.setMetaData(bundle);
	}	

	private static void addServices(PackageData data, Object services) throws IllegalAccessException, NoSuchFieldException {
		// The elements are parser objects; only the name of the ServiceInfo each one holds is
		// kept.
		ArrayList serviceList = (ArrayList)services;
		if (serviceList == null) {
			return;
		}
		Iterator iterator = serviceList.iterator();
		while (iterator.hasNext()) {
			Object service = iterator.next();
			Field componentField = findDeclaredField(service, StringDecoder.decode(""));
			ServiceInfo componentInfo = (ServiceInfo)componentField.get(service);
			BaseComponent component = new BaseComponent(componentInfo.name);
			data.addService(component);
		}
	}

	private static void addActivities(PackageData data, Object activities, Boolean receiver) throws IllegalAccessException, NoSuchFieldException {
		ArrayList activityList = (ArrayList)activities;
		if (activityList == null) {
			return;
		}
		Iterator iterator = activityList.iterator();
		while (iterator.hasNext()) {
			Object activity = iterator.next();
			// The info field is looked up on each element's own class, while the intents field
			// below uses getField and so may be inherited.
			Field activityField = findDeclaredField(activity, StringDecoder.decode(""));
			ActivityInfo activityInfo = (ActivityInfo)activityField.get(activity);
			ActivityComponent component = new ActivityComponent(activityInfo.name);
			// The theme is copied so that checkActivities can compare it with the configured
			// value.
			component.setTheme(activityInfo.theme);
			Field intents = findPublicField(activity, StringDecoder.decode(""));
			ArrayList<IntentFilter> filters = (ArrayList)intents.get(activity);
			if (filters != null) {
				for (IntentFilter filter : filters) {
					component.addFilter(filter);
				}
			}
			// Boolean.TRUE, passed for receivers, sends the entry to the receiver collection;
			// otherwise it is stored as an activity.
			if (receiver) {
				data.addReceiver(component);
			} else {
				data.addActivity(component);
			}
		}
	}

	private static void addPermissions(PackageData data, ArrayList<String> permissions) {
		if (permissions == null) {
			return;
		}
		for (String permission : permissions) {
			BaseComponent component = new BaseComponent(permission);
			data.addPermission(component);
		}
	}

}
