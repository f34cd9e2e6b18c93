/*
 * Finds the lowest-loss path from an access point to a receiver over several candidates. A direct
 * line of sight with no walls returns at once. Cheap lower-bound checks against max_PL return
 * fixed values early. Otherwise the method compares the walled direct path, the two dominant paths
 * stored for this access point in the receiver's room, and an optional candidate from the caller,
 * then passes the best through a Best_MaxLeft to Room.getLowestLoss for further search. The static
 * fields lastAoArico and lastAPRXdist, together with lastbestTraj, record the slope and distance
 * of the last chosen path.
 */
package be.dradenia.intec.wica.deus.model.PLmodels;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.PathLossModel;
import be.dradenia.intec.wica.deus.model.ReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Trajectory;
import be.dradenia.intec.wica.deus.model.TxRadioImpl;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.APRoomInfo;
import be.dradenia.intec.wica.deus.model.impl.Best_MaxLeft;
import be.dradenia.intec.wica.deus.model.impl.TrajectoryImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;
import be.dradenia.intec.wica.deus.support.Rn;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SimpleIndoorDominantPathLossModelImpl implements PathLossModel {
	
	private double freq_MHz;
	private Trajectory lastbestTraj;
	private double shad_margin, fade_margin, interf_margin;
	
	/**
	 * Static and shared by all instances. It adds up the milliseconds spent inside
	 * Room.getLowestLoss.
	 */
	public static double time=0;
	/**
	 * Both static fields are overwritten by each calculate_Pathloss call. lastAPRXdist holds -100
	 * before the first call.
	 */
	public static double lastAoArico=0;
	public static  double lastAPRXdist=-100; 

	
	/**
	 * PL0 is the loss at 1 m and n is the exponent, since getDistanceloss converts centimetres to
	 * metres with no other reference distance.
	 */
	private double PL0, n;
	
	public double gettime(){
		return time;
	}
	
	public SimpleIndoorDominantPathLossModelImpl(double PL0, double n, double freq_MHz){
		this.freq_MHz=freq_MHz;
		this.freq_MHz=freq_MHz;
		this.PL0=PL0;
		this.n=n;
		
		
	}
	@Override
	public double getTotalMargin(double distance) {
		return fade_margin+interf_margin+shad_margin;
	}

	@Override
	public double getMaxPL( double TxP, double TxGain, double RxGain, double RxReq, double total_margin) {
		return TxP-RxReq+RxGain+TxGain-total_margin;
	}
	
	
	public double getFreq(){
		return freq_MHz;
	}
	
	
	@Override
	public Trajectory getLastbestTraj() {
		return lastbestTraj;
	}
	
	@Override
	public double calculate_Pathloss(Room r, TransTxRadioImpl rad, GridPoint Rx, Vector<Wall> w, Trajectory posbestpath, double max_PL) {
		// Reset at the start so that an early exit that sets no slope leaves 0.
		lastAoArico=0;
		
		AccessPoint parentAP=rad.getParentAP();
		
		Room AProom=parentAP.getRoom();
		
		// The access point and the receiver stand at their own heights, so a receiver right below
		// the access point is not at zero distance.
		double losdist_cm=Math.hypot(Rx.distance(parentAP.getCoordinates()), parentAP.getHeight()-Rx.getRxHeight());
		lastAPRXdist=losdist_cm;

			// When no wall of room r lies between the access point and the receiver, the result is
			// the straight-line distance loss plus offset.
			if(parentAP.determineNoWallsTxRx( Rx, r.getWalls())==0){
				lastAoArico=Rn.giveRico(parentAP.getCoordinates(), Rx); 
 				return getDistanceloss(losdist_cm, parentAP, Rx)+offset;
			//	no walls in between -> just calculate direct los
			}
				
		// Straight-line loss with no walls. It serves as the lower bound for the budget checks and
		// for max_wall_loss below.
		double min_pathloss4AllPaths=getDistanceloss(losdist_cm, parentAP, Rx);
		if(min_pathloss4AllPaths>max_PL){
			lastAoArico=Rn.giveRico(parentAP.getCoordinates(), Rx); //maybe not correct
			return 400000;
		}
		
		
		//central optimization: check if walls in ap room and rx room is > max wall loss. 
		if(max_PL<10000&&!AProom.equals(r)) {
			
			double minap=1000;
			for(Wall wal :AProom.getWalls()){
				if(!wal.isExterior() && wal.getLoss() < minap)
					minap=wal.getLoss();
			}
			if(minap+min_pathloss4AllPaths>max_PL) {return 500000;} 

			double minrx=1000;
			for(Wall wal :r.getWalls()){
				if(!wal.isExterior() && wal.getLoss() < minrx)
					minrx=wal.getLoss();
			}
			
			if(minrx+min_pathloss4AllPaths>max_PL) {return 800000;} 
			
			// Both rooms' cheapest walls are added only when the rooms are neither the same nor
			// neighbours.
			if(!AProom.isNeighbourOrSameRoom(r)&&minrx+minap+min_pathloss4AllPaths>max_PL) {return 100000;} 

			
		}
		


		// All rooms of the level, sorted by sortClosestRooms and each preprocessed for this access
		// point before the per-room dominant paths are read.
		List<Room> list=new ArrayList<Room>();
		list.addAll(r.getLevel().getRooms());
		List<Room> rs=parentAP.sortClosestRooms(list);
		
		
		for(Room k :rs)
			k.preprocess(parentAP, r.getLevel());

		Level l=r.getLevel();
		
		int apindex=r.giveIndex(parentAP);


		// Dominant paths stored in room r for this access point. Both DP[0] and DP[1] are read
		// below, so the array needs two entries.
		Trajectory[] DP=((APRoomInfo) r.getAproominfo().elementAt(apindex)).getDP();

		DP[0].setLossSet(true);
		double cumulWallLoss=DP[0].getTotalLoss();
		
		// With the false flag: if the direct line's wall sum equals DP[0]'s total loss, the method
		// returns straight-line loss plus those walls and skips the search.
		Vector<Wall> directpathINTwalls=parentAP.determineWallsTxRx(Rx, w,false);
		if(directpathINTwalls!=null){
			lastAoArico=Rn.giveRico(parentAP.getCoordinates(), Rx); //slope
			double directpadINTwallloss=0;
			for(Wall dd:directpathINTwalls)
	  			directpadINTwallloss+=dd.getLoss();
			if(cumulWallLoss==directpadINTwallloss)
				return min_pathloss4AllPaths+directpadINTwallloss+offset;
		}
		Vector<Wall> directpathwalls=parentAP.determineWallsTxRx(Rx, w, true);
		
		double directpadwallloss=0;
		for(Wall dd:directpathwalls)
  			directpadwallloss+=dd.getLoss();
		// The starting best is the direct line with the walls from the true flag, and lastbestTraj
		// is built from those walls.
		Double curlowestloss = min_pathloss4AllPaths + directpadwallloss;

		lastbestTraj=new TrajectoryImpl(directpathwalls);

		//if curlowest > max pl then we can return : no trajectory will be lower
		if(min_pathloss4AllPaths+cumulWallLoss>max_PL){
			return 150000;
		}
	    

		
		// From the entries used below: [0] is the distance along the trajectory in cm, [1] the
		// interaction loss, and [2] the slope stored as lastAoArico.
		double [] info=DP[0].distanceAlongTrajectory(Rx, parentAP, w);
		double pathdist1_cm=info[0];
		double pathloss1=getDistanceloss(pathdist1_cm, parentAP, Rx);
		double interactionloss=info[1];
	    if(pathloss1+cumulWallLoss+interactionloss<curlowestloss){
	    	curlowestloss=pathloss1+cumulWallLoss+interactionloss;
	    	lastAPRXdist=pathdist1_cm;
	    	lastAoArico=info[2];
    		lastbestTraj=DP[0];  
	    }
	    
	    // Counts only DP[0] walls with a positive loss. The count is passed to getLowestLoss.
	    int nowalls=0;
	    for(int k=0;k<DP[0].getTrajectorywalls().size();k++){
	    	if(((Wall) DP[0].getTrajectorywalls().elementAt(k)).getLoss()>0)
	    	nowalls++;
	    }

	   
	    // DP[1] is tried when the receiver shares the access point's room or when DP[1] crosses at
	    // least one wall.
	    if(r.equals(AProom)||DP[1].getTrajectorywalls().size()>0){
	    	
		    DP[1].setLossSet(true);
	   
			double cumulWallLoss2=DP[1].getTotalLoss();
			double [] info2=DP[1].distanceAlongTrajectory(Rx, parentAP, w);
			double pathdist1_cm2=info2[0];
		    double pathloss12=getDistanceloss(pathdist1_cm2, parentAP, Rx);
		    double interactionloss2=info2[1];
		    Double curlowestloss2=pathloss12+cumulWallLoss2+interactionloss2;
		    if(curlowestloss2<curlowestloss){
		    	curlowestloss=curlowestloss2;
		    	lastbestTraj=DP[1];
		    	lastAPRXdist=pathdist1_cm2;
		    	lastAoArico=info2[2];
		    }
	
	    }
	    
		// Wall budget of the current best: a best of 95 dB over a straight-line loss of 70 dB
		// leaves 25 dB.
		Double max_wall_loss=curlowestloss-min_pathloss4AllPaths;
			
    	if(posbestpath!=null){ //compare best trajectories

    		double cumulWallLoss3=posbestpath.getTotalLoss();
    		double [] info3=posbestpath.distanceAlongTrajectory(Rx, parentAP, w);
    		double pathdist2_cm=info3[0];
    		double pathloss3=getDistanceloss(pathdist2_cm, parentAP, Rx);
    		double interactionloss3=info3[1];

    		double totloss=pathloss3+cumulWallLoss3+interactionloss3;
    		// The caller's trajectory wins only if it is cheaper and is neither stored dominant
    		// path.
    		if(totloss<curlowestloss&&!posbestpath.equals(DP[0])&&!posbestpath.equals(DP[1])){
    			curlowestloss=totloss;
    			max_wall_loss=curlowestloss-min_pathloss4AllPaths;
    	    	lastbestTraj=posbestpath;
    	    	lastAPRXdist=pathdist2_cm;
    	    	lastAoArico=info3[2];

    		}
     	}
    	 
    	  	// The slope and distance are stored on the chosen trajectory so they can be read back
    	  	// after getLowestLoss, which may replace it.
    	  	lastbestTraj.setAoA(lastAoArico);
    	  	lastbestTraj.setDist(lastAPRXdist);
     	
		Best_MaxLeft best=new Best_MaxLeft();
		best.setCurlowestloss(curlowestloss);
		best.setMax_total_wallloss(max_wall_loss);
		best.setCurbestpath(lastbestTraj);
		
		
		
		//remaining path loss budget once the minimal distance loss is taken
		best.setMax_PL(max_PL-min_pathloss4AllPaths);  
		
long sss=System.currentTimeMillis();

// getLowestLoss updates best in place. The best path, its distance and its slope are then read
// back from it.
r.getLowestLoss(rad,l,best,  Rx, w, posbestpath,nowalls);



long eee=System.currentTimeMillis();
time+=eee-sss;


lastbestTraj=best.getCurbestpath();
lastAPRXdist=lastbestTraj.getDist();
lastAoArico=lastbestTraj.getAoA();

// offset is added to every computed result but not to the fixed early-exit values.
return best.getCurlowestloss()+offset;
		
	}

	
	/**
	 * 0 unless setOffset is called. The value is applied at every return that computes a loss.
	 */
	private double offset=0;
	
	public void setOffset(double offset) {
		this.offset = offset;
	}
	
	
	@Override
	public double calculateMaxDist(double min_P_req,TxRadioImpl rad,int TxHeight,int RxHeight,ReceiverCardImpl rectype){
		
		double total_margin=getTotalMargin(0);
		double maxPL=rad.getPt()+rad.getGain()+rectype.getRec_gain()-total_margin-min_P_req;
		// Both heights are int, so the division truncates before Math.abs. For heights 300 and
		// 120, 180/50 = 3, giving a correction of 0.
		double PLcorr=Math.abs((TxHeight-RxHeight)/50)-3;
		maxPL-=PLcorr;
		// The inverse of getDistanceloss with no reference distance, returned in cm.
		return 100*Math.pow(10,(maxPL - PL0)/(10*n));

		
	}
	
	@Override
	public double getDistanceloss(double dist_cm, AccessPoint ap, GridPoint g){
		double HRX = g.getRxHeight();
		int apheight=ap.getHeight(); 
		// HRX is a double, so this division keeps its fraction. For heights 300 and 120, 3.6 - 3 =
		// 0.6 dB, and at 1000 cm with PL0 = 40 and n = 2 the result is 40 + 20 + 0.6 = 60.6 dB.
		double PLcorr=Math.abs((apheight-HRX)/50) - 3;
		return PL0 + 10*n*(Math.log10(dist_cm/100)) + PLcorr; //distance given in cm, model uses meters
	}

	@Override
	public void setShadowingMargin(double shad_margin) {
		this.shad_margin=shad_margin;
		
	}

	@Override
	public void setFadingMargin(double fade_margin) {
		this.fade_margin=fade_margin;
	}

	@Override
	public void setInterferenceMargin(double interference_margin) {
		this.interf_margin=interference_margin;
		
	}


	
}
