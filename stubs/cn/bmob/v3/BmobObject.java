/*
 * Stand-in for the Bmob SDK's row base class (see Bmob): update applies the counted increments to
 * the stored row, save appends the bean as a new row with a new objectId.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BmobObject {
	private String objectId;
	private transient Map<String, Integer> increments = new HashMap<String, Integer>();

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void increment(String key) {
		increments.merge(key, 1, Integer::sum);
	}

	/**
	 * In this stub update writes back only the counted increments and ignores other fields set on
	 * the bean, unlike Bmob, whose update also sends those changed fields.
	 */
	public void update(Context context, String objectId, final UpdateListener listener) {
		String table = getClass().getSimpleName();
		try {
			synchronized (Bmob.class) {
				JSONArray rows = Bmob.read(table);
				JSONObject row = null;
				for (int i = 0; rows != null && i < rows.length() && row == null; i++) {
					if (rows.getJSONObject(i).optString("objectId").equals(objectId))
						row = rows.getJSONObject(i);
				}
				if (row == null) {
					Bmob.post(() -> listener.onFailure(Bmob.NOT_FOUND, "object not found for " + table + " " + objectId));
					return;
				}
				for (Map.Entry<String, Integer> increment : increments.entrySet())
					row.put(increment.getKey(), row.optLong(increment.getKey()) + increment.getValue());
				Bmob.write(table, rows);
			}
			increments.clear();
			Bmob.post(listener::onSuccess);
		} catch (Exception e) {
			Bmob.post(() -> listener.onFailure(-1, e.toString()));
		}
	}

	public void save(Context context, final SaveListener listener) {
		String table = getClass().getSimpleName();
		try {
			synchronized (Bmob.class) {
				JSONArray rows = Bmob.read(table);
				objectId = UUID.randomUUID().toString().substring(0, 10);
				(rows == null ? rows = new JSONArray() : rows).put(Bmob.toRow(this));
				Bmob.write(table, rows);
			}
			Bmob.post(listener::onSuccess);
		} catch (Exception e) {
			Bmob.post(() -> listener.onFailure(-1, e.toString()));
		}
	}
}
