/*
 * Entry point for deletes: from returns a From in delete mode for the given model class.
 */
package cn.zy.database.query;

import cn.zy.database.Model;

/**
 * 删除: new Delete().from(X.class).where(..).execute()
 */
public final class Delete {

	public From from(Class<? extends Model> table) {
		return new From(table, true);
	}
}
