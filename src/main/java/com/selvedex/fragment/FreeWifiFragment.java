/*
 * Fragment showing the free-wifi page, whose set button opens through OpenFreeWifiClickListener.
 * It also offers a static helper that increments a FreeWifiBean's clickTimes on the server and
 * reports the result to UpdateResultListener.
 */
package com.selvedex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvedex.adView.FreeWifiBean;
import com.micongke.app.wifishare.R;

public final class  FreeWifiFragment extends Fragment{
	private final String packageName="com.micongke.app.freewifi";
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.freewifi_fragment, null);
		v.findViewById(R.id.set).setOnClickListener(new OpenFreeWifiClickListener(this));
		return v;
	}

	// increments the server-side click counter of the given entry
	static void increaseClickTimes(FreeWifiFragment fragment, FreeWifiBean bean) {
		// A new bean holding only the object id carries the increment, so the passed-in bean is
		// not changed.
		FreeWifiBean update = new FreeWifiBean();
		update.setObjectId(bean.getObjectId());
		update.increment("clickTimes");
		update.update(fragment.getActivity(), update.getObjectId(), new UpdateResultListener(fragment));
	}
}
