/*
 * Runs the coverage tool by hand on fixed files. By default it optimizes a plan through
 * CoverageTools.calculate, then writes the optimized plan as XML and the per-point grid as
 * comma-separated text. Other modes compute SAR results or convert imported floor plans to XML.
 * Each job reads its inputs from hard-coded paths and overwrites its outputs through writeFile,
 * and markExtraWalls prepares converted plans before they are serialized.
 */
package be.dradenia.intec.wica.deus.test;

import be.dradenia.intec.wica.deus.converter.AbstractLevelConverter;
import be.dradenia.intec.wica.deus.converter.RemcomLevelConverter;
import be.dradenia.intec.wica.deus.converter.TeleAtlasLevelConverter;
import be.dradenia.intec.wica.deus.coveragetools.CoverageTools;
import be.dradenia.intec.wica.deus.coveragetools.DeusResult;
import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Material;
import be.dradenia.intec.wica.deus.model.PLmodels.SimpleIndoorDominantPathLossModelImpl;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.MaterialImpl;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Test {

  /**
   * With no first argument, or any unmatched value, this runs testOptimize with function 1, an
   * access point height of 250 and the activity type shown. Job names match regardless of case, so
   * "SAR" also selects calculateSAR.
   */
  public static void main(String[] args) throws Exception {
    // A first argument starts one of the other jobs: sar, teleatlas or remcom.
    String job = args.length > 0 ? args[0] : "";
    if (job.equalsIgnoreCase("sar")) {
      calculateSAR();
      return;
    } else if (job.equalsIgnoreCase("teleatlas")) {
      testTAImport();
      return;
    } else if (job.equalsIgnoreCase("remcom")) {
      testRemcomImport();
      return;
    }
    String inputPath = "D:/users/jdoe/workspace/DeusModel/krookplus.xml";

    String output = "D:/users/jdoe/workspace/DeusModel/testt.xml";

    String data = "D:/users/jdoe/workspace/DeusModel/testt.dat";
    int apheight = 250;

    int function = 1;
    String defaultActivityType = "HD video";


    testOptimize(inputPath, output, data, apheight, function, defaultActivityType);

  }

  /**
   * Builds parameters, margins and a template access point from fixed settings, then runs the
   * calculation. It prints the messages and benchmarks, then writes the plan and the grid file,
   * timing the whole run from entry.
   */
  public static void testOptimize(String inputPath, String outputPath, String dataPath, int apheight, int function,
      String defaultActivityType) throws Exception {

    long starttijd = System.currentTimeMillis();

    File file = new File(inputPath);
    File output = new File(outputPath);
    File coverage = new File(dataPath);
    String PLmodel = "sidp";
    int grid_size = 100; // grid resolution in cm
    int hRx = 130;
    double interferenceM = 0;
    double shadow_margin = 7;
    double fade_marg = 5;
    String rectype = "ref. receiver 2400";
    int levelheight = 1000;
    boolean freqplanning = false;
    boolean cabling = false;
    String ap_type = "WiFi";
    int apfreq = 2400;
    int apfreqband = 2400;
    int ap_power = 18;
    int ap_gain = 2;

    int noextraAPs = 3000;
    boolean limited_output = true;

    double Emax = 0;

    int safetydist_cm = 10;
    // The constructor takes its values by position, so Emax, safety distance, level height, the
    // frequency-planning flag, the extra-AP count and the output mode must stay in this order.
    ParameterSet par = new ParameterSet(Emax, safetydist_cm, levelheight, freqplanning, noextraAPs, limited_output);

    MarginSet mar = new MarginSet(shadow_margin, fade_marg, interferenceM);

    par.setDesiredActivity("Best possible");
    par.setAllsourcesE(false);
    AccessPoint aptype = new AccessPointImpl(ap_type, rectype, ap_power, ap_gain, apheight, apfreq, apfreqband,
        PLmodel, mar);

    // The cabling name is the file name without its last extension. It comes from the input plan
    // when function is 0 and from the output file otherwise, so krookplus.xml gives krookplus. A
    // name with no dot makes lastIndexOf return -1, and substring then throws.
    if (function == 0) {
    	par.setCabling(cabling, file.getName().substring(0, file.getName().lastIndexOf(".")));
    } else
    	par.setCabling(cabling, output.getName().substring(0, output.getName().lastIndexOf(".")));

    DeusResult result = CoverageTools.calculate(file, PLmodel, grid_size, function, defaultActivityType, par, aptype,
        rectype, hRx, mar);
    // null: the calculation failed and printed why
    if (result == null)
      return;

    // An error message ends the run before any file is written, while an info message below is
    // only printed and the run continues.
    if (result.getErrormsg() != null) {
      System.out.println();
      System.out.println();
      System.out.println("ERROR:");
      System.out.println(result.getErrormsg());
      System.out.println("***************************************************************");
      return;
    }

    if (result.getInfomsg() != null) {
      System.out.println();
      System.out.println("INFO:");
      System.out.println(result.getInfomsg());
      System.out.println("***************************************************************");
    }

    // The optimized plan is written only when function is nonzero or frequency planning is on.
    // With function 0 and no frequency planning, the output file is left untouched.
    if (function != 0 || par.withFreqplanning())
      writeFile(result.getOptimizedPlan(), output);

    if (cabling)
        System.out.println("INSTALLATION COST: " + result.getInstallation_cost());
    
    
    System.out.println("********** Benchmarks **********");
    System.out.println(result.getBenchmarks());
    System.out.println("********** Normalized plan **********");
    System.out.println("********** Optimized plan **********");

    System.out.println("----------------------------------------");

    StringBuffer sb = new StringBuffer();
    // The header must match the columns appended below for the same mode: six for the short
    // integer grid, fifteen for the full grid.
    if (limited_output) {
      sb.append("X,Y,TPDL,PL,PRX,S");
      sb.append("\n");

    } else {
      sb.append(
          "L,X,Y,TPDL,TPUL,PL,PRX,PTX,EFIELD,SRx,SARloc10g,SARwbTx,SARwbRx,R,S");
      sb.append("\n");
    }
    // German symbols with the decimal separator forced to '.' keep commas out of the numbers,
    // since commas separate the columns. The patterns use no grouping, so only the decimal point
    // appears.
    DecimalFormat formatter = new DecimalFormat("0.00000000000000");
    DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.GERMAN);
    otherSymbols.setDecimalSeparator('.');
    formatter.setDecimalFormatSymbols(otherSymbols);

    DecimalFormat formatterE = new DecimalFormat("0.00000000");
    formatterE.setDecimalFormatSymbols(otherSymbols);

    if (limited_output) {
      // Each short-grid row is an int array whose first six entries are written unchanged.
      for (int[] gridpoint : result.getShortGrid()) {
        sb.append(gridpoint[0]);
        sb.append(",");
        sb.append(gridpoint[1]);
        sb.append(",");
        sb.append(gridpoint[2]);
        sb.append(",");
        sb.append(gridpoint[3]);
        sb.append(",");
        sb.append(gridpoint[4]);
        sb.append(",");
        sb.append(gridpoint[5]);
        sb.append("\n");
      }

    } else {
      // intValue truncates the first three values, so 12.9 becomes 12, while Math.round rounds the
      // last two, so 12.9 becomes 13. Column 8 gets eight decimals and columns 9 to 12 get
      // fourteen.
      for (Double[] gridpoint : result.getGrid()) {
        sb.append(gridpoint[0].intValue());
        sb.append(",");
        sb.append(gridpoint[1].intValue());
        sb.append(",");
        sb.append(gridpoint[2].intValue());
        sb.append(",");
        sb.append(gridpoint[3]);
        sb.append(",");
        sb.append(gridpoint[4]);
        sb.append(",");
        sb.append(gridpoint[5]);
        sb.append(",");
        sb.append(gridpoint[6]);
        sb.append(",");
        sb.append(gridpoint[7]);
        sb.append(",");
        sb.append(formatterE.format(gridpoint[8]));
        sb.append(",");
        sb.append(formatter.format(gridpoint[9]));
        sb.append(",");
        sb.append(formatter.format(gridpoint[10]));
        sb.append(",");
        sb.append(formatter.format(gridpoint[11]));
        sb.append(",");
        sb.append(formatter.format(gridpoint[12]));
        sb.append(",");
        sb.append(Math.round((gridpoint[13])));
        sb.append(",");
        sb.append(Math.round((gridpoint[14])));
        sb.append("\n");
      }
    }
    writeFile(sb.toString(), coverage);
    
    long eindtijd = System.currentTimeMillis();
    
    // Integer division truncates to whole seconds, so 2999 ms prints 2. The path-loss model's
    // static timer is divided by 1000. and keeps its fraction.
    System.out.println("Total calculation time= " + (eindtijd-starttijd)/1000);
    System.out.println("Total lowestloss time= " + SimpleIndoorDominantPathLossModelImpl.time/1000.);
    
    

  }

  /**
   * Computes SAR results for a fixed plan with a 20 cm grid and a room height in metres. It then
   * writes the optimized plan and a five-column grid file.
   */
  private static void calculateSAR() throws Exception {
    File file = new File("D:/users/jdoe/workspace/DeusModel/ale.xml");

    File output = new File("D:/users/jdoe/workspace/DeusModel/sample_out.xml");
    File coverage = new File("D:/users/jdoe/workspace/DeusModel/sample_opt.dat");

    double roomheight_m = 6.675;

    int grid_size = 20; // grid resolution in cm

    DeusResult result = CoverageTools.calculate_SAR(file, grid_size, roomheight_m);

    if (result.getErrormsg() != null) {
      System.out.println();
      System.out.println();
      System.out.println("ERROR:");
      System.out.println(result.getErrormsg());
      System.out.println("***************************************************************");
      return;
    }

    if (result.getInfomsg() != null) {
      System.out.println();
      System.out.println("INFO:");
      System.out.println(result.getInfomsg());
      System.out.println("***************************************************************");
    }

    writeFile(result.getOptimizedPlan(), output);

    System.out.println("********** Benchmarks **********");
    System.out.println(result.getBenchmarks());
    System.out.println("********** Normalized plan **********");
    System.out.println("********** Optimized plan **********");

    System.out.println("----------------------------------------");

    StringBuffer sb = new StringBuffer();

    sb.append("L,X,Y,LOSPD,DIFPOW");
    sb.append("\n");

    // The three leading values are truncated to integers, and the last two are written in Double's
    // default text form.
    for (Double[] gridpoint : result.getGrid()) {
      sb.append(gridpoint[0].intValue());
      sb.append(",");
      sb.append(gridpoint[1].intValue());
      sb.append(",");
      sb.append(gridpoint[2].intValue());
      sb.append(",");
      sb.append(gridpoint[3]);
      sb.append(",");
      sb.append(gridpoint[4]);
      sb.append("\n");
    }

    writeFile(sb.toString(), coverage);

  }

  /**
   * Converts one shapefile set, whose three files share a base name, into a plan. It gives every
   * extra wall the Brick material and writes the plan as XML.
   */
  public static void testTAImport() throws Exception {

    File output = new File("d:/users/asmith/deus/teleatlas.xml");
    String basename = "003_INWA";
    File shp = new File("d:/users/asmith/deus/TA import/" + basename + ".shp");
    File shx = new File("d:/users/asmith/deus/TA import/" + basename + ".shx");
    File dbf = new File("d:/users/asmith/deus/TA import/" + basename + ".dbf");

    AbstractLevelConverter ac = new TeleAtlasLevelConverter(shp, shx, dbf);

    markExtraWalls(ac.getPlan(), new MaterialImpl("Brick"));
    writeFile(ac.getPlan().toXml(), output);

  }

  /**
   * Converts a single Remcom floor-plan file into a plan, sets its extra walls to Brick and writes
   * the plan as XML.
   */
  public static void testRemcomImport() throws Exception {

    File input = new File("d:/users/asmith/coveragetool/ZPoortFloor3_11.flp");
    File output = new File("d:/users/asmith/deus/remcom.xml");

    AbstractLevelConverter ac = new RemcomLevelConverter(input);

    markExtraWalls(ac.getPlan(), new MaterialImpl("Brick"));
    writeFile(ac.getPlan().toXml(), output);

  }

  /**
   * Reads a whole file into an array sized from file.length(). One read call may return fewer
   * bytes than asked, so the loop keeps reading at the advancing offset until the array is full or
   * read returns -1 at end of stream. The long length is cast to int, so the file must fit in an
   * int-sized array.
   */
  public static byte[] getBytesFromFile(File file) throws IOException {
    InputStream is = new FileInputStream(file);

    // Get the size of the file
    long length = file.length();

    // Create the byte array to hold the data
    byte[] bytes = new byte[(int) length];

    // Read in the bytes
    int offset = 0;
    int numRead = 0;
    while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
      offset += numRead;
    }

    // Close the input stream and return bytes
    is.close();
    return bytes;
  }

  /**
   * FileWriter replaces any existing content and uses the platform default charset. Closing
   * flushes the buffer, so without it the tail of the data would be lost.
   */
  public static void writeFile(String data, File target) throws Exception {
    BufferedWriter bw = new BufferedWriter(new FileWriter(target));
    bw.write(data);
    bw.close();
  }

  /**
   * Assigns one shared Material instance, in place, to every wall returned by getExtraWalls on
   * each level. No other walls are touched.
   */
  public static void markExtraWalls(Plan plan, Material material) {
    for (Level level : plan.getLevels()) {
      for (Wall wall : level.getExtraWalls()) {
        wall.setMaterial(material);
      }
    }
  }

}
