/* Stand-in for the Bmob SDK's stored file (see cn.bmob.v3.Bmob): a row's {"filename", "url"}. */
package cn.bmob.v3.datatype;

import android.content.Context;

public class BmobFile {
	private final String filename;
	private final String url;

	public BmobFile(String filename, String url) {
		this.filename = filename;
		this.url = url;
	}

	public String getFilename() {
		return filename;
	}

	public String getFileUrl(Context context) {
		return url;
	}
}
