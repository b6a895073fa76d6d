/*
 * Annotates interactor pairs with their experimental system types. processFile reads
 * comma-separated ID pairs, queries the types for each pair and year, and writes one line per pair
 * to a file beside the input ending in .systype. main sets the interaction table on DatabaseAccess
 * before processFile creates its DatabaseAccess.
 */
package edu.belrivan.biogrid.utils;

import edu.belrivan.biogrid.DatabaseAccess;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;

public class ExperimentSystemType {

  public void processFile(String path, int year) throws ClassNotFoundException, SQLException, IOException {
    DatabaseAccess access = new DatabaseAccess();
    
    FileInputStream fstream = new FileInputStream(path);
    DataInputStream in = new DataInputStream(fstream);
    BufferedReader br = new BufferedReader(new InputStreamReader(in));

    FileWriter writer = new FileWriter(path + ".systype");
    
    String strLine;
    try {
      while ((strLine = br.readLine()) != null) {
        String[] fields = strLine.split(",");
        // Only the first two fields are read; a non-integer ID throws NumberFormatException, and
        // the finally block still closes the writer so lines already written are kept.
        List<String> types = access.getExperimentalSystemType(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), year);
        writer.append(fields[0]).append(",").append(fields[1]).append("\t").append(getTypeString(types)).append('\n');
      }
    } finally {
      writer.close();
      br.close();
      in.close();
      fstream.close();
    }
    
  }
  
  /**
   * Joins the types with commas, e.g. [x, y, z] gives x,y,z; an empty list gives an empty string.
   */
  public String getTypeString(List<String> types) {
    StringBuffer sb = new StringBuffer();
    if(types.size() > 0) {
      sb.append(types.get(0));
      if(types.size() > 1) {
        for(int i=1; i<types.size(); ++i){
          sb.append(',').append(types.get(i));
        }
      }
    }
    return sb.toString();
  }
  
  
  public static void main(String[] args) throws ClassNotFoundException, SQLException, NumberFormatException, IOException {
    if(args.length != 3){
      System.out.println("--path --year --db-table");
      return;
    }
    DatabaseAccess.INTERACTION = args[2];
    
    ExperimentSystemType systype = new ExperimentSystemType();
    systype.processFile(args[0], Integer.parseInt(args[1]));
    
    System.out.println("Finished for " + args[0]);
    
  }
  
}
