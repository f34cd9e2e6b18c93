package be.dradenia.intec.wica.deus.model;

import be.dradenia.intec.wica.deus.model.impl.RecReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.impl.RecTxRadioImpl;
import be.dradenia.intec.wica.deus.model.impl.RoomImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;
import be.dradenia.intec.wica.deus.model.impl.WallImpl;

import java.util.Vector;

/**
 * The access point placement problem includes the need for determining the
 * quality of service in an area. Typically, field strength is used to calculate
 * received power and throughput together with link adaptation table. To obtain
 * the field strength of each access point in each point in the area for each
 * floor, the area is discretized by means of grid points.
 *
 */
public abstract class GridPoint extends CustomPoint2D {

    /**
     * Serial version UID used by the java.io.Serializable interface.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The DL throughput.
     */
    protected double DLthroughput;
    /**
     * The UL throughput.
     */
    protected double ULthroughput;
    /**
     * The maximum Pr possible for the strongest access point
     */
    protected double max_rec_P;
    /**
     * The E-field at this gridpoint (calculated for the strongest TPAP)
     */
    protected double Efield;
    /**
     * The power density at this gridpoint (calculated for the strongest TPAP)
     */
    protected double S_power_dens; // in W/m2
    /**
     * The radio that contributes most to this grid point.
     */
    private TransTxRadioImpl radio;
    /**
     * FOR MULTIPLE APs: contains Best Routes for multiple APs, where for each
     * AP the trajectory is defined to this gridpoint
     */
	protected Vector<BestRoute> broutes = new Vector<>();
    /**
     * The room to which the grid point belongs.
     */
    protected Room room;
    /**
     * The height of receivers.
     */
    protected int RxHeight;

    /**
     * The number of LoS given a level
     */
    protected int noLOSgps;

    /**
     * True if the grid point is covered, false otherwise.
     */
    protected boolean covered = false;

    /**
     * The weight of the grid point. The weight indicates whether the grid point
     * is in a demand area and how many room elements it represents.
     */
    protected double weight = 0.0d;

    /**
     * The path loss between the grid point and the best access point.
     */
    protected double pathloss = -10000.0d;

    /**
     * The ID of the grid node.
     */
    protected int node_ID = -1;

    /**
     * the size of grid point in pixels size on screen
     */
    protected int drawingsize;
    
    
    /**
     * the power arriving at this grid point from the strongest TPAP
     */
    protected double Prec = -10000;
    /**
     * the power required from a radio to be able to cover this point, taking
     * into account (0,1,2) walls
     */
    protected double Prequired = -10000;
    /**
     * the difference between the power required from an AP to get to this
     * gridpoint and the power received effectively
     */
    protected double tekort = 10000;
    /**
     * for determining the tekort
     */
    private TransTxRadioImpl vorigeRadio;
    /**
     * the AP from which this gridpoint lacks DL signal
     */
    protected TransTxRadioImpl tekortvan = null;
    /**
     * true when the radio_Pr_pl_E info is invalid, due to the arrangePT()
     * function
     */
    private boolean owncalc = false;
    /**
     * the UL power of the Tx-card of this gridpoint For TPAP -> the only power
     * possible For non-TPAP -> the power for link budget purpose of UL If in
     * the given circumstances, maxULpower is sufficient for coverage: -5 If
     * more power is needed to get a coverage with minimum Data rate ->
     * Prandvermogen - pathloss
     */
    protected double UL_power = -100000;

    /**
     * These SAR fields start at -10000, which marks a value that has not been computed yet.
     */
    protected double SAR_loc10g_Tx = -10000; // 10g averaged SAR value at this gridpoint. 
    protected double SAR_wb_Rx = -10000; // wb SAR RX value at this gpoint
    protected double SAR_wb_Tx = -10000; // wb SAR TX value at this gpoint
    
    public double getSAR_wb_Tx(){
    	return SAR_wb_Tx;
    }
    public void setSAR_wb_Tx(double sAR_wb_Tx) {
		SAR_wb_Tx = sAR_wb_Tx;
	}
	public void setSAR_wb_Rx(double SAR_wb_Rx_total){
    	SAR_wb_Rx = SAR_wb_Rx_total;
    }
    
    public double getSAR_wb_Rx(){
    	return SAR_wb_Rx;
    }
    
    protected double[] E100vec; // contribution to the E field of the absolute square of 100 load points
    
    /**
     * The array must be created here before fillInE100 is called, otherwise fillInE100 throws a
     * NullPointerException. Its size fixes the range of valid indices.
     */
    public void makeNewE100vec(int size){
    	E100vec = new double[size];
    }
    
    public void fillInE100(int loc, double E){
    	this.E100vec[loc] = E;
    }
    
    public double[] getE100vec(){
    	return E100vec;
    }
       
    public double get_S_PowerDensity(){
    	return S_power_dens;
    }
    
    public void setS_PowerDensity(double S_power_dens) {
		this.S_power_dens = S_power_dens;
	}
    
    // S = E^2 / Z0, with Z0 the free-space impedance (120 * pi ohm)
    public void setPowerDensityFromE(double E) {
    	// Converts an E-field amplitude in V/m to power density in W/m2 by dividing by the
    	// free-space impedance of about 377 ohm. For example, E = 2 V/m gives 4 / 377, about
    	// 0.0106 W/m2.
    	this.S_power_dens = E*E/376.99111843077515;
	}
       
    public double getSAR_loc10g_Tx() {
		return SAR_loc10g_Tx;
	}
    
    public Level getLevel(){
    	return getRoom().getLevel();
    }
    
    
    /**
     * @param sAR10g
     *            the SAR value to set
     */
    public void setSAR_loc10g_Tx(double sAR10g) {
    	SAR_loc10g_Tx = sAR10g;
    }
    
    /**
     * @return the UL_power
     */
    public double getUL_power() {
        return UL_power;
    }
    
    /**
     * @return the UL_power in W
     */
    public double getUL_power_W() {
        // UL_power is held in dBm, so 30 dB is subtracted before converting to watts. For example,
        // 20 dBm gives 10^((20-30)/10) = 0.1 W.
        return Math.pow(10,(UL_power-30.0d)/10.0d);
    }

    /**
     * @param uL_power
     *            the UL_power to set
     */
    public void setUL_power(double uL_power) {
        UL_power = uL_power;
    }

    /**
     * @return the owncalc
     */
    public boolean isOwncalc() {
        return owncalc;
    }

    /**
     * @param owncalc
     *            the owncalc to set
     */
    public void setOwncalc(boolean owncalc) {
        this.owncalc = owncalc;
    }

    /**
     * @return the vorigeRadio
     */
    public TransTxRadioImpl getVorigeRadio() {
        return vorigeRadio;
    }

    /**
     * @param vorigeRadio
     *            the vorigeRadio to set
     */
    public void setVorigeRadio(TransTxRadioImpl vorigeRadio) {
        this.vorigeRadio = vorigeRadio;
    }

    /**
     * @return the drawingsize
     */
    public int getDrawingsize() {
        return drawingsize;
    }

    /**
     * @param drawingsize
     *            the drawingsize to set
     */
    public void setDrawingsize(int drawingsize) {
        this.drawingsize = drawingsize;
    }

    /**
     * @return the node_ID
     */
    public int getNode_ID() {
        return node_ID;
    }

    /**
     * @param node_ID
     *            the node_ID to set
     */
    public void setNode_ID(int node_ID) {
        this.node_ID = node_ID;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public boolean isCovered() {
        return covered;
    }

    public void setCovered(boolean covered) {
        this.covered = covered;
    }

    public int getNoLOSgps() {
        return noLOSgps;
    }

    public Room getRoom() {
        return room;
    }

    /**
     * Counts with how many non-covered gridpoints of its room on the given
     * level the current gridpoint has a direct line of sight
     *
     * @param l
     * @return
     */
     public int setNoLOSgps3(Level l) {
     noLOSgps = 0;
     Wall poss = null;
     // getRoom(l) also overwrites the room field as a side effect. If the point lies in no room of
     // l, this line throws a NullPointerException.
     Vector < GridPoint > allnc = getRoom(l).getNoncovered();

     for (GridPoint g: allnc) {
     // poss stays null here, because isLoS only reassigns its own parameter copy. No wall is
     // remembered from one call to the next.
     if (isLoS(g, getRoom(l).getWalls(), poss)) {
     noLOSgps++;
     }
     }
     return noLOSgps;
     }
    /**
     * Checks whether the grid nodes have a straight line to the other available
     * grid nodes (without obstruction)
     *
     * @param Rx
     * @param walls
     * @return
     */
    private boolean isLoS(CustomPoint2D Rx, Vector<Wall> walls, Wall poss) {
        WallImpl TR = new WallImpl(this, Rx);
        if (poss != null) {
            if (poss.giveIntersect(TR) != null) {
                return false;
            }
        }
        for (int i = 0; i < walls.size(); i++) {

            if (walls.elementAt(i).giveIntersect(TR) != null) {
                // Assigning poss has no effect on the caller, because Java passes references by
                // value.
                poss = walls.elementAt(i);
                return false;
            }
        }

        return true;

    }
    
    /**
     * Counts the walls crossed by the segment from this point to Rx. Intersection points closer
     * than 0.01 to each other are merged into one, so a corner shared by two walls counts once.
     */
    public int determineNoWallsTxRx(CustomPoint2D Rx, Vector<Wall> walls){
        WallImpl TR = new WallImpl(this, Rx);
        Vector<CustomPoint2D> snijpunten = new Vector<CustomPoint2D>();
        for (int i = 0; i < walls.size(); i++) {
           
            if(walls.elementAt(i).giveIntersect(TR)!=null) snijpunten.add(walls.elementAt(i).giveIntersect(TR));
        }
        // THis is needed because sometimes the intersecting point between 2 lines is detected as 2 different points resulting in a +1 on the number of walls
		for (int i=0;i<snijpunten.size();i++){
			// The inner loop runs backwards so that removing index j does not shift the elements
			// still to be checked.
			for(int j = snijpunten.size()-1;j>i;j--){
				if (snijpunten.elementAt(i).distance(snijpunten.elementAt(j))<0.01) snijpunten.removeElementAt(j);
			}
		}
		
        return snijpunten.size();
    }

    public int getRxHeight() {
        return RxHeight;
    }

    public void setRxHeight(int rxHeight) {
        RxHeight = rxHeight;
    }

    /**
     * Sets the room of a grid point.
     *
     * @param room
     */
    public void setRoom(Room room) {
        this.room = room;
    }

    protected GridPoint() {
        super(0.0d, 0.0d);
    }

    protected GridPoint(double x, double y) {
        super(x, y);
        DLthroughput = 0.0d;
        ULthroughput = 0.0d;
    }

    protected GridPoint(double x, double y, int DLthroughput,
            int ULthroughput) {
        super(x, y);
        this.DLthroughput = DLthroughput;
        this.ULthroughput = ULthroughput;
    }

    public GridPoint(CustomPoint2D pointA) {
        super(pointA.getX(), pointA.getY());
    }

    public double getMax_rec_P() {
        return max_rec_P;
    }

    /**
     * The parameter is an int, so any fractional received power is lost when it is stored through
     * this setter.
     */
    public void setMax_rec_P(int max_rec_P) {
        this.max_rec_P = max_rec_P;
    }

    /**
     * Get the downlink throughput of a grid point.
     *
     * @return
     */
    public double getDLThroughput() {
        return DLthroughput;
    }
    
    public double getULThroughput(){
    	return ULthroughput;
    }
    
    /**
     * Get the pathloss of a grid point.
     *
     * @return
     */
    public double getPathloss() {
        return pathloss;
    }

    /**
     * Set the downlink throughput of a grid point.
     *
     * @param DLthroughput
     */
    public void setDLThroughput(double DLthroughput) {
        this.DLthroughput = DLthroughput;
    }

    /**
     * Set the uplink throughput of a grid point.
     *
     * @param ULthroughput
     */
    public void setULThroughput(double ULthroughput) {
        this.ULthroughput = ULthroughput;
    }

    /**
     * get the radio that was able to contribute most to this gridpoint in this
     * room
     */
    public TransTxRadioImpl getRadio() {
        return radio;
    }

    /**
     * set the maximum Prec, the field strenght and the radio that was able to
     * contribute most to this gridpoint in this room
     */
    public void set_Radio_Pr_PL_E(double max_rec_P, TransTxRadioImpl t, double PL, double Emax, double UL_power) {
        this.max_rec_P = max_rec_P;
        radio = t;
        pathloss = PL;
        Efield = Emax;
        this.UL_power = UL_power;
    }

    /**
     * set the maximum Prec, the path loss and the radio that was able to
     * contribute most to this gridpoint in this room, together with the UL
     * power and local SAR of the receiver's transmitter
     */
    public void set_Radio_Pr_PL_Pt_SARTx(double max_rec_P, TransTxRadioImpl t,
            double PL, RecTxRadioImpl receiverzender) {
        this.max_rec_P = max_rec_P;
        radio = t;
        pathloss = PL;

        // The uplink power is the transmit power plus the antenna gain of the receiver's
        // transmitter, both in dB units.
        UL_power = receiverzender.getPt()+receiverzender.getGain();
        
        SAR_loc10g_Tx = receiverzender.giveSAR10g(receiverzender.getPt(),receiverzender.getGain());
    }

    /**
     * set the maximum Prec and the radio that was able to contribute most to
     * this gridpoint in this room
     */
    public void set_Radio_Pr_PL(double max_rec_P, TransTxRadioImpl t, double PL) {
        this.max_rec_P = max_rec_P;
        radio = t;
        pathloss = PL;
    }

    /**
     * sets the radio that was able to contribute most to this gridpoint in this
     * room
     */
    public void setRadio(TransTxRadioImpl t) {
        radio = t;
    }

    /**
     * give the room to which the gridpoint belongs, given a certain level and
     * set it as the ROOM attribute of this class
     */
    public Room getRoom(Level l) {

        for (Room r : l.getRooms()) {
            if (r.toPolygon().contains(x, y)) {
                setRoom(r);
                return r;
            }
        }
        return null;
    }

    // Give the room to which gridpoint belongs, does not set the Room Attribute
    public Room inWhichRoom(Level l) {
        for (Room r : l.getRooms()) {
            if (r.toPolygon().contains(x, y)) {
                return r;
            }
        }
        return null;
    }

    
    /**
     * only fills out the ROOM attribute of this class
     */
    public void setRoom(Level l) {
        for (Room r : l.getRooms()) {
            if (r.toPolygon().contains(x, y)) {
                setRoom(r);

                return;
            }
        }

    }
    
    /** Assuming that broutes were filled out for this gridpoint, this method will select the right trajectory for the given AccessPoint **/
    public Trajectory getTrajectory(AccessPoint ap){
    	AccessPoint ap2 = null;
    	for (int i = 0; i < this.broutes.size(); i++){
    		ap2 = broutes.elementAt(i).getAp();
    		if (ap2.equals(ap)){
    			return broutes.elementAt(i).getT();
    		}
    	}
    	return null;
    }
    
    /**
     * A matching entry is replaced, but br is then appended as well. After an update the vector
     * therefore holds br twice, and getTrajectory returns the first copy.
     */
    public void setTrajectory(AccessPoint ap, Trajectory t){
    	AccessPoint ap2 = null;
    	BestRoute br = new BestRoute(ap,t);
    	for (int i = 0; i < this.broutes.size(); i++){
    		ap2 = broutes.elementAt(i).getAp();
    		if (ap2.equals(ap)){
    			this.broutes.setElementAt(br,i);
    		}
    	}
    	broutes.addElement(br);
    }
    
    /**
     * Sorts AccessPoints according to closest
     */
    public void sortClosestAPs(Vector<AccessPoint> apset, int levelheight) {
        if(apset==null || apset.size() == 0) return;

        boolean swapped = true;
        while (swapped) {
            swapped = false;
            for (int i = 0; i < apset.size() - 1; i++) {
            	int glevel = this.getRoom().getLevel().getNumber();
            	int ilevel = apset.elementAt(i).getLevel().getNumber();
            	int i1level = apset.elementAt(i+1).getLevel().getNumber();
            	
            	double izdist = levelheight * Math.abs(glevel - ilevel);
            	double i1zdist = levelheight * Math.abs(glevel - i1level);
            	
            	
            	double idist = Math.sqrt((apset.elementAt(i).getCoordinates().x - this.x)*(apset.elementAt(i).getCoordinates().x - this.x) + (apset.elementAt(i).getCoordinates().y - this.y)*(apset.elementAt(i).getCoordinates().y - this.y) + izdist*izdist);
            	
            	double ipluseendist = Math.sqrt((apset.elementAt(i+1).getCoordinates().x - this.x)*(apset.elementAt(i+1).getCoordinates().x - this.x) + (apset.elementAt(i+1).getCoordinates().y - this.y)*(apset.elementAt(i+1).getCoordinates().y - this.y) + i1zdist*i1zdist);
            	
            	
            	
                if (idist > ipluseendist) {
                    AccessPoint temp = apset.elementAt(i);
                    apset.setElementAt(apset.elementAt(i+1), i);
                    apset.setElementAt(temp, i+1);
                    swapped = true;
                }
            }
        }

    }
    
    /**
     * Checks if the currentpoint is covered by given radio and
     * receivercard
     *
     * @param t
     * @param rectype
     * @return
     */
    public boolean isCovered(TransTxRadioImpl t, RecReceiverCardImpl rectype) {
        // A missing radio, parent AP or receiver card counts as not covered.
        if(t==null || t.getParentAP()==null || rectype==null) return false;

        Level l = t.getParentAP().getLevel();
        Room r = getRoom(l);

        double total_margin = t.getAPmodel().getTotalMargin(distance(t.getParentAP().getCoordinates()));
        double DLPLmaxreq = 
        		// P_t -P_r       			// R_r             // R_t           // m
        		t.getPt() - r.getMin_DLP_req(rectype) + rectype.getRec_gain() + t.getGain() - total_margin;
        		
        double ULPLmaxreq = 
        		//  P_t                     // P_r                            	// R_r			 			// R_t			 // m
        		rectype.getTransmitter().getMaxULpower() - r.getMin_ULP_req(t.getReceivercard()) + t.getReceivercard().getRec_gain() + rectype.getTransmitter().getGain()-total_margin;
        // The path-loss budget is capped at 1000, then lowered to the smaller of the downlink and
        // uplink limits. This bound is passed to calculate_Pathloss as maxPL.
        double allPLmax = 1000;
        
        if(DLPLmaxreq < allPLmax) allPLmax = DLPLmaxreq;
        if(ULPLmaxreq < allPLmax) allPLmax = ULPLmaxreq;
         
        double PL = t.calculate_Pathloss(r, this, r.getLevel().getWalls(), null, allPLmax);
        double pr_ap2rec = t.getPt() + rectype.getRec_gain() + t.getGain() - total_margin
                - PL;
        double pr_rec2ap = 0.0d;
        // A transmitter with fixed uplink power uses its Pt. Otherwise it uses its maximum uplink
        // power.
        if (rectype.getTransmitter().hasFixedULpower()) {
            pr_rec2ap = rectype.getTransmitter().getPt()
                    + rectype.getTransmitter().getGain()
                    + t.getReceivercard().getRec_gain() - total_margin - PL;
        } else {
            pr_rec2ap = rectype.getTransmitter().getMaxULpower()
                    + rectype.getTransmitter().getGain()
                    + t.getReceivercard().getRec_gain() - total_margin - PL;
        }

        // Both the downlink and the uplink received power must strictly exceed the room's minimum
        // requirement for the point to count as covered.
        if (pr_ap2rec > r.getMin_DLP_req(rectype) && pr_rec2ap > r.getMin_ULP_req(t.getReceivercard())) {
            return true;
        } else {
            return false;
        }

    }
    
    /**
     * Determines the smallest DL power shortage (tekort) of this gridpoint over
     * the radios of the given access points (closest first), skipping the
     * radios in prev, and remembers the radio that gives it.
     */
    public void setDLTekort(Vector<AccessPoint> aps, Receiver rectype,
            Vector<TransTxRadioImpl> prev, int levelheight) {
        // With no access points the shortage is reset to the sentinel 10000.
        if(aps==null || aps.size() == 0) {tekort = 10000; return;}

        
        Room r = getRoom();
        double recpower = -100000.0d;
        double PLmax = 10000.0d;
        tekort = 10000;
        tekortvan = null;
        // This reorders the caller's aps vector in place. The closest AP is then evaluated first,
        // which sets the initial shortage.
        sortClosestAPs(aps, levelheight);
        
        for (int t = 0; t < aps.size(); t++) {
        	
        	AccessPoint a2 = aps.elementAt(t);
        	for (int tt = 0; tt < a2.getRadios().size(); tt++){
        		
        		TransTxRadioImpl aprad = (TransTxRadioImpl) a2.getRadios().elementAt(tt);
                RecReceiverCardImpl rc = rectype.getOntvanger(aprad);
                double total_margin = aprad.getAPmodel().getTotalMargin(distance(a2.getCoordinates()));
	            
                if (rc != null) {
	                Prequired = r.getMin_DLP_req(rc);
	                // Radios listed in prev are skipped. Prequired has still been updated for them
	                // above.
	                if (!prev.contains(aprad)) {
	
	                    // The first radio of the closest AP is evaluated with PLmax 10000 to seed
	                    // tekort. If that radio is skipped, or has no card, no seed is set, and
	                    // later radios compare against the sentinel 10000.
	                    if (t == 0 && tt == 0) {
	                        double PL = aprad.calculate_Pathloss(r, this, r.getLevel()
	                                .getWalls(), null, PLmax);
	
	                        recpower = aprad.getPt() + rc.getRec_gain()
	                                + aprad.getGain() - total_margin - PL;
	                        
	                        
	                        tekort = Prequired - recpower;
	                        tekortvan = aprad;
	                        this.set_Radio_Pr_PL(recpower, aprad, PL);
	                    } else {
	                        double minP_nodig_ombetertedoen = Prequired - tekort;
	
	                        // maximum path loss for which this radio still beats the current shortage
	                        PLmax = aprad.getPt() -minP_nodig_ombetertedoen
	                                + rc.getRec_gain() + aprad.getGain()
	                                - total_margin;
	
	                      
	                        double PL = aprad.calculate_Pathloss(r, this, r.getLevel()
	                                .getWalls(), null, PLmax); 
	
	                        recpower = aprad.getPt() + rc.getRec_gain()
	                                + aprad.getGain() - total_margin - PL;
	                        
	                        // Only a strictly smaller shortage replaces the best one, so on a tie
	                        // the closer AP wins.
	                        if (Prequired - recpower < tekort) {
	                            tekort = Prequired - recpower;
	                            tekortvan = aprad;
	                            this.set_Radio_Pr_PL(recpower, aprad, PL);
	                        }
	                    }
	
	                }
	
	            }
        	}
        	
            
        }        
    }

    public double getDLTekort() {
        return tekort;
    }

    /**
     * set these coordinates as the coordinates of the current gridpoint
     *
     * @param p
     */
    public void setCoordinates(GridPoint p) {
        this.x = p.getX();
        this.y = p.getY();
    }

    /**
     * Returns the grid point of the room farthest from this point. It returns null if the room has
     * none or if all points coincide with this one.
     */
    public GridPoint getVerstePunt(RoomImpl roomImpl) {
        double dist = 0.0d;
        GridPoint ver = null;
        for (GridPoint g : roomImpl.getGridPoints()) {
            if (distance(g) > dist) {
                dist = distance(g);
                ver = g;
            }
        }
        return ver;

    }

    /**
     * Only points drawn larger than 5 pixels and closer than 10000 are considered. It returns null
     * if none qualify.
     */
    public GridPoint getDichtstePunt(Room roomImpl) {
        double dist = 10000.0d;
        GridPoint dicht = null;
        for (GridPoint g : roomImpl.getGridPoints()) {
            if (distance(g) < dist && g.getDrawingsize() > 5) {
                dist = distance(g);
                dicht = g;
            }
        }
        return dicht;

    }
    
    public void setEfield(double emaxx){
    	Efield=emaxx;
    }
    
    public double getEfield(){
    	return Efield;
    }
    
    /**
     * Checks if this GridPoint is already in the given grid points. If so, it
     * returns it otherwise it returns null
     *
     * @param gridPoints
     * @return
     */
    public GridPoint AlreadyGPInRoom(Vector<GridPoint> gridPoints) {
        for (GridPoint g : gridPoints) {
            // Points closer than 0.1 are treated as the same point.
            if (this.distance(g) < 0.1) {
                return g;
            }
        }
        return null;
    }

    /**
     * Checks if this GridPoint is already in the given grid points. If so, it
     * returns it otherwise it returns null
     *
     * @param gridPoints
     * @return
     */
    public GridPoint GPalInRoom(Vector<GridPoint> gridPoints) {
        for (GridPoint g : gridPoints) {
            // Compares the squared distance with 0.01, which means the same 0.1 radius as
            // AlreadyGPInRoom.
            if (((this.getX() - g.getX()) * (this.getX() - g.getX())
                    + ((this.getY() - g.getY()) * (this.getY() - g.getY()))) < 0.01) {
                return g;
            }
        }
        return null;
    }

    /*
     * Sort the strongest radios first
     */
    public void sortStrongestRadios(Vector<TransTxRadioImpl> radios) {
       
        // Bubble sort in place, descending by Pt plus gain. Equal values keep their order.
        if(radios==null || radios.size() == 0) return;
        
        boolean swapped = true;
        while (swapped) {
            swapped = false;
            for (int i = 0; i < radios.size() - 1; i++) {

                if (radios.elementAt(i).getPt() + radios.elementAt(i).getGain() < radios
                        .elementAt(i + 1).getPt()
                        + radios.elementAt(i + 1).getGain()) {
                    TransTxRadioImpl temp = radios.elementAt(i);
                    radios.setElementAt(radios.elementAt(i + 1), i);
                    radios.setElementAt(temp, i + 1);
                    swapped = true;
                }
            }
        }

    }
    
}
