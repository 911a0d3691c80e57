package com.selvedex.wap;

/**
 * Told the page that a banner pager has moved to.
 */
public interface PageListener {
	void onPageSelected(int position);
}
