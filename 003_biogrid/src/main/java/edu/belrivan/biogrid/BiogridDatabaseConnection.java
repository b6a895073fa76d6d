package edu.belrivan.biogrid;

import articlesdata.database.DBConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Shares one lazily created connection through getInstance. It is reopened after an hour without
 * use, or when it is closed or fails a validity check.
 */
public class BiogridDatabaseConnection implements DBConnection {

	private static BiogridDatabaseConnection singleton = null;

	public static final String URL = "jdbc:mysql://db-host.example:3306/biogrid";
	/**
	 * One hour in milliseconds.
	 */
	public static final long CONNECTION_STALE_TIME = 3600000L;
	private Connection con = null;
	private Properties properties;
	private long connectionAtTime;

	private BiogridDatabaseConnection() throws ClassNotFoundException,
			SQLException {
		if (con != null)
			return;
		Class.forName("com.mysql.jdbc.Driver");

		properties = new Properties();
		properties.setProperty("user", "researcher");
		properties.setProperty("password", "DB_PASSWORD");
		properties.setProperty("autoReconnect", "true");

		con = DriverManager
				.getConnection(URL, properties);

		connectionAtTime = System.currentTimeMillis();
	}

	public static BiogridDatabaseConnection getInstance()
			throws ClassNotFoundException, SQLException {
		if (singleton != null)
			return singleton;

		singleton = new BiogridDatabaseConnection();
		return singleton;
	}

	public Statement getStatement() throws SQLException {
		return getConnection().createStatement();
	}

	/**
	 * @see DBConnection#getConnection()
	 */
	public Connection getConnection() throws SQLException {
		// The unique connection may be stale. If we have reached the allow time
		// the connection is declared stale.
		// In that case, we close that
		// connection, create a new one, and use it.
		long currentTime = System.currentTimeMillis();
		// connectionAtTime is reset on every call, so this fires only after an hour with no calls,
		// not an hour after opening.
		if ((currentTime - connectionAtTime) > CONNECTION_STALE_TIME) {
			if (con != null)
				con.close();
			con = DriverManager
					.getConnection(URL, properties);
		}

		// A closed connection is reopened. Otherwise isValid waits at most 10 seconds for an
		// answer.
		if ((con == null) || con.isClosed()) {
			con = DriverManager
					.getConnection(URL, properties);
		}
		else if (!con.isValid(10)) {
			// Reconnect when the connection is no longer valid, releasing the old one first.
			con.close();
			con = DriverManager
					.getConnection(URL, properties);
		}
		connectionAtTime = System.currentTimeMillis();
		return con;
	}

	public void close() throws SQLException {
		con.close();
	}

}
