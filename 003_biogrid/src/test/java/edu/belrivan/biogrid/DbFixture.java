package edu.belrivan.biogrid;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Test helper: runs the given SQL statements, in order, on a connection.
 */
public final class DbFixture {

    public static void exec(Connection con, String... sql) throws SQLException {
        try (Statement st = con.createStatement()) {
            for (String s : sql) {
                st.execute(s);
            }
        }
    }
}
