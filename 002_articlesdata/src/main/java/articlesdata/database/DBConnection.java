/*
 * Declares how callers obtain JDBC statements and connections and close them, and holds the shared
 * login and MySQL driver constants that implementations such as GeneOntologyDBConnection use.
 */
package articlesdata.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Interface regarding Databases
 */
public interface DBConnection {
    public static final String USERNAME = "appuser";
    public static final String PASSWORD = "PASSWORD_PLACEHOLDER";
    public static final String MYSQL_DRIVER_CLASS = "com.mysql.jdbc.Driver";

    public Statement getStatement() throws SQLException;

    public Connection getConnection() throws SQLException;

    public void close() throws SQLException;
}
