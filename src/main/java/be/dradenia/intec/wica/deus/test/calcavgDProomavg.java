package be.dradenia.intec.wica.deus.test;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;
import java.util.Vector;

/**
 * Averages the values from a .p2m file: the two header lines are skipped, and the value two lines
 * after each numbered block marker is collected.
 */
public class calcavgDProomavg {
	/**
	 * Calculate average path loss for .p2m file.
	 */

	    public static void main(String[] args) throws FileNotFoundException {
	    	
	    	String aFileName= "newprojtest.paths.t001_03.r010.p2m";
	        processLineByLine(aFileName);

	    }

		/**
	     * @param aFileName full name of an existing, readable file.
	     * @throws FileNotFoundException 
	     */
	    public static void processLineByLine(String aFileName) throws FileNotFoundException {
	      File fFile= new File(aFileName);
	      int index= 1;
	      Vector<Double> vec= new Vector<Double>();
	      Scanner scanner =   new Scanner(fFile);
	      scanner.nextLine(); scanner.nextLine(); 
	      
	      double avg= 0;
	      double avgT2= 0, avgT4= 0;
	      try {
	        while ( scanner.hasNextLine() ){
	          String line= scanner.nextLine();
	          // A marker must show the next expected index padded by four spaces on each side.
	          // Indices are matched in order, so once one is missing no later ones are found.
	          if (line.contains("    "+index+"    ")) {
	        	  scanner.nextLine();
	             vec.add(processLine(scanner.nextLine()) );
	        	  index++;
	          }
	        }
	      }
	      finally {
	    	  scanner.close();
	      }
	      for (Double d: vec)
	        	avg+=d;
	      // T2 covers entries 0 to 34 and T4 covers 46 onward, divided by a fixed 34. Fewer than
	      // 35 values makes elementAt throw.
	      for (int i=0; i<35; i++)
	    	  avgT2+=vec.elementAt(i);
	      for (int i=46; i<vec.size(); i++)
	    	  avgT4+=vec.elementAt(i);

	      System.out.println("T2: "+ (avgT2/35.));
	      System.out.println("T4: "+ (avgT4/34.));
	      System.out.println(avg/vec.size());
	    }

	    /**
	     * Parses the value that starts at the first '-' on the line and ends at the next space.
	     */
	    protected static Double processLine(String aLine){
	    	int start= aLine.indexOf("-");
	    	int stop= aLine.indexOf(" ", start);
	    	// The parsed value keeps its leading minus sign. With no '-' on the line, start is -1;
	    	// with no space after it, stop is -1, and substring throws either way.
	    	Double PL= Double.valueOf(aLine.substring(start, stop));
	    	return PL;
	    }

	}
