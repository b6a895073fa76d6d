/*
 * Checks the two singleton database connections against a running server. Each must hand out a
 * working connection again after being closed, or after the server kills its session.
 */
package articlesdata.database;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

public class DBConnectionTest {

	private static String query(Connection con, String sql) throws Exception {
		ResultSet rs = con.createStatement().executeQuery(sql);
		rs.next();
		return rs.getString(1);
	}

	@Test
	public void geneOntologyConnectionReachesMygoAndReopensClosedOrKilledConnection() throws Exception {
		// The test expects the JVM to be started with mygo.host set to the local address.
		assertEquals("127.0.0.1", System.getProperty("mygo.host"));
		DBConnection db = GeneOntologyDBConnection.getInstance();
		assertSame(db, GeneOntologyDBConnection.getInstance());
		ResultSet rs = db.getStatement().executeQuery("select database()");
		rs.next();
		assertEquals("mygo", rs.getString(1));
		db.close();
		assertEquals("mygo", query(db.getConnection(), "select database()"));

		kill(query(db.getConnection(), "select connection_id()"));
		assertEquals("mygo", query(db.getConnection(), "select database()"));
	}

	private static void kill(String id) throws Exception {
		try (Connection other = DriverManager.getConnection(ArticlesDataDBConnection.URL,
				DBConnection.USERNAME, DBConnection.PASSWORD)) {
			// MySQL's kill ends the given session from a second, separate connection, so the next
			// getConnection must notice the dead link and reconnect.
			other.createStatement().execute("kill " + id);
		}
	}

	@Test
	public void articlesDataConnectionReopensClosedOrKilledConnection() throws Exception {
		ArticlesDataDBConnection db = ArticlesDataDBConnection.getInstance();
		// Closes the raw JDBC connection directly, without going through the wrapper's close.
		db.getConnection().close();
		assertEquals("articles_data_2", query(db.getConnection(), "select database()"));

		kill(query(db.getConnection(), "select connection_id()"));
		assertEquals("1", query(db.getConnection(), "select 1"));
	}
}
