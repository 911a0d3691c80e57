/*
 * Sorts AppBean entries by their index field for AppManager.sortApps; the stored manager reference
 * is never consulted while comparing.
 */
package com.selvedex.wifishare.date;

import java.util.Comparator;

public final class AppIndexComparator  implements Comparator<AppBean>{
	public AppIndexComparator(AppManager manager) {
		this.manager = manager;
	}
	final AppManager manager;
	@Override
	public final int compare(AppBean first, AppBean second) {
		
		// Orders by ascending index; equal indexes compare as 0.
		return first.index > second.index? 1:first.index < second.index? -1:0; 
	}

}
