package com.selvedex.wifishare.date;

import java.util.Comparator;

public final class AppIndexComparator  implements Comparator{
	public AppIndexComparator(AppManager manager) {
		this.manager = manager;
	}
	final AppManager manager;
	@Override
	public final int compare(Object lhs, Object rhs) {
		AppBean first = (AppBean)lhs;
		AppBean second = (AppBean)rhs;
		
		// Orders by ascending index; equal indexes compare as 0.
		return first.index > second.index? 1:first.index < second.index? -1:0; 
	}

}
