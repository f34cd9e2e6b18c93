/*
 * Loads a floor plan from an XML file and puts the same path loss model and margin set on every
 * access point already in it. It then walks the levels. For each level it gives every room a
 * downlink throughput requirement of 54 and a minimum received power derived from that
 * requirement, and lays out the room's grid points. Still inside that level's pass, it runs
 * SelectionAlgorithm over the whole plan, stores the chosen access points as the plan's network
 * and prints them. It then computes throughput for the rooms of level 0 and prints each grid
 * point's path loss.
 */
package be.dradenia.intec.wica.deus.test;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.AccessPointNetwork;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;
import be.dradenia.intec.wica.deus.model.impl.ReceiverImpl;
import be.dradenia.intec.wica.deus.parser2.DeusSaxParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class APselection {

	public static void main(String arg[]) throws Exception {

		Plan plan = null;

		/*********************************************************************************************************************
		 * Voorbeeld 1. //Roept de parser aan, de enige parameter die je hier moet opgeven is het .xml-bestand
		 */
		File deus_input = new File ("C:/Documents and Settings/jdoe/workspace/DeusModel/apSELECTIEzp3.xml");
		
		// The parser reads the file given here, and getPlan returns the model built from it.
		DeusSaxParser parser = new DeusSaxParser (deus_input);

		plan = parser.getPlan();   //creeer een plan op basis van het .xml bestand

		/** Gridsize */
		double gridsize = 200;						//is defaultgrid

		/** Receiver antenna height */
		int hRx =100;

		/** pd of shadowing margin */
		double shad_margin = 7;

		/** pu of fading margin */
		double fade_margin = 5;
		
		/** Interference margin */
		double interference = 0;

		/** the receiver type  */
		String rectypes= "ref. receiver 2400";

		// This one model name is passed to both the receiver and every access point, so they stay
		// consistent.
		String PLmodel = "sidp";

		// Shadowing 7, fading 5, interference 0; this set goes to the receiver and to each access
		// point's model.
		MarginSet mar = new MarginSet (shad_margin, fade_margin, interference);
		Receiver rectype = new ReceiverImpl (rectypes, PLmodel, mar);

		ParameterSet par = new ParameterSet(0,0, 300, false, -1,false);
		par.setDesiredActivity("Best possible");
		
//		Generate the reference Situation
		for (AccessPoint planap : plan.getAllAccessPoints()) {
			// Every access point needs its model before any path loss is computed in
			// calculateThroughput further down.
			planap.setAPmodel (PLmodel, mar);  
			}		
		    for (Level level : plan.getLevels()) {
				for(Room room: level.getRooms()){
					room.setDLTPRequirement(54);
					// This reads the requirement set on the line before, so the two calls must
					// stay in this order.
					room.setDLPmin(room.getDLTPRequirement(), rectype );
					
					// Grid spacing 200, receiver height 100; calculateThroughput and getGridPoints
					// below work on the points laid out here.
					room.calculateGridLocations(gridsize, hRx);
				}
			    // Runs once per level, each time over the whole plan, after the rooms of the
			    // levels visited so far have their grid points.
			    SelectionAlgorithm sa = new SelectionAlgorithm();
			    AccessPointNetwork allAPs = sa.giveAPs(plan, rectype);
			    plan.setAccessPointNetwork(allAPs);
			    // Prints the number of per-level groups in the network, not the number of access
			    // points.
			    System.out.println(allAPs.getAccessPoints().size());
			    
			  for (Vector<AccessPoint> levelaps : allAPs.getAccessPoints()){
				  for (AccessPoint ap: levelaps     ){
				  // Prints one line per access point as x;y;L followed by the level number.
				  System.out.println(ap.getCoordinates().getX() + ";" + ap.getCoordinates().getY() + ";L" + ap.getLevel().getNumber());
				  }
			  }

			List<Room> list=new ArrayList<Room>();
			list.addAll(((Level) plan.getLevels().elementAt(0)).getRooms() );
			for(Room room: list){
				
				System.out.println(">> Room ("+room.getName()+"), Bounding rectangle = " + room.toPolygon().getBounds2D() + " (" + room.toPolygon().npoints + " points). Deze room is convex: " + room.isConvex());
								
				// The array is read by the same index j as room.getGridPoints(), so gridp[j] is
				// taken to belong to the j-th grid point.
				GridPoint[] gridp=room.calculateThroughput(plan,par, rectype,0);
				
				for(int j=0; j < room.getGridPoints().size(); j++){
					System.out.println(">>> Gridpoint " + room.getGridPoints().elementAt(j) + " heeft een path loss van " + gridp[j].getPathloss() + " dB.");
				}
			}
		
			}

}

}
