package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.SensorNode;
import be.dradenia.intec.wica.deus.model.Wall;

import java.util.List;
import java.util.Vector;

/**
 * This class represents an access point with one or more transmitting radios.
 *
 */
public class AccessPointImpl implements AccessPoint {	
	protected GridPoint coordinates; //x and y coordinates
	protected Level level; //the level on which the access point is situated
	protected int height; //the access point's height
    protected boolean newlycovset=false;
   	protected int[] newlycov;
    protected double roomrange;
    protected Room aproom=null;
    protected int servedGPs=0; //aantal gridposities die deze AP bedient
    protected int prevServedGPs=0;
    protected String network;
    protected Vector<TransTxRadioImpl> radios;
    protected int apnumber=-1;

    @Override
    public int getApnumber() {
		return apnumber;
	}

    @Override
	public void setApnumber(int apnumber) {
		this.apnumber = apnumber;
	}

    /**
     * Constructor creating an access point without coordinates or level, with one radio
     * determined by the receiver type and the given model and frequency band.
     * @param type type of the AP card
     * @param rectype the receiver type, determines what transmitter is made
     * @param frequency the frequency in MHz
     * @param freqband the frequency band 1 - 2.4GHz, 2 - 5.0GHz
     */
	public AccessPointImpl(String type, String rectype, int apPt, int apgain, int height, int frequency, int freqband, String PLmodel, MarginSet par) {
		String apmodel=null;
		TransTxRadioImpl radio=null;
		// The receiver type prefix decides the radio: JN516x and CC2420 get a sensor-node radio;
		// otherwise a generic radio is built.
		if (rectype.startsWith("JN516x")) 
			radio=new SensorNode("JN516x", apgain, apPt, freqband, frequency, this);
		else
		    if (rectype.startsWith("CC2420"))
		        radio=new SensorNode("CC2420", apgain, apPt, freqband, frequency, this);
		    else
		    {
		    	// "WiFi98" is split into type "WiFi" and model "98"; any other type gets model
		    	// "custom".
		    	if (type.equalsIgnoreCase("WiFi98"))
		    	{
		    		type="WiFi";
		    		apmodel="98";
		    	}
		    	if (apmodel==null)
		    		apmodel="custom";
		    	radio=new TransTxRadioImpl(type, apmodel, apgain, apPt, freqband, frequency, this);
		    }
		
		this.height=height;		
		radios=new Vector<TransTxRadioImpl>();
		radios.add(radio);
		// The path-loss model is applied only after the radio has been added, because setAPmodel
		// works on the radio list.
		setAPmodel(PLmodel,par);       
	}
	
	//lege accesspoint
	public AccessPointImpl() {
		radios=new Vector<TransTxRadioImpl>();		
	}
	/**
	 * Constructor creating accesspoint
	 * @param coordinates the x and y coordinates
	 * @param level the level on which the accesspoint is situated
	 * @param gain the antenna gain
	 * @param freqband the freqband used by the access point (1 - 2.4GHz, 2 - 5.0GHz)
	 * @param freq the frequency used by the access point (in MHz)
	 */
	public AccessPointImpl(String type, String model, int Pt, GridPoint coordinates, int height, Level level, int gain, int freqband, int freq, String PLmodel, MarginSet mar) {
		this.height=height;
		this.coordinates=coordinates;
		this.level=level;
		TransTxRadioImpl radio=new TransTxRadioImpl(type, model, gain, Pt, freqband, freq, this);
		radio.setAPmodel(PLmodel,mar);
		radios=new Vector<TransTxRadioImpl>();
		radios.add(radio);
	}
	
	//makes a copy of a given accesspoint, with new radios
	public AccessPointImpl(AccessPoint p) {
		this.height=p.getHeight();
		this.coordinates=p.getCoordinates();
		this.level=p.getLevel();
		radios=new Vector<TransTxRadioImpl>();
		for (TransTxRadioImpl t: p.getRadios())
		{
			TransTxRadioImpl radio=new TransTxRadioImpl(t.getType(), t.getModel(),t.getGain(),t.getPt(),t.getFreqband(),t.getFrequency(), this);
			radio.setAPmodel(t.getAPmodel());
			radios.add(radio);
		}		
	}
	
	//maakt nieuwe AP, wetend dat hij op positie g en level l moet staan en van hetzelfde type is als AP aptype
	public AccessPointImpl(GridPoint g, Level l, AccessPoint aptype) {
			coordinates=g;
			level=l;
			this.height=aptype.getHeight();
			radios=new Vector<TransTxRadioImpl>();
			for (TransTxRadioImpl t: aptype.getRadios())
			{
				TransTxRadioImpl radio=new TransTxRadioImpl(t.getType(), t.getModel(),t.getGain(),t.getPt(),t.getFreqband(),t.getFrequency(), this);
				radio.setAPmodel(t.getAPmodel());
				radios.add(radio);
			}				
	}
	
	//maakt nieuwe AP, wetend dat hij op positie coordinates, height en level moet staan, zonder radios
		public AccessPointImpl(GridPoint coordinates, int height, Level level) {
			this.height=height;
			this.coordinates=coordinates;
			this.level=level;
			radios=new Vector<TransTxRadioImpl>();
		}
	
	/**
	 * Returns the first radio in the given frequency band, or null if no radio matches.
	 */
	@Override
	public TransTxRadioImpl giveTxRadio(int freqband)
	{
		for (TransTxRadioImpl t: getRadios())
		{
			if (t.getFreqband()==freqband)
				return t;
		}
		return null;
	}
	
	/**
	 * Raises transmit power one step at a time until every given grid point is covered by at least
	 * one radio of this AP; an empty noncovgps returns true at once. Returns false once a WiFi
	 * radio passes 20, or when no radio has a card of the receiver.
	 */
	@Override
	public boolean increasePtTillCovering(Vector<GridPoint> noncovgps, Receiver rec)
    {
		boolean allcov=false;
		while (!allcov)
        {
			allcov=true;
            for (GridPoint g: noncovgps)
            {
            	boolean gcovered=false;
	            for (TransTxRadioImpl tcon: getRadios())
	            {
	            	RecReceiverCardImpl rcard=rec.getOntvanger(tcon);
	            	if (rcard!=null)
	            		if (g.isCovered(tcon, rcard))
	                    {
	            			gcovered=true;
	            			break;	                        
	                    }
	            }
	            if (!gcovered)
            	{
	            	allcov=false;
	            	break;
            	}
            }
            	
            //alle non-covered grid points zijn covered, finish
            if (allcov)
                return true;
        	// Only a radio that the receiver has a card for can cover a grid point; without one
        	// no raise helps, and the search gives up.
        	TransTxRadioImpl maxradio=null;
        	// Picks the radio with the highest Pt + gain; on a tie the earlier radio is kept.
        	// Example: Pt 15/gain 3 (18) beats Pt 10/gain 5 (15), so the first radio is raised.
        	for (TransTxRadioImpl tcon: getRadios())
            {
        		if (rec.getOntvanger(tcon)!=null && (maxradio==null || tcon.getPt()+ tcon.getGain()>maxradio.getPt()+ maxradio.getGain()))
        			maxradio=tcon;
        	}
        	if (maxradio==null)
        		return false;
        	maxradio.setPt(maxradio.getPt()+1);
        	
            // Only WiFi radios have a ceiling: the search gives up once Pt passes 20. Other radio
            // types keep rising until all points are covered.
            if (maxradio.getType().equalsIgnoreCase("WiFi"))
            {
                if (maxradio.getPt()> 20)
                    return false;                
            }
        }
		return true;
    }

	@Override
	public void setAPmodel(String pmodel, MarginSet par) {
		for (TransTxRadioImpl tr: radios)
			tr.setAPmodel(pmodel,par);
	}
	
	/**
	 * Verfijnt de grid points rond de AP: grid points binnen 350 eenheden van de AP (en hun buren in de kamer van de AP)
	 * worden opgedeeld in kleinere grid points van 20 eenheden.
	 * @param gridsize
	 * @param gplist
	 */
	@Override
	public boolean refineGridLocations_v2_aroundAPs (int gridsize, List<GridPoint[]> gplist)
	{
		// Grids of size 20 are already at the finest resolution, so there is nothing to refine.
		if (gridsize==20) return true; //grid heeft al de kleinste grootte
		
		Room aproom=getRoom();
		// Refinement depends on the AP's room; without one nothing is changed and false is
		// returned.
		if (aproom== null) return false;
		Level l=aproom.getLevel();
		Vector<GridPoint> dichtste=new Vector<GridPoint>();
		//1. alle gridpoints dichtst bij de AP bepalen
		for (GridPoint[] gprow: gplist)
			for (GridPoint gp: gprow)
				if (distance(gp)<350)
						dichtste.addElement(gp);
		
		//2. ook alle buren van de punten in dichtste die in de kamer van de AP liggen toevoegen, als ze er nog niet in zitten
		Vector<GridPoint> erbij=new Vector<GridPoint>();
		// Only points inside the AP's own room get their 8 surrounding neighbours (one gridsize
		// step away, diagonals included) added.
		for (GridPoint gpointt: dichtste)
		{
			if (getRoom().toPolygon().contains(gpointt.getX(), gpointt.getY()))
			{
				Vector<GridPoint> buren=new Vector<GridPoint>();
				GridPoint buur1=new GridPointImpl(gpointt.getX()+gridsize, gpointt.getY());
				GridPoint buur2=new GridPointImpl(gpointt.getX()-gridsize, gpointt.getY());
				GridPoint buur3=new GridPointImpl(gpointt.getX(), gpointt.getY()+gridsize);
				GridPoint buur4=new GridPointImpl(gpointt.getX(), gpointt.getY()-gridsize);
				GridPoint buur5=new GridPointImpl(gpointt.getX()+gridsize, gpointt.getY()+gridsize);
				GridPoint buur6=new GridPointImpl(gpointt.getX()-gridsize, gpointt.getY()-gridsize);
				GridPoint buur7=new GridPointImpl(gpointt.getX()-gridsize, gpointt.getY()+gridsize);
				GridPoint buur8=new GridPointImpl(gpointt.getX()+gridsize, gpointt.getY()-gridsize);
				buren.add(buur1); buren.add(buur2); buren.add(buur3); buren.add(buur4); buren.add(buur5); buren.add(buur6); buren.add(buur7); buren.add(buur8);
				for (GridPoint bij: buren)
				{
					// The new neighbours take the drawing size, room and receiver height of the
					// point they were derived from.
					bij.setDrawingsize(gridsize);		
					bij.setRoom(gpointt.getRoom());
			        bij.setRxHeight(gpointt.getRxHeight());
		            if (distance(bij)<350)
		            {		            	
		            	// A neighbour counts as already present when it lies within 0.1 of a point
		            	// in either list, so no grid position is refined twice.
		            	boolean alin=false;
		            	for (GridPoint gpoint2: dichtste)
		            	{
		            		if (gpoint2.distance(bij)<0.1)
		                    {
		            			alin=true;
		            			break;
		                    }		            		    
		            	}		            	
		            	for (GridPoint gpoint3: erbij)
		            	{
		            		if (gpoint3.distance(bij)<0.1)
		                    {
		            			alin=true;
		            			break;
		                    }		            		    
		            	}
		            	if (!alin)
		            		erbij.add(bij);
		            }
				}
			}
		}
		for (GridPoint gpoint3: erbij)
    		dichtste.add(gpoint3);
		// Collects the distinct x and y values used by the points found so far, for the outer-ring
		// step below.
		Vector<Double> xen=new Vector<Double>();
		Vector<Double> ys=new Vector<Double>();
		for (GridPoint gpoint: dichtste)
		{
			if (!xen.contains(gpoint.getX())) xen.addElement(gpoint.getX());
			if (!ys.contains(gpoint.getY())) ys.addElement(gpoint.getY());			
		}
		
		for (GridPoint[] gprow: gplist)
		{
			for (GridPoint gp: gprow)
			{
				// Also takes the ring from 350 to 350 + gridsize, but only points whose x and y
				// both line up with columns and rows already collected. Example: with gridsize
				// 100, a point at distance 400 joins only if its x and its y each already occur.
				if (distance(gp)>=350 && distance(gp)<350+gridsize && xen.contains(gp.getX()) && ys.contains(gp.getY()) )
					dichtste.addElement(gp);
			}
		}
		
		double minigrid=20;
		// Integer division: gridsize 100 gives factor 5 (5x5 sub-points of 20); gridsize 50 gives
		// factor 2.
		double factor=gridsize/20;
		
		//3. elk van deze punten opdelen in kleinere grid points die in dezelfde kamer liggen
		for (GridPoint gpoint: dichtste)
    	{
    		// A drawing size of 0 marks a point that has already been split, so each coarse point
    		// is subdivided only once.
    		if (gpoint.getDrawingsize()!=0)
    		{
	    		Room assocroom=gpoint.getRoom();  //kamer waaraan het punt gekoppeld is
                // The room a point is linked to can differ from the room it actually lies in; new
                // sub-points are added only when the two match.
                Room gpointroom=gpoint.inWhichRoom(l); //kamer waarin het punt effectief ligt
                gpoint.setDrawingsize(0);
                gpoint.setOwncalc(false);                
                // Sub-point centres are offset by half a mini-cell. Example: gridsize 100 at x=500
                // gives centres 460, 480, 500, 520 and 540.
                double xstart=gpoint.getX()-gridsize/2;
            	double ystart=gpoint.getY()-gridsize/2;
                for (int i=0; i<factor; i++)
        		{
        			for (int j=0; j<factor; j++)
        	    	{
        	        	GridPoint mid=GridPointFactory.newInstance(xstart+i*minigrid+minigrid/2,ystart+j*minigrid+minigrid/2,0,0);
        	        	if (gpointroom==null)
        	        		gpointroom=mid.getRoom(l);
        	        	// A sub-point is kept only if it lies inside the room polygon and is not
        	        	// inside any object on that level.
        	        	if( gpointroom!=null && gpointroom.toPolygon().contains(mid.getX(),mid.getY()) && !EnvObjectImpl.ObjectSetContainsPoint(gpointroom.getLevel().getAllobjects(), mid) )
        	        	{
        	        		// If a grid point already exists at this spot, a clone of it is added
        	        		// with the fine settings instead of a new point.
        	        		GridPoint midalgpinroom=mid.AlreadyGPInRoom(gpointroom.getGridPoints());
        	        		if (midalgpinroom==null)
        	        		{        	        			
			        			if(assocroom==gpointroom)
			        			{
			        				mid.setDrawingsize((int)(minigrid/2));
			        				mid.setRxHeight(gpoint.getRxHeight());
			        				mid.setOwncalc(true);	
			        				mid.setRoom(l);
			                        gpointroom.getGridPoints().add(mid);        
			        			}
	        			}
	        			else
	        			{
	        				GridPoint kloon=(GridPoint)midalgpinroom.clone();
	        				kloon.setDrawingsize((int)(minigrid/2));
	        				kloon.setOwncalc(true);	
	        				kloon.setRoom(l);
	        		
	        				gpointroom.getGridPoints().add(kloon);
	        			}
        	        	}
        	    	}
        		}
    		}
    	}
		return true;
	}
	
	@Override
	public GridPoint getCoordinates() {
		return coordinates;
	}

	@Override
	public Level getLevel() {
		return level;
	}

	@Override
	public void setCoordinates(GridPoint coordinates) {
		this.coordinates = coordinates;
	}

	@Override
	public void setLevel(Level level) {
		this.level = level;
	}
	
	/**
	 * Methode die het aantal muren berekent tussen het afzender/ontvanger paar AP - rx.
	 * @param Rx: positie waar de ontvanger zich op bevindt
	 * @param w: muren om op te checken
	 * @return int aantal snijpunten tussen beide punten 
	 */
	@Override
    public int determineNoWallsTxRx(CustomPoint2D Rx, Vector<Wall> w)
    {        
        // Intersections closer than 0.01 are treated as one, so a line passing through a corner
        // where two walls meet counts a single wall.
        WallImpl TR= new WallImpl(getCoordinates(), Rx);
        Vector<CustomPoint2D> snijpunten=new Vector<CustomPoint2D>();
    	for (int i=0; i<w.size();i++)
        {       		
        	if ((w.elementAt(i).giveIntersect(TR))!=null)        		
        		snijpunten.add(w.elementAt(i).giveIntersect(TR));
        }
    	for (int i=0; i<snijpunten.size();i++)
        {       		
        	for (int j=snijpunten.size()-1; j>i; j--)
            {       		
            	if ((snijpunten.elementAt(i).distance((snijpunten.elementAt(j)))<0.01))        		
            		snijpunten.removeElementAt(j);
            }
        }
         return snijpunten.size();        
    }
    
    /**
	 * Methode die de muren berekent tussen het afzender/ontvanger paar AP - rx.
	 * @param Rx: positie waar de ontvanger zich op bevindt
	 * @param w: muren om op te checken
	 * @param doorExteriorMag: of het signaal door een buitenmuur mag
	 * @return Vector<Wall> de gekruiste muren, of null als een buitenmuur gekruist wordt terwijl dat niet mag
	 */
	@Override
    public Vector<Wall> determineWallsTxRx(CustomPoint2D Rx, Vector<Wall> w, boolean doorExteriorMag)
    {        
        // Returns null as soon as any exterior wall is crossed while doorExteriorMag is false;
        // callers must handle that null.
        WallImpl TR= new WallImpl(getCoordinates(), Rx);
        Vector<Wall> snijwalls=new Vector<Wall>();
        Vector<Wall> snijwalls_retained=new Vector<Wall>();
        Vector<CustomPoint2D> snijpunten_retained=new Vector<CustomPoint2D>();
        Vector<CustomPoint2D> snijpunten=new Vector<CustomPoint2D>();
    	for (int i=0; i<w.size();i++)
        {       		
    		CustomPoint2D snpt=w.elementAt(i).giveIntersect(TR);
        	if (snpt!=null)
        	{        		
        		if (w.elementAt(i).isExterior() && !doorExteriorMag) return null; //muur kruisen door een buitenmuur ==> geen signaal mogelijk
        		snijwalls.add(w.elementAt(i));
        		snijpunten.add(snpt);
        	}
        }
    	// we moeten alle duplicates eruit halen met hoek opmeten
    	for (int i=0; i<snijpunten.size();i++)
        {
    		boolean algehad=false;
    		for (int m=0; m<snijpunten_retained.size(); m++)
    		{
    			if (snijpunten_retained.elementAt(m).distance(snijpunten.elementAt(i))<0.01)
    				algehad=true;
    		}
    		if (!algehad)
    		{
	        	Vector<Integer> indices=new Vector<Integer>();
	        	indices.addElement(i);      		
	        	for (int j=snijpunten.size()-1; j>i; j--)
	            {       		
	            	if ((snijpunten.elementAt(i).distance((snijpunten.elementAt(j)))<0.01))
	            	{
	            		indices.addElement(j);            		
	            	}
	            }
	        	if (indices.size()==1) //enkel 1 snijpunt
	        		snijwalls_retained.addElement(snijwalls.elementAt(i));
	        	else
	        	{
	        		//bij meerdere muren in hetzelfde snijpunt: de muur kiezen die het meest loodrecht op de lijn Tx-Rx staat
	        		double TxRxhoek=Math.atan(TR.getRico());
	        		double[] hoeken=new double[indices.size()];
	        		Vector<Integer> kleinste=new Vector<Integer>();
	        		// The start value 5 is above any possible result (at most pi/2, about 1.57),
	        		// so the first angle always replaces it.
	        		double kleinstehoek=5;
	        		for (int k=0; k<indices.size(); k++)
	        		{
	        			hoeken[k]=Math.atan(snijwalls.elementAt(indices.elementAt(k)).getRico());
	        			// Measures how far the wall's angle is from perpendicular to the Tx-Rx
	        			// line: 0 means perpendicular.
	        			hoeken[k]=Math.abs(Math.abs(hoeken[k]-TxRxhoek)-0.5*Math.PI);
    	        		if (hoeken[k]<kleinstehoek)
    	        		{
    	        			kleinstehoek=hoeken[k];
    	        		}
	        		}
	        		for (int l=0; l<indices.size(); l++)
	        		{	        			
	        			// Walls within 0.005 of the best angle tie; the first of them (lowest
	        			// index) is kept.
	        			if (Math.abs(hoeken[l]-kleinstehoek)<0.005)
	        			{	        				
	        				kleinste.addElement(indices.elementAt(l));
	        			}
	        		}
	        		snijwalls_retained.addElement(snijwalls.elementAt(kleinste.elementAt(0)));
	        		snijpunten_retained.addElement(snijpunten.elementAt(kleinste.elementAt(0)));
	        	}
    		}
        }
    	
    	return snijwalls_retained;
    }
    
	/**
	 * Sums the loss of every wall crossed between the AP and Rx; walls meeting at one crossing
	 * point are handled together.
	 */
	@Override
	public double determineTxRxWallLoss(CustomPoint2D Rx, Vector<Wall> w)
    {        
		System.out.println(this.getCoordinates() +" "+ Rx);

				WallImpl TR= new WallImpl(getCoordinates(), Rx);
        Vector<Wall> snijwalls=new Vector<Wall>();
        Vector<CustomPoint2D> snijpunten=new Vector<CustomPoint2D>();
       
    	Vector<Integer> indicess=new Vector<Integer>();
    	Vector<Boolean> verwerkt=new Vector<Boolean>();
    	
    	double totalloss=0;
    	
    	for (int i=0; i<w.size();i++)
        {
    		 if (w.elementAt(i).getPointB().getX()==6176 && w.elementAt(i).getPointB().getY()==1652 && w.elementAt(i).getPointA().getX()==6652 && w.elementAt(i).getPointA().getY()==1250 )
    		 {
    			 System.out.println(w+" \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
    		 }
        		 
    		CustomPoint2D snpt=w.elementAt(i).giveIntersect(TR);
    		
        	if (snpt!=null)
        	{
        		snijwalls.add(w.elementAt(i));
        		snijpunten.add(snpt);
        		verwerkt.add(false);    
        		//index van het eerste snijpunt dat samenvalt met dit snijpunt
        		for (int jo=0; jo<snijpunten.size(); jo++)
        		{
        			if (snpt.distance(snijpunten.elementAt(jo))<0.1)
        			{
        				indicess.add(jo);
        				break;
        			}
        		}
        	}
        }
    	    	
        for (int tel=0; tel<indicess.size(); tel++)
        {       
        	if (verwerkt.elementAt(tel)==false)
        	{        		 
        		// A group index appearing more than once means several walls share this crossing
        		// point.
        		if (indicess.lastIndexOf(tel) != tel) //twee keer geteld op dit punt
        		{        			
        			System.out.println("DUBBEL"+tel+" "+indicess.size()+ " "+Rx+ " "+getCoordinates());
        			for (int aaa=0; aaa<indicess.size(); aaa++)
        			{
        				System.out.println(snijpunten.elementAt(aaa)+"\t"+indicess.elementAt(aaa)+"\t"+snijwalls.elementAt(aaa)+"\t"+verwerkt.elementAt(aaa));
        			}        			
        			Vector<Wall> wals=new Vector<Wall>();
        			for (int tt=0; tt<indicess.size(); tt++)
        			{
        				
        				if (indicess.get(tt)==tel)
        				{
        					wals.add(snijwalls.elementAt(tt));
        					verwerkt.setElementAt(true,tt);        					
        				}        			
        			}
        			for (Wall wwww: wals)
        			{
        				System.out.println(wwww);
        			}
        			//loss van de samenvallende muren herberekenen vanuit een licht verschoven positie
        			AccessPoint AP2=new AccessPointImpl();
        			double xoud=getCoordinates().getX();
        			double youd=getCoordinates().getY();
        			GridPoint newloc=new GridPointImpl(xoud+2.35,youd+1.14);
        			AP2.setCoordinates(newloc);
        			double lossss=AP2.determineTxRxWallLoss(Rx, wals);
        			totalloss=totalloss+lossss;
        			// Marks the rest of the group as handled so its walls are not counted a second
        			// time.
        			for (int tt=tel+1; tt<indicess.size(); tt++)
        			{
        				if (indicess.get(tt)==tel)
        					verwerkt.setElementAt(true,tt);           				        					
        			}
        		}
        		else
        		{        			
    				// A crossing with no other walls at the same point adds that wall's own loss.
    				totalloss=totalloss+snijwalls.elementAt(tel).getLoss();
        		}
        	}
    	}    	
    	
        return totalloss;        
    }
	
	@Override
	public String getRoomName()
	{
		for (Room r: level.getRooms())
		{
			if (r.toPolygon().contains(coordinates.getX(), coordinates.getY()))
				return r.getName();
		}
		return null;
	}
	
	/**
	 * The room is looked up once and cached; later changes to coordinates or level do not update
	 * it.
	 */
	@Override
	public Room getRoom()
	{
		if (aproom!=null)
			return aproom;
		for (Room r: level.getRooms())
		{
			if (r.toPolygon().contains(coordinates.getX(), coordinates.getY()))
			{
				aproom=r;
				return aproom;
			}
		}
		return null;
	}
	
	@Override
	public double distance(GridPoint rx)
	{
		return getCoordinates().distance(rx);
	}
		
	/**
	Methode die de muren van kamer r sorteert: eerst de muren die r gemeen heeft met de kamer van de AP,
	daarna van dichtstbij tot verste weg.
	 */
	@Override
	public Vector<Wall> sortClosestWalls(Room r)
	{
		Vector<Wall> sortedwalls = r.getWalls();
		Vector<Wall> sortedwalls2 = (Vector<Wall>) sortedwalls.clone();
		Room aproom=getRoom();
		if (sortedwalls==null || sortedwalls.size()==0) return sortedwalls;
		Wall temp;
	    boolean swapped = true;

	    while(swapped)
	    {
	        swapped = false;
	        for(int i=0; i<sortedwalls2.size()-1; i++)
	        {
                double distI=dist2Wall(sortedwalls2.elementAt(i));
                double distI1=dist2Wall(sortedwalls2.elementAt(i+1));
	        	// Walls shared with the AP's room move to the front.
	        	if (sortedwalls2.elementAt(i+1).isCommonWallOf(r,aproom) && !sortedwalls2.elementAt(i).isCommonWallOf(r,aproom))
	        	{
	        		temp = sortedwalls2.elementAt(i);
	                sortedwalls2.setElementAt(sortedwalls2.elementAt(i+1), i);
	                sortedwalls2.setElementAt(temp, i+1);
	                swapped = true;
	        	}
	        	else if (sortedwalls2.elementAt(i+1).isCommonWallOf(r,aproom) && sortedwalls2.elementAt(i).isCommonWallOf(r,aproom))
	        	{
	        		// Distances within 0.1 count as equal; shared walls then put the lower-loss
	        		// wall first.
	        		if (distI - distI1 > 0.1)
	                {
	                    temp = sortedwalls2.elementAt(i);
	                    sortedwalls2.setElementAt(sortedwalls2.elementAt(i+1), i);
	                    sortedwalls2.setElementAt(temp, i+1);
	                    swapped = true;
	                }
	                else if(distI1 - distI < 0.1)
	                {
	                    if(sortedwalls2.elementAt(i+1).getLoss() < sortedwalls2.elementAt(i).getLoss())
	                    {
	                        temp = sortedwalls2.elementAt(i);
	                        sortedwalls2.setElementAt(sortedwalls2.elementAt(i+1), i);
	                        sortedwalls2.setElementAt(temp, i+1);
	                        swapped = true;
	                    }
	                }
	        	}
	        	else if (!sortedwalls2.elementAt(i+1).isCommonWallOf(r,aproom) && !sortedwalls2.elementAt(i).isCommonWallOf(r,aproom))
	        	{
	        		if (distI - distI1 > 0.1)
	                {
	                    temp = sortedwalls2.elementAt(i);
	                    sortedwalls2.setElementAt(sortedwalls2.elementAt(i+1), i);
	                    sortedwalls2.setElementAt(temp, i+1);
	                    swapped = true;
	                }
	                else if(distI1 - distI < 0.1)
	                {
	                	// For walls that are not shared, equal nearest distances are settled by
	                	// the average distance to both endpoints.
	                	double avgdistI=avgdist2Wall(sortedwalls2.elementAt(i));
		                double avgdistI1=avgdist2Wall(sortedwalls2.elementAt(i+1));
	                	if (avgdistI - avgdistI1 > 0.1)
	                    {
	                    	temp = sortedwalls2.elementAt(i);
		                    sortedwalls2.setElementAt(sortedwalls2.elementAt(i+1), i);
		                    sortedwalls2.setElementAt(temp, i+1);
		                    swapped = true;
	                    }
	                }
	        	}
	        }
	    }
	    return sortedwalls2;	    
	}
	
	/**
	Methode die muren sorteert van dichtstbij tot verste weg.
	 */
	@Override
	public Vector<Wall> sortClosestWalls(Vector<Wall> sortedwalls)
	{
		Vector<Wall> sortedwalls2 = (Vector<Wall>) sortedwalls.clone();
		if (sortedwalls==null || sortedwalls.size()==0) return sortedwalls;
		Wall temp;
	    boolean swapped = true;
	    while(swapped)
	    {
	        swapped = false;
	        for(int i=0; i<sortedwalls2.size()-1; i++)
	        {
	            if(dist2Wall(sortedwalls2.elementAt(i)) > dist2Wall(sortedwalls2.elementAt(i+1)))
	            {
	                temp = sortedwalls2.elementAt(i);
	                sortedwalls2.setElementAt(sortedwalls2.elementAt(i+1), i);
	                sortedwalls2.setElementAt(temp, i+1);
	                swapped = true;
	            }	            	
	        }
	    }
	    return sortedwalls2;	    
	}
	
	/**
	 * Methode die List<Room> elementen sorteert van dichtstbij tot verste weg (bubblesort).
	 */
	@Override
	public List<Room> sortClosestRooms(List<Room> rs)
	{		
		if (rs==null || rs.size()==0) return rs;
		Room temp;
	    boolean swapped = true;
	    while(swapped)
	    {
	        swapped = false;
	        for(int i=0; i<rs.size()-1; i++)
	        {
	        	GridPoint mp=new GridPointImpl(rs.get(i).toPolygon().getBounds2D().getCenterX(),rs.get(i).toPolygon().getBounds2D().getCenterY());
            	GridPoint mp2=new GridPointImpl(rs.get(i+1).toPolygon().getBounds2D().getCenterX(),rs.get(i+1).toPolygon().getBounds2D().getCenterY());
            	if (distance(mp) > distance(mp2))
	            {
	                temp = rs.get(i);
	                rs.set(i,rs.get(i+1));
	                rs.set(i+1, temp);
	                swapped = true;
	            }
	        }
	    }
	    return rs;	    
	}
	
	/**
	 * Uses the nearer endpoint, not the perpendicular distance. Example: endpoints 3 and 5 away
	 * give 3.
	 */
	@Override
	public double dist2Wall(Wall wall)
	{
		double distA=coordinates.distance(wall.getPointA());
		double distB=coordinates.distance(wall.getPointB());
		if (distA<distB) return distA;		
		else return distB;
	}
	
	public double avgdist2Wall(Wall wall)
	{
		double distA=coordinates.distance(wall.getPointA());
		double distB=coordinates.distance(wall.getPointB());
		return (distA+distB)/2.0;		
	}
		
	/**
	Methode die het aantal niet-gecoverde grid points in de kamer van de AP telt die zonder muren tussen (line of sight) van de AP liggen.
	 */
	@Override
	public int calcNoLOSgps(Level l)
	{
		int aantal=0;
		Vector<GridPoint> allnc=getRoom().getNoncovered();
		for (GridPoint g: allnc)
		{
			// Points within 0.01 of the AP itself are not counted.
			if (distance(g)> 0.01 && determineNoWallsTxRx(g,(Vector<Wall>) getRoom().getWalls())==0)
				aantal++;
		}
		return aantal;
		
	}
	
	@Override
	public int[] giveNewlycov()
	{
		return newlycov;
	}
	
	@Override
	 public void setNewlycov(int[] newlycov)
	 {
		 this.newlycov=newlycov;
		 newlycovset=true;
	 }
	 
	@Override
	 public String toString() {
		  if (this==null) return "null-access point";	  
		  StringBuffer sb=new StringBuffer();
		  sb.append("Accesspoint ");	  
		  if (getCoordinates()!=null)
		  {   sb.append("[" + getCoordinates().getX()+", "+ getCoordinates().getY()+ "] ");
		  }
		  sb.append("height="+height+" ");
		  if (level!= null)
			  sb.append("level="+level.getNumber()+"\n");
		  else
			  sb.append("\n");
		  for (TransTxRadioImpl r: radios)
		  {
			  sb.append("\t"+r.toString());
			  sb.append("\n");
		  }
		  return sb.toString();
	  }

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public void setPrevServedGPs(int prevServedGPs) {
		this.prevServedGPs = prevServedGPs;
	}

	@Override
	public int getServedGPs() {
		return servedGPs;
	}

	@Override
	public void setServedGPs(int servedGPs) {
		this.servedGPs = servedGPs;
	}
	
	@Override
	public Vector<GridPoint> bestServerofWhichGPs(List<GridPoint[]> gpoints , int gridsize)
	{
		Vector<GridPoint> noncovgps=new Vector<GridPoint>();
		for (GridPoint[] ggps: gpoints)
        {
	        for (GridPoint ggp: ggps)
	        {
	        	if ((ggp.getDrawingsize()==0 )&& ggp.getRadio()!=null && this.equals(ggp.getRadio().getParentAP()))
	            		noncovgps.add(ggp);
	            if (gridsize==20 && ggp.getDrawingsize()!=0)
	            	noncovgps.add(ggp);
	        }
        }
		return noncovgps;
	}

	@Override
	public boolean isNewlycovset() {
		return newlycovset;
	}

	@Override
	public void newlycovset(boolean newlycovset) {
		this.newlycovset = newlycovset;
	}
	
	@Override
	public String getNetwork() {
		return network;
	}

	@Override
	public Vector<TransTxRadioImpl> getRadios() {
		return radios;
	}

	@Override
	public void setRadios(Vector<TransTxRadioImpl> radios) {
		this.radios = radios;
	}

	public void setNetwork(String network) {
		this.network = network;
	}
	
	/*
	noncovgps : de nog niet gecoverde GPs; punten die door een andere AP gecoverd worden of een negatieve DLTP-vereiste hebben worden verwijderd
	*/
	@Override
	public void updateOtherCovGPs(Vector<AccessPoint> aps, Vector<GridPoint> noncovgps, Receiver rectype, int levelheight)
	{
		Vector<GridPoint> toBeRemoved = new Vector<GridPoint>();
		
		// Works on a copy so that sorting by distance does not reorder the caller's AP list.
		Vector<AccessPoint> apsclone=(Vector<AccessPoint> ) aps.clone();
		l1: for (GridPoint p : noncovgps){					
			p.sortClosestAPs((Vector<AccessPoint>) apsclone, levelheight);
			for(AccessPoint ander: apsclone){
				// Points in rooms with a negative DLTP requirement are dropped; this check repeats
				// for each AP, so the point may be queued more than once, and each queued copy is
				// removed once.
				if ( p.getRoom().getDLTPRequirement()<0 )
				{
					toBeRemoved.add(p);
					continue;
				}
				// APs within 1 unit of this one are taken to be this AP itself and are skipped.
				if(ander.distance(getCoordinates())> 1) //andere AP dan deze
					{						
						for (TransTxRadioImpl rad: ander.getRadios())
		            	{						
							RecReceiverCardImpl rc=rectype.getOntvanger(rad);
    						if (p.isCovered(rad,rc))
	                    	{
    							toBeRemoved.add(p);
    							// Once any other AP covers the point, the search moves on to the
    							// next point.
    							continue l1;
	                    	}
		            	}
					}
			}
		}
		// Removal is deferred until after iterating, because removing inside the loop over
		// noncovgps would break the iteration.
		for (GridPoint q: toBeRemoved){
			noncovgps.remove(q);
		}
	}


	@Override
	public String toXml(){
		StringBuffer sb=new StringBuffer();
		// Coordinates must be set; attribute values are written as they are, without escaping.
		sb.append("<accesspoint x=\""+coordinates.getX()+"\" y=\""+coordinates.getY()+"\" height=\""+height+"\">\n");
		for (TransTxRadioImpl r: radios){
			sb.append("<radio type=\""+r.getType()+"\" model=\""+r.getModel()+"\" power=\""+r.getPt()+"\" gain=\""+r.getGain()+"\" frequencyband=\""+r.getFreqband()+"\" frequency=\""+r.getFrequency()+"\" network=\""+r.getNetwork()+"\"/>");
			sb.append("\n");
		}
		sb.append("</accesspoint>");
		return sb.toString();
	}	
}
