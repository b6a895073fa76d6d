/*
 * The services shown get this object through getInstance and call getConnection before each
 * statement they prepare, so they all share one connection.
 */
package articlesdata.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Holds one MySQL connection to articles_data_2 per process. getConnection reopens it when a
 * caller has closed it or it is no longer valid.
 */
public class ArticlesDataDBConnection implements DBConnection {

	private static ArticlesDataDBConnection singleton = null;
	public static final String URL = "jdbc:mysql://db-host.example:3306/articles_data_2";

	private Connection con = null;
	private Properties properties;

	private ArticlesDataDBConnection() throws ClassNotFoundException, SQLException {
		// Loads the driver class named by the DBConnection constant before DriverManager is asked
		// for a connection.
		Class.forName(MYSQL_DRIVER_CLASS);

		properties = new Properties();
		properties.setProperty("user", USERNAME);
		properties.setProperty("password", PASSWORD);
		properties.setProperty("autoReconnect", "true");

		con = DriverManager.getConnection(URL, properties);
	}

	public static ArticlesDataDBConnection getInstance() throws ClassNotFoundException, SQLException {
		if (singleton != null)
			return singleton;
		singleton = new ArticlesDataDBConnection();
		return singleton;
	}

	public Statement getStatement() throws SQLException {
		return getConnection().createStatement();
	}

	public Connection getConnection() throws SQLException {
		// The null and isClosed checks come first, so isValid is only called on an open
		// connection; isValid waits up to three seconds.
		if (con == null || con.isClosed() || !con.isValid(3)) {
			con = DriverManager.getConnection(URL, properties);
		}
		return con;
	}

	/**
	 * Closes only the current connection; a later getConnection opens a new one.
	 */
	public void close() throws SQLException {
		con.close();
	}
}
