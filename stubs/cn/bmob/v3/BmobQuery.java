/*
 * Stand-in for the Bmob SDK's query (see Bmob): reads the table named after the listener's row
 * type, keeps the rows whose fields contain the given values, up to the limit.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.FindListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
	private final Map<String, String> contains = new HashMap<String, String>();
	/**
	 * Without setLimit this stub returns every matching row, unlike Bmob, which returns at most
	 * ten rows by default.
	 */
	private int limit = Integer.MAX_VALUE;

	public void addWhereContains(String key, String value) {
		contains.put(key, value);
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	@SuppressWarnings("unchecked")
	public void findObjects(Context context, final FindListener<T> listener) {
		Class<?> type = (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		final String table = type.getSimpleName();
		JSONArray rows = Bmob.read(table);
		if (rows == null) {
			Bmob.post(() -> listener.onError(Bmob.NOT_FOUND, "object not found for " + table));
			return;
		}
		final List<T> found = new ArrayList<T>();
		try {
			for (int i = 0; i < rows.length() && found.size() < limit; i++) {
				JSONObject row = rows.getJSONObject(i);
				boolean matches = true;
				for (Map.Entry<String, String> condition : contains.entrySet())
					matches &= row.optString(condition.getKey()).contains(condition.getValue());
				if (matches)
					found.add((T) Bmob.toBean(row, type));
			}
		} catch (Exception e) {
			Bmob.post(() -> listener.onError(-1, e.toString()));
			return;
		}
		Bmob.post(() -> listener.onSuccess(found));
	}
}
