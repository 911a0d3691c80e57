/*
 * Ad record read through BmobQuery; the server fields feed the show counter and click routing,
 * while iconUrl, iconName and icon are filled in locally from iconFile.
 */
package com.selvedex.pannel;

import android.graphics.Bitmap;
import android.util.Log;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class PannelBean extends BmobObject{
	String id;//广告id
	String url;//广告的url 下载或者跳转
	String title;
	String download;//是否为下载类型  true为下载类型 false为跳转类型
	String iconUrl;//广告的照片链接
	String iconName;
	Number size;//下载的apk大小
	BmobFile iconFile;
	Bitmap icon;
	Number showTimes;//展示次数
	public void print() {
		Log.i("ouTest",("id:"+id+" download: " +download+
				"  url : " + url +"  iconUrl:"+iconUrl + "  iconName : "+iconName+"  showTime: "+showTimes));
		
	}
}
