/*
 * Entity base class that converts its @Column fields to a row and back by reflection, using
 * ActiveAndroid for the table name and column list. save writes the row and stores the id it gets
 * back. loadFromCursor fills an instance from the current query row, as From.execute does for each
 * result.
 */
package cn.zy.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

/**
 * 数据表对应的实体基类, @Column字段即表的列
 */
public abstract class Model {
	private Long id; //主键, 未保存时为null

	/**
	 * 保存(新行插入, 已有的行按主键覆盖)
	 *
	 * @return 行id
	 */
	public final long save() {
		String table = ActiveAndroid.getTableName(getClass());
		ContentValues values = new ContentValues();
		// Including the id makes the insert replace the row with that key; without it the database
		// assigns a new id.
		if (id != null)
			values.put(ActiveAndroid.ID, id);
		try {
			for (Field field : ActiveAndroid.getColumns(getClass())) {
				Object value = field.get(this);
				String name = field.getName();
				// Values are converted by their runtime type: for example, true becomes 1, 1.5f
				// becomes the double 1.5, 7 becomes the long 7, and anything else is stored as its
				// toString text.
				if (value == null)
					values.putNull(name);
				else if (value instanceof Boolean)
					values.put(name, (Boolean) value ? 1 : 0);
				else if (value instanceof Double || value instanceof Float)
					values.put(name, ((Number) value).doubleValue());
				else if (value instanceof Number)
					values.put(name, ((Number) value).longValue());
				else
					values.put(name, value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		// CONFLICT_REPLACE deletes the row with the same id and inserts the new one.
		// insertWithOnConflict returns -1 on error, and that value is then stored as id and
		// returned.
		id = ActiveAndroid.getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		return id;
	}

	/**
	 * 从查询结果的当前行读取
	 */
	public final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
		// The cursor must be positioned on a row and must contain id and every column;
		// getColumnIndexOrThrow throws IllegalArgumentException otherwise.
		id = cursor.getLong(cursor.getColumnIndexOrThrow(ActiveAndroid.ID));
		for (Field field : ActiveAndroid.getColumns(getClass())) {
			int index = cursor.getColumnIndexOrThrow(field.getName());
			Class<?> type = field.getType();
			// For a SQL NULL, a primitive field is set back to its current value, since it cannot
			// hold null, while a boxed field becomes null.
			if (cursor.isNull(index))
				field.set(this, type.isPrimitive() ? field.get(this) : null);
			else if (type == String.class)
				field.set(this, cursor.getString(index));
			else if (type == int.class || type == Integer.class)
				field.set(this, cursor.getInt(index));
			else if (type == long.class || type == Long.class)
				field.set(this, cursor.getLong(index));
			else if (type == boolean.class || type == Boolean.class)
				field.set(this, cursor.getInt(index) != 0);
			else if (type == double.class || type == Double.class)
				field.set(this, cursor.getDouble(index));
			else
				field.set(this, cursor.getFloat(index));
		}
	}
}
