/*
 * Holds a measurement route as 2D grid points plus lists of measured values, predicted values and
 * plan names. calculatePL loads a fixed plan file and puts a path loss model on the level-0 access
 * points. For each route point it prepares every room again, finds the level-0 room containing the
 * point, and keeps the strongest received power over all radios of all level-0 access points.
 * Afterwards each point's path loss is appended to pred, printed, and averaged. Callers fill the
 * point list with addPoint before calling calculatePL, and pass the object itself as the f
 * argument.
 */
package be.dradenia.intec.wica.deus.test;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.RecReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;
import be.dradenia.intec.wica.deus.parser2.DeusSaxParser;
import be.dradenia.intec.wica.deus.support.Rn;

import java.io.File;
import java.util.Vector;

public class Fitter {

	/**
	 * Route points in input order; after calculatePL, entry i of pred belongs to entry i here.
	 */
	Vector<GridPoint> g = new Vector<GridPoint>();

	public Vector<GridPoint> getG() {
		return g;
	}

	/**
	 * meas and plan are filled only by addMeas and addPlan; calculatePL reads neither.
	 */
	Vector<Double> meas = new Vector<Double>();
	Vector<Double> pred = new Vector<Double>();
	Vector<String> plan = new Vector<String>();
	/**
	 * Set on every route point in calculatePL before its path loss is computed.
	 */
	public int hRx;

	public Vector<String> getPlan() {
		return plan;
	}

	public Vector<Double> getMeas() {
		return meas;
	}

	public Vector<Double> getPred() {
		return pred;
	}

	public Fitter(int hRx) {
		this.hRx = hRx;
	}

	public void addPoint(Double xx, Double yy) {
		GridPoint p = new GridPointImpl(xx, yy);
		g.addElement(p);
	}

	public void addMeas(Double mm) {
		meas.addElement(mm);
	}

	public void addPlan(String p) {
		plan.addElement(p);
	}

	public void addPred(Double pp) {
		pred.addElement(pp);
	}

	/**
	 * Reads points and stores predictions through f, not this. The route main passes the same
	 * object as both.
	 */
	public double calculatePL(Fitter f, MarginSet mar, RecReceiverCardImpl rectype
			) throws Exception {
		// Expects a list of 2d gridpoints. Each point is linked to the room of the
		// first level that contains it and its path loss is calculated


		Vector<GridPoint> list = f.getG();

		
		Level level = null;
		  String model = "sidp"; 
		  File deus_input=new File ("D:/users/jdoe/workspace/DeusModel/femtoZPtest2.xml");
		  DeusSaxParser parser=new DeusSaxParser(deus_input );
		  Plan plan = null;
		  
		  plan=parser.getPlan();         //creeer een plan op basis van het .xml bestand
		  for (AccessPoint af: plan.get_AccessPoints(0)){
			  System.out.println(af);
		  }
		// Set the path loss model on all access points of level 0
		for (AccessPoint planap : plan.getAccessPointNetwork()
				.getAccessPoints(0)) {
			// calculate_Pathloss below needs this model on each radio's access point.
			planap.setAPmodel(model, mar);
		}

		System.out.println("plan parsed and simplified");
		for (int i = 0; i < list.size(); i++) {
			for (Level l : plan.getLevels()) {
				// Each level and its rooms are prepared again for every route point, before the
				// containment test.
				Rn.setHoekloss(l);
				for (Room room : l.getRooms()) {
					room.preprocess(plan.getAccessPointNetwork()
							.getAccessPoints(0), l);

				}
			}
			// Only the first level is searched; a point outside all of its rooms gets no room and
			// no computed power.
			level = (Level) plan.getLevels().firstElement();

			GridPoint g = (GridPoint) list.elementAt(i);
			g.setRxHeight(f.hRx);
			for (Room room : level.getRooms()) {

				// If two room polygons contain the point, the later room overwrites the earlier
				// one's results.
				if (room.toPolygon().contains(g.getX(), g.getY())) {
					g.setRoom(room);
					Vector<Wall> walls_on_the_level = level.getWalls();

					// Calculate the received signal levels for that gridpoints
					double pr = -1000;

					// pr starts at -1000, so the first radio computed for the point becomes its
					// initial best.
					for (AccessPoint ap : plan.getAccessPointNetwork()
							.getAccessPoints(0)) {

						for (TransTxRadioImpl tr : ap.getRadios()) {
						 double PL =	tr.calculate_Pathloss(room, g,
									walls_on_the_level, null,10000);
						 
						 // Received power = Pt + receiver gain + transmit gain - PL, e.g. 14 + 2 +
						 // 2 - 80 = -62.
						 double pr_ap = tr.getPt() + rectype.getRec_gain() + tr.getGain() - PL;

							// Keep the strongest received signal power
							if (pr_ap > pr) {
								// The strict > keeps the first radio found when two give the same
								// power.
								g.set_Radio_Pr_PL(pr_ap, tr, PL);
								pr = pr_ap;
							}
						}
					}
					// Throughput comes from the strongest power stored on the point by
					// set_Radio_Pr_PL.
					g.setDLThroughput(rectype.p_received2Throughput(g
							.getMax_rec_P()));					
				}
			}
		}		
		
		

		for (int i = 0; i < list.size(); i++) {
			GridPoint g = (GridPoint) list.elementAt(i);
			
			// pred is appended to and never cleared, so a second call adds a second run after the
			// first.
			f.addPred(g.getPathloss());

			// Printed as index from 1, rounded x;y and rounded distance to the first level-0
			// access point; firstElement throws if level 0 has none.
			System.out.println("(" + (i + 1) +  ") " + Math.round(g.x) + ";" + Math.round(g.y) + ";" + " " + Math.round(g.distance(plan.getAccessPointNetwork().getAccessPoints(0).firstElement().getCoordinates())) 
					+ ":    " + g.getPathloss() +  "   " + g.getMax_rec_P() );
		}

		
		
		
		double avpred = 0;
		// Divides by the point count, so an empty route gives NaN (0.0 / 0.0).
		for (int i = 0; i < f.getG().size(); i++) {
			double pred = f.getPred().elementAt(i);

			avpred += pred;

			System.out.println(pred);
		}
		
		System.out.println("Gemiddelde van pred " + avpred / (double) f.getG().size());


		// Always 0; the results are left in pred and in the printed output.
		return 0;
	}
	
	}
