/*
 * Maps an interaction table name to the organism term used as a MeSH filter; unknown names yield
 * null, and a null name throws NullPointerException.
 */
package edu.belrivan.biogrid.utils;

public class OrganismTool {
  
  public static String Homo_sapiens = "interaction_Homo_sapiens";
  public static String Saccharomyces_cerevisiae = "interaction_Saccharomyces_cerevisiae";
  public static String Schizosaccharomyces_pombe = "interaction_Schizosaccharomyces_pombe";
  
  public static String getMeSH(String tableName) {

    String name = null;

    if(tableName.equals(Homo_sapiens)) {
      // The human table's term also covers mice.
      name = "(human mice)";
    } else if (tableName.equals(Saccharomyces_cerevisiae)) {
      name = "\"saccharomyces cerevisiae\"";
    } else if (tableName.equals(Schizosaccharomyces_pombe)) {
      name = "\"schizosaccharomyces pombe\"";
    }
    return name;
  }

}
