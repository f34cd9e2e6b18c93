package be.dradenia.intec.wica.deus.test;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;
import java.util.Vector;

/**
 * Prints the average of the last field over all lines after the two header lines, once per listed
 * file.
 */
public class calcavgPLRemcom {
	/**
	 * Calculate average path loss for .pl format
	 */

	    public static void main(String[] args) throws FileNotFoundException {
	    	
	    	
	        processLineByLine("validtool2010.pl.t001_01.r023.p2m");
	        processLineByLine("validtool2010.pl.t001_01.r016.p2m");
	          processLineByLine("validtool2010.pl.t001_01.r017.p2m");
	          processLineByLine("validtool2010.pl.t001_01.r018.p2m");
	          processLineByLine("validtool2010.pl.t001_01.r019.p2m");
	          processLineByLine("validtool2010.pl.t001_01.r020.p2m");
	          processLineByLine("validtool2010.pl.t001_01.r022.p2m");
	          processLineByLine("validtool2010.pl.t001_01.r021.p2m");
	          processLineByLine("validtool2010.pl.t001_01.r008.p2m");

	    }

		/**
	     * @param aFileName full name of an existing, readable file.
	     * @throws FileNotFoundException 
	     */
	    public static void processLineByLine(String aFileName) throws FileNotFoundException {
	      File fFile= new File(aFileName);
	      Vector<Double> vec= new Vector<Double>();

	      Scanner scanner =   new Scanner(fFile);
	      scanner.nextLine(); scanner.nextLine();
	      
	      double avg= 0;
	      try {
	        while ( scanner.hasNextLine() ){
	    	     vec.add(processLine(scanner.nextLine()) );
	        }

	      }
	      finally {
	        //ensure the underlying stream is always closed
	        scanner.close();
	      }
	      for (Double d: vec)
	        	avg+=d;
	      
	      // With no data lines, vec is empty and 0/0 prints NaN.
	      System.out.println(avg/vec.size());
	    }

	    /**
	     * Parses the value in the last six characters of the line.
	     */
	    protected static Double processLine(String aLine){
	      // The line must be at least six characters long, and those final six must parse as a
	      // double, e.g. "-65.23".
	      Double PL= Double.valueOf(aLine.substring(aLine.length()-6, aLine.length()));
	    	return PL;
	    }

	}
