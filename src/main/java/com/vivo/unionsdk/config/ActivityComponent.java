/*
 * Holds one named component's theme value and its intent filters, so that an entry scanned from
 * the installed manifest can be compared with an expected entry, field by field.
 */
package com.vivo.unionsdk.config;

import android.content.IntentFilter;

import com.naga.feiji.StringDecoder;

import java.util.ArrayList;

public class ActivityComponent extends BaseComponent {
	
	private int theme;
	private ArrayList filters = new ArrayList();

	public ActivityComponent(String name) {
		super(name);
	}

	@Override
	public String toString() {
		return StringDecoder.decode("") + getName() + StringDecoder.decode("") + filters + StringDecoder.decode("");
	}

	public ArrayList getFilters() {
		return filters;
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public void addFilter(IntentFilter filter) {
		if (filter == null) {
			return;
		}
		filters.add(filter);
	}

}
