/*
 * Static holder for one SQLite database opened through SQLiteOpenHelper. initialize must run
 * first, otherwise getDatabase throws. getTableName creates each table on demand from the model
 * class's @Table name or simple class name plus its @Column fields, adding an autoincrement id
 * column, and createdTables remembers which classes are done. Model and the query classes reach
 * the database only through these static methods.
 */
package cn.zy.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.zy.database.annotation.Column;
import cn.zy.database.annotation.Table;

/**
 * 数据库入口: Application中initialize一次, 数据表在第一次用到时按注解建立
 */
public final class ActiveAndroid {
	/**
	 * 主键列名
	 */
	public static final String ID = "id";
	private static final String DB_NAME = "zy_database.db";

	private static Context appContext;
	private static SQLiteOpenHelper helper;
	private static final Set<Class<?>> createdTables = new HashSet<>();

	private ActiveAndroid() {
	}

	/**
	 * 打开数据库; 同一Application再次调用时不变
	 */
	public static synchronized void initialize(Context context) {
		// The application context is compared, so calling this again from the same app keeps the
		// helper and the table cache, while a different application context resets both.
		if (appContext == context.getApplicationContext())
			return;
		appContext = context.getApplicationContext();
		// The cache is cleared because the new helper may point to a database where the tables
		// were never created.
		createdTables.clear();
		// The helper uses version 1 with empty onCreate and onUpgrade, so the whole schema comes
		// from getTableName. Because the SQL is CREATE TABLE IF NOT EXISTS, an existing table is
		// never altered.
		helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static SQLiteDatabase getDatabase() {
		if (helper == null)
			throw new IllegalStateException("ActiveAndroid.initialize(context) was not called");
		// SQLiteOpenHelper opens the database on the first call and hands back the same open
		// instance after that.
		return helper.getWritableDatabase();
	}

	public static void beginTransaction() {
		// The transaction is on the shared database, so every save, query and delete made before
		// endTransaction takes part in it; call endTransaction in a finally block.
		getDatabase().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	public static void endTransaction() {
		getDatabase().endTransaction();
	}

	/**
	 * 表名, 表不存在时先建表
	 */
	public static synchronized String getTableName(Class<? extends Model> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		// For example, a class Note without @Table maps to the table Note, and one annotated
		// @Table(name = "notes") maps to notes.
		String name = table == null ? clazz.getSimpleName() : table.name();
		if (!createdTables.contains(clazz)) {
			// For example, a Note with a String title and an int count produces CREATE TABLE IF
			// NOT EXISTS Note (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, count INTEGER).
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
					.append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : getColumns(clazz))
				sql.append(", ").append(field.getName()).append(' ').append(getSqlType(field.getType()));
			// A field of an unsupported type makes getSqlType throw while the SQL is being built,
			// so nothing is executed.
			getDatabase().execSQL(sql.append(')').toString());
			// 事务中建的表会随未成功的事务回滚, 下次再建
			if (!getDatabase().inTransaction())
				createdTables.add(clazz);
		}
		return name;
	}

	/**
	 * 带@Column注解的字段(含父类)
	 */
	public static List<Field> getColumns(Class<?> clazz) {
		// Subclass fields come first, then superclass fields. The walk stops at Model, so Model's
		// own id is never a column. clazz must extend Model, or the walk passes Object, reaches
		// null and throws NullPointerException.
		List<Field> fields = new ArrayList<>();
		for (; clazz != Model.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					// setAccessible lets Model read and write private column fields.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static String getSqlType(Class<?> type) {
		if (type == String.class)
			return "TEXT";
		// Booleans are stored as INTEGER 0 or 1, matching what Model.save writes.
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class)
			return "INTEGER";
		if (type == double.class || type == Double.class || type == float.class || type == Float.class)
			return "REAL";
		throw new IllegalArgumentException("unsupported column type " + type.getName());
	}
}
