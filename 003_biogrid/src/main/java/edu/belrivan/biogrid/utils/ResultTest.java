/*
 * Prints the scored destinations of one source ID from the lasp table, joined to their symbols and
 * ordered by descending score. Each row becomes one tab-separated line of dest, score and symbol.
 */
package edu.belrivan.biogrid.utils;

import edu.belrivan.biogrid.BiogridDatabaseConnection;
import edu.belrivan.biogrid.DatabaseAccess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ResultTest {
  
  private BiogridDatabaseConnection conn;
  private PreparedStatement prepStmt = null;
  
  private DatabaseAccess biogridDB;
  
  public ResultTest() throws ClassNotFoundException, SQLException {
    conn = BiogridDatabaseConnection.getInstance();
    biogridDB = new DatabaseAccess();
  }
  
  public void test(String id) throws SQLException {
    // The ID is parsed as an int before it goes into the query, so non-numeric input throws
    // NumberFormatException before any SQL runs.
    String sql = String.format("select src, dest, score, symbol from lasp, symbol where src= %d and symbol.id = dest order by score desc", Integer.parseInt(id));
    Statement stmt = conn.getConnection().createStatement();
    ResultSet rs = stmt.executeQuery(sql);
    
    try {
      while(rs.next()) {
        // Scores print to three decimals.
        System.out.println(String.format("%d\t%.3f\t%s", rs.getInt("dest"), rs.getFloat("score"), rs.getString("symbol")));
      }
    } finally {
      rs.close();
      stmt.close();
    }
    
  }
  
  public static void main(String[] args) throws ClassNotFoundException, SQLException {
    ResultTest test = new ResultTest();
    test.test(args[0]);
  }
}
