package articlesdata.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Holds one MySQL connection per process. Callers get it through getInstance, and getConnection
 * may replace the underlying connection.
 */
public class GeneOntologyDBConnection implements DBConnection
{

    private static GeneOntologyDBConnection singleton = null;
    public static final String URL = "jdbc:mysql://" + System.getProperty("mygo.host", "10.1.1.200") + ":3306/mygo";

    private Connection con = null;
    private Properties properties;

    private GeneOntologyDBConnection() throws ClassNotFoundException, SQLException
    {
        if (con != null)
            return;
		
		/*Initializing the MySQL jdbc driver*/
        Class.forName(MYSQL_DRIVER_CLASS);
		
		/*Setting the connection properties*/
        properties = new Properties();
        properties.setProperty("user", USERNAME);
        properties.setProperty("password", PASSWORD);
        properties.setProperty("autoReconnect", "true"); //set to true if the connection might be idle for a long period of time
		
		/*Setting up the database connection*/
        con = DriverManager.getConnection(URL, properties);
    }

    /**
     * The first call opens the connection. Later calls return the same object. If the constructor
     * throws, singleton stays null, so the next call tries again.
     */
    public static DBConnection getInstance() throws ClassNotFoundException, SQLException
    {
        if (singleton != null)
            return singleton;
        singleton = new GeneOntologyDBConnection();
        return singleton;
    }

    /**
     * Each call creates a new Statement, which the caller must close.
     */
    public Statement getStatement() throws SQLException
    {
        return getConnection().createStatement();
    }

    public Connection getConnection() throws SQLException
    {
		
		/*
		 * Reopens the connection when it is missing, closed or no longer valid.
		 * */
        if (con == null || con.isClosed())
        {
            // Reconnects reuse the properties set at construction, so the user and options stay
            // the same.
            con = DriverManager.getConnection(URL, properties);
        } else
        {
            // isValid waits at most 3 seconds for the driver's check.
            if (!con.isValid(3))
            {
                con.close();
                con = DriverManager.getConnection(URL, properties);
            }
        }
        return con;
    }

    public void close() throws SQLException
    {
        con.close();
    }
}
