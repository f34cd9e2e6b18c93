/*
 * Runs one coverage planning pass through CoverageTools.calculate on a plan XML file. It uses the
 * "omus5200" path loss model, grid size 100, a margin set, a custom WiFi access point type and an
 * "802.11n" receiver. A null result ends the run with no output. Otherwise the optimized plan is
 * written to an output XML file, the benchmarks are printed, and the result's grid is written as
 * comma-separated rows of five values. main only calls testOptimize and ignores its arguments.
 */
package be.dradenia.intec.wica.deus.test;

import be.dradenia.intec.wica.deus.coveragetools.CoverageTools;
import be.dradenia.intec.wica.deus.coveragetools.DeusResult;
import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class OMUS_conf_main {

	public static void main(String arg[]) throws Exception {

		testOptimize();
		
		
	}
		
	
	
	/**
	 * 
	 * @throws Exception
	 */
	public static void testOptimize()throws Exception
	{

		// Input plan, optimized plan output and grid output; writeFile replaces both output files
		// if they exist.
		File file = new File ("D:/users/jdoe/OMUS/fred2.xml");		
		File file_out = new File ("D:/users/jdoe/OMUS/fred2_out.xml");
		File file_grid = new File ("D:/users/jdoe/OMUS/fred2.dat");
		
		
		/** PL model **/
		String PLmodel = "omus5200";
		
		
		/** Gridsize */
		int grid_size = 100;

		/** pd of shadowing margin */
		double shad_margin = 2.6;

		/** pu of fading margin */
		double fade_margin = 5.8;

		/** AP-gain */
		int apGain = 10;

		/** AP power */
		int apPt = 20;

		/** Interference margin */
		double interference = 0;		//in dB

		
		/** Antenne height RX */
		int hRx =100;
		

		// default MarginSet
		MarginSet mar = new MarginSet (shad_margin, fade_margin, interference);
		

		//default parameterset
		ParameterSet par = new ParameterSet(0,0, 300, false, -1, false);    
		// The activity chosen here travels inside par into CoverageTools.calculate.
		par.setDesiredActivity("Best possible");
		
		//default objective is coverage
		int function = 1;

		/** required  activity type  */
		
		 String defaultActivityType="omus39";

		 
		 // Custom Access Point type
		 
	       AccessPoint aptype = new AccessPointImpl ("WiFi", "custom", apPt, apGain, 250, 2400, 2400, PLmodel, mar);
		
		
		
		/** the receiver type */
		String rectype = "802.11n";
		
		
		 
		/************************
		 * PLANNING
		 * **/

		
	           /* the actual planning */    
		
	           DeusResult result= CoverageTools.calculate(file, PLmodel, grid_size,function, defaultActivityType, par, aptype, rectype, hRx, mar);
	           // null: the calculation failed and printed why
	           if (result == null)
	        	   return;

	           
	           /* filling output-file 
	            */
	           
			   writeFile(result.getOptimizedPlan(),file_out); 
	           
			   System.out.println("********** Benchmarks **********");
		       // Printed through the benchmark object's string form.
		       System.out.println(result.getBenchmarks());
		       
		       System.out.println("********** Normalized plan **********");
			   
		       System.out.println("********** Optimized plan **********");
	           
		       System.out.println("----------------------------------------");
		       
		       StringBuffer sb=new StringBuffer();
		       // Each grid entry must have at least five elements; indices 0 to 4 become one line,
		       // e.g. {1.0, 2.0, 3.0, 4.0, 5.0} gives "1.0,2.0,3.0,4.0,5.0". A null element is
		       // written as "null".
		       for (Double[] gridpoint: result.getGrid()){
		        sb.append(gridpoint[0]);
		        sb.append(",");
		        sb.append(gridpoint[1]);
		        sb.append(",");
		        sb.append(gridpoint[2]);
		        sb.append(",");
		        sb.append(gridpoint[3]);
		        sb.append(",");
		        sb.append(gridpoint[4]);
		        sb.append("\n");
		       }

		       // Written after the plan file, so an exception in the first write leaves no grid
		       // file.
		       writeFile(sb.toString(), file_grid);
	           
	}
	
	/**
	 * FileWriter creates or truncates target and uses the platform default charset; close flushes
	 * the buffer, and without it the text could stay unwritten.
	 */
	public static void writeFile(String data, File target) throws Exception
	{

		  BufferedWriter  bw = new BufferedWriter(new FileWriter(target)); 
		  bw.write(data);

		  bw.close();
	}

}
