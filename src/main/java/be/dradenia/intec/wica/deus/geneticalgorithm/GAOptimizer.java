/*
 * Chooses access points with a genetic algorithm: createAPpool places copies of one access point
 * type at fixed positions and keeps those inside a room, each GASolution holds one setting per
 * pool entry, and executeOptimization evolves 30 random solutions by crossover and mutation. The
 * ten best form the good list and the next ten the bad list; CreateList builds them once and
 * UpdateGoodBadList reinserts each improved solution so both stay in descending fitness. Settings
 * match access points by array index, so the pool order must not change between createAPpool and
 * the final placement.
 */
package be.dradenia.intec.wica.deus.geneticalgorithm;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class GAOptimizer {
	
	/**
	 * Builds 60 candidates: 20 at y 220 and 620, 12 at y 1060 including two edge points, 20 at y
	 * 1420 and 1820, and 8 at y 2320, with grid columns running from x 885 to 7185 in steps of
	 * 700. The positions set must total the array length, since every entry is read below.
	 */
	public static AccessPoint[] createAPpool(AccessPoint aptype, Level level){
		AccessPoint [] aps = new AccessPointImpl[60]; //!! hard coded number
		int k=0;
		for (int i=0; i<6; i++){
			for (int j=0; j<10; j++){
				aps[k] = new AccessPointImpl(aptype);
				k++;
			}
		}
		k=0;
		for (int i=0;i<2; i++){
			for (int j=0; j<10; j++){
				aps[k].setCoordinates(new GridPointImpl(j*700 + 885, i*400+220));
				k++;
			}
		}
		aps[k].setCoordinates(new GridPointImpl(215.0, 1060.0));
		k++;
		for (int j=0; j<10; j++){
			aps[k].setCoordinates(new GridPointImpl(j*700 + 885, 1060.0));
			k++;
		}
		aps[k].setCoordinates(new GridPointImpl(7885.0, 1060.0));
		k++;
		for (int i=3;i<5; i++){
			for (int j=0; j<10; j++){
				aps[k].setCoordinates(new GridPointImpl(j*700 + 885, i*400+220));
				k++;
			}
		}
		aps[k].setCoordinates(new GridPointImpl(1585.0, 2320.0));
		k++;
		aps[k].setCoordinates(new GridPointImpl(2285.0, 2320.0));
		k++;
		aps[k].setCoordinates(new GridPointImpl(3685.0, 2320.0));
		k++;
		aps[k].setCoordinates(new GridPointImpl(4385.0, 2320.0));
		k++;
		aps[k].setCoordinates(new GridPointImpl(5085.0, 2320.0));
		k++;
		aps[k].setCoordinates(new GridPointImpl(5785.0, 2320.0));
		k++;
		aps[k].setCoordinates(new GridPointImpl(6485.0, 2320.0));
		k++;
		aps[k].setCoordinates(new GridPointImpl(7185.0, 2320.0));
		// Only the candidates that lie in a room of the level take part.
		Vector<AccessPoint> inRooms = new Vector<AccessPoint>();
		for(AccessPoint p:aps){
			p.setLevel(level);
			if (p.getRoom() != null) inRooms.add(p);
		}
		return inRooms.toArray(new AccessPoint[0]);
	}
	
	
	/**
	 * Appends no_of_solutions solutions to solrow, each with one random setting per pool entry;
	 * solrow must start empty, since elementAt(i) addresses the i-th solution. Java's % keeps the
	 * sign of nextInt, so adding maxpower and taking % again maps into 0 to maxpower-1, e.g. -25
	 * with 18 gives -7, then 11; the same trick gives on with about even odds. maxpower must be
	 * positive.
	 */
	public static void createSolutionSet (AccessPoint[] aps, int no_of_solutions, Vector <GASolution>solrow, int maxpower){
		Random r = new Random();
		int noAPsinSolution=aps.length;
		int randompower;
		boolean on;
		for (int i=0; i<no_of_solutions; i++){ //for i solutions
			solrow.add(new GASolution (noAPsinSolution));
			for (int j=0; j<noAPsinSolution; j++){ //for every solution i make j random AP settings
				randompower = (r.nextInt()%maxpower+maxpower)%maxpower; 
				on=(r.nextInt()%2+2)%2==1;
				solrow.elementAt(i).getSet()[j] = new AccessPointSetting (randompower, on);
			}
		}
	}


	/**
	 * The child takes the mother's settings except a window of noAPs/4 consecutive entries from
	 * the father, starting at a random index below fa's length minus the window; e.g. with 40
	 * entries the window is 10 and starts between 0 and 29. Both parents must have the same
	 * length, and an empty solution makes the modulo throw ArithmeticException.
	 */
	public static GASolution Crossover(GASolution fa, GASolution mo){
		int noAPs=mo.getSet().length;
		GASolution child=new GASolution (noAPs);
		int crossoverwindowsize = Math.round(noAPs/4);
		int laststartpoint = fa.getSet().length-crossoverwindowsize;
		Random r = new Random();
		int start=(r.nextInt()%laststartpoint+laststartpoint)%laststartpoint;
		for (int i=0; i<start; i++){
			child.setAPSetting(i, mo.giveAPSetting(i));
		}
		for (int i=start; i<start+crossoverwindowsize;i++){
			child.setAPSetting(i, fa.giveAPSetting(i));
		}
		for (int i=start+crossoverwindowsize; i<noAPs; i++){
			child.setAPSetting(i, mo.giveAPSetting(i));
		}
		return child;
	}


	/**
	 * Copies cur, then decision 0 switches one random entry off, 1 switches one on with a random
	 * power from 0 to maxpower-1, and 2 does both; if both pick the same entry it ends up on.
	 */
	public static GASolution SolutionMutation (GASolution cur, int maxpower){
		int noAPs=cur.getSet().length;
		GASolution mutant=new GASolution (cur);
		Random r = new Random();
		int decision = (r.nextInt()%3+3)%3;
		if (decision==0 || decision==2){ //deactivate a random AP
			int midoff=(r.nextInt()%noAPs+noAPs)%noAPs;
			mutant.getSet()[midoff].setOn(false);
		}
		if (decision==1 || decision==2){ //activate a random AP
			int midon=(r.nextInt()%noAPs+noAPs)%noAPs;
			int mpt=(r.nextInt()%maxpower+maxpower)%maxpower;
			mutant.getSet()[midon].setOn(true);
			mutant.getSet()[midon].setPowt(mpt);
		}
		return mutant;
	}
	
	/**
	 * Insertion-sorts sols by descending fitness; an entry stops before the first one with equal
	 * or lower fitness, so among ties the later one ranks first. sols needs at least 20 entries:
	 * ranks 1 to 10 go to good, 11 to 20 to bad, the rest are dropped.
	 */
	public static void CreateList (Vector<GASolution> sols, Vector<GASolution> good, Vector<GASolution>bad){
		Vector<GASolution> all = new Vector<GASolution>();
		for (GASolution as:sols){
			int pos=0;
			while (pos<all.size() && as.getFitness()<all.elementAt(pos).getFitness()) pos++;
			all.insertElementAt(as, pos);
		}
		for (int i=0; i<10; i++){
			good.add(all.elementAt(i));
		}
		for (int i=10; i<20; i++){
			bad.add(all.elementAt(i));
		}
	}
	
	/**
	 * Relies on good followed by bad already being in descending fitness order, as CreateList
	 * leaves them. The newcomer is inserted by the same rule and the 21 entries are cut back to
	 * 20, so the lowest one, possibly the newcomer itself, drops out.
	 */
	public static void UpdateGoodBadList(GASolution insertedAP, Vector<GASolution> good, Vector<GASolution> bad){
		Vector<GASolution> good_bad = new Vector<GASolution>();
		for (GASolution g: good) good_bad.add(g);
		for (GASolution b: bad) good_bad.add(b);
		int pos=0;
		while (pos<good_bad.size() && insertedAP.getFitness()<good_bad.elementAt(pos).getFitness()) pos++;
		good_bad.insertElementAt(insertedAP, pos);
		good.removeAllElements();
		bad.removeAllElements();
		for (int i=0; i<10; i++){
			good.add(good_bad.elementAt(i));
		}
		for (int i=10; i<20; i++){
			bad.add(good_bad.elementAt(i));
		}
	}

	/**
	 * Uses only the first level of the plan. Each of the 50 generations runs 10 crossovers and 500
	 * mutations, so with the 30 initial solutions setFitness runs 25,530 times.
	 */
	public static void executeOptimization(Plan plan, int grid_size, Receiver rectype,
			ParameterSet par, List<GridPoint[]> gps, AccessPoint aptype) {
		long startTime=new Date().getTime();
		// Powers are drawn from 0 to 17, because the random helpers take values modulo this bound.
		int maxApPower=18;
		int randomnumber=0;
		AccessPoint [] appool = createAPpool (aptype, plan.getLevels().firstElement()); 
		Vector <GASolution> solutions = new Vector <GASolution> ();
		createSolutionSet(appool, 30, solutions, maxApPower); //create 30 solutions
		Random r = new Random();
		for (GASolution as : solutions) as.setFitness(plan, grid_size, par, rectype, gps, appool); //calculate fitness for all solutions
		Vector<GASolution> good = new Vector<GASolution>();
		Vector<GASolution> bad = new Vector<GASolution>();
		CreateList(solutions, good, bad); //take the 10 best solutions as good and the next 10 as bad
		GASolution father = new GASolution(appool.length);
		GASolution mother = new GASolution(appool.length);
		for (int jst=0; jst<50; jst++){ //generation loop
			// Mothers are taken from the end of bad, lowest-ranked first; UpdateGoodBadList
			// rebuilds bad during the loop but always leaves ten entries, so the index stays
			// valid.
			for (int q=0; q<bad.size(); q++){
				int size=bad.size();
				mother=bad.elementAt(size-1-q);
				randomnumber = (r.nextInt()%10+10)%10;
				father=good.elementAt(randomnumber);
				GASolution newmother = Crossover(father, mother);
				newmother.setFitness(plan, grid_size, par, rectype, gps, appool);
				// A child enters the lists only when it beats the mother it came from, and then
				// pushes out the lowest of the 20.
				if (newmother.getFitness()>mother.getFitness()) UpdateGoodBadList(newmother,good,bad); //better than mother, update good and bad lists
			}
			for (int js=0; js<50; js++){
				for (int j=0; j<10; j++){
					GASolution mutatedfather = SolutionMutation(good.elementAt(j), maxApPower);
					mutatedfather.setFitness(plan, grid_size, par, rectype, gps, appool);
					// A mutant must beat the last entry of bad, the lowest kept fitness, to be
					// inserted.
					if (mutatedfather.getFitness()>bad.elementAt(bad.size()-1).getFitness()) UpdateGoodBadList(mutatedfather,good,bad);
				}
			}
			System.out.println (good.firstElement());
		}
		System.out.println ("Best solution: ");
		System.out.println(good.firstElement());
		Vector<AccessPoint> finalAPset = new Vector<AccessPoint>();
		// Entry i of the best solution belongs to appool[i]; each switched-on candidate gets that
		// power set on its first radio, which must be a TransTxRadioImpl for the cast to succeed,
		// and the collected set is then placed on the plan.
		for (int i=0; i<good.firstElement().getSet().length; i++){
			AccessPointSetting as = good.firstElement().getSet()[i];
			if(as.isOn()) {
				AccessPoint toadd=appool[i];
				((TransTxRadioImpl)toadd.getRadios().firstElement()).setPt(as.getPowt());
				finalAPset.add(toadd);
			}
		}
		plan.setAndPlaceAccessPoints(finalAPset);
		long endTime = new Date().getTime();
		System.out.println("run time is " + (endTime-startTime) + " ms");
	}

}
