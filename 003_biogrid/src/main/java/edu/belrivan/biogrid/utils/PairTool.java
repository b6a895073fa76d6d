/*
 * Filters an interactor pair file down to pairs with no record before a given year, writing the
 * kept lines unchanged to a file beside the input ending in .new. main must set the interaction
 * table and MeSH filter before getNewPairAfterYear creates its DatabaseAccess. The MeSH filter is
 * null for tables OrganismTool does not know.
 */
package edu.belrivan.biogrid.utils;

import edu.belrivan.biogrid.DatabaseAccess;
import edu.belrivan.biogrid.MedlineSearcherSimple;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;

public class PairTool {
  
  public static void getNewPairAfterYear(String path, int year, String sep) throws IOException, ClassNotFoundException, SQLException {
    DatabaseAccess db = new DatabaseAccess();
    
    FileInputStream fstream = new FileInputStream(path);
    DataInputStream in = new DataInputStream(fstream);
    BufferedReader br = new BufferedReader(new InputStreamReader(in));

    String strLine;
    int count = 0;
    FileWriter writer = new FileWriter(path + ".new");
    try {
      while ((strLine = br.readLine()) != null) {
        // sep is a regular expression, so a separator such as | or . has to be escaped.
        String[] fields = strLine.split(sep);
        boolean has = db.exisitBeforeYear(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), year);
        if(!has) writer.append(strLine).append("\n");
        count++;
        // Progress is printed every 1000 lines, at 1000, 2000 and so on.
        if(count % 1000 == 0) {
          System.out.println(count + " lines checked.");
        }
      }
    } finally {
      writer.close();
      in.close();
      fstream.close();
    }

    System.out.println("== Task done. ==");
  }
  
  
  public static void main(String[] args) throws NumberFormatException, IOException, ClassNotFoundException, SQLException {
    if(args.length != 4) {
      System.out.println("--path --year --sep --db-table");
      return;
    }
    
    DatabaseAccess.INTERACTION = args[3];
    MedlineSearcherSimple.MESH_FILTER = OrganismTool.getMeSH(args[3]);
    
    getNewPairAfterYear(args[0], Integer.parseInt(args[1]), args[2]);
    
  }

}
