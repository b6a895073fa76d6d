/*
 * Command-line lookup that prints either the symbol string or the organism ID for one interactor
 * ID, both fetched through the DatabaseAccess opened in the constructor.
 */
package edu.belrivan.biogrid.utils;

import edu.belrivan.biogrid.DatabaseAccess;

import java.sql.SQLException;

public class EvaluationText {
  
  private DatabaseAccess databaseAccess;
  
  public EvaluationText() throws ClassNotFoundException, SQLException {
    databaseAccess = new DatabaseAccess();
  }
  
  public String getSymbol(int interactorID) throws SQLException {
    return databaseAccess.getSymbols(interactorID);
  }
  
  public int getOrgnism(int interactorID) throws SQLException {
    return databaseAccess.getOrgnismIDByInteractor(interactorID);
  }
  public static void main(String[] args) throws ClassNotFoundException, SQLException {
    if(args.length != 2) {
      System.out.println("--option(sym / orgn) --id");
      return;
    }
    EvaluationText eval = new EvaluationText();
    // The option is matched case-insensitively; any option other than sym or orgn prints nothing,
    // and a non-integer ID throws NumberFormatException.
    if(args[0].equalsIgnoreCase("sym")) {
      System.out.println(eval.getSymbol(Integer.parseInt(args[1])));
    } else if (args[0].equalsIgnoreCase("orgn")) {
      System.out.println(eval.getOrgnism(Integer.parseInt(args[1])));
    }
    
  }
}
