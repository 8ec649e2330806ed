/*
 * Checks, on an AsyncTask background thread, that the app's installed manifest matches a component
 * configuration bundled in its assets. doInBackground reads the config asset, parses it with
 * ConfigParser, scans the package with PackageScanner, then runs the check methods in a fixed
 * order. Each check appends a message to the shared problems list. compareFilters, matchFilters
 * and matchFilterPart compare the intent filters of required activities. onPostExecute joins the
 * messages, logs them, and throws IllegalArgumentException when any were recorded.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.naga.feiji.StringDecoder;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PackageData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

class ManifestChecker extends AsyncTask<Void, Void, Void> {

	/**
	 * Filled only in doInBackground and read in onPostExecute; AsyncTask orders those two calls,
	 * so no locking is used.
	 */
	private ArrayList<String> problems = new ArrayList();
	private Context context;

	ManifestChecker(Context context) {
		// Keeps the application context, so the running task does not hold on to a shorter-lived
		// context such as an Activity.
		this.context = context.getApplicationContext();
	}

	private void checkMetaData(ComponentConfig config, PackageData packageData) {
		ArrayList<ChannelParam> needParams = config.getMetaDataParams();
		Bundle metaData = packageData.getMetaData();
		// With nothing required the method returns early, so a missing metadata bundle only
		// matters when the config lists parameters.
		if (needParams.isEmpty()) {
			return;
		}
		// Without any metadata bundle, every required key is reported.
		if (metaData == null) {
			for (ChannelParam param : needParams) {
				problems.add(StringDecoder.decode("") + param.getKey());
			}
			return;
		}
		for (ChannelParam param : needParams) {
			String key = param.getKey();
			String value = param.getValue();
			String metaDataValue = metaData.getString(key);
			// An absent or empty value counts as missing. A config entry with an empty value
			// accepts any non-empty value; otherwise the strings must be equal, so required "1"
			// against installed "2" adds a problem.
			if (TextUtils.isEmpty(metaDataValue)) {
				problems.add(StringDecoder.decode("") + key);
			} else if (!TextUtils.isEmpty(value) && !value.equals(metaDataValue)) {
				problems.add(StringDecoder.decode("") + key);
			}
		}
	}

	private void checkReceivers(ComponentConfig config, PackageData packageData) {
		Map<String, ActivityComponent> receiverMap = packageData.getReceivers();
		for (ActivityComponent component : config.getDisabledReceivers()) {
			String key = component.getName();
			if (receiverMap.get(key) != null) {
				problems.add(StringDecoder.decode("") + key);
			}
		}
	}

	private void checkServices(ComponentConfig config, PackageData packageData) {
		Map<String, BaseComponent> serviceMap = packageData.getServices();
		for (BaseComponent component : config.getDisabledServices()) {
			String key = component.getName();
			if (serviceMap.get(key) != null) {
				problems.add(StringDecoder.decode("") + key);
			}
		}
	}

	private void checkPermissions(ComponentConfig config, PackageData packageData) {
		Map<String, BaseComponent> permissionMap = packageData.getPermissions();
		// Unlike the disabled checks above, each configured permission must be present, and its
		// absence is what gets reported.
		for (BaseComponent component : config.getPermissions()) {
			String key = component.getName();
			if (permissionMap.get(key) == null) {
				problems.add(StringDecoder.decode("") + key);
			}
		}
	}

	private void checkAssets() {
		String[] assets;
		String extension = StringDecoder.decode("");
		try {
			// A listing failure is logged and becomes a null array, which is reported below rather
			// than aborting the run.
			assets = context.getAssets().list(StringDecoder.decode(""));
		} catch (IOException e) {
			assets = null;
			Logger.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
		}
		if (assets == null) {
			problems.add(StringDecoder.decode("") + File.separator + StringDecoder.decode(""));
			return;
		}
		int count = 0;
		for (String asset : assets) {
			if (!TextUtils.isEmpty(asset) && asset.endsWith(extension)) {
				count++;
			}
		}
		Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + count);
		// Exactly one matching asset is accepted; zero, or two or more, both add a problem.
		if (count != 1) {
			problems.add(StringDecoder.decode("") + File.separator + StringDecoder.decode(""));
		}
	}	

	private void checkActivities(ComponentConfig config, PackageData packageData) {
		ArrayList<ActivityComponent> needActivities = config.getActivities();
		ArrayList<ActivityComponent> disabledActivities = config.getDisabledActivities();
		Map<String, ActivityComponent> originActivityMap = packageData.getActivities();
		// Each required activity is checked for presence, then theme, then filters. The continue
		// statements give at most one of the first two messages and skip the filter comparison
		// when either fails.
		for (ActivityComponent component : needActivities) {
			String key = component.getName();
			ActivityComponent originComponent = originActivityMap.get(key);
			if (originComponent == null) {
				problems.add(StringDecoder.decode("") + key);
				continue;
			}
			if (component.getTheme() != originComponent.getTheme()) {
				problems.add(StringDecoder.decode("") + key);
				continue;
			}
			compareFilters(component.getFilters(), originComponent.getFilters(), key);
		}
		for (ActivityComponent component : disabledActivities) {
			String key = component.getName();
			if (originActivityMap.get(key) != null) {
				problems.add(StringDecoder.decode("") + key);
			}
		}
	}

	/**
	 * Starts by treating every needed filter as unmatched and every declared filter as unneeded,
	 * then removes each pair that matchFilters accepts. For example, need [F1] against origin [G1,
	 * G2], where only G1 matches F1, leaves G2 unneeded and adds a problem.
	 */
	private void compareFilters(ArrayList<IntentFilter> needFilters, ArrayList<IntentFilter> originFilters, String componentName) {
		ArrayList unNeedFilters = new ArrayList();
		ArrayList unMatchedFilters = new ArrayList();
		int needSize = needFilters.size();
		int originSize = originFilters.size();
		// With no needed filters, every declared filter is unneeded; with no declared filters,
		// every needed one is unmatched. The loops run only when both lists have entries.
		if (needSize == 0) {
			unNeedFilters.addAll(originFilters);
		} else if (originSize == 0) {
			unMatchedFilters.addAll(needFilters);
		} else {
			unMatchedFilters.addAll(needFilters);
			unNeedFilters.addAll(originFilters);
			for (int i = 0; i < needSize; i++) {
				boolean matched = false;
				IntentFilter needFilter = needFilters.get(i);
				for (int j = 0; j < originSize; j++) {
					IntentFilter originFilter = originFilters.get(j);
					// The inner loop does not stop at the first match, so one needed filter can
					// clear several declared filters.
					if (matchFilters(needFilter, originFilter)) {
						matched = true;
						unNeedFilters.remove(originFilter);
					}
				}
				if (matched) {
					unMatchedFilters.remove(needFilter);
				}
			}
		}
		// At most one filter message is added per component, and extra declared filters take
		// precedence over missing ones.
		if (unNeedFilters.size() > 0) {
			problems.add(StringDecoder.decode("") + componentName);
		} else if (unMatchedFilters.size() > 0) {
			problems.add(StringDecoder.decode("") + componentName);
		}
	}

	/**
	 * All five parts must match, in the order given on matchFilterPart; the first failing part
	 * ends the comparison.
	 */
	private boolean matchFilters(IntentFilter needFilter, IntentFilter originFilter) {
		if (!matchFilterPart(needFilter, originFilter, 0)) {
			return false;
		}
		if (!matchFilterPart(needFilter, originFilter, 1)) {
			return false;
		}
		if (!matchFilterPart(needFilter, originFilter, 2)) {
			return false;
		}
		if (!matchFilterPart(needFilter, originFilter, 3)) {
			return false;
		}
		if (!matchFilterPart(needFilter, originFilter, 4)) {
			return false;
		}
		return true;
	}

	// filterPart: 0 actions, 1 categories, 2 schemes, 3 authorities, 4 paths
	private boolean matchFilterPart(IntentFilter needFilter, IntentFilter originFilter, int filterPart) {
		int needPartCount = 0;
		int originPartCount = 0;
		if (filterPart == 0) {
			needPartCount = needFilter.countActions();
			originPartCount = originFilter.countActions();
		} else if (filterPart == 1) {
			needPartCount = needFilter.countCategories();
			originPartCount = originFilter.countCategories();
		} else if (filterPart == 2) {
			needPartCount = needFilter.countDataSchemes();
			originPartCount = originFilter.countDataSchemes();
		} else if (filterPart == 3) {
			needPartCount = needFilter.countDataAuthorities();
			originPartCount = originFilter.countDataAuthorities();
		} else if (filterPart == 4) {
			needPartCount = needFilter.countDataPaths();
			originPartCount = originFilter.countDataPaths();
		}
		// Differing counts fail at once, so a declared filter with extra entries never matches.
		if (needPartCount != originPartCount) {
			return false;
		}
		// With equal counts, each needed entry only has to equal some declared entry, in any
		// order: actions [A, B] match [B, A], but fail against [A, C] on B. Entries are not paired
		// off, so [A, A] also matches [A, B].
		for (int i = 0; i < needPartCount; i++) {
			String needString = null;
			String originString = null;
			boolean matched = false;
			for (int j = 0; j < originPartCount; j++) {
				if (filterPart == 0) {
					needString = needFilter.getAction(i);
					originString = originFilter.getAction(j);
				} else if (filterPart == 1) {
					needString = needFilter.getCategory(i);
					originString = originFilter.getCategory(j);
				} else if (filterPart == 2) {
					needString = needFilter.getDataScheme(i);
					originString = originFilter.getDataScheme(j);
				} else if (filterPart == 3) {
					// Authorities are compared by host alone and paths by their path string only.
					needString = needFilter.getDataAuthority(i).getHost();
					originString = originFilter.getDataAuthority(j).getHost();
				} else if (filterPart == 4) {
					needString = needFilter.getDataPath(i).getPath();
					originString = originFilter.getDataPath(j).getPath();
				}
				if (needString.equals(originString)) {
					matched = true;
				}
			}
			if (!matched) {
				return false;
			}
		}
		return true;
	}	

	/**
	 * Copies the stream into memory in 4 KB reads until read returns -1; the caller keeps
	 * ownership and closes the stream.
	 */
	private static byte[] readAll(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buf = new byte[1024 * 4];
		while (true) {
			int n = input.read(buf);
			if (n == -1) {
				break;
			}
			output.write(buf, 0, n);
		}
		return output.toByteArray();
	}

	@Override
	protected Void doInBackground(Void... params) {
		InputStream inStream = null;
		try {
			try {
				inStream = context.getAssets().open(StringDecoder.decode(""));
			} catch (IOException e) {
				inStream = null;
				Logger.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
			}
			// A missing config asset is recorded as a problem, so onPostExecute will throw.
			if (inStream == null) {
				problems.add(StringDecoder.decode(""));
				return null;
			}
			byte[] bytes = null;
			try {
				bytes = readAll(inStream);
			} catch (IOException e2) {
				bytes = null;
				Logger.error(StringDecoder.decode(""), StringDecoder.decode(""), e2);
			}
			// A read failure is only logged and adds no problem, so the run ends here without the
			// later checks.
			if (bytes == null) {
				Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
				return null;
			}
			ComponentConfig componentConfig = ConfigParser.parse(context, new ByteArrayInputStream(bytes));
			if (componentConfig == null) {
				problems.add(StringDecoder.decode(""));
				return null;
			}
			PackageData packageData = PackageScanner.scanPackage(context);
			if (packageData == null) {
				problems.add(StringDecoder.decode(""));
				return null;
			}
			// The order of these calls sets the order of messages in the report; checkAssets needs
			// only the context.
			checkActivities(componentConfig, packageData);
			checkServices(componentConfig, packageData);
			checkReceivers(componentConfig, packageData);
			checkPermissions(componentConfig, packageData);
			checkMetaData(componentConfig, packageData);
			checkAssets();
		} finally {
			// Runs on every exit, including the early returns above; a failure to close is
			// ignored.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e3) {
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		StringBuilder builder = new StringBuilder();

		// Each message is followed by a newline and a tab, giving one indented message per line.
		for (String problem : problems) {
			builder.append(problem + "\n\t");
		}
		// The builder is empty only when no problem was recorded, and then a fixed text replaces
		// the list.
		if (TextUtils.isEmpty(builder.toString())) {
			builder.append(StringDecoder.decode(""));
		}
		Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + builder.toString() + StringDecoder.decode(""));
		if (!problems.isEmpty()) {
			// AsyncTask runs onPostExecute on the main thread, so this exception surfaces there,
			// after every check has added its message.
			throw new IllegalArgumentException(StringDecoder.decode("") + builder.toString() + StringDecoder.decode(""));
		}
	}

}
