/*
 * Command-line driver that computes the grid and access points of one fixed plan file with fixed
 * radio and margin settings. It fills the static lists of Lokalisatie through CovTool.calculate
 * and then runs the Lokalisatie steps that write the reference files. initGPxAP builds the
 * parameter, margin and access point type objects and runs the calculation with function 0. It
 * then prints the errors, info and benchmarks, and writes the optimized plan and a coverage header
 * file under xml/. The remaining helpers read a file into bytes, write a string to a file, and
 * give extra walls a material.
 */
package be.dradenia.intec.wica.viterbi;

import be.dradenia.intec.wica.deus.coveragetools.DeusResult;
import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Material;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class Init {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws Exception {
        // Builds the reference database of Lokalisatie under basis/: its grid points and access
        // points, door centres and transitions, and the path loss of every grid point to every
        // access point, in the files that Lokalisatie.main reads.
        new Lokalisatie();
        // The static lists themselves are passed, so CovTool.calculate appends every room's grid
        // row and every access point straight into them.
        List<GridPoint[]> gp = Lokalisatie.gridPoints;
        Vector<AccessPoint> ap = Lokalisatie.APs;
        initGPxAP(gp, ap);
        // These steps run only after initGPxAP has filled the lists.
        Lokalisatie.bepaalMiddenDeurenGPs();
        Lokalisatie.bepaalOvergangDeurenGPs();
        Lokalisatie.bepaalPLsORsLENsWHIPP();

        // Shared suffix of all output names, for example "planGPS_V3_gridsize50DomP.txt".
        String verdiepEnGrid = "V3_gridsize50DomP";
        // mkdirs creates basis if it is absent and does nothing when it already exists.
        new File("basis").mkdirs();
        Lokalisatie.stockeerPlan(gp, Lokalisatie.deurenGPs, Lokalisatie.middenDGPs, "planGPS_" + verdiepEnGrid + ".txt",
                "planDGPS_" + verdiepEnGrid + ".txt", "planMDGPS_" + verdiepEnGrid + ".txt");
        Lokalisatie.stockeerAPloc("APs_" + verdiepEnGrid + ".txt");
        Lokalisatie.stockeer3Lists(Lokalisatie.pathlossRef, "PLsSensor_" + verdiepEnGrid + ".txt");
    }

    public static void initGPxAP(List<GridPoint[]> gp, Vector<AccessPoint> ap) throws Exception {
        long starttijd = System.currentTimeMillis();
        // Relative paths are resolved against the working directory.
        File file = new File("xml/ZuiderpoortSensor2extra.xml");
        File output = new File("xml/sampleOutput.xml");
        File coverage = new File("xml/output.dat");
        
        String PLmodel = "sidp";
        int grid_size = 50;
        int hRx = 130;

        // parameters
        double interferenceM = 0d;
        double shadow_margin = 14.15d;
        double fade_marg = 4.0d;
        String rectype = "CC2420";
        int levelheight = 300;
        String ap_type = "WiFi";
        int apfreq = 2400;
        int apfreqband = 2400;
        int ap_power = 18;
        int ap_gain = 2;
        int apheight = 250;
        double Emax = 3;
        int safetydist_cm = 10;

        ParameterSet par = new ParameterSet(Emax, safetydist_cm, levelheight, false, 1000, false);
        // MarginSet takes the shadow, fade and interference margins in that order.
        MarginSet mar = new MarginSet(shadow_margin, fade_marg, interferenceM);
        par.setDesiredActivity("Best possible");
        par.setAllsourcesE(false);
        AccessPoint aptype = new AccessPointImpl(ap_type, rectype, ap_power, ap_gain, apheight, apfreq, apfreqband, PLmodel, mar);

        String defaultActivityType = "HD video";

        // let's go
        int function = 0;
        // function is 0, so the cabling name is the input's base name, "ZuiderpoortSensor2extra".
        if (function == 0) {
            par.setCabling(false, file.getName().substring(0, file.getName().lastIndexOf(".")));
        } else {
            par.setCabling(false, output.getName().substring(0, output.getName().lastIndexOf(".")));
        }

        DeusResult result = CovTool.calculate(file, PLmodel, grid_size, function, defaultActivityType, par, aptype, rectype, hRx, mar, gp, ap);

        // On an error nothing is written here, but main still goes on with whatever the lists
        // hold.
        if (result.getErrormsg() != null) {
            System.out.println();
            System.out.println();
            System.out.println("ERROR:");
            System.out.println(result.getErrormsg());
            System.out.println("***************************************************************");
            return;
        } else if (result.getInfomsg() != null) {
            System.out.println();
            System.out.println("INFO:");
            System.out.println("***************************************************************");
            System.out.println(result.getInfomsg());
            System.out.println("***************************************************************");
        }
        // Overwrites xml/sampleOutput.xml with the result's optimized plan.
        writeFile(result.getOptimizedPlan(), output);

        System.out.println("********** Benchmarks **********");
        System.out.println(result.getBenchmarks());

        System.out.println("********** Normalized plan **********");
        System.out.println("********** Optimized plan **********");
        System.out.println("----------------------------------------");

        StringBuffer sb = new StringBuffer();
        sb.append("L,X,Y,TPDL,TPUL,PL,PRX,PTX,SAR,EFIELD,R,S");
        sb.append("\n");

        // The decimal separator is forced to '.', so 0.5 prints as "0.5000000000" under any
        // locale.
        DecimalFormat formatter = new DecimalFormat("0.0000000000");
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.GERMAN);
        otherSymbols.setDecimalSeparator('.');
        formatter.setDecimalFormatSymbols(otherSymbols);
        DecimalFormat formatterE = new DecimalFormat("0.0000000");
        formatterE.setDecimalFormatSymbols(otherSymbols);
        
        // output.dat receives just the column header line.
        writeFile(sb.toString(), coverage);
        
        long eindtijd = System.currentTimeMillis();

        // Integer division gives whole seconds, truncated: 2500 ms prints 2.
        System.out.println("Total calculation time= " + (eindtijd - starttijd) / 1000);

    }

    // Returns the contents of the file in a byte array.
    public static byte[] getBytesFromFile(File file) throws IOException {
        // The array is sized from the file length cast to int.
        InputStream is = new FileInputStream(file);
        // Get the size of the file
        long length = file.length();
        // Create the byte array to hold the data
        byte[] bytes = new byte[(int) length];
        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked, so the loop keeps reading until the array is
        // full or read returns -1. In the second case the rest of the array stays zero.
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }
        // Close the input stream and return bytes
        is.close();
        return bytes;
    }

    /**
     * FileWriter replaces any existing content of target.
     */
    public static void writeFile(String data, File target) throws Exception {
        BufferedWriter bw;
        bw = new BufferedWriter(new FileWriter(target));
        bw.write(data);
        bw.close();
    }

    /**
     * Assigns the given material to the extra walls of every level.
     *
     * @param plan
     * @param material
     */
    public static void markExtraWalls(Plan plan, Material material) {
        // Only each level's extra walls are changed; its other walls keep their material.
        for (Level level : plan.getLevels()) {
            for (Wall w : level.getExtraWalls()) {
                w.setMaterial(material);
            }
        }
    }
}
