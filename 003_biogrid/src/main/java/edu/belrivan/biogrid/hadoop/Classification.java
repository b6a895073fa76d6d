/*
 * Scores comma-separated feature lines with a logistic regression model trained once from the ARFF
 * file in MODEL_FILE, which must be set before the first call. getProbForInstance builds or reuses
 * the cached model, and building it also loads the training header that getInstance attaches to
 * each instance. processFile scores every line of a local file and prints the results.
 */
package edu.belrivan.biogrid.hadoop;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;

import weka.classifiers.functions.Logistic;
import weka.core.Instance;
import weka.core.Instances;

public class Classification {
  public static String MODEL_FILE;
  
  public static int DIMENTION = 9;

  private static Logistic logistic = null;
  private static Instances train;
  
  
  public static Logistic getClassifierInstance() throws Exception {
    if (logistic == null) {

      BufferedReader readerTrain = new BufferedReader(new FileReader(MODEL_FILE));
      train = new Instances(readerTrain);
      readerTrain.close();
      // The class must be the last attribute of the training file.
      train.setClassIndex(train.numAttributes()-1);
      logistic = new Logistic();
      logistic.buildClassifier(train);
    }

    return logistic;
  }
  
  public static String getProbForInstance(String line) throws Exception {
    Logistic cls = Classification.getClassifierInstance();
    Instance inst = getInstance(line);
    double label = cls.classifyInstance(inst);
    
    double[] probs = cls.distributionForInstance(inst);
    // Appends probs[0], the probability of the first class value, to three decimals, then the
    // predicted class index to one decimal.
    return String.format("%s,%.3f,%.1f", line, probs[0], label );
  }
  
  public static Instance getInstance(String line) {
    String[] fields = line.split(",");
    Instance inst = new Instance(Classification.DIMENTION);
    inst.setDataset(train);
    // feature columns begin after the first three fields
    int start = 3;
    // Fills attributes 0 to 7 from fields 3 to 10; for main's sample line that is 0.16281222
    // through 1.2659575, and the trailing neg is never read.
    for(int i=0; i<DIMENTION-1; ++i) {
      inst.setValue(i, Double.parseDouble(fields[i+start]));
    }
    
    return inst;
  }
  
  public static void processFile(String path) throws Exception {
    
    FileInputStream fstream = new FileInputStream(path);
    DataInputStream in = new DataInputStream(fstream);
    BufferedReader br = new BufferedReader(new InputStreamReader(in));

    String strLine;
    try {
      while ((strLine = br.readLine()) != null) {
        String out = getProbForInstance(strLine);
        System.out.println(out);
      }
    } finally {
      br.close();
    }
  }
  
  public static void main(String[] args) throws Exception {
    String line = "0,0,0,0.16281222,0,50,0.0,0.0,196479,5.1501054E-5,1.2659575,neg";
    MODEL_FILE = "/home/demo_user/interaction/training20000.arff";
    processFile(args[0]);
    
  }
}
