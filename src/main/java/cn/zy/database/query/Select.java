/*
 * Entry point for queries: from returns a From in query mode, whose execute turns each row into a
 * model object.
 */
package cn.zy.database.query;

import cn.zy.database.Model;

/**
 * 查询: new Select().from(X.class).where(..).orderBy(..).limit(..).execute()
 */
public final class Select {

	public From from(Class<? extends Model> table) {
		return new From(table, false);
	}
}
