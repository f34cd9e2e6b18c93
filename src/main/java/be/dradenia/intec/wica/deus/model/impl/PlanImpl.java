package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.AccessPointNetwork;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.Room;

import java.util.List;
import java.util.Vector;

public class PlanImpl implements Plan
{ // APs only exist in the AccessPointNetwork

//-----------------------------------------de klasse zelf, PlanImpl
    private AccessPointNetwork accessPointNetwork;
	private Vector<Level> levels;	//nodig voor genereer output, string voor room id

	/**
	 * Returns false at once when zak lies within 1 unit of a start AP, so frozen APs are never
	 * lowered; otherwise returns whether any radio of zak lost power.
	 */
	public boolean decreaseAsLongAsCovering(AccessPoint zak, Receiver rectype, int hRx, List<GridPoint[]> gridPoints, Vector<AccessPoint> startaps, int levelheight, int gridsize)
	{
		for( AccessPoint aaa: startaps)
        {
            if (aaa.distance(zak.getCoordinates())<1.0) return false;
        } // iterate over AP's in gesloten zone
        Vector<GridPoint> noncovgps = zak.bestServerofWhichGPs(gridPoints, gridsize);
        // Gridpoints served by other APs are handed to the first level's AP collection, leaving
        // only noncovgps for zak to cover.
        zak.updateOtherCovGPs(get_AccessPoints().elementAt(0), noncovgps, rectype, levelheight); // These gridpoints are left for zak, so all others 'don't care'
        System.out.println(zak.getCoordinates()+" has to cover "+noncovgps.size()+" gridpoints on its own");
        for( GridPoint gg2 : noncovgps)
        {
            // determine for each gridpoint zak must cover how much received power exceeds the requirement
            Room r = gg2.getRoom(zak.getLevel());
            TransTxRadioImpl tcon = gg2.getRadio();
            double total_margin = tcon.getAPmodel().getTotalMargin(gg2.distance(tcon.getParentAP().getCoordinates()));
            RecReceiverCardImpl zakreceiver = rectype.getOntvanger(tcon);
            double Prequired=r.getMin_DLP_req(zakreceiver);
            // Largest path loss that still meets the requirement; the value is passed as a bound
            // so the path loss calculation can stop early.
            double PLmax = tcon.getPt()-Prequired+zakreceiver.getRec_gain()+ tcon.getGain()-total_margin; // max PL that should be given to the calculate_pathloss routine
            double PL=tcon.calculate_Pathloss(r,gg2,r.getLevel().getWalls(), null, PLmax);
            //and the received power is
            double recpower=tcon.getPt()+zakreceiver.getRec_gain()+tcon.getGain()-total_margin-PL;
            double over = recpower-Prequired;
            // Minover keeps the smallest surplus per radio, so lowering by it keeps the
            // worst-served gridpoint just covered.
            if(over<tcon.getMinover())tcon.setMinover(over);
        }
        boolean ietsverlaagd=false;
        for( TransTxRadioImpl rad : zak.getRadios() )
        {
            // Flooring the surplus keeps Pt integral: a surplus of 3.7 dB lowers Pt by 3, never
            // past the requirement.
            rad.setMinover(Math.floor(rad.getMinover()));// keep Ptx integer
            int newpower = (int)(rad.getPt()-rad.getMinover());
            if(rad.getMinover()>0)
            {
                ietsverlaagd=true;
                System.out.println("We lower Ptx of "+rad.getType()+""+rad.getFreqband()+"-radio of AP @ "+rad.getParentAP().getCoordinates()+" from "+rad.getPt()+" to "+newpower);
                // Below -100 dBm the radio is set to -1000, far below any real level.
                if(newpower<-100) rad.setPt(-1000d);
                else rad.setPt(newpower);
            } // end of if
        } // end of for over radios
        return ietsverlaagd;
    } // end of decreaseAsLongAsCovering

    /**
     * Increases the transmit power of the best-server radios until all non-covered gridpoints are covered.
     * In each iteration the gridpoint with the largest DL power deficit is selected and the Pt of its radio is
     * raised by that deficit. Start APs are excluded from the adjustment.
     *
     * @param noncovgps the gridpoints that are not yet covered
     * @param rectype the receiver type
     * @param HRX the receiver height
     * @param startaps the APs that stay fixed
     * @param levelheight the level height
     * @return false if a WiFi radio would need more than 20 dBm, true otherwise
     */

    public boolean increasePtTillCovering(Vector<GridPoint> noncovgps,
                       Receiver rectype, int HRX, Vector<AccessPoint> startaps, int levelheight)
	{
		// get all aps
		Vector<AccessPoint> aps = getAllAccessPoints(); // takes all APs over all levels
		// te is decremented after removal so the element shifted into this index is checked too.
		for( int te=0;te<aps.size();te++)    // remove APs from this collection if they coincide with a start AP
		{
            for( AccessPoint sa: startaps){if ( aps.elementAt(te).distance(sa.getCoordinates())<1 ) {aps.removeElementAt(te);te-=1;break;}}
		}
		Vector<TransTxRadioImpl> prev = new Vector<TransTxRadioImpl>();//previouslyModified
		while( noncovgps.size() > 0 )  // as long as there still remain gridpoint which are not covered
		{
			// each time noncovered gridpoints are counted, an increment of one AP.Pt might have covered several previous GP-s
            System.out.println("still "+noncovgps.size()+" gridpoints to cover.");
            // iterate over these, determine their best server and the DL power deficit w.r.t. this best server
            Vector<GridPoint> toBeRemoved = new Vector<GridPoint>();
            for( GridPoint gg2 : noncovgps)
			{
                // Deficits are recomputed every round because the last increase may have changed
                // which AP is best server.
                gg2.setDLTekort(aps,rectype,prev, levelheight);
            }
            GridPoint p = giveHighestDLTekort( noncovgps );
            System.out.println(""+"GP ["+p.x+";"+p.y+"] has largest power deficit, to AP "+p.getRadio().getParentAP().getCoordinates()+" @ "+p.getRadio().getFreqband()+" MHz.");

            // now we have the one with highest DL tekort  (This one causes the most power shortage for its best server AP)
            // increase the power of this AP's radio by that deficit; give up if a WiFi radio exceeds 20

            TransTxRadioImpl toIncrease = p.getRadio();
            System.out.println("We increase for "+toIncrease.getParentAP().getCoordinates()+" the transmit power Pt to "+(toIncrease.getPt()+(int)Math.ceil(p.getDLTekort())) );
            // The deficit is rounded up so Pt stays integral and the gap is fully closed: a
            // deficit of 2.1 raises Pt by 3.
            toIncrease.setPt( toIncrease.getPt()+(int)Math.ceil(p.getDLTekort()) );  // add in dB
            // Returns without restoring the network; radios raised earlier in this call keep their
            // new Pt.
            if(toIncrease.getType().equalsIgnoreCase("WiFi")&&toIncrease.getPt()>20) return false;
            prev.add(toIncrease);
            RecReceiverCardImpl rc = rectype.getOntvanger(toIncrease);

            // Gridpoints are collected first and removed afterwards, since removing during the
            // loop over noncovgps would throw ConcurrentModificationException.
            for( GridPoint g : noncovgps)
            {
                if( g.isCovered(toIncrease,rc) )
                {
                    toBeRemoved.add(g);
                }
            }
            for( GridPoint gg : toBeRemoved)
            {
                noncovgps.remove(gg);
            }
        }
        // Start APs removed earlier are added back before every level list is cleared and the
        // network is rebuilt from aps.
        for( AccessPoint sa: startaps) aps.add(sa);  // bedenkelijk maar dit ook bijsorteren.
        for( Vector<AccessPoint> levelapps: accessPointNetwork.getAccessPoints() ) levelapps.removeAllElements();
        for( AccessPoint ac : aps) getAccessPointNetwork().addAccessPoint(ac);
        return true;
    }// end of increasePtTillCovering

    /**
     * Builds pairs of APs on the same level, each pair only once (j > apno), with neither being a
     * start AP, that lie closer than the pair's merge distance.
     */
    public Vector<MergebaarAPduo> determineMergeablesAndSort(Receiver rectype, int hRx, Vector<AccessPoint> startaps,List<GridPoint[]> gridPoints, int levelheight,int gridsize)
    {
		Vector<MergebaarAPduo> tomerge = new Vector<MergebaarAPduo>(); // empty vector of duo-s
		for(int levelno=0;levelno<accessPointNetwork.getAccessPoints().size();levelno++)
		{
			Vector<AccessPoint> APsOnLevel = accessPointNetwork.getAccessPoints().elementAt(levelno);//alle AP-s in navo array, index van arrays is lvl.nummer
			for(int apno=0;apno<APsOnLevel.size();apno++){
				AccessPoint ii = APsOnLevel.elementAt(apno);
				for(int j=apno+1;j<APsOnLevel.size();j++){
					AccessPoint jj = APsOnLevel.elementAt(j);
                    if(!startaps.contains(ii)&&!startaps.contains(jj)){
                        double maxdistij=0.0;
                        for(TransTxRadioImpl radi:ii.getRadios())// de begin-AP-s bevriezen.
                        {
                            RecReceiverCardImpl rci = rectype.getOntvanger(radi);

                        	// the max range of a radio pair is the smaller of both ranges
                            for(TransTxRadioImpl radj:jj.getRadios())
                            {
                                RecReceiverCardImpl rcj = rectype.getOntvanger(radj);
                                if((rci!=null)&&(rcj!=null))
                                {
                                    double rrangei = radi.getRoomrange(rci,hRx);
									// The merge distance for a radio pair is 1.25 times the
									// smaller room range: ranges 8 and 10 give 1.25*8 = 10.
									double maxrange_rad_ij=1.25*rrangei; //default choice i (the first in for list of levels-> AP-s)
                                    double rrangej = radj.getRoomrange(rcj,hRx);
                                    if (1.25*rrangej<maxrange_rad_ij) maxrange_rad_ij=1.25*rrangej;
                                    // Across all radio pairs the largest such distance is kept, so
                                    // one well-matched pair of radios is enough.
                                    if(maxrange_rad_ij>maxdistij)maxdistij=maxrange_rad_ij; //Unless radii are hetereogenous, only one iteration in this loop to tune maxdist
                                }
                            }
                        }
                        if( jj.distance( ii.getCoordinates() ) < maxdistij )//only consider APs that are closer than this
						{
							MergebaarAPduo kopp = new MergebaarAPduo(jj,ii);
							tomerge.addElement(kopp);
						}
					}
				}
			}
		}
        //sorteer all potential AP duo-s
        MergebaarAPduo.sortMergeOnDist( tomerge, this, rectype, gridPoints, levelheight, gridsize );
        return tomerge;
	}

	/**
	 * Both APs and the new one are taken from the new AP's level, so A and B must lie on that
	 * level.
	 */
	public void merge2new(MergebaarAPduo kopp, AccessPoint nieuwap)// replace A and B by the new AP
	{
		accessPointNetwork.getAccessPoints( nieuwap.getLevel().getNumber() ).remove(kopp.getA());
		accessPointNetwork.getAccessPoints( nieuwap.getLevel().getNumber() ).remove(kopp.getB());
		accessPointNetwork.getAccessPoints( nieuwap.getLevel().getNumber() ).add(nieuwap);
	}

	/**
	 * Undoes merge2new on the new AP's level.
	 */
	public void split2old( MergebaarAPduo kopp, AccessPoint nieuwap ) // voeg A en B re aan Plan toe, en haal ze uit nieuwap
	{
		accessPointNetwork.getAccessPoints( nieuwap.getLevel().getNumber() ).add(kopp.getA());
		accessPointNetwork.getAccessPoints( nieuwap.getLevel().getNumber() ).add(kopp.getB());
		accessPointNetwork.getAccessPoints( nieuwap.getLevel().getNumber() ).remove(nieuwap);
	}


    /**
     * Precondition: noncovgps is not empty, else elementAt(0) throws; ties keep the earliest
     * gridpoint.
     */
    public GridPoint giveHighestDLTekort( Vector<GridPoint> noncovgps )
    {
        GridPoint temp = noncovgps.elementAt( 0 );
        for( int i = 1; i < noncovgps.size(); i++ )
        {
            if( noncovgps.elementAt( i ).getDLTekort() > temp.getDLTekort() )
            {
                temp = (GridPoint)noncovgps.elementAt( i );
            }
        }
        return temp;
    }


    // constructor without arguments
    public PlanImpl()
    {
        accessPointNetwork = new AccessPointNetworkImpl();
        levels = new Vector<Level>();
    }

    // constructor
    public PlanImpl(Vector<Vector<AccessPoint>> accessPoints,Vector<Level> levels )
    {
        // The supplied levels vector is stored as given and setPlan is not called on its levels,
        // unlike setLevels.
        accessPointNetwork = new AccessPointNetworkImpl(accessPoints);
        this.levels = levels;
    }

    public Vector<Vector<AccessPoint>> get_AccessPoints() {
        return accessPointNetwork.getAccessPoints();
    }

    public Vector<AccessPoint> getAllAccessPoints() {
        Vector<AccessPoint> allaps = new Vector<AccessPoint>();
        for ( Vector<AccessPoint> levelaps : accessPointNetwork.getAccessPoints()) {
            for ( AccessPoint ap : (Vector<AccessPoint>) levelaps ) {
                allaps.add(ap);
            }
        }
        return allaps;
    }

    public void removeAllAccessPoints() {
        accessPointNetwork.removeAllAccessPoints();
    }


    public Vector<AccessPoint> get_AccessPoints( int levelnumber )
    {
        return accessPointNetwork.getAccessPoints().elementAt( levelnumber );
    }

	public AccessPointNetwork getAccessPointNetwork() {
		return accessPointNetwork;
	}

	public void setAccessPointNetwork(AccessPointNetwork accessPointNetwork) {
		this.accessPointNetwork = accessPointNetwork;
	}


	public Vector<Level> getLevels() {
        return levels;
    }

    public void setLevels(Vector<Level> levels) {
        this.levels = levels;
        // Each level gets a back-reference to this plan.
        for( Level l: this.getLevels() ){ l.setPlan( this ); }
    }

    public void setAccessPoints(Vector<Vector<AccessPoint>> accessPoints) {
        accessPointNetwork = new AccessPointNetworkImpl(accessPoints);
    }

    public void setAndPlaceAccessPoints(Vector<AccessPoint> aPoints)	{
        // The network is rebuilt around this plan, so access points held before are dropped.
        accessPointNetwork = new AccessPointNetworkImpl(this);
        for( AccessPoint newap : aPoints ) {
            accessPointNetwork.addAccessPoint(newap);
        }
    }


    public String toXml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><!--<plan xmlns=\"http://www.wica.intec.dradenia.be\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.wica.intec.dradenia.be plan.xsd\">-->");
        sb.append("\n");
        sb.append("<plan xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"plan.xsd\">\n");
        for (Level level : levels) {
            sb.append(level.toXml());
            sb.append("\n");
        }
        sb.append("</plan>");
        return sb.toString();
    }

    public boolean isValid() {
        return true;
    }
}
