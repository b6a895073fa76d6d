/*
 * Command-line lookup that turns a symbol string into a cleaned Medline query and searches the
 * default index for up to the given number of hits. It prints only the first PMID, or nothing when
 * none match.
 */
package edu.belrivan.biogrid.utils;

import edu.belrivan.biogrid.MedlineSearcherSimple;

import java.io.IOException;
import java.util.List;

import org.apache.lucene.queryParser.ParseException;

public class PMIDTool {

  public static void main(String[] args) throws IOException, NumberFormatException, ParseException {
    if(args.length != 2) {
      System.out.println("--symbols --return-size");
      return;
    }
    MedlineSearcherSimple medlineSearcher = new MedlineSearcherSimple(MedlineSearcherSimple.INDEX_PATH);
    String query = MedlineSearcherSimple.cleanStr(MedlineSearcherSimple.getQueryString(args[0]));
    List<Long> pmids = medlineSearcher.getPMIDsRegular(query, Integer.parseInt(args[1]));
    if(pmids.size() > 0) {
      System.out.println(pmids.get(0));
    }
  }
  
}
