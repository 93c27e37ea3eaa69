/*
 * Base of the database tests. Before each test it loads the connection settings from db.properties
 * once, takes the application's connection source and truncates every base table of the current
 * schema. The helpers open a new JDBC connection for each call to run an insert or a single-value
 * query. until waits for background loads by alternating real sleeps with main-looper time, and
 * shown collects the texts of a view tree.
 */
package com.alvivio.fangdd;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.j256.ormlite.jdbc.JdbcPooledConnectionSource;

/** Base of the tests that run against MariaDB: every test starts on empty tables. */
@RunWith(RobolectricTestRunner.class)
public abstract class DbTest {

	/** The app's own connection source, as FangApplication builds it from db.properties. */
	protected static JdbcPooledConnectionSource cs;
	/**
	 * Static, so the file is read only for the first test of the run.
	 */
	private static Properties db;

	@Before
	public void emptyTables() throws Exception {
		if (db == null) {
			db = new Properties();
			db.load(DbTest.class.getClassLoader().getResourceAsStream("db.properties"));
		}
		// Copied again before each test.
		cs = FangApplication.CONNECTION_SOURCE;
		List<String> tables = new ArrayList<String>();
		// database() limits the list to the connected schema, and the table_type filter leaves out
		// views.
		try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(
				"select table_name from information_schema.tables where table_schema=database() and table_type='BASE TABLE'")) {
			while (rs.next())
				tables.add(rs.getString(1));
			for (String t : tables)
				c.createStatement().execute("truncate table " + t);
		}
	}

	protected static Connection connect() throws Exception {
		return DriverManager.getConnection(db.getProperty("db.url"), db.getProperty("db.user"), db.getProperty("db.password"));
	}

	/** Runs one statement with its parameters and returns the generated key, if any. */
	protected static long sql(String statement, Object... args) throws Exception {
		// RETURN_GENERATED_KEYS lets an insert return its auto-increment id; a statement that
		// makes no key returns 0.
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(statement, java.sql.Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ps.executeUpdate();
			ResultSet rs = ps.getGeneratedKeys();
			return rs.next() ? rs.getLong(1) : 0;
		}
	}

	/** The first column of the first row of a query. */
	protected static Object one(String query, Object... args) throws Exception {
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(query)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			// null when the query returns no row.
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	/** Lets the AsyncTasks run until the condition holds. */
	protected static void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Up to 100 rounds: each one sleeps 50 ms so background threads can progress, then runs 50
		// ms of main-looper time to deliver their results.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		// Checked once more after the loop, so a condition met in the last round still passes.
		org.junit.Assert.assertTrue("timed out", done.call());
	}

	/** The visible texts of a view, joined by '|'. */
	protected static String shown(android.view.View view) {
		if (!view.isShown())
			return "";
		// Texts come in depth-first order, each followed by '|', and empty texts are skipped; a
		// view that is not shown adds nothing, and neither do its children.
		String s = view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0 ? ((android.widget.TextView) view).getText() + "|" : "";
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				s += shown(((android.view.ViewGroup) view).getChildAt(i));
		return s;
	}

	protected static long user(String name, String rolename) throws Exception {
		// The user id text is built from the name, and the returned long is the generated key that
		// the tests use as the user's id.
		return sql("insert into useinfo(userid,name,userimage,rolename,registerdate,level) values(?,?,?,?,?,1)",
				"imei-" + name, name, "http://127.0.0.1/" + name + ".png", rolename, System.currentTimeMillis());
	}
}
