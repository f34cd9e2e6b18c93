package be.dradenia.intec.wica.deus.test;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

/**
 * Reads semicolon separated text files of coordinates.
 */
public class Measurement_reader {

    /**
     * Every non empty line is parsed into one route point of the returned Fitter, in file order.
     */
    public static Fitter processLineByLine(String aFileName, int hRx) throws FileNotFoundException {
        //Throws FileNotFoundException -- do not suppress this exception
        //Be sure to close the Scanner, done here by use of finally block :
        File fFile = new File(aFileName);
        Fitter f = new Fitter(hRx);
        Scanner scanner = new Scanner(fFile);
        try {
            //first use a Scanner to get each line
            while ( scanner.hasNextLine() ) {
                processLine( scanner.nextLine(), f );
            }
        }
        finally {
            //ensure the underlying stream is always closed
            //this only has any effect if the item passed to the Scanner
            //constructor implements Closeable (which it does in this case).
            scanner.close();
        }
        return f;
    }

    /**
     * Prints one sensor accesspoint XML element per line; nothing is stored.
     */
    public static void processCoos(String aFileName) throws FileNotFoundException {
        //Throws FileNotFoundException -- do not suppress this exception
        //Be sure to close the Scanner, done here by use of finally block :
        File fFile = new File(aFileName);
        Scanner scanner = new Scanner(fFile);
        try {
            //first use a Scanner to get each line
            while ( scanner.hasNextLine() ) {
                processLine( scanner.nextLine() );
            }
        }
        finally {
            //ensure the underlying stream is always closed
            //this only has any effect if the item passed to the Scanner
            //constructor implements Closeable (which it does in this case).
            scanner.close();
        }
    }

    /**
     * Expects "x;y" with decimal values; a line with one field throws NoSuchElementException and a
     * non numeric field throws NumberFormatException.
     */
    protected static void processLine(String aLine, Fitter f){
        //use a second Scanner to parse the content of each line
        Scanner scanner = new Scanner(aLine);
        scanner.useDelimiter(";");
        if ( scanner.hasNext() ){
            double xpos = Double.parseDouble(scanner.next().trim());
            double ypos = Double.parseDouble(scanner.next().trim());
            // The plan label is always empty, added only to keep the plan list as long as the
            // point list.
            String plan = "";
            f.addPoint(xpos, ypos);
            f.addPlan(plan);
            log("xpos is : " + xpos + ", ypos is : " + ypos + ", plan is " + plan);
        }
        else {
            log("Empty or invalid line. Unable to process.");
        }
        scanner.close();
    }
    
    /**
     * Expects "x;y;nodeID"; missing fields throw, and any fields after the third are ignored.
     */
    protected static void processLine(String aLine){
        //use a second Scanner to parse the content of each line
        Scanner scanner = new Scanner(aLine);
        scanner.useDelimiter(";");
        if ( scanner.hasNext() ){
            double xpos = Double.parseDouble(scanner.next().trim());
            double ypos = Double.parseDouble(scanner.next().trim());
            int nodeID =  Integer.parseInt(scanner.next().trim());           
            String type =  "sensor";
            String name = "";      
            
            	// Level 0, height 250, power 0 and gain 0 are fixed for every sensor.
            	String accessPointXml = "<accesspoint " +
            			"type=\"" + type+ "\" " +
            			"level=\"" + 0 + "\" " +
            			"x=\"" + xpos + "\" " +
            			"y=\"" + ypos + "\" " +
            			"height=\"" + 250 + "\" " +           			
            			"power=\"" + 0 + "\" " +
            			"gain=\"" + 0 + "\" " +
            			"name=\"" + name + "\" " +
            			"nodeID=\"" + nodeID + "\"" +
            			"/>";
            	System.out.println(accessPointXml);
        }
        else {
            log("Empty or invalid line. Unable to process.");
        }
        scanner.close();
    }
    
    private static void log(Object aObject){
        System.out.println(String.valueOf(aObject));
    }


}
