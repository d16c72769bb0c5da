/*
 * Collects the clauses for one select or delete on a model table and runs them through
 * ActiveAndroid in execute. Select and Delete create it, and where, orderBy and limit set fields
 * that are passed as they are to SQLiteDatabase query or delete.
 */
package cn.zy.database.query;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.zy.database.ActiveAndroid;
import cn.zy.database.Model;

/**
 * 查询或删除的条件部分
 */
public final class From {
	private final Class<? extends Model> table;
	private final boolean isDelete;
	private String where;
	private String[] whereArgs;
	private String orderBy;
	private String limit;

	From(Class<? extends Model> table, boolean isDelete) {
		this.table = table;
		this.isDelete = isDelete;
	}

	/**
	 * @param clause 条件, 值用?占位
	 * @param args   占位的值
	 */
	public From where(String clause, Object... args) {
		where = clause;
		// Every argument is converted with String.valueOf, so null becomes "null" and true becomes
		// "true". Boolean columns hold 1 or 0, so pass 1 or 0 for them.
		whereArgs = new String[args.length];
		for (int i = 0; i < args.length; i++)
			whereArgs[i] = String.valueOf(args[i]);
		return this;
	}

	public From orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public From limit(int limit) {
		// This value becomes the SQL LIMIT.
		this.limit = String.valueOf(limit);
		return this;
	}

	/**
	 * 执行: 查询返回所有行, 删除返回空列表
	 */
	@SuppressWarnings("unchecked")
	public <T extends Model> List<T> execute() {
		String table_name = ActiveAndroid.getTableName(table);
		List<T> list = new ArrayList<>();
		if (isDelete) {
			// A delete uses only the where clause, so orderBy and limit are ignored, and a null
			// where deletes every row.
			ActiveAndroid.getDatabase().delete(table_name, where, whereArgs);
			return list;
		}
		Cursor cursor = ActiveAndroid.getDatabase().query(table_name, null, where, whereArgs, null, null, orderBy, limit);
		try {
			while (cursor.moveToNext()) {
				// The model class needs an accessible no-argument constructor; otherwise the
				// reflection error is rethrown as IllegalStateException.
				Model model = table.getDeclaredConstructor().newInstance();
				model.loadFromCursor(cursor);
				list.add((T) model);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			// The cursor is closed even when building a row fails.
			cursor.close();
		}
		return list;
	}

	/**
	 * 执行查询, 返回第一行(没有时为null)
	 */
	public <T extends Model> T executeSingle() {
		// This overwrites limit on this From, so a later execute on the same object also returns
		// at most one row. In delete mode it deletes the matching rows and returns null.
		limit = "1";
		List<T> list = execute();
		return list.isEmpty() ? null : list.get(0);
	}
}
