/*
 * Runs an RSSI localisation testbed: it turns logged radio readings of mobile sensor nodes into
 * per-window pathloss rows, merges the rows of several nodes, and measures how far calibration
 * recordings lie from the modelled pathloss. main loads a floor plan and reference pathlosses into
 * a Lokalisatie object, reads the measurement table, writes one route file per node, merges those
 * files three ways, and then prints average calibration differences for growing numbers of best
 * APs. The steps pass data through files under eenTestRoute, so bepaalInputLokalisatie has to run
 * before any voegSensorNodesSamen variant. Most methods map mote ids (0..200) to one of 57 AP
 * slots through basis/mapping.txt, and the value 1000 marks a slot without a measurement.
 */
package be.dradenia.intec.wica.viterbi;

import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Stuk software voor kalibratie + performantie bepalen i.f.v. bias en aantal gebruikte nodes.
 */
public class Testbed {
    /**
     * Importeert plan en pathlosses, verwerkt de metingen van de mobiele nodes en bepaalt
     * de gemiddelde kalibratieverschillen i.f.v. het aantal gebruikte nodes.
     * @see Testbed#importeerDB
     * @see Testbed#bepaalInputLokalisatie
     * @see Testbed#voegSensorNodesSamen
     * @see Testbed#voegSensorNodesSamenSterkste
     * @see Testbed#voegSensorNodesSamenSequentieel
     * @see Testbed#bepaalCalibratie
     */
    public static void main(String[] args) throws Exception {

    	// The instance is used only to reach the nodeID and nodeWeight arrays through their
    	// getters.
    	Testbed tb = new Testbed();
       
    	/////////////////////////////////////////////////////////////////////////
    	/////////////selectie beoogde verdieping en grid size////////////////////
    	/////////////////////////////////////////////////////////////////////////
    	Lokalisatie l = new Lokalisatie();

        // This suffix is appended to every plan and pathloss file name below, so switching floor
        // or grid means changing only this string.
        String verdiepEnGrid = "V2_gridsize50DomP";
     	// The four lists of l are filled from four files built from the suffix; gridPoints is
     	// later searched for the grid point nearest to a transmitter.
     	l.importeerPlan(l.gridPoints,l.deurenGPs,l.middenDGPs,l.APs,"basis/planGPS_"+verdiepEnGrid+".txt","basis/planDGPS_"+verdiepEnGrid+".txt","basis/planMDGPS_"+verdiepEnGrid+".txt","basis/APs_"+verdiepEnGrid+".txt");
     	// pathlossRef is later indexed as [room][grid point][AP] when calibration averages are
     	// compared with the model.
     	l.importeer3Lists(l.pathlossRef,"basis/PLsSensor_"+verdiepEnGrid+".txt",null);
    		
    	/////////////////////////////////////////////////////////////////////////
    	///////////end beoogde verdieping en grid size/////////////////////
    	/////////////////////////////////////////////////////////////////////////
          
     	List<List<String>> db = importeerDB("21a_222TF223TB224WR.dat");
     	// With a bias of 0 the rows written next are just the negated window averages; -1, -1 lets
     	// the window start and end follow the first and last rows from node 222, and each window
     	// lasts 1000 / sampleRate ms.
     	double biasCorrectie = 0.0;

////////////////////////////////////////////////////////////////////////
//// Bepaal pathlosses per mobiele node
////////////////////////////////////////////////////////////////////////////////
		
		bepaalInputLokalisatie(db, -1, -1, 1000.0 / l.sampleRate, biasCorrectie, tb.getNodeID(), null);
				
////////////////////////////////////////////////////////////////////////////////
//// Voeg de metingen van de verschillende sensor nodes samen
////////////////////////////////////////////////////////////////////////////////

        voegSensorNodesSamen(tb.getNodeID(), tb.getNodeWeight(), false, 10);
        // Both merges read the per-node files just written; the first call above uses harmonic
        // means with a 10-unit threshold, while this one keeps the smallest value per AP.
        voegSensorNodesSamenSterkste(tb.getNodeID(), tb.getNodeWeight(), false);
        // Places the three node rows of each window side by side instead of combining them per AP.
        voegSensorNodesSamenSequentieel(tb.getNodeID());
        
/////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////
///////////////bepalen performantie op de basis van de calibratie////////////////////////////////
/////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////

  String[] caliRij = { "V2_X1550Y1950_222", "V2_X1550Y1950_223",
      "V2_X4575Y1875_222", "V2_X4575Y1875_223",
      "V2_X8900Y1400_222", "V2_X8900Y1400_223",
      "V2_X7500Y1600_222", "V2_X7500Y1600_223" };
    // Entry i holds the position for caliRij[i], so each position appears twice, once for node 222
    // and once for node 223.
    int[][] coord = new int[][] { {1550, 1950}, {1550, 1950}, {4575, 1875},
      {4575, 1875}, {8900, 1400}, {8900, 1400}, {7500, 1600}, {7500, 1600} };
    
    // j is the number of best APs used in a calibration, running 5, 10, ..., 50.
    for (int j = 5; j <= 50; j +=5) {
    double gemVerschillen222 = 0.0;
    double gemVerschillen223 = 0.0;
    // i takes 0, 2, 4, 6, so each pass handles one position with file i for node 222 and file i+1
    // for node 223.
    for (int i = 0; i < caliRij.length-1; i+=2) {
        gemVerschillen222 += bepaalCalibratie("calibratieTelos_"+caliRij[i]+".txt",coord[i][0],coord[i][1],l.gridPoints, l.pathlossRef, j);
        gemVerschillen223 += bepaalCalibratie("calibratieTelos_"+caliRij[i+1]+".txt",coord[i][0],coord[i][1],l.gridPoints, l.pathlossRef, j);
    }
    // Dividing by the 8 names and multiplying by 2 averages over the 4 positions, then rounds to
    // two decimals; a sum of 10.0 gives 10 / 8 * 2 = 2.5.
    gemVerschillen222 = Math.round(gemVerschillen222/caliRij.length * 2 * 100.0)/100.0;
    gemVerschillen223 = Math.round(gemVerschillen223/caliRij.length * 2 * 100.0)/100.0;
    // The printed difference is computed from the rounded averages and is itself not rounded.
    System.out.println("Gemiddelde calibratie verschillen voor beste "+j+" nodes, 222: "+gemVerschillen222 + "\t223: "+gemVerschillen223 + "\tVerschil: "+ (gemVerschillen222 - gemVerschillen223) );
    }
  }
 
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////VARIABLES///////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////////////////////  
  
	int[] nodeID = {222, 223, 224};	
	/**
	 * Returns the field array itself, so a caller that changes it changes the node list seen by
	 * later calls.
	 */
	public int[] getNodeID() {
		return nodeID;
	}

	/**
	 * The weights only count when a merge is called with nodeWeightBool true; main passes false.
	 */
	double[] nodeWeight = {1,1,1};
	public double[] getNodeWeight() {
		return nodeWeight;
	}
	
	
 ////////////////////////////////////////////////////////////////////////////////////////////////////////////// 
///////////////////////FUNCTIES//////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////////////////////
  
 /**
  * Importeert de gemeten database.
  * @param bestandsnaam
  * @return db
  */
  public static List<List<String>> importeerDB(String bestandsnaam) {
    	// Each row becomes a list of its whitespace-separated tokens; row 0 is the header that
    	// other methods search for column names.
    	List<List<String>> db = new ArrayList<List<String>>();
		try {
			// The file is looked up in a fixed absolute directory, so only the bare name is passed
			// in.
			BufferedReader in = new BufferedReader(new FileReader("D:/users/gebruiker/Lokalisatie/Mobiele nodes/telos/"+bestandsnaam));
			String line = in.readLine();
			StringTokenizer tk; 
			int lijnNr = 0;
	    	while (line != null) {
	    		tk = new StringTokenizer(line);
	    		// Each line needs at least one token: on a blank line nextToken throws
	    		// NoSuchElementException, which the IOException handler does not catch.
	    		String s = tk.nextToken();
	    		List<String> eenLijn = new ArrayList<String>();
	    		db.add(eenLijn);
	    		// Copies tokens until none are left, so rows can differ in length.
	    		while (s != null) {
	    			db.get(lijnNr).add(s);
	    			if (tk.hasMoreTokens()) s = tk.nextToken(); else s = null;
	    		}
   				line = in.readLine();
   				lijnNr++;
	    	}
	        in.close();
		} catch (IOException e) {
			// After a read error the rows read so far are still returned.
			System.out.println("Error during reading/writing");
		}
    	return db;
    }   
    
  /**
   * Exporteert de ware locaties van de mobiele nodes, gegeven een testroute.
   * @param inputVolgorde
   * @param naam
   * @return coordinaten
   */
public static double[][] exporteerNodeRoute(String[] inputVolgorde, String naam) throws IOException {
	    	// Row 0 holds x and row 1 holds y for at most 57 APs; a longer APs file overflows the
	    	// array.
	    	double[][] nodeLokaties = new double[2][57];
			try {
				BufferedReader in = new BufferedReader(new FileReader("basis/APs.txt"));
				String line = in.readLine();
				StringTokenizer tk; 
				int lijnNr = 0;
		    	while (line != null) {
		    		tk = new StringTokenizer(line);
		    		String s = tk.nextToken();
		    		// Skips five more tokens, so s ends up as the sixth token of the line.
		    		for (int i = 0; i < 5; i++) {
		    			s = tk.nextToken();
		    		}
		    		// The token is read as a bracketed pair: the first and last characters are
		    		// dropped and the text is split at the comma, so "(120.5,300)" gives x 120.5
		    		// and y 300.
		    		nodeLokaties[0][lijnNr] = Double.parseDouble(s.substring(1,s.indexOf(',')));
		    		nodeLokaties[1][lijnNr] = Double.parseDouble(s.substring(s.indexOf(',')+1,s.length()-1));  
	   				line = in.readLine();
	   				lijnNr++;
		    	}
		        in.close();
			} catch (IOException e) {
				System.out.println("Error during reading/writing");
			}
			
			// NODES MAPPEN 
			int[] nodeMapping = new int[201];
			// Line k of mapping.txt gives the AP slot for mote id k; ids past the last line keep
			// the default 0.
			try {
				BufferedReader in = new BufferedReader(new FileReader("basis/mapping.txt"));
				String line = in.readLine();
				int lijnNr = 0;
		    	while (line != null) {
		    		nodeMapping[lijnNr] = Integer.parseInt(line); 
		    		line = in.readLine();
	   				lijnNr++;
		    	}
		        in.close();
			} catch (IOException e) {
				System.out.println("Error during reading/writing");
			}
			
	    	List<CustomPoint2D> pad = new ArrayList<CustomPoint2D>();
	    	CustomPoint2D eenPunt;
	    	// Each route entry is a mote id as text, turned into coordinates through mapping and
	    	// then the AP table.
	    	for (String s: inputVolgorde) {
	    		eenPunt = new CustomPoint2D();
				eenPunt.setLocation(nodeLokaties[0][nodeMapping[Integer.parseInt(s)]],nodeLokaties[1][nodeMapping[Integer.parseInt(s)]]);
				pad.add(eenPunt);
	    	}
    		// Repeats the final point; an empty inputVolgorde makes pad.get(-1) throw.
    		pad.add(pad.get(pad.size()-1));
	    	// The exact route is written under naam, with the label "exact" passed to printPadCbl.
	    	Lokalisatie.printPadCbl(pad,null,0,naam,null,"exact");
			// Returns the whole AP coordinate table, not the route that was built.
			return nodeLokaties;
	    }   
  
   /**
    * Berekent de gemiddelde gemeten RSSI metingen vanuit een database voor bepaalde nodes.
    * @param db
    * @param rssi
    * @param nodeID
    * @return rssiStats
    */
  public static List<List<Double>> bepaalRSSIstats(List<List<String>> db, List<List<Double>> rssi, int[] nodeID) {
    	/////////////////////////////////////////////////////////////////////////
    	///////LOG RSSI METINGEN////////////////////////////////////////
    	/////////////////////////////////////////////////////////////////////////
    	List<List<Double>> rssiStats = new ArrayList<List<Double>>();
    	// rssiStats.get(0) will hold the mean and rssiStats.get(1) the standard deviation, one
    	// entry per mote id.
    	List<Double> avg = new ArrayList<Double>();
    	List<Double> std = new ArrayList<Double>();
    	rssiStats.add(avg);
    	rssiStats.add(std);
    	// Mote ids are used directly as list indices, so ids must lie in 0..200.
    	int maxAantal = 201;
    	// BIJHOUD VAN ALLE DATA (BEGIN)
    	 for (int i = 0; i < maxAantal; i++) {
    		List<Double> eenLijst = new ArrayList<Double>();
    		// The caller's rssi list is extended with 201 buckets and later indexed from 0, so it
    		// should be empty on entry.
    		rssi.add(eenLijst);
    	}
  	// HIERONDER NODIGE VARIABLES
  	    int rssiIndex = -1;	int moteIDIndex = -1; int r1sourceIndex = -1;
  	    // Column positions are found by name in the header row; a missing name leaves -1 and the
  	    // first data row then fails.
  	    for (int i = 0; i < db.get(0).size(); i++) {
  	    	if (db.get(0).get(i).equals("r1_avgRssi")) rssiIndex = i;
  	    	if (db.get(0).get(i).equals("r1_source")) r1sourceIndex = i;
  	    	// Takes the column after the motelabMoteID header token as the mote id value.
  	    	if (db.get(0).get(i).equals("motelabMoteID")) moteIDIndex = i+1;  
  	    }
  		// Starts at 1 to skip the header row.
  		for (int i = 1; i < db.size(); i++) {
  			double rssiWaarde = Double.parseDouble(db.get(i).get(rssiIndex));
  			int r1source = Integer.parseInt(db.get(i).get(r1sourceIndex));
  		    // Only slot r1 is read, only readings from nodeID[0] are kept, and a zero RSSI is
  		    // dropped as no reading.
  		    if (!(rssiWaarde == 0) && r1source == nodeID[0]) {
  	    		rssi.get(Integer.parseInt(db.get(i).get(moteIDIndex))).add(Double.parseDouble(db.get(i).get(rssiIndex)));
  		    }
  		}  		
  		// BIJHOUD VAN ALLE DATA (EINDE)
  		
      	// BEREKEN STATS - BEGIN
  		for (int i = 0; i < maxAantal; i++) {
  			int aantalMetingen = rssi.get(i).size();
  			double deAvg = 0;
  			double deStd = 0;
  			if (aantalMetingen > 0) {
  	  			double som = 0;
  	  			for (int j = 0; j < aantalMetingen; j++) {
  	  				som+=rssi.get(i).get(j);
  	  			}
  	  			deAvg = som/aantalMetingen;
  	  			som = 0;
  	  			for (int j = 0; j < aantalMetingen; j++) {
  	  				som+=Math.pow(rssi.get(i).get(j)-deAvg,2);
  	  			}
  	  			// Divides by n, not n - 1; readings -60 and -62 give mean -61 and deviation 1.
  	  			deStd = Math.sqrt(som/aantalMetingen);
  			}
  			// A mote id with no readings gets mean 0 and deviation 0, which vglRSSI treats as no
  			// data.
  			rssiStats.get(0).add(deAvg);
  			rssiStats.get(1).add(deStd);
  		}
      	// BEREKEN STATS - EINDE
	    return rssiStats;
  }   
  
  /**
  * Vergelijkt de gemeten waarden met de ideaal gemodelleerde waarden.
  * @param stats
  * @param pls
  * @param gps
  * @param rssi
  * @param inputCoord
  * @param nodeNr
  * @param biasInstelling
  * @param naam
  * @param aantalZelfde
  * @param dataVoorOneslope
  * @param optimaleBias
  */
  public static void vglRSSI(List<List<Double>> stats, List<List<List<Double>>> pls, List<GridPoint[]> gps, List<List<Double>> rssi, double[][] inputCoord, int nodeNr, double biasInstelling, String naam, int aantalZelfde, List<List<Double>> dataVoorOneslope, List<Double> optimaleBias) {
		
	    	// Same mote-id-to-AP-slot table as the other methods; ids not in the file map to slot
	    	// 0.
	    	int[] nodeMapping = new int[201];
		    try {
					BufferedReader in = new BufferedReader(new FileReader("basis/mapping.txt"));
					String line = in.readLine();
					int lijnNr = 0;
			    	while (line != null) {
			    		nodeMapping[lijnNr] = Integer.parseInt(line);
						line = in.readLine();
						lijnNr++;
					}
				    in.close();
				} catch (IOException e) {
					System.out.println("Error during reading/writing");
				}
		    // VEELHOEKSBEPALING - BEGIN
		    int roomIndex = -1, gridIndex = -1;
	    	// The transmitter position is the AP position of the mote nodeNr, taken from
	    	// inputCoord through the mapping.
	    	GridPoint zender = new GridPointImpl();
	    	zender.setLocation(inputCoord[0][nodeMapping[nodeNr]],inputCoord[1][nodeMapping[nodeNr]]);
	    	// Starting at 1e7 means any grid point closer than that wins; if none does, roomIndex
	    	// stays -1 and the pathloss lookup below fails.
	    	double beste = 1e7;
	    	for (int i = 0; i < gps.size(); i++) {
	    		if (gps.get(i).length > 0) {
		    		for (int j = 0; j < gps.get(i).length; j++) {
			    		// Scans every grid point of every room and keeps the nearest one as the
			    		// room and grid index for the model lookup.
			    		if (zender.distance(gps.get(i)[j].getX(),gps.get(i)[j].getY())<beste) {
			    			beste = zender.distance(gps.get(i)[j]);
			    			roomIndex = i;
			    			gridIndex = j;
			    		}
			    	}
	    		}
	    	}
    		 // VEELHOEKSBEPALING - EINDE
	    	////////////////////////////////////////////////////////////////////////////////////////////////////
	    	///////////////PRINT (BEGIN)
	    	Double[] statsAvgArray = stats.get(0).toArray(new Double[0]);
 	    	// The averages are negated in a copy before being handed to ArrayIndexComparator, so
 	    	// the index order below is computed on the negated RSSI values; stats itself is not
 	    	// changed.
 	    	for (int i = 0; i < statsAvgArray.length; i++) {
	    		statsAvgArray[i] = -statsAvgArray[i];
	    	}
	    	ArrayIndexComparator comparator = new ArrayIndexComparator(statsAvgArray);
	    	Integer[] indices = comparator.createIndexArray();
	    	// indices holds mote ids in sorted order; below, i is a rank and indices[i] the mote
	    	// id.
	    	Arrays.sort(indices, comparator);
	    	int teller = 1;
	    	// diffAfgerond is indexed by rank, not by mote id.
	    	double[] diffAfgerond = new double[stats.get(0).size()];
	    	List<List<Integer>> intDataVoorAlg = new ArrayList<List<Integer>>();
	    	List<List<Double>> doubleDataVoorAlg = new ArrayList<List<Double>>();
	    	// List 0 of the int data holds reading counts and list 1 AP slots; list 0 of the
	    	// double data holds rounded averages and list 1 differences, all in rank order.
	    	for (int i = 0; i < 2; i++) { // aantal verschillende datatypen die dient te kunnen bijgehouden voor alg
	    		List<Integer> eenIntLijst = new ArrayList<Integer>();
	    		intDataVoorAlg.add(eenIntLijst);
	    		List<Double> eenDoubleLijst = new ArrayList<Double>();
	    		doubleDataVoorAlg.add(eenDoubleLijst);
	    	}
	    	for (int i = 0; i < stats.get(0).size(); i++) {
	    		double avgAfgerond = 0;
	    		double stdAfgerond = 0;
	    		double predAfgerond = 0;
	    		// A zero average marks a mote without readings (see bepaalRSSIstats), so it is
	    		// skipped.
	    		if (stats.get(0).get(indices[i]) != 0) {
		    		avgAfgerond = Math.round(stats.get(0).get(indices[i]) * 100.0) / 100.0;
		    		stdAfgerond = Math.round(stats.get(1).get(indices[i]) * 100.0) / 100.0;
		    		// vergelijking met de predictie uit het pathlossmodel
		    		if (nodeMapping[indices[i]] != -1) {
		    			predAfgerond = Math.round(pls.get(roomIndex).get(gridIndex).get(nodeMapping[indices[i]]) * 100.0 ) / 100.0;
			    		// The difference is the sum of the average RSSI and the predicted value;
			    		// an average of -70 with a prediction of 65 gives -5.
			    		diffAfgerond[i] = Math.round((avgAfgerond+predAfgerond) * 100.0)/100.0;
		    			System.out.println(teller+": node"+indices[i]+"("+nodeMapping[indices[i]]+")"+"\t#ontvangen: "+rssi.get(indices[i]).size()+ "   \tAvg_rssi: "+avgAfgerond + " \tStd: "+stdAfgerond+"\tAvg_pred: "+predAfgerond + "  \trssiDiff: "+diffAfgerond[i] );
			    		teller++;
			    		intDataVoorAlg.get(0).add(rssi.get(indices[i]).size());
			    		intDataVoorAlg.get(1).add(nodeMapping[indices[i]]);
			    		doubleDataVoorAlg.get(0).add(avgAfgerond);
			    		doubleDataVoorAlg.get(1).add(diffAfgerond[i]);
			    		// afstand tussen zender en ontvangende node voor het one-slope model
			    		double dist = Math.sqrt(Math.pow(inputCoord[0][nodeMapping[nodeNr]] - inputCoord[0][nodeMapping[indices[i]]], 2) + Math.pow(inputCoord[1][nodeMapping[nodeNr]] - inputCoord[1][nodeMapping[indices[i]]], 2));
			    		dataVoorOneslope.get(0).add(Math.round(dist * 100.0) / 100.0);
			    		dataVoorOneslope.get(1).add(avgAfgerond);
		    		}
	    		}
	    	}
		    double bias = 0; double biasCorrectie = 0; int aantal = 0;
		    int maxOntvangen = 0;
	    	for (int i = 0; i < intDataVoorAlg.get(0).size(); i++) {
	    		if (intDataVoorAlg.get(0).get(i) > maxOntvangen){
	    			maxOntvangen = intDataVoorAlg.get(0).get(i);
	    		}
	    	}
	    	// The bias is the mean of the first ten differences in rank order, or of all of them
	    	// if there are fewer; with none, 0 / 0 gives NaN.
	    	for (int i = 0; i < Math.min(10, doubleDataVoorAlg.get(1).size()); i++) {
	    		bias += doubleDataVoorAlg.get(1).get(i);
	    		aantal++;
	    	}
	    	// -1 asks for the computed bias; any other value is used as given.
	    	if (biasInstelling == -1) biasCorrectie = bias/aantal;
	    	else biasCorrectie = biasInstelling;
	    	System.out.println("Bias correctie: "+biasCorrectie);
	    	// The chosen bias is appended to the caller's list, one entry per call.
	    	optimaleBias.add(biasCorrectie);
	    	
	    	
	    	// One row of 57 AP slots, where 1000 means no reading; a mapped slot gets -average +
	    	// bias, so -70 with a bias of -5 gives 65.
	    	double[] inputVoorAlg = new double[57];
	    	for (int i = 0; i < inputVoorAlg.length; i++) {
	    		inputVoorAlg[i] = 1000;
	    		for (int j = 0; j < intDataVoorAlg.get(1).size(); j++) {
	    			if (i == intDataVoorAlg.get(1).get(j)) {
	    				inputVoorAlg[i] = -doubleDataVoorAlg.get(0).get(j) + biasCorrectie;
	    			}
	    		}
			}
	    	// SCHRIJF DE INPUT WEG
	    	try {
	    		PrintWriter out = new PrintWriter(new FileWriter("eenTestRoute/"+naam));
	    		// The same row is written aantalZelfde times, one per line, each value preceded by
	    		// a space.
	    		for (int i = 0; i < aantalZelfde; i++) {
	    			for (int j = 0; j < inputVoorAlg.length; j++) {
	    				out.print(" "+inputVoorAlg[j]);
	    			}
	    			out.println();
	    		}
	    		out.close();
	    	} catch (IOException e) {
				System.out.println("Error during reading/writing");
			}
    }
    
    /** 
     * Bepaal de sensorwaarden samengesmeten op basis van de verkregen database.
     * @param db
     * @param begin
     * @param einde
     * @param stap
     * @param bias
     * @param nodeID
     * @param pad
     */
  public static void bepaalInputLokalisatie(List<List<String>> db, int begin, int einde, double stap, double bias, int[] nodeID, String pad) {
	    	// OPSLAG RSSI METINGEN
	    	int maxAantal = 201;  
	    	// NODIGE VARIABLES
	    	    int r1rssiIndex = -1;
	    	    int r1sourceIndex = -1;
				int r1packetsIndex = -1;
	    	    int r2rssiIndex = -1;
	    	    int r2sourceIndex = -1;
				int r2packetsIndex = -1;
	    	    int r3rssiIndex = -1;
	    	    int r3sourceIndex = -1;
				int r3packetsIndex = -1;
	    	    int moteIDIndex = -1;	    	    
	    	    int relTimeIndex = -1;
	    	    // Finds the RSSI, source and packet-count columns for each of the three reading
	    	    // slots, plus the mote id and relative time columns, by their header names.
	    	    for (int i = 0; i < db.get(0).size(); i++) {
	    	    	if (db.get(0).get(i).equals("r1_avgRssi")) r1rssiIndex = i;
	    	    	if (db.get(0).get(i).equals("r1_source")) r1sourceIndex = i;
					if (db.get(0).get(i).equals("r1_numberOfPacketsReceived")) r1packetsIndex = i;
	    	    	if (db.get(0).get(i).equals("r2_avgRssi")) r2rssiIndex = i;
	    	    	if (db.get(0).get(i).equals("r2_source")) r2sourceIndex = i;
					if (db.get(0).get(i).equals("r2_numberOfPacketsReceived")) r2packetsIndex = i;
	    	    	if (db.get(0).get(i).equals("r3_avgRssi")) r3rssiIndex = i;
	    	    	if (db.get(0).get(i).equals("r3_source")) r3sourceIndex = i;
					if (db.get(0).get(i).equals("r3_numberOfPacketsReceived")) r3packetsIndex = i;
	    	    	if (db.get(0).get(i).equals("motelabMoteID")) moteIDIndex = i+1;  
	    	    	if (db.get(0).get(i).equals("relative_time_ms")) relTimeIndex = i;
	    	    }  
			    	// NODES MAPPEN 
					int[] nodeMapping = new int[201];
					try {
						// Line k of mapping.txt gives the AP slot for mote id k; ids past the last
						// line keep 0 and so feed slot 0.
						BufferedReader in = new BufferedReader(new FileReader("basis/mapping.txt"));
						String line = in.readLine();
						int lijnNr = 0;
				    	while (line != null) {
				    		nodeMapping[lijnNr] = Integer.parseInt(line); 
				    		line = in.readLine();
			   				lijnNr++;
				    	}
				        in.close();
					} catch (IOException e) {
						System.out.println("Error during reading/writing");
					}						
			// BIJHOUD VAN ALLE DATA (BEGIN)	    
	    	List<List<List<List<Double>>>> rssi = new ArrayList<List<List<List<Double>>>>(); // rssi[i].get(j).get(k).get(l)
	    	for (int i = 0; i < nodeID.length; i++) {
	        	List<List<List<Double>>> rssiEenNode = new ArrayList<List<List<Double>>>(); 
	        	rssi.add(rssiEenNode);
	        	List<List<Double>> rssiQuery;
	        	rssiQuery = new ArrayList<List<Double>>();
	    		rssi.get(i).add(rssiQuery);
	    		for (int j = 0; j < maxAantal; j++) {
					List<Double> eenLijst = new ArrayList<Double>();
					rssi.get(i).get(0).add(eenLijst); // query 0
		    	}
	    	}
		// BIJHOUD VAN ALLE DATA (EINDE)
		
		int queryNummer = 0;
    	// Row 0 is the header, so the scan starts at 1.
    	int beginIndex = 1;
    	// With begin -1, the window starts at the first row where any slot came from nodeID[0],
    	// and begin takes that row's time; this path parses the time column as an integer.
    	if (begin == -1) {
    		while (!(Integer.parseInt(db.get(beginIndex).get(r1sourceIndex)) == nodeID[0] || Integer.parseInt(db.get(beginIndex).get(r2sourceIndex)) == nodeID[0] || Integer.parseInt(db.get(beginIndex).get(r3sourceIndex)) == nodeID[0])) beginIndex++;
    		begin = Integer.parseInt(db.get(beginIndex).get(relTimeIndex));
    	}
    	else {
    		while (Double.parseDouble(db.get(beginIndex).get(relTimeIndex)) < begin) beginIndex++;
    	}
    	// The end is found the same way from the last row backwards, or as the last row not later
    	// than einde.
    	int eindeIndex = db.size()-1;
    	if (einde == -1) {
    		while (!(Integer.parseInt(db.get(eindeIndex).get(r1sourceIndex)) == nodeID[0] || Integer.parseInt(db.get(eindeIndex).get(r2sourceIndex)) == nodeID[0] || Integer.parseInt(db.get(eindeIndex).get(r3sourceIndex)) == nodeID[0])) eindeIndex--;
    		einde = Integer.parseInt(db.get(eindeIndex).get(relTimeIndex));
    	}
    	else {
    		while (Double.parseDouble(db.get(eindeIndex).get(relTimeIndex)) > einde) eindeIndex--;
    	}

    	// VOLTOOID METEN VAN TABEL
    	int[] aantalPackets = new int[nodeID.length];
    	// The row at eindeIndex itself is not read.
    	for (int i = beginIndex; i < eindeIndex; i++) {
    		double r1rssiWaarde = Double.parseDouble(db.get(i).get(r1rssiIndex));
    		double r2rssiWaarde = Double.parseDouble(db.get(i).get(r2rssiIndex));
    		double r3rssiWaarde = Double.parseDouble(db.get(i).get(r3rssiIndex));
    		int r1source = Integer.parseInt(db.get(i).get(r1sourceIndex));
    		int r2source = Integer.parseInt(db.get(i).get(r2sourceIndex));
    		int r3source = Integer.parseInt(db.get(i).get(r3sourceIndex));
    		// A reading is filed under the mote id of its row and the query in progress; one row
    		// can add readings for up to three nodes.
    		for (int j = 0; j < nodeID.length; j++) {
    			// Each of the three reading slots adds its reading to the node it came from.
    			if (r1source == nodeID[j]) {
    				rssi.get(j).get(queryNummer).get(Integer.parseInt(db.get(i).get(moteIDIndex))).add(r1rssiWaarde);
    				aantalPackets[j] += Integer.parseInt(db.get(i).get(r1packetsIndex));
    			}
		    	if (r2source == nodeID[j]) {
		    		rssi.get(j).get(queryNummer).get(Integer.parseInt(db.get(i).get(moteIDIndex))).add(r2rssiWaarde);
					aantalPackets[j] += Integer.parseInt(db.get(i).get(r2packetsIndex));
    			}
		    	if (r3source == nodeID[j]) {
		    		rssi.get(j).get(queryNummer).get(Integer.parseInt(db.get(i).get(moteIDIndex))).add(r3rssiWaarde);
					aantalPackets[j] += Integer.parseInt(db.get(i).get(r3packetsIndex));
    			}
    		}
	    	// A row later than begin + stap is counted in the current query, and then a new query
	    	// opens for the rows after it.
	    	if (Double.parseDouble(db.get(i).get(relTimeIndex)) > begin + stap ) { // na elke stap een nieuwe query
	    		// begin is an int, so += drops the fraction each time: with stap 333.3 begin goes
	    		// 0, 333, 666. It also moves one step per row, so after a long gap several rows
	    		// each open a new query until begin catches up.
	    		begin +=  stap;
	    		queryNummer++;
	    		for (int j = 0; j < nodeID.length; j++) {
		        	List<List<Double>> rssiQuery;
		        	rssiQuery = new ArrayList<List<Double>>();
		    		rssi.get(j).add(rssiQuery);
		    		for (int k = 0; k < maxAantal; k++) {
						List<Double> eenLijst = new ArrayList<Double>();
						rssi.get(j).get(queryNummer).add(eenLijst);
			    	}
	    		}
	    	}
    	}    	
    	
		// EXPORT ALS PAD
		
		
		for (int n = 0; n < nodeID.length; n++) {
	    	try {
    			// Opening the per-node files empties them even when pad later replaces them.
    			PrintWriter out = new PrintWriter(new FileWriter("eenTestRoute/eenTestRouteMobielNode"+nodeID[n]+".txt"));
    			PrintWriter outMatlab = new PrintWriter(new FileWriter("eenTestRoute/matlab/eenTestRouteMobielNode"+nodeID[n]+".txt"));
    			if (pad != null) {
    	    			out.close();
    	    			outMatlab.close();
    	    			out = new PrintWriter(new FileWriter("eenTestRoute/"+pad));
    	    			outMatlab = new PrintWriter(new FileWriter("eenTestRoute/matlab/"+pad));
    			}
		    	List<List<Double>> rssiAvg = new ArrayList<List<Double>>();   
			  	// Each query becomes one row: readings are averaged per mote id, and 0 stands for
			  	// no readings.
			  	for (int q = 0; q < rssi.get(n).size(); q++) {
			    	List<Double> eenLijst = new ArrayList<Double>();
			    	rssiAvg.add(eenLijst); 
					for (int i = 0; i < maxAantal; i++) {
						int aantalMetingen = rssi.get(n).get(q).get(i).size();
						double deAvg = 0;
						if (aantalMetingen > 0) {
				  			double som = 0;
				  			for (int j = 0; j < aantalMetingen; j++) {
				  				som+=rssi.get(n).get(q).get(i).get(j);
				  			}
				  			deAvg = som/aantalMetingen;
						}
						rssiAvg.get(q).add(deAvg);
					}
			  	
			  	// Slot i gets -(average + bias) from the mote ids that map to it with a nonzero
			  	// average; a later mote id for the same slot overwrites an earlier one, and a slot
			  	// with none keeps 1000.
			  	double[] inputVoorAlg = new double[57];
			  	for (int i = 0; i < inputVoorAlg.length; i++) {
		    		inputVoorAlg[i] = 1000;
		    		for (int j = 0; j < nodeMapping.length; j++) {
		    			if (i == nodeMapping[j] && rssiAvg.get(q).get(j) != 0) {
		    				inputVoorAlg[i] = -(rssiAvg.get(q).get(j)+bias);
		    			}
		    		}
				}		 
		    	for (int j = 0; j < inputVoorAlg.length; j++) {
		    		out.print(" " + inputVoorAlg[j]);
		    		// The MATLAB copy is one matrix: "[" before the very first value, commas
		    		// within a row, ";" after each row and ";];" after the last, e.g.
		    		// "[70.0,1000.0;" then " 68.0,...;];".
		    		if(q == 0 && j == 0) outMatlab.print("[" + inputVoorAlg[j]);
		    		else if (j == 0) outMatlab.print(" " + inputVoorAlg[j]);
		    		else outMatlab.print("," + inputVoorAlg[j]);
		    	}
		    	out.println();
		    	if (q < rssi.get(n).size()-1) outMatlab.println(";"); else outMatlab.println(";];");
			    }
		    	out.close();
		    	outMatlab.close();

	    	} catch (IOException e) {
				System.out.println("Error during reading/writing");
			}
		}
    }
  
  
  
  /**
   * Voegt de testroutes van de sensor nodes samen tot een gewogen of harmonisch gemiddelde per AP.
   */
  public static void voegSensorNodesSamen(int[] nodeID, double[] nodeWeight, boolean nodeWeightBool, int nodeWeightNodigVerschil){
    	List<List<Double>> samenGevoegd;
    	samenGevoegd  = new ArrayList<List<Double>>();
    	
    	List<List<List<Double>>> alleSensorNodes = new ArrayList<List<List<Double>>>();
    	for (int i = 0; i < nodeID.length; i++) {
    		// Reads the per-node files written by bepaalInputLokalisatie; each file must have at
    		// least as many rows and values as node 0's, which sets the loop sizes.
    		List<List<Double>> eenSensor =Lokalisatie.importeerTestRoute("eenTestRoute/eenTestRouteMobielNode"+nodeID[i]+".txt", "",null);
    		alleSensorNodes.add(eenSensor);
    	}
    	for (int i = 0; i < alleSensorNodes.get(0).size(); i++) {
    		List<Double> eenLijst = new ArrayList<Double>();
    		samenGevoegd.add(eenLijst);
    		for (int j = 0; j < alleSensorNodes.get(0).get(i).size(); j++) {
    			double som = 0;
    			double totaalGewicht = 0;
    			boolean geenWaarde = true;
    			int aantalBruikbaar = 0;
    			for (int k = 0; k < nodeID.length; k++) {
    				// Values of 1000 or more count as no measurement and are left out.
    				if (alleSensorNodes.get(k).get(i).get(j) < 1000) {
    					geenWaarde = false;
    					aantalBruikbaar++;
    			    	// Weighted mode gives Σ w·x / Σ w. Otherwise som counts the values and
    			    	// totaalGewicht sums their reciprocals, giving the harmonic mean: 60 and
    			    	// 80 give 2 / (1/60 + 1/80) = 68.57.
    			    	if (nodeWeightBool) {
    			    		som += nodeWeight[k]*alleSensorNodes.get(k).get(i).get(j);
    			    		totaalGewicht += nodeWeight[k];
    					}
    			    	else {
    			    		som += 1;
    			    		totaalGewicht += 1/alleSensorNodes.get(k).get(i).get(j);
    			    	}
    				}
    			}
    			// If no node has a value, the merged slot is 1000.
    			if (geenWaarde) samenGevoegd.get(i).add(new Double (1000));
    			else {
					// -1 turns the threshold rule off, so the mean is always used.
					if (nodeWeightNodigVerschil != -1){ // ik moet een verschil van nodeWeightNodigVerschil hebben om verschil te maken
						if (aantalBruikbaar == 2){
							// When exactly two nodes are usable and differ by more than the
							// threshold, the smaller pathloss (stronger signal) is used instead of
							// the mean; this compares the two usable nodes.
							double[] bruikbaar = new double[2];
							int b = 0;
							for (int k = 0; k < nodeID.length; k++) {
								if (alleSensorNodes.get(k).get(i).get(j) < 1000) bruikbaar[b++] = alleSensorNodes.get(k).get(i).get(j);
							}
							// With usable values 60 and 75 and a threshold of 10, the gap of 15
							// exceeds it and 60 is kept; with 60 and 65 the mean is used.
							if (Math.abs(bruikbaar[0] - bruikbaar[1]) > nodeWeightNodigVerschil ) {
		    					samenGevoegd.get(i).add(new Double (Math.round(Math.min(bruikbaar[0],bruikbaar[1]) * 100.0) / 100.0));
							}
							else samenGevoegd.get(i).add(new Double (Math.round(som/totaalGewicht * 100.0) / 100.0));							
						}
						else samenGevoegd.get(i).add(new Double (Math.round(som/totaalGewicht * 100.0) / 100.0));
					}
					else samenGevoegd.get(i).add(new Double (Math.round(som/totaalGewicht * 100.0) / 100.0));
				} 
    		}
    	}
    	// Results are rounded to two decimals and written under a fixed name, replacing any
    	// earlier merge.
    	Lokalisatie.stockeerTestRoute(samenGevoegd,"eenTestRouteMobielNodesSamengevoegd.txt");
    }
  
  
   /**
    * Voegt de testroutes van de sensor nodes samen door per AP de kleinste waarde te nemen.
    */
   public static void voegSensorNodesSamenSterkste(int[] nodeID, double[] nodeWeight, boolean nodeWeightBool){
    	// Per window and AP the smallest value over the nodes is kept; values are not rounded
    	// here.
    	List<List<Double>> samenGevoegd;
    	samenGevoegd  = new ArrayList<List<Double>>();
    	
    	List<List<List<Double>>> alleSensorNodes = new ArrayList<List<List<Double>>>();
    	for (int i = 0; i < nodeID.length; i++) {
    		List<List<Double>> eenSensor =Lokalisatie.importeerTestRoute("eenTestRoute/eenTestRouteMobielNode"+nodeID[i]+".txt", "",null);
    		alleSensorNodes.add(eenSensor);
    	}
    	for (int i = 0; i < alleSensorNodes.get(0).size(); i++) {
    		List<Double> eenLijst = new ArrayList<Double>();
    		samenGevoegd.add(eenLijst);
    		for (int j = 0; j < alleSensorNodes.get(0).get(i).size(); j++) {
    			// Starting at 1000 means a slot where every node has 1000 stays 1000.
    			double sterkste = 1000;
    			for (int k = 0; k < nodeID.length; k++) {
    				if (alleSensorNodes.get(k).get(i).get(j) < sterkste) sterkste = alleSensorNodes.get(k).get(i).get(j);
    			}
    			samenGevoegd.get(i).add(new Double (sterkste));
    		}
    	}
    	// Written under its own name, so the three merge results can be compared side by side.
    	Lokalisatie.stockeerTestRoute(samenGevoegd,"eenTestRouteMobielNodesSamengevoegdSterkste.txt");
    }

   /**
    * Voegt de testroutes van de sensor nodes samen door ze per query achter elkaar te plaatsen.
    */
   public static void voegSensorNodesSamenSequentieel(int[] nodeID){
    	// The number of windows comes from node 0's file; the other files must have at least as
    	// many rows.
    	List<List<Double>> samenGevoegd;
    	samenGevoegd  = new ArrayList<List<Double>>();
    	
    	List<List<List<Double>>> alleSensorNodes = new ArrayList<List<List<Double>>>();
    	for (int i = 0; i < nodeID.length; i++) {
    		List<List<Double>> eenSensor =Lokalisatie.importeerTestRoute("eenTestRoute/eenTestRouteMobielNode"+nodeID[i]+".txt", "",null);
    		alleSensorNodes.add(eenSensor);
    	}
    	for (int i = 0; i < alleSensorNodes.get(0).size(); i++) {
    		List<Double> eenLijst = new ArrayList<Double>();
    		samenGevoegd.add(eenLijst);
			// Row i joins node rows in nodeID order, so its length is the sum of the three nodes'
			// row lengths.
			for (int j = 0; j < nodeID.length; j++) {
    			for (int k = 0; k < alleSensorNodes.get(j).get(i).size(); k++) {
    				samenGevoegd.get(i).add(alleSensorNodes.get(j).get(i).get(k));
    			}
    		}

    	}
    	// Written under its own name next to the other merge results.
    	Lokalisatie.stockeerTestRoute(samenGevoegd,"eenTestRouteMobielNodesSamengevoegdSequentieel.txt");
    }   
      
  
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
///////////////DETECTEER CALIBRATIE///////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////////////////////
  
   /**
    * Bepaal een bias correctiefactor door de gemiddelde kalibratiemetingen van de beste APs te vergelijken met de theoretische pathloss.
    * @param naam
    * @param x
    * @param y
    * @param gps
    * @param pl
    * @param aantalAPs
    * @return gemiddelde verschil
    */
   public static double bepaalCalibratie(String naam, int x, int y, List<GridPoint[]> gps, List<List<List<Double>>> pl, int aantalAPs) {
	    // Finds the grid point nearest to (x, y) the same way vglRSSI does; if none lies within
	    // 1e7, roomIndex stays -1 and the lookup below fails.
	    int roomIndex = -1, gridIndex = -1;
        GridPoint zenderLocatie = new GridPointImpl();
        zenderLocatie.setLocation(x,y);
        double beste = 1e7;
    	
        // dichtste gridpunt bij de zender zoeken
        for (int i = 0; i < gps.size(); i++) {
    		if (gps.get(i).length > 0) {
	    		for (int j = 0; j < gps.get(i).length; j++) {
		    		if (zenderLocatie.distance(gps.get(i)[j].getX(),gps.get(i)[j].getY())<beste) {
		    			beste = zenderLocatie.distance(gps.get(i)[j]);
		    			roomIndex = i;
		    			gridIndex = j;
		    		}
		    	}
    		}
    	}
		
    	// Each row of the calibration file is one set of pathlosses with one value per AP.
    	List<List<Double>> calibratiePLs = Lokalisatie.importeerTestRoute(naam,"", null);

    	List<List<Double>> caliUitTeMiddelen = new ArrayList<List<Double>>();
    	// One bucket per AP, sized from the first row.
    	for (int i = 0; i < calibratiePLs.get(0).size(); i++) {
    		List<Double> eenLijst = new ArrayList<Double>();
    		caliUitTeMiddelen.add(eenLijst);
    	}
    	for (int i = 0; i < calibratiePLs.size(); i++) {
    		for (int j = 0; j < calibratiePLs.get(i).size(); j++) {
    			// Only values below 1000 are collected.
    			if (calibratiePLs.get(i).get(j) < 1000)	caliUitTeMiddelen.get(j).add(calibratiePLs.get(i).get(j));
    		}
    	}
    	List<Double> caliGem = new ArrayList<Double>();
    	for (int i = 0; i < caliUitTeMiddelen.size(); i++) {
    		double som = 0;
    		int aantal = 0;
    		for (int j = 0; j < caliUitTeMiddelen.get(i).size(); j++) {
    			som+= caliUitTeMiddelen.get(i).get(j);
    			aantal++;
    		}
    		// A bucket that sums to 0 is treated as empty and gets 1000, so it is skipped among
    		// the best APs.
    		if (som == 0) caliGem.add(1000.0);
    		else caliGem.add(som/aantal);
    	}
    	
    	// APs sorteren volgens gemiddelde kalibratiewaarde
    	Double[] besteAPs = caliGem.toArray(new Double[0]);
    	// The AP indices are ordered by ArrayIndexComparator over the averaged values, and the
    	// first aantalAPs of that order are taken as the best.
    	ArrayIndexComparator comparator = new ArrayIndexComparator(besteAPs);
    	Integer[] indicesAP = comparator.createIndexArray();
    	Arrays.sort(indicesAP, comparator);
    	
    	List<Double> verschillen = new ArrayList<Double>();
    	// aantalAPs must not exceed the number of APs, or indicesAP[j] throws; APs averaging 1000
    	// are skipped, so fewer differences can result.
    	for (int j = 0; j < aantalAPs; j++) {
    		if (caliGem.get(indicesAP[j]) < 1000) {
    			// Measured average minus the modelled pathloss for that AP at the nearest grid
    			// point.
    			verschillen.add(caliGem.get(indicesAP[j])-pl.get(roomIndex).get(gridIndex).get(indicesAP[j]));
    		}
    	}
    	double gem = 0;
    	for (int i = 0; i < verschillen.size(); i++) {
    		gem+=verschillen.get(i);
    	}
    	// With no differences this is 0 / 0 and returns NaN, which main adds to its sum.
    	gem/=verschillen.size();
    	double stdafw = 0;
     	for (int i = 0; i < verschillen.size(); i++) {
     		stdafw+=Math.pow((verschillen.get(i)-gem),2);
    	}
     	// The deviation divides by n and is only printed; the caller receives just the mean.
     	stdafw = Math.sqrt(stdafw/verschillen.size());
     	System.out.println("Gemiddeld verschil: "+gem+"\tStandaardafwijking: "+stdafw);
     	return gem;
   }
   
   /**
    * Bepaalt de gemiddelde minimumpathloss voor een node.
    * @param onderWelkeNode
    * @param alleMinPLs
    * @return gemiddelde minimum PL
    */
   public static double bepaalMinPL(int onderWelkeNode, List<List<Double>> alleMinPLs){

    // Reads minPL_<node>.txt, one row per measurement set.
    List<List<Double>> eenTestRoute = Lokalisatie.importeerTestRoute("minPL_"+onderWelkeNode+".txt", "",null);
    
      // NODES MAPPEN 
  	int[] nodeMapping = new int[201];
  	// Line k of mapping.txt gives the AP slot for mote id k; ids past the last line keep 0.
  	try {
  		BufferedReader in = new BufferedReader(new FileReader("basis/mapping.txt"));
  		String line = in.readLine();
  		int lijnNr = 0;
	    	while (line != null) {
	    		nodeMapping[lijnNr] = Integer.parseInt(line); 
	    		line = in.readLine();
 				lijnNr++;
	    	}
	        in.close();
		} catch (IOException e) {
			System.out.println("Error during reading/writing");
		}	

      double minPLSom = 0;
      int aantal = 0;
      for (int i = 0; i < eenTestRoute.size(); i++) {
  			// Takes the column of the node's AP slot from each row.
  			double eenPLwaarde = eenTestRoute.get(i).get(nodeMapping[onderWelkeNode]);
  			// 1000 marks a missing value and is skipped.
  			if (eenPLwaarde != 1000) {
  				// The caller's list 0 receives each value times 100, so alleMinPLs must hold at
  				// least one list.
  				alleMinPLs.get(0).add(100*eenPLwaarde);
 				minPLSom += eenPLwaarde; 
 				aantal++;
  			}
  		}
	  	// With no valid value this is 0 / 0 and gives NaN.
	  	double minPL = minPLSom/aantal;
  		System.out.println("Gemiddelde minimum PL voor node "+onderWelkeNode+": "+minPL);
      return minPL;
      
    }

}
