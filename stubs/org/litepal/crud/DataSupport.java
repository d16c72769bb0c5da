// Stand-in for LitePal's org.litepal.crud.DataSupport: a small ORM over SQLite. Each subclass is a table named
// after the class, one column per non-static field; rows are saved, found and updated with values as ? parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

	private static final Set<Class<?>> created = new HashSet<>();
	private static SQLiteDatabase createdIn;

	private long baseObjId;

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
		return db(modelClass).update(table(modelClass), values, clause(conditions), args(conditions));
	}

	/** Inserts the row, or updates it when this object was saved or found before. */
	public synchronized boolean save() {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(getClass())) {
				Object v = f.get(this);
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else {
					values.put(f.getName(), v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			return false;
		}
		SQLiteDatabase db = db(getClass());
		if (baseObjId > 0) {
			return db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
		}
		baseObjId = db.insert(table(getClass()), null, values);
		return baseObjId > 0;
	}

	public static class ClusterQuery {

		private final String[] conditions;

		ClusterQuery(String[] conditions) {
			this.conditions = conditions;
		}

		public <T> List<T> find(Class<T> modelClass) {
			List<T> list = new ArrayList<>();
			Cursor cursor = db(modelClass).query(table(modelClass), null, clause(conditions), args(conditions), null, null, "id");
			try {
				while (cursor.moveToNext()) {
					T model = modelClass.getDeclaredConstructor().newInstance();
					for (Field f : fields(modelClass)) {
						int i = cursor.getColumnIndex(f.getName());
						if (i >= 0 && !cursor.isNull(i)) {
							f.set(model, read(cursor, i, f.getType()));
						}
					}
					((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
					list.add(model);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			} finally {
				cursor.close();
			}
			return list;
		}
	}

	private static Object read(Cursor c, int i, Class<?> type) {
		if (type == int.class || type == Integer.class) return c.getInt(i);
		if (type == long.class || type == Long.class) return c.getLong(i);
		if (type == float.class || type == Float.class) return c.getFloat(i);
		if (type == double.class || type == Double.class) return c.getDouble(i);
		if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
		return c.getString(i);
	}

	private static String column(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) return "INTEGER";
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
		return "TEXT";
	}

	/**
	 * Every instance field but id becomes a column here, whatever its type, and values other than
	 * booleans are stored as their toString text; LitePal maps only the field types it supports.
	 */
	private static List<Field> fields(Class<?> modelClass) {
		List<Field> list = new ArrayList<>();
		for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !f.isSynthetic()
						&& !f.getName().equalsIgnoreCase("id")) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static String table(Class<?> modelClass) {
		return modelClass.getSimpleName().toLowerCase();
	}

	/** Opens the database and creates the model's table (or adds new columns) the first time the class is used. */
	private static synchronized SQLiteDatabase db(Class<?> modelClass) {
		// Tables are made on the first use of each class, and columns are only ever added; LitePal
		// builds the tables of the classes in its configuration and, when the version rises, also
		// drops columns that were removed.
		SQLiteDatabase db = Connector.getDatabase();
		if (db != createdIn) {
			created.clear();
			createdIn = db;
		}
		if (created.add(modelClass)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table(modelClass) + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
			Set<String> have = new HashSet<>();
			Cursor c = db.rawQuery("PRAGMA table_info(" + table(modelClass) + ")", null);
			while (c.moveToNext()) have.add(c.getString(c.getColumnIndex("name")).toLowerCase());
			c.close();
			for (Field f : fields(modelClass)) {
				if (!have.contains(f.getName().toLowerCase())) {
					db.execSQL("ALTER TABLE " + table(modelClass) + " ADD COLUMN " + f.getName() + " " + column(f.getType()));
				}
			}
		}
		return db;
	}

	private static String clause(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	private static String[] args(String[] conditions) {
		return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}
}
