/*
 * Stand-in for the Bmob cloud database SDK, which cannot be had here. It is a small working store:
 * each table is a JSON file <Table>.json (an array of row objects), named after the bean class's
 * simple name, in the folder that the system property bmob.data names (default stubs/bmob-data).
 * Answers are posted to the main looper, as the service answers asynchronously.
 */
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.bmob.v3.datatype.BmobFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Bmob {
	/** The error code the service gives for a table or row that is not there. */
	static final int NOT_FOUND = 101;

	/** Any application id is accepted. */
	public static void initialize(Context context, String applicationId) {
		Log.i("Bmob", "store " + folder().getAbsolutePath() + " for application " + applicationId);
	}

	static File folder() {
		return new File(System.getProperty("bmob.data", "stubs/bmob-data"));
	}

	/** The table's rows, or null when the table is missing. */
	static synchronized JSONArray read(String table) {
		File file = new File(folder(), table + ".json");
		if (!file.isFile())
			return null;
		try {
			return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			Log.w("Bmob", "unreadable table " + file, e);
			return null;
		}
	}

	static synchronized void write(String table, JSONArray rows) throws IOException {
		folder().mkdirs();
		Files.write(new File(folder(), table + ".json").toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	/** Fills a new bean's fields, non-public ones too, from the row's values of the same names. */
	static Object toBean(JSONObject row, Class<?> type) throws ReflectiveOperationException {
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object bean = constructor.newInstance();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Object value = row.opt(field.getName());
				if (value == null || value == JSONObject.NULL || Modifier.isStatic(field.getModifiers()))
					continue;
				Object converted = convert(value, field.getType());
				if (converted != null) {
					field.setAccessible(true);
					field.set(bean, converted);
				}
			}
		}
		return bean;
	}

	private static Object convert(Object value, Class<?> type) {
		if (type == String.class)
			return String.valueOf(value);
		if (type == BmobFile.class && value instanceof JSONObject) {
			JSONObject file = (JSONObject) value;
			return new BmobFile(file.optString("filename", null), file.optString("url", null));
		}
		if (value instanceof Number) {
			Number number = (Number) value;
			if (type == Integer.class || type == int.class)
				return number.intValue();
			if (type == Long.class || type == long.class)
				return number.longValue();
			if (type == Float.class || type == float.class)
				return number.floatValue();
			if (type == Double.class || type == double.class)
				return number.doubleValue();
		}
		return type.isInstance(value) || (type == boolean.class && value instanceof Boolean) ? value : null;
	}

	/** The bean's plain values (strings, numbers, booleans, files) as a row. */
	static JSONObject toRow(Object bean) throws ReflectiveOperationException, JSONException {
		JSONObject row = new JSONObject();
		for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0)
					continue;
				field.setAccessible(true);
				Object value = field.get(bean);
				if (value instanceof BmobFile) {
					BmobFile file = (BmobFile) value;
					row.put(field.getName(), new JSONObject().put("filename", file.getFilename()).put("url", file.getFileUrl(null)));
				} else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
					row.put(field.getName(), value);
				}
			}
		}
		return row;
	}
}
