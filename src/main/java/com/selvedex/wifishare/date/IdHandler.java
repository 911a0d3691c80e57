/*
 * Exposes one native method from the freewifi library, which the static block loads when the class
 * is first initialized.
 */
package com.selvedex.wifishare.date;

public class IdHandler {

	
	public static native String  getMBmobId();
	
	static {
        System.loadLibrary("freewifi");
    }
}
