/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members the app calls. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps entities in SQLite: one table a class, named after it, with an auto-increment "id" column and a TEXT
 * column for every other instance field.
 */
public class DbUtils {
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
	}

	/**
	 * This stub ignores the setting and never opens a transaction, unlike xUtils, which can wrap
	 * its writes in one.
	 */
	public void configAllowTransaction(boolean allow) {
	}

	/**
	 * This stub ignores the flag, unlike xUtils, which logs its SQL when debug is on.
	 */
	public void configDebug(boolean debug) {
	}

	public void save(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			ContentValues values = new ContentValues();
			for (Field field : columns(entity.getClass())) {
				Object value = field.get(entity);
				values.put(field.getName(), value == null ? null : value.toString());
			}
			long id = db.insertOrThrow(tableName(entity.getClass()), null, values);
			Field idField = entity.getClass().getDeclaredField("id");
			idField.setAccessible(true);
			idField.setInt(entity, (int) id);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		Class<T> type = (Class<T>) selector.getEntityType();
		try {
			createTableIfNotExist(type);
			try (Cursor cursor = db.query(tableName(type), null, selector.getWhereClause(), selector.getWhereArgs(), null, null, "id", "1")) {
				if (!cursor.moveToFirst()) return null;
				T entity = type.getDeclaredConstructor().newInstance();
				Field idField = type.getDeclaredField("id");
				idField.setAccessible(true);
				idField.setInt(entity, cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				for (Field field : columns(type)) {
					field.set(entity, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
				}
				return entity;
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void createTableIfNotExist(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
				.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(type)) {
			// Every field becomes a TEXT column here, unlike xUtils, which picks the column type
			// from the field's Java type.
			sql.append(", ").append(field.getName()).append(" TEXT");
		}
		db.execSQL(sql.append(")").toString());
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.getName().equals("id")) continue;
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}
}
