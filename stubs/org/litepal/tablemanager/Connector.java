// Stand-in for LitePal's org.litepal.tablemanager.Connector: opens the app's SQLite database (litepal.db);
// DataSupport creates each model's table on first use.
package org.litepal.tablemanager;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

public class Connector {

	private static SQLiteDatabase database;
	private static Application openedFor;

	public static synchronized SQLiteDatabase getDatabase() {
		Application app = currentApplication();
		if (database == null || !database.isOpen() || app != openedFor) {
			database = app.openOrCreateDatabase("litepal.db", 0, null);
			openedFor = app;
		}
		return database;
	}

	// LitePal reads its context from the application; the callers never hand one over.
	private static Application currentApplication() {
		try {
			return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no application to open the database", e);
		}
	}
}
