/*
 * Holds a static index directory path; its main method does nothing.
 */
package edu.belrivan.biogrid.utils;

public class NewMedlineAccess {
  public static String INDEX_PATH = "/home/data_user/pubmed_index_20130503/index";
  
  
  public static void main(String[] args) {
    
  }
  
  
}
