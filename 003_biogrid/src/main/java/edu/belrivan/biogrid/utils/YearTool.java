/*
 * Finds, for each interactor ID in a file, the earliest publication year of Medline records
 * matching its symbols, and writes id,year lines to a file beside the input ending in .earliest.
 * The constructor prepares the co-occurrence searcher, a sort on the year field and a
 * DatabaseAccess, so main sets the interaction table before constructing the tool.
 * getEarliestYearForAll drives getEarliestYear, which returns -1 when the query cannot be parsed.
 */
package edu.belrivan.biogrid.utils;

import edu.belrivan.biogrid.DatabaseAccess;
import edu.belrivan.biogrid.MEDLINECoOccurence;
import edu.belrivan.biogrid.MedlineSearcherSimple;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;

public class YearTool {

  
  private MEDLINECoOccurence co;
  private Sort yearSort;
  
  private DatabaseAccess databaseAccess;
  
  private Logger logger = Logger.getLogger(YearTool.class);
  
  public YearTool() throws IOException, ClassNotFoundException, SQLException {
    co = new MEDLINECoOccurence();
    
    // Years sort as strings, which matches numeric order while every year has four digits.
    SortField sortField  = new SortField("year", SortField.STRING);
    yearSort = new Sort(sortField);
    
    databaseAccess = new DatabaseAccess();
  }
  
  
  public int getEarliestYear(int interactorID) throws SQLException, IOException {
    String symbols = databaseAccess.getSymbols(interactorID);
    // The symbol string is turned into a query and cleaned before searching, as in PMIDTool.
    String query = MedlineSearcherSimple.cleanStr(MedlineSearcherSimple.getQueryString(symbols));
    
    int year = -1;
    
    try {
      year = co.getMedlineSearcher().getEarliestYearByQuery(query, yearSort);
      
    } catch (ParseException e) {
      // The failure is logged and processing continues, so -1 is written for this ID.
      logger.error("Parsing ID " + interactorID + "\n" + e.getMessage());
    }
    
    return year;
    
  }
  
  
  public void getEarliestYearForAll(String path) throws IOException, SQLException, ParseException {
    FileWriter writer = new FileWriter(path + ".earliest");
    
    FileInputStream fstream = new FileInputStream(path);
    DataInputStream in = new DataInputStream(fstream);
    BufferedReader br = new BufferedReader(new InputStreamReader(in));
    
    int count = 0;
    String strLine;
    try {
      while ((strLine = br.readLine()) != null) {
        // Lines are trimmed, so surrounding whitespace is accepted; a non-integer still throws
        // NumberFormatException.
        int interactor = Integer.parseInt(strLine.trim());
        int year = getEarliestYear(interactor);
        writer.append(String.valueOf(interactor)).append(",").append(String.valueOf(year)).append('\n');
      
        count ++;
        if(count % 1000 == 0) {
          // Progress is logged every 1000 IDs.
          logger.info(count + " lines processed.");
        }
      
      }
    } finally {
      writer.close();
      br.close();
      in.close();
      fstream.close();
    }
    
    logger.info("== Task done. ==");
  }
  
  
  public static void main(String[] args) throws IOException, ClassNotFoundException, SQLException, ParseException {
    if(args.length != 2) {
      System.out.println("--id-path --db-table");
      return;
    }
    
    DatabaseAccess.INTERACTION = args[1];
    
    YearTool tool = new YearTool();
    tool.getEarliestYearForAll(args[0]);
  }
  
}
