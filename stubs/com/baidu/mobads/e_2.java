/* Stand-in for the Baidu ads SDK's banner listener, as fragment.AdEventLogger implements it. */
package com.baidu.mobads;

import org.json.JSONObject;

public interface e_2 {
	void a();

	void a(JSONObject info);

	void a(AdView adView);

	void a(String reason);

	void b(JSONObject info);
}
