/*
 * Greedily picks access points, or sensor nodes acting as sinks, level by level until the rooms of
 * each level are covered. In each round, sortAPs moves its preferred candidate to index 0 of the
 * shared candidate vector. The caller adds that candidate to the network, removes it from the
 * vector, and asks each still-uncovered room to update its coverage through NonCovCoveredDef.
 * Candidates are scored by link budgets on grid points: a point counts as reached only when both
 * downlink and uplink received power exceed the room's minima. giveNewlyCovGP caches its result on
 * each access point, and sortAPs clears those caches at the start of every pass, so scores always
 * reflect the coverage left by earlier picks.
 */
package be.dradenia.intec.wica.deus.test;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.AccessPointNetwork;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.PathLossModel;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.SensorNode;
import be.dradenia.intec.wica.deus.model.impl.AccessPointNetworkImpl;
import be.dradenia.intec.wica.deus.model.impl.RecReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;
import be.dradenia.intec.wica.deus.support.Rn;

import java.util.Vector;

/**
 * This class runs the algorithm that selects which access points are kept as gateways, and which are taken
 * out of the configuration.
 *
 */
public class SelectionAlgorithm {

	/**
	 * Candidates come from plan.get_AccessPoints(0) and must be SensorNode instances, since the
	 * "sensor" ranking casts them. One candidate vector serves all levels, so a node picked for
	 * one level is not offered again for later levels.
	 */
	public AccessPointNetwork giveSensorNodes(PathLossModel PLmodel,Plan plan, Receiver rectype){
		AccessPointNetwork allAPs = new AccessPointNetworkImpl(plan);
		AccessPoint AP0;
		Vector<AccessPoint> startlist = plan.get_AccessPoints(0);

		for(Level level : plan.getLevels()) {
			// Called once per level, before any candidate on that level is scored.
			Rn.setHoekloss(level);
			Vector<Room> retainedrooms = level.getRooms();
			
			boolean allcovered=false;
			while(allcovered==false && !startlist.isEmpty()){
				System.out.println("we gaan een AP uitkiezen");
				// sortAPs leaves its pick at index 0, which is why index 0 is the element removed
				// two lines below.
				AP0=sortAPs(startlist, level, "sensor", rectype);
				allAPs.addAccessPoint(AP0);
				startlist.removeElementAt(0);
				// The level counts as covered only if every room that was not yet covered becomes
				// covered by this access point; otherwise another access point is picked. The loop
				// keeps picking while any such room stays uncovered and candidates remain.
				allcovered=true;
				System.out.println("AP added at "+ AP0.getCoordinates());
				for(int j = 0; j < retainedrooms.size(); j++) {
					Room r = (Room) retainedrooms.elementAt(j);
					if(r.isCovered()==false) {
						if(retainedrooms.elementAt(j).NonCovCoveredDef(AP0,rectype)==false)
							allcovered=false;
					}
				}
			}
		}
		System.out.println("einde: "+allAPs.getAccessPoints(0).size()+" sensor nodes retained.");
		return allAPs;
	}

	/**
	 * Retain the best access points
	 * @param plan
	 * @param receivertype
	 * @return An accesspointnetwork containing only those APs needed to cover all rooms
	 */
	public AccessPointNetwork giveAPs(Plan plan,Receiver receivertype){
		AccessPointNetwork allAPs = new AccessPointNetworkImpl(plan);
		AccessPoint AP0;
		Vector<AccessPoint> startlist = plan.getAllAccessPoints();
		int newones[];

		for(Level level : plan.getLevels()) {

			Rn.setHoekloss(level);

			Vector<Room> retainedrooms = new Vector<Room>();
			for(Room rom : level.getRooms()){
				retainedrooms.add(rom);
			}
			// After a removal, k is stepped back so the room shifted into slot k is also tested.
			// For example, with rooms [R1(0), R2(0), R3], removing R1 moves R2 to slot 0, and k--
			// makes the loop check it next.
			for(int k=0;k<retainedrooms.size();k++){
				if(retainedrooms.elementAt(k).getDLTPRequirement()==0){ //no DL throughput requirement: room doesn't have to be covered
					retainedrooms.removeElementAt(k);
					k--;
				}
			}
			boolean allcovered=false;
			// Also ends once every access point has been taken, with rooms still short of their need.
			while(allcovered==false && !startlist.isEmpty()){
				System.out.println();
				System.out.println("Choose new AP.");
				AP0=sortAPs(startlist, level, "versie4", receivertype);
			
				// This usually comes from the cache filled while sortAPs compared candidates. When
				// only one candidate is left, no comparison runs, so the value is computed here
				// instead.
				newones=giveNewlyCovGP(AP0, receivertype);
				System.out.print(newones[0]+" nieuwe voor ");
				allAPs.addAccessPoint(AP0);

				startlist.removeElementAt(0);
				allcovered=true;
				System.out.println("AP added at "+ AP0.getCoordinates());
				// AP0 is already in the network at this point. Because allcovered is already true,
				// the break ends this level once even the best candidate reaches no new grid
				// point, and the next level starts.
				if(newones[0]==0){
					break;
				}

				for(int j = 0; j < retainedrooms.size(); j++) {
					Room r = (Room) retainedrooms.elementAt(j);
					if(r.isCovered()==false) {
						if(retainedrooms.elementAt(j).NonCovCoveredDef(AP0,receivertype)==false)
							allcovered=false;
					}
				}
			}
		}
			
		System.out.println("einde");
		return allAPs;
	}
	/***
	 * Sort the accesspoints in order of decreasing usefulness/preference as sink.
	 * @param startlist
	 * @param l
	 * @param versie "versie3" to compare on the spread of the non-covered grid points of all rooms,
	 *        "versie4" to compare on room coverage and newly covered grid points,
	 *        "sensor" if one selects sensor nodes as sink; other values return null
	 * @param rec
	 * @return the preferred access point, or null for an unknown version
	 */
	public AccessPoint sortAPs(Vector<AccessPoint> startlist,Level l,String versie, Receiver rec){

		// Clears every candidate's cached newly-covered pair, so scores are recomputed against the
		// coverage left by the previous pick.
		newlycovunset(startlist);
		if(versie.equalsIgnoreCase("versie3")){
		// This is a single tournament pass rather than a full sort: index 0 holds the current
		// winner and is compared with each later element. For example, if B beats A in [A,B,C],
		// inserting B at 0 gives [B,A,B,C], and removing index i+1=2 gives [B,A,C].
		for (int i = 1; i < startlist.size(); i++) {
			AccessPoint a =startlist.elementAt(0), b = startlist.elementAt(i);
			
			System.out.println("**Vergelijk "+a.getCoordinates()+" met "+b.getCoordinates());
			Vector<GridPoint> anoncov = giveNonCovGPAllRooms(a, rec);
			Vector<GridPoint> bnoncov = giveNonCovGPAllRooms(b, rec);
			
			double totdista=0, totdistb=0;
			int ateller=0,bteller=0;


			// Computes the mean distance over all pairs of grid points left uncovered on the
			// level. For example, three points with pairwise distances 2, 3 and 5 give a sum of 10
			// over 3 pairs, a mean of about 3.33.
			for(int i1=0;i1<anoncov.size();i1++){
				for(int i2=i1+1;i2<anoncov.size();i2++){				
					totdista+=anoncov.elementAt(i1).distance(anoncov.elementAt(i2));
					ateller++;
				}
			}
			for(int i1=0;i1<bnoncov.size();i1++){
				for(int i2=i1+1;i2<bnoncov.size();i2++){				
					totdistb+=bnoncov.elementAt(i1).distance(bnoncov.elementAt(i2));
					bteller++;
				}
			}
			// With fewer than two points the pair count is 0, so this divides 0.0 by 0 and gives
			// NaN. The overrides below therefore have to come after the division: one point gets 1
			// and no points get 0.
			totdista=totdista/ateller;
			totdistb=totdistb/bteller;

			if(anoncov.size()==1){ //willekeurige grote distanties als maat indien er maar 1 punt over is
				totdista=1;	
			}
			if(bnoncov.size()==1){
				totdistb=1;
			}
			if(anoncov.size()==0){
				totdista=0;	
			}
			if(bnoncov.size()==0){
				totdistb=0;
			}
		
			// The candidate whose leftover points are closer together wins. On a tie, a stays at
			// the front.
			if(totdistb<totdista){
				startlist.insertElementAt(b, 0);
				startlist.removeElementAt(i+1);
			}
			
			System.out.println(b.getCoordinates()+":"+totdistb+"  "+a.getCoordinates()+":"+totdista);

		}
		return startlist.elementAt(0);
	}
		else if (versie.equalsIgnoreCase("versie4")){
			System.out.println("VERSIE4");
			boolean metdist;
			for (int i = 1; i < startlist.size(); i++) {
				AccessPoint a = startlist.elementAt(0), b = startlist.elementAt(i);
				Room aroom=a.getRoom();
				Room broom=b.getRoom();
				
				// When the two candidates are in different rooms, only the level-wide count of
				// newly covered grid points decides.
				if(!aroom.equals(broom)){
					int newlycova=giveNewlyCovGP(a, rec)[0];
					int newlycovb=giveNewlyCovGP(b, rec)[0];
					System.out.println("DIFFERENT ROOMS: number of newly covered grid points "+a.getCoordinates()+" "+newlycova+"; "+b.getCoordinates()+" "+newlycovb);
					
					// The second element of the pair, the summed received power, breaks ties. For
					// example, with 12 new points each and sums of -300 for a and -280 for b, b
					// moves to the front.
					if(newlycovb>newlycova || (newlycova==newlycovb && giveNewlyCovGP(b, rec)[1]>giveNewlyCovGP(a, rec)[1])){ //als het aantal ook gelijk is: wissel als de power groter is van b?
						
						startlist.insertElementAt(b, 0);
						startlist.removeElementAt(i+1);
					}
				}
				else{ //a and b in same room!
					
					// Once a's room is covered, the same count-then-power rule applies to both
					// candidates.
					if(a.getRoom().isCovered()==true){ 
						int newlycova=giveNewlyCovGP(a, rec)[0];
						int newlycovb=giveNewlyCovGP(b, rec)[0];
					System.out.println("\troom already covered");
						if(newlycovb>newlycova || (newlycova==newlycovb && giveNewlyCovGP(b, rec)[1]>giveNewlyCovGP(a, rec)[1])){  //als het aantal ook gelijk is: wissel als de power groter is van b?
								System.out.println("\t\tb will cover more new grid points: swap");
							startlist.insertElementAt(b, 0);
							startlist.removeElementAt(i+1);
						}
			
					}
					else{ //room not fully covered yet.
						// When one candidate would complete the shared room and the other would
						// not, the completing one is preferred whatever the counts.
						boolean acover=a.getRoom().wouldBeCovered(a, rec);
						boolean bcover=b.getRoom().wouldBeCovered(b, rec);
						
						if(bcover==true && acover==false){ //favorite b: switch!
							System.out.println("nog niet gecovered maar "+b.getCoordinates()+" zou aproom coveren en "+a.getCoordinates()+" niet: wissel");
							startlist.insertElementAt(b, 0);
							startlist.removeElementAt(i+1);
						}
						else if(bcover==true && acover==true){
							int newlycova=giveNewlyCovGP(a, rec)[0];
							int newlycovb=giveNewlyCovGP(b, rec)[0];
							System.out.println("number of newly covered grid points "+a.getCoordinates()+" "+newlycova+"; "+b.getCoordinates()+" "+newlycovb);
							if(newlycovb>newlycova || (newlycova==newlycovb && giveNewlyCovGP(b, rec)[1]>giveNewlyCovGP(a, rec)[1])){ 
									System.out.println("\t\tbut b will cover more new grid points: swap OR else evenveel maar [1] is groter "+giveNewlyCovGP(b, rec)[1]+" vs "+giveNewlyCovGP(a, rec)[1]);
								startlist.insertElementAt(b, 0);
								startlist.removeElementAt(i+1);
							}
						}
						else if(acover==false && bcover==false){
							//nog niet gecovered, maar ook geen van beide geheel in room coveren: bepaal op basis van distantie

							Vector<GridPoint> anoncov = giveNonCovGPinAProom(a, rec);
							Vector<GridPoint> bnoncov = giveNonCovGPinAProom(b, rec);

							// For a room flagged by isLonelyRoom, the spread of the leftover
							// points in the room decides. Otherwise the count-then-power rule
							// below is used.
							metdist=aroom.isLonelyRoom();
							if(metdist==true){
								double totdista=0, totdistb=0;
								int ateller=0,bteller=0;


								for(int i1=0;i1<anoncov.size();i1++){
									for(int i2=i1+1;i2<anoncov.size();i2++){				
										totdista+=anoncov.elementAt(i1).distance(anoncov.elementAt(i2));
										ateller++;
									}
								}
								for(int i1=0;i1<bnoncov.size();i1++){
									for(int i2=i1+1;i2<bnoncov.size();i2++){				
										totdistb+=bnoncov.elementAt(i1).distance(bnoncov.elementAt(i2));
										bteller++;
									}
								}
								totdista=totdista/ateller;
								totdistb=totdistb/bteller;

								if(anoncov.size()==1){ //willekeurige grote distanties als maat indien er maar 1 punt over is
									totdista=1;	
								}
								if(bnoncov.size()==1){
									totdistb=1;
								}
								if(anoncov.size()==0){
									totdista=0;	
								}
								if(bnoncov.size()==0){
									totdistb=0;
								}
								
								// A leftover set with a point that has fewer than five close
								// neighbours counts as worse, so its spread is doubled.
								if(Isolates(anoncov, a, rec)==true)
									totdista=totdista*2;
								
								if(Isolates(bnoncov, b, rec)==true)
									totdistb=totdistb*2;
								
								// b wins only if its spread is smaller and a's leftover points are
								// not all among b's, so a is kept when it leaves nothing that b
								// would not also leave.
								if(totdistb<totdista && isStriktKleinerDan(anoncov,bnoncov)==false){
									startlist.insertElementAt(b, 0);
									startlist.removeElementAt(i+1);
								}
								
								// Both spreads are zero when both sets are empty or all their
								// points coincide. In that case a tie in newly covered count is
								// settled by the power sum.
								if(totdista==0 && totdistb==0){
									int newlycova=giveNewlyCovGP(a, rec)[0];
									int newlycovb=giveNewlyCovGP(b, rec)[0];
									System.out.println("coveren beide alles in room en met dist"+"number of newly covered grid points "+a.getCoordinates()+" "+newlycova+"; "+b.getCoordinates()+" "+newlycovb);
									if(newlycova==newlycovb && giveNewlyCovGP(b, rec)[1]>giveNewlyCovGP(a, rec)[1]){ 
										System.out.println("\t maar "+b.getCoordinates() +" betere ligging dan "+a.getCoordinates()+": swap => "+giveNewlyCovGP(b, rec)[1]+" vs. "+giveNewlyCovGP(a, rec)[1]);
										startlist.insertElementAt(b, 0);
										startlist.removeElementAt(i+1);
									}
									else
											System.out.println("\t maar "+b.getCoordinates() +" slechtere ligging dan "+a.getCoordinates()+": houd => "+giveNewlyCovGP(b, rec)[1]+" vs. "+giveNewlyCovGP(a, rec)[1]);
									
								}	
								System.out.println(b.getCoordinates()+":"+totdistb+"  "+a.getCoordinates()+":"+totdista);
							}
							else{				
								int newlycova=giveNewlyCovGP(a, rec)[0];
								int newlycovb=giveNewlyCovGP(b, rec)[0];
								System.out.println("number of newly covered grid points "+a.getCoordinates()+" "+newlycova+"; "+b.getCoordinates()+" "+newlycovb);
								if(newlycovb>newlycova || (newlycova==newlycovb && giveNewlyCovGP(b, rec)[1]>giveNewlyCovGP(a, rec)[1])){ //als het aantal ook gelijk is: wissel als de power groter is van b?
									System.out.println("\t\tmaar b zou meer extra gps coveren: wissel");
									startlist.insertElementAt(b, 0);
									startlist.removeElementAt(i+1); 
								}
							}
						}
						else{ //acover=true; bcover=false
							// a would complete the room and b would not, so a keeps the front
							// position.
							System.out.println(a.getCoordinates()+" covert, "+b.getCoordinates()+" niet: wissel niet.");
						}
					}

				}
			}	
			return startlist.elementAt(0);
			}
		else if(versie.equalsIgnoreCase("sensor")){
			for (int i = 1; i < startlist.size(); i++) {
				// A cast failure here would raise ClassCastException, so every candidate must be a
				// SensorNode. The scoring uses each node's parent access point.
				SensorNode a = (SensorNode) startlist.elementAt(0), b = (SensorNode) startlist.elementAt(i);
				System.out.println("Compare node "+a.getNodeID()+" at ("+a.getParentAP().getCoordinates().x+","+a.getParentAP().getCoordinates().y+") with node "+b.getNodeID()+" at ("+b.getParentAP().getCoordinates().x+","+b.getParentAP().getCoordinates().y+")");


				Vector<GridPoint> anoncov = giveNonCovGPAllRooms(a.getParentAP(), rec);
				
				Vector<GridPoint> bnoncov = giveNonCovGPAllRooms(b.getParentAP(), rec);
				
				double totdista=0, totdistb=0;
				int ateller=0,bteller=0;

				for(int i1=0;i1<anoncov.size();i1++){
					for(int i2=i1+1;i2<anoncov.size();i2++){				
						totdista+=anoncov.elementAt(i1).distance(anoncov.elementAt(i2));
						ateller++;
					}
				}
				for(int i1=0;i1<bnoncov.size();i1++){
					for(int i2=i1+1;i2<bnoncov.size();i2++){				
						totdistb+=bnoncov.elementAt(i1).distance(bnoncov.elementAt(i2));
						bteller++;
					}
				}
				totdista=totdista/ateller;
				totdistb=totdistb/bteller;

				if(anoncov.size()==1){ //willekeurige grote distanties als maat indien er maar 1 punt over is
					totdista=1;	
				}
				if(bnoncov.size()==1){
					totdistb=1;
				}
				if(anoncov.size()==0){
					totdista=0;	
				}
				if(bnoncov.size()==0){
					totdistb=0;
				}
			
				if(totdistb<totdista){
					System.out.println("\t Swap: node "+b.getNodeID()+" is to be preferred as a sink.");
					// The node itself is put at the front, so index 0 holds b.
					startlist.insertElementAt(startlist.elementAt(i), 0);
					startlist.removeElementAt(i+1);
				}

			}
			return startlist.elementAt(0);
		}
		
// Any version string not matched above, compared case-insensitively, ends up here.
return null;
		
	}
	
	/**
	 * Returns true when every point of anoncov also appears in bnoncov, judged by GridPoint
	 * equality. An empty anoncov therefore gives true.
	 */
	private boolean isStriktKleinerDan(Vector<GridPoint> anoncov,Vector<GridPoint> bnoncov) {
		int teller=0;
		for(GridPoint p:anoncov){
			if(bnoncov.contains(p))
				teller++;
		}
		if(teller==anoncov.size())
			return true;
		return false;
	}

	/**
	 * Reports whether any grid point has fewer than five others closer than a reach distance
	 * derived from the first point. Sets of two to five points always give true, because no point
	 * can have five neighbours among them.
	 */
	private boolean Isolates(Vector<GridPoint> gps,AccessPoint aptype,Receiver rec){
		if(gps.size()<=1)
			return false;
		double maxdist=0;
		Room r=aptype.getRoom();
		Vector<AccessPoint> consideredAP=new Vector<AccessPoint>();
		consideredAP.add(aptype);
		// This writes the room's downlink and uplink power minima, with the uplink minimum
		// computed for this access point alone, before they are read below.
		r.setDLPmin(r.getDLTPRequirement(), rec);
		r.setULPmin(r.getULTPRequirement(), consideredAP);
		for(TransTxRadioImpl rad:aptype.getRadios()){
			RecReceiverCardImpl rc=rec.getOntvanger(rad);
			if(rc!=null){
				// For each radio with a matching receiver card, maxdist is first raised to raddist
				// and then capped at rxdist.
				double raddist=r.getMaxApdistance(gps.elementAt(0), r.getMin_DLP_req(rc), rad, rc);
				double rxdist=r.getMaxGPdistance(gps.elementAt(0), r.getMin_ULP_req(rad.getReceivercard()), rc.getTransmitter(), rad.getReceivercard());
				if(raddist>maxdist)
					maxdist=raddist;
				if(rxdist<maxdist)
					maxdist=rxdist;
			}
		}
		
		for(int i=0;i<gps.size();i++){
			boolean i_isol=true;
			int tell=0;
			for(int j=0;j<gps.size();j++){
				if(!(i==j)){
					if(gps.elementAt(i).distance(gps.elementAt(j))<maxdist){
						tell++;
						// After the fifth close neighbour is found, setting j past the end stops
						// the inner loop early.
						if (tell==5){
							i_isol=false; //five close neighbours: not isolated
							j=gps.size();
						
						}
					}
				}
			}
			if(i_isol==true){
				return true;
				
			}
		}
		return false;
	}

	/**
	 * Marks every candidate's newly-covered pair as stale.
	 */
	private void newlycovunset(Vector<AccessPoint> startlist) {
		for(AccessPoint a : startlist){
			a.newlycovset(false);
		}
	}
	/**
	 * Returns a pair: [0] is the number of uncovered grid points this access point would reach,
	 * counted over all uncovered rooms with any throughput requirement on its level, and [1] is
	 * the summed downlink received power of every radio tried. The pair is stored on the access
	 * point for later calls until newlycovunset clears it.
	 */
	public int[] giveNewlyCovGP(AccessPoint a, Receiver rec){
		int totalPrecsum=0;
		int[] newlycov_pr=new int[2];

		if(a.isNewlycovset()==true){
			return a.giveNewlycov();
		}

		Level l= a.getRoom().getLevel();
		for(Room r : l.getRooms())
			r.alGecheckt(false);
		int newlycov=0;
		for(int tel=0;tel<l.getRooms().size();tel++){
			Room r=l.getRooms().elementAt(tel);
			boolean toBeCovered=(r.getDLTPRequirement()>0||r.getULTPRequirement()>0);
			
			if(r.alGecheckt()==false&&toBeCovered==true){
				if(!r.isCovered()){
					for(GridPoint g : r.getGridPoints()){
						if(g.isCovered()==false){
							for(TransTxRadioImpl rad:a.getRadios()){
								double total_margin=rad.getAPmodel().getTotalMargin(g.distance(a.getCoordinates()));
								RecReceiverCardImpl rc=rec.getOntvanger(rad);
								if(rc!=null){
									double aimULPrec=r.getMin_ULP_req(rad.getReceivercard());

									double max_PL_UL=rc.getTransmitter().getMaxULpower()+rc.getTransmitter().getGain()+rad.getReceivercard().getRec_gain()-aimULPrec-total_margin;
									double PLmaxreq= rad.getPt()+rad.getGain()+rc.getRec_gain()-r.getMin_DLP_req(rc)-total_margin;
									// The cap handed to calculate_Pathloss is the smallest of
									// 1000, the downlink budget and the uplink budget.
									double allPLmax=1000;
									if(PLmaxreq<allPLmax)
										allPLmax=PLmaxreq;
									if(max_PL_UL<allPLmax)
										allPLmax=max_PL_UL;

									double PL=rad.calculate_Pathloss(r,g,l.getWalls(), null,allPLmax);
									
									
									// Downlink received power is transmit power plus both gains,
									// minus margin and path loss. For example, 20+2+0-5-60 gives
									// -43.
									double pr_ap2rx=rad.getPt()+rad.getGain()+rc.getRec_gain()-total_margin-PL;
									double pr_rx2ap=0;
									// The uplink uses the client's fixed transmit power when it
									// has one, and its maximum power otherwise.
									if(rc.getTransmitter().hasFixedULpower())
										pr_rx2ap=rc.getTransmitter().getPt()+rc.getTransmitter().getGain()+rad.getReceivercard().getRec_gain()-total_margin-PL;
									else
										pr_rx2ap=rc.getTransmitter().getMaxULpower()+rc.getTransmitter().getGain()+rad.getReceivercard().getRec_gain()-total_margin-PL;
								
									// The sum is truncated to int at each step, so adding -43.7
									// adds -43. An infinite value adds 50 instead.
									if(!Double.isInfinite(pr_ap2rx))
										totalPrecsum= (int) (totalPrecsum+pr_ap2rx);
									else
										totalPrecsum=totalPrecsum+50;
								
									// Both minima must be strictly exceeded. The break means one
									// radio is enough to count the point, and later radios add no
									// power to the sum.
									if(r.getMin_DLP_req(rc)<pr_ap2rx&&r.getMin_ULP_req(rad.getReceivercard())<pr_rx2ap){
										newlycov++;
										break;
									}

									
								}
								
							}
							
						}
					}
				}
				r.alGecheckt(true);
				// The scan restarts from the first room after each processed room. The visited
				// flags make sure each room is still handled only once.
				tel=-1;//start over
			}
		}
		newlycov_pr[0]=newlycov;
		newlycov_pr[1]=totalPrecsum;
		a.setNewlycov(newlycov_pr);
		return newlycov_pr;
	}
	

	/**
	 * Lists the uncovered grid points of a's own room that none of a's radios reaches in both
	 * directions. Radios with no matching receiver card are skipped, so if none of them match,
	 * every uncovered point is listed.
	 */
	private Vector<GridPoint> giveNonCovGPinAProom(AccessPoint a,
			Receiver rec) {
		Vector<GridPoint> retainedgps = new Vector<GridPoint>();	
		Room r = a.getRoom();
		
		for(GridPoint g : r.getGridPoints()){
						
				if(g.isCovered()==false){
					boolean gcov=false;
							for(TransTxRadioImpl rad:a.getRadios()){
								double total_margin=rad.getAPmodel().getTotalMargin(g.distance(a.getCoordinates()));
								
								RecReceiverCardImpl rc=rec.getOntvanger(rad);
								if(rc==null)
									continue;
								double aimULPrec=r.getMin_ULP_req(rad.getReceivercard());
								
								double max_PL_UL=rc.getTransmitter().getMaxULpower()+rc.getTransmitter().getGain()+rad.getReceivercard().getRec_gain()-aimULPrec-total_margin;
								double PLmaxreq= rad.getPt()-r.getMin_DLP_req(rc)+rc.getRec_gain()+rad.getGain()-total_margin;
								double allPLmax=1000;
								if(PLmaxreq<allPLmax)
									allPLmax=PLmaxreq;
								if(max_PL_UL<allPLmax)
									allPLmax=max_PL_UL;
					 
								double PL=rad.calculate_Pathloss(r,g,a.getRoom().getLevel().getWalls(), null,allPLmax);
								
								double pr_ap2rx=rad.getPt()+rc.getRec_gain()+rad.getGain()-total_margin-PL;
								double pr_rx2ap=0;
								if(rc.getTransmitter().hasFixedULpower())
									pr_rx2ap=rc.getTransmitter().getPt()+rc.getTransmitter().getGain()+rad.getReceivercard().getRec_gain()-total_margin-PL;
								else
									pr_rx2ap=rc.getTransmitter().getMaxULpower()+rc.getTransmitter().getGain()+rad.getReceivercard().getRec_gain()-total_margin-PL;
								
								
								if(r.getMin_DLP_req(rc)<pr_ap2rx&&r.getMin_ULP_req(rad.getReceivercard())<pr_rx2ap){
									gcov=true;
									break;
								}
							}
							if(gcov==false)
								retainedgps.addElement(g);
				}
		}
		return retainedgps;

	}

	/**
	 * Does the same as the single-room version, but over every room on a's level. Unlike
	 * giveNewlyCovGP, it does not skip covered rooms or rooms without a requirement; only each
	 * grid point's own covered flag filters it.
	 */
	private Vector<GridPoint> giveNonCovGPAllRooms(AccessPoint a, Receiver rec) {
		Vector<GridPoint> retainedgps = new Vector<GridPoint>();
		Level l= a.getRoom().getLevel();
		for(Room ro : l.getRooms()){
		for(GridPoint g : ro.getGridPoints()){
						
				if(g.isCovered()==false){
					boolean gcov=false;
							for(TransTxRadioImpl rad:a.getRadios()){
								double total_margin=rad.getAPmodel().getTotalMargin(g.distance(a.getCoordinates()));
								RecReceiverCardImpl rc=rec.getOntvanger(rad);
								if(rc==null)
									continue;
								double aimULPrec=ro.getMin_ULP_req(rad.getReceivercard());


								double max_PL_UL=rc.getTransmitter().getMaxULpower()+rc.getTransmitter().getGain()+rad.getReceivercard().getRec_gain()-aimULPrec-total_margin;
								double PLmaxreq= rad.getPt()-ro.getMin_DLP_req(rc)+rc.getRec_gain()+rad.getGain()-total_margin;
								double allPLmax=1000;
								if(PLmaxreq<allPLmax)
									allPLmax=PLmaxreq;
								if(max_PL_UL<allPLmax)
									allPLmax=max_PL_UL;
					 
								double PL=rad.calculate_Pathloss(ro,g,a.getRoom().getLevel().getWalls(), null,allPLmax);
								
								double pr_ap2rx=rad.getPt()+rc.getRec_gain()+rad.getGain()-total_margin-PL;
								double pr_rx2ap=0;
								if(rc.getTransmitter().hasFixedULpower())
									pr_rx2ap=rc.getTransmitter().getPt()+rc.getTransmitter().getGain()+rad.getReceivercard().getRec_gain()-total_margin-PL;
								else
									pr_rx2ap=rc.getTransmitter().getMaxULpower()+rc.getTransmitter().getGain()+rad.getReceivercard().getRec_gain()-total_margin-PL;
								
								
								if(pr_ap2rx>ro.getMin_DLP_req(rc)&&ro.getMin_ULP_req(rad.getReceivercard())<pr_rx2ap){
									gcov=true;
									break;
								}
							}
							if(gcov==false)
								retainedgps.addElement(g);
				}
		}
		}
		return retainedgps;

	}
	
}
