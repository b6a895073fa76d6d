/*
 * Computes interaction degree for a list of interactor IDs. getDegree reads one ID per line, adds
 * the counts returned for it as interactor A and as interactor B for year 2014, and writes
 * id,degree lines to a file beside the input ending in .degree.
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

public class Statistics {
  private DatabaseAccess databaseAccess;
  
  public Statistics() throws ClassNotFoundException, SQLException {    
    databaseAccess = new DatabaseAccess();
  }
  
  public void getDegree(String path) throws IOException, SQLException {
    FileInputStream fstream = new FileInputStream(path);
    DataInputStream in = new DataInputStream(fstream);
    BufferedReader br = new BufferedReader(new InputStreamReader(in));
    
    String strLine;
    int count = 0;
    FileWriter writer = new FileWriter(path + ".degree");
    
    try {
      while((strLine = br.readLine()) != null) {
        // Lines are parsed without trimming, so surrounding spaces throw NumberFormatException.
        int id = Integer.parseInt(strLine);
        // For example, 3 rows as A and 2 as B give a degree of 5.
        int degree = databaseAccess.getInteractorA(id, 2014).size() + databaseAccess.getInteractorB(id, 2014).size();
      
        writer.append(strLine).append(",").append(String.valueOf(degree)).append('\n');
      
        count ++;
        // Progress goes to standard output every 1000 IDs.
        if(count %1000 == 0) {
          System.out.println(count + " processed.");
        }
      }
    } finally {
      writer.close();
      br.close();
    }
    
  }

  public static void main(String[] args) throws IOException, SQLException, ClassNotFoundException {
    if(args.length != 1) {
      System.out.println("--path");
      return;
    }
    
    Statistics stat = new Statistics();
    stat.getDegree(args[0]);
    
  }
}
