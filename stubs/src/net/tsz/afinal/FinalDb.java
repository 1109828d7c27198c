/*
 * Stand-in for the afinal library's FinalDb (with the app's extra batch saves saveMallCatagory /
 * saveMallBrand / saveMallBrandCatMapping): the members StartActivity and CommunityListActivity
 * call, on a real SQLite database. Each entity class gets a table named after its full class name
 * (dots replaced by '_'), created on first use, with one column per declared instance field of
 * type String, int, long, double or boolean (or their boxed types). A field named "id" is the
 * primary key: a number id is assigned by SQLite (and written back to the object), a String id is
 * stored as given. Values are inserted as ContentValues; findAllByWhere uses the caller's where
 * clause text as given.
 */
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FinalDb {

	private static final Map<String, FinalDb> instances = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

	private FinalDb(Context context, String dbName) {
		db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Tables are created per entity class on first use.
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/** One FinalDb per database name, shared by all callers. */
	public static synchronized FinalDb create(Context context, String dbName) {
		FinalDb finalDb = instances.get(dbName);
		if (finalDb == null) {
			finalDb = new FinalDb(context, dbName);
			instances.put(dbName, finalDb);
		}
		return finalDb;
	}

	public synchronized void save(Object entity) {
		checkTable(entity.getClass());
		insert(entity);
	}

	public synchronized void deleteAll(Class<?> clazz) {
		checkTable(clazz);
		db.delete(tableName(clazz), null, null);
	}

	public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery("SELECT * FROM " + tableName(clazz) + " WHERE " + strWhere, null);
		try {
			while (cursor.moveToNext()) {
				list.add(read(clazz, cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void saveMallCatagory(List<?> list) {
		saveAll(list);
	}

	public void saveMallBrand(List<?> list) {
		saveAll(list);
	}

	public void saveMallBrandCatMapping(List<?> list) {
		saveAll(list);
	}

	/** Saves every entity of the list in one transaction. */
	private synchronized void saveAll(List<?> list) {
		db.beginTransaction();
		try {
			for (Object entity : list) {
				checkTable(entity.getClass());
				insert(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static String tableName(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			int mod = f.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f) == null) {
				continue;
			}
			f.setAccessible(true);
			fields.add(f);
		}
		return fields;
	}

	private static String sqlType(Field f) {
		Class<?> t = f.getType();
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static boolean isId(Field f) {
		return "id".equals(f.getName());
	}

	private void checkTable(Class<?> clazz) {
		if (checkedTables.contains(clazz)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
		boolean first = true;
		for (Field f : columns(clazz)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(f.getName()).append(' ').append(sqlType(f));
			if (isId(f)) {
				sql.append(f.getType() == String.class ? " PRIMARY KEY" : " PRIMARY KEY AUTOINCREMENT");
			}
		}
		sql.append(')');
		db.execSQL(sql.toString());
		checkedTables.add(clazz);
	}

	private void insert(Object entity) {
		try {
			ContentValues values = new ContentValues();
			Field numberId = null;
			for (Field f : columns(entity.getClass())) {
				Object v = f.get(entity);
				if (isId(f) && f.getType() != String.class) {
					numberId = f;
					if (v == null || ((Number) v).longValue() == 0) {
						continue;
					}
				}
				put(values, f.getName(), v);
			}
			long rowId = db.insertOrThrow(tableName(entity.getClass()), null, values);
			if (numberId != null) {
				Class<?> t = numberId.getType();
				if (t == int.class || t == Integer.class) {
					numberId.set(entity, Integer.valueOf((int) rowId));
				} else {
					numberId.set(entity, Long.valueOf(rowId));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void put(ContentValues values, String column, Object v) {
		if (v == null) {
			values.putNull(column);
		} else if (v instanceof String) {
			values.put(column, (String) v);
		} else if (v instanceof Boolean) {
			values.put(column, ((Boolean) v) ? 1 : 0);
		} else if (v instanceof Double) {
			values.put(column, (Double) v);
		} else {
			values.put(column, ((Number) v).longValue());
		}
	}

	private static <T> T read(Class<T> clazz, Cursor cursor) {
		try {
			java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			T entity = ctor.newInstance();
			for (Field f : columns(clazz)) {
				int i = cursor.getColumnIndex(f.getName());
				if (i < 0 || cursor.isNull(i)) {
					continue;
				}
				Class<?> t = f.getType();
				if (t == String.class) {
					f.set(entity, cursor.getString(i));
				} else if (t == int.class || t == Integer.class) {
					f.set(entity, cursor.getInt(i));
				} else if (t == long.class || t == Long.class) {
					f.set(entity, cursor.getLong(i));
				} else if (t == double.class || t == Double.class) {
					f.set(entity, cursor.getDouble(i));
				} else {
					f.set(entity, cursor.getInt(i) != 0);
				}
			}
			return entity;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + clazz.getName(), e);
		}
	}
}
