/*
 * Models one floor of a plan: it holds the floor's rooms, walls, connection points, environment
 * objects, microwave ovens, wireless users and activities, and writes them out as XML. It also
 * drives the per-room calculation steps for the floor. preprocess resets room throughput
 * requirements. setMinTPinRooms records the lowest downlink throughput each room achieves, and
 * arrangeTPrequirements assigns requirements from activities and can lower them to what is
 * achievable. calculateANDrefine computes grid points, optionally adds field-strength and SAR
 * values, and then adds finer and border grid points. Requirements spread between rooms through
 * walls whose material is named "0dB". Access points are not held here: they live in the plan's
 * access point network, one list per level number.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.Activity;
import be.dradenia.intec.wica.deus.model.DataConnPoint;
import be.dradenia.intec.wica.deus.model.EnvObject;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.MicroWaveOven;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.PowerConnPoint;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Scan;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.WirelessUser;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

/**
 * LevelImpl implements Level.
 * 
 * @see Level
 */
public class LevelImpl implements Level
{

    /**
     * Level index; it also selects this level's list in the plan's access point network
     * (getAccessPoints(number), createAPvector).
     */
    private int number;
    private Vector <Room> rooms;
    private Vector <Wall> walls;
    private Vector <DataConnPoint> dcps;
    private Vector <PowerConnPoint> pcps;
    /**
     * Written to XML only when non-empty, wrapped in its own extraWalls element.
     */
    private Vector <Wall> extraWalls;
    private String name;
    /**
     * Stays null when the no-argument constructor is used; toXml, getAccessPoints, addAccessPoint
     * and createAPvector all dereference it, so it must be set before any of them is called.
     */
    private Plan plan=null;
    /**
     * Optional; toXml leaves it out when it is null.
     */
    private Scan scan = null;
    private Vector <Activity> activities;
    /**
     * Besides going into XML, this list lets calculateANDrefine reject refined grid points that
     * fall inside an object.
     */
    private Vector <EnvObject> allobjects;
    private Vector <MicroWaveOven> allMicroWaves; 
    private Vector <WirelessUser> allWirelessUsers; 

	@Override
	public Vector<MicroWaveOven> getAllMicroWaveOvens(){
	   return allMicroWaves;	
	}
	
	@Override
	public Vector<WirelessUser> getAllWirelessUsers(){
	   return allWirelessUsers;	
	}
	
    @Override
	public void setMicroWaveOvens(Vector <MicroWaveOven> allMicroWaves)
    {
	   	// The given vector is stored itself, not copied, so later changes by the caller show up
	   	// here; it must not be null, because the loop iterates it at once. Each oven gets this
	   	// level as its back-reference.
	   	this.allMicroWaves = allMicroWaves;
        for( MicroWaveOven mwo : getAllMicroWaveOvens() ) {
        	mwo.setLevel(this);
        }
    }
    
    @Override
	public void setWirelessUsers(Vector <WirelessUser> allWirelessUsers)
    {
	   	// Same contract as setMicroWaveOvens: the vector is stored as given and each user is
	   	// pointed back at this level.
	   	this.allWirelessUsers = allWirelessUsers;
        for( WirelessUser user : getAllWirelessUsers() ) {
        	user.setLevel(this);
        }
    }

    @Override
	public void addMicroWave(MicroWaveOven newmwo){
    	// Unlike setMicroWaveOvens, this only appends and does not call setLevel on the new oven.
    	allMicroWaves.add(newmwo);
    }
    @Override
	public void addWirelessUser(WirelessUser user){
    	// Appends only; the user's level is not set here.
    	allWirelessUsers.add(user);
    }
    
    @Override
	public Vector <Activity> getActivities()
    {
	        return activities;
    }

    @Override
	public void addActivity(Activity act)
    {
	        // Appends without setting the activity's level. arrangeTPrequirements only uses
	        // activities whose getLevel() is this exact instance, so an activity added here must
	        // already point at this level to have any effect there.
	        activities.add(act);
    }
    
    @Override
	public void addEnvObject(EnvObject newobj)
    {
	        allobjects.add(newobj);
    }
    @Override
	public void setEnvObjects(Vector <EnvObject> allobjects)
    {
	   	// Stores the given vector and points every object back at this level; a null argument
	   	// fails in the loop.
	   	this.allobjects = allobjects;
        for( EnvObject eo : getAllobjects() ) {
        	eo.setLevel(this);
        }
    }
    
    @Override
	public void setActivities(Vector <Activity> activities)
    {
	   	// Setting the level here is what lets arrangeTPrequirements match these activities, since
	   	// it compares activity.getLevel() with this object by identity.
	   	this.activities = activities;
        for( Activity activity : getActivities() ) {
            activity.setLevel(this);
        }
    }
    
    @Override
	public Scan getScan()
    {
        return scan;
    }
    
    @Override
	public void setUncovered()
    {
        // Clears the covered state of every room and of each of its grid points, and passes false
        // to alGecheckt for each room, so a later coverage pass starts from nothing.
        for( Room r : getRooms() ) {
            r.setCovered(false);
            r.alGecheckt(false);
            for( GridPoint g : r.getGridPoints() ) {
               g.setCovered(false);
            }
        }
    }
    
    @Override
	public void setScan(Scan scan)
    {
        this.scan = scan;
    }

    /**
     * Returns the XML-representation of this LevelImpl in the default
     * XML-encoding.
     * @return The XML-representation of this LevelImpl in the default
     * XML-encoding.
     */
    @Override
	public String toXml() {
        // Output order is: the level element with name and number, then the scan if present, then
        // rooms, data points, environment objects, power points, extra walls if any, this level's
        // access points from the plan, and finally activities. Each child is followed by a
        // newline.
        StringBuffer sb = new StringBuffer();
        sb.append( "<level name=\"" + getName() + "\" "
                + "number=\"" + getNumber() + "\">\n");
        if( scan != null ) {
                sb.append( scan.toXml() );
                sb.append( "\n" );
        }
        
            for( Room room : rooms ) {
                sb.append( room.toXml() );
                sb.append( "\n" );
            }
            for (DataConnPoint dcp : dcps){
            	sb.append( dcp.toXml() );
                sb.append( "\n" );
            }
            for (EnvObject eo : allobjects){
            	sb.append( eo.toXml() );
                sb.append( "\n" );
            }
            for (PowerConnPoint pcp : pcps){
            	sb.append( pcp.toXml() );
                sb.append( "\n" );
            }
            // An empty list writes nothing at all, not an empty wrapper element.
            if (extraWalls.size()>0) {
            	sb.append( "<extraWalls>\n" );
                for (Wall wall : extraWalls){
                	sb.append( wall.toXml() );
                    sb.append( "\n" );
                }
                sb.append( "</extraWalls>\n" );
            }
            
            // Access points come from the plan's network, indexed by this level's number, so the
            // plan must be set and the network must already hold a list for that number (see
            // createAPvector).
            for( AccessPoint ap : getPlan().getAccessPointNetwork().getAccessPoints(number) ) {
                sb.append( ap.toXml() );
                sb.append( "\n" );
            }


        for( Activity activity : activities )
			{
                sb.append( activity.toXml() );
                sb.append( "\n" );
            }
        
        sb.append("</level>");
        return sb.toString();
    }
    
    @Override
	public Plan getPlan() {
	    return plan;
	}
    @Override
	public void setPlan(Plan plan) {
	    this.plan = plan;
	}

    /**
     * Returns the AccessPoints vector.
     * @return The AccessPoints vector.
     */
    public Vector <AccessPoint> getAccessPoints() {
        // Delegates to the plan's network list for this level number and returns that same vector.
        return getPlan().getAccessPointNetwork().getAccessPoints(number);
    }
    
    @Override
	public void addAccessPoint(AccessPoint newap){
    	// Adds to the plan-wide network through its own addAccessPoint, which decides where the
    	// point is stored.
    	getPlan().getAccessPointNetwork().addAccessPoint(newap);	
    }
    
    @Override
	public Vector <EnvObject> getAllobjects(){
    	return allobjects;
    }
    @Override
	public void createAPvector(){
    	// Grows the network's outer list of per-level vectors until index levelno exists. For
    	// example, with levelno 3 and two existing lists, currentmaxlevelno is 1, so 3 - 1 = 2
    	// empty vectors are appended and indexes 0 to 3 exist. Nothing changes if the list is
    	// already long enough.
    	int levelno = getNumber();
        int currentmaxlevelno = getPlan().getAccessPointNetwork().getAccessPoints().size()-1;
        if ( currentmaxlevelno < levelno){
        	for (int i=0 ; i<(levelno-currentmaxlevelno) ; i++ ){
        		getPlan().getAccessPointNetwork().getAccessPoints().add(new Vector <AccessPoint>());
        	}
        }
    }
    
    
    @Override
	public boolean hasULRequirement(){
    	// Only a strictly positive uplink requirement counts; 0 and the Integer.MIN_VALUE sentinel
    	// set by preprocess both yield false.
    	for (Room room : getRooms()){
    		if (room.getULTPRequirement()>0){ return true; }
    	}
    	return false;
    }

    public LevelImpl( Plan plan ) {
        // Every collection starts empty, so the add methods and loops work without any setter
        // being called first.
        number = 0;
        dcps = new Vector <DataConnPoint>();
        pcps = new Vector <PowerConnPoint>();
        name = "";
        rooms = new Vector <Room>();
        walls = new Vector <Wall>();
        extraWalls = new Vector <Wall>();
        
        activities = new Vector <Activity>();
        this.plan = plan;
        allobjects = new Vector<EnvObject>();
        allMicroWaves = new Vector<MicroWaveOven>();
        allWirelessUsers = new Vector <WirelessUser>();
    }
    
    /**
     * Leaves plan and scan null; call setPlan before any method that reaches the access point
     * network.
     */
    public LevelImpl( ) {
        number = 0;
        name = "";
        rooms = new Vector <Room>();
        walls = new Vector <Wall>();
        extraWalls = new Vector <Wall>();
        dcps = new Vector <DataConnPoint>();
        pcps = new Vector <PowerConnPoint>();
        activities = new Vector <Activity>();
        allobjects = new Vector<EnvObject>();
        allMicroWaves = new Vector<MicroWaveOven>();
        allWirelessUsers = new Vector <WirelessUser>();
    }


    /**
     * Constructs a new LevelImpl with the given number, name, rooms
     * and walls, belonging to the given plan.
     * @param number The level's number in the floor.
     * @param name The level's name.
     * @param rooms The Rooms vector.
     * @param walls The Walls vector.
     * @param plan The plan this level belongs to.
     */
    public LevelImpl( int number,
                      String name,
                      Vector <Room> rooms,
                      Vector <Wall> walls,
                      Plan plan ) {
        // The rooms and walls vectors are kept as passed, not copied, and are expected to be
        // non-null, because getRooms loops dereference them directly.
        this.number = number;
        this.name = name;
        this.rooms = rooms;
        this.walls = walls;
        extraWalls = new Vector<Wall>();
        dcps = new Vector <DataConnPoint>();
        pcps = new Vector <PowerConnPoint>();
        activities = new Vector <Activity>();
        this.plan = plan;
        allobjects = new Vector<EnvObject>();
        allMicroWaves = new Vector<MicroWaveOven>();
        allWirelessUsers = new Vector <WirelessUser>();
    }
    
    public LevelImpl( int number,
            String name,
            Vector <Room> rooms,
            Vector <Wall> walls,
            Vector <DataConnPoint> dcps,
            Vector <PowerConnPoint> pcps,
            Plan plan ) {
	// Same as the previous constructor, but the data and power connection point vectors are also
	// taken as given. Their setLevel back-references are not set here, unlike in the setters.
	this.number = number;
	this.name = name;
	this.rooms = rooms;
	this.walls = walls;
    extraWalls = new Vector<Wall>();
	this.pcps = pcps;
	this.dcps = dcps;
        activities = new Vector <Activity>();
	this.plan = plan;
    allobjects = new Vector<EnvObject>();
    allMicroWaves = new Vector<MicroWaveOven>();
    allWirelessUsers = new Vector <WirelessUser>();
}

    @Override
	public void setMinTPinRooms(Plan plan, ParameterSet par, Receiver rectype, int function){
        long startCalculation = 0;
        long endCalculation = 0;
        startCalculation = System.currentTimeMillis();
  

        // Iterates a copy of the room list, so changes made to the level's room vector during the
        // long calculation do not disturb this loop.
        List<Room> list = new ArrayList<Room>();
        list.addAll(getRooms());

        for( Room room : list ) {
            // Rooms without grid points are skipped and keep their previous lowest downlink
            // throughput.
            if ( room.getGridPoints().size()>0){
            System.out.println("Gridpoints calculation for room "
                    + room.toPolygon().getBounds2D() + " at level "
                    + getNumber() + " ... ");
                    GridPoint [] gridp = room.calculateThroughput( plan, par , rectype , function);
                    // 1000 is the starting value for the minimum. An empty result array, or one
                    // where every point is at or above 1000, leaves 1000 as the recorded lowest
                    // value.
                    double minRoomDLTP=1000;
                    for (GridPoint ggp : gridp){
                    	if (ggp.getDLThroughput() < minRoomDLTP){ minRoomDLTP = ggp.getDLThroughput(); }
                    }
                    System.out.println("DLTP achieved= "+minRoomDLTP);
                    
                    // lowerTPrequirement later compares this value with the room's downlink
                    // requirement, so this method must run before that check for it to mean
                    // anything.
                    room.setLowestDLTP(minRoomDLTP);
                    // Lets other threads run between rooms.
                    Thread.yield();
            }
        }       
        endCalculation = System.currentTimeMillis();
        System.out.println("level done ("
                + (endCalculation - startCalculation) + " ms)");
} 
    
    @Override
	public void preprocess(Vector<AccessPoint> aps){
    	int ppc = 0;
        long startPreprocess = 0;
        long endPreprocess = 0;
        startPreprocess = System.currentTimeMillis();
        // Both requirements are reset to Integer.MIN_VALUE, which arrangeTPrequirements reads as
        // "no requirement yet" and replaces with the default activity's values. Each room then
        // runs its own preprocessing against the given access points, with this level passed in.
        for( Room room : getRooms() ) {
            room.setDLTPRequirement(Integer.MIN_VALUE);
            room.setULTPRequirement(Integer.MIN_VALUE);
            room.preprocess(aps, this);
            ppc++;
            System.out.println(ppc + " rooms preprocessed"+" at "+new Date());
            Thread.yield();
        }
        endPreprocess = System.currentTimeMillis();
        System.out.println("preprocessing done ("
                + (endPreprocess - startPreprocess) / 1000 + " sec)");;
    }
    
    @Override
	public boolean arrangeTPrequirements(String defaultActivityType, Receiver rectype, boolean selection, Vector<AccessPoint> APTypesOnPlan){
    	// Always true in this method, so the uplink branches below always run.
    	boolean setULreq = true;
    	// Built only from its type name; the downlink and uplink requirements applied to rooms
    	// left without a requirement come from this object.
    	Activity defaultActivity = new ActivityImpl(defaultActivityType, null, null);
    	
    	boolean lowerTPreq = false;
    	
    	// Rooms without grid points get no requirement here and no Pmin values later in this
    	// method.
    	for (Room room : getRooms()){
    		if (room.getGridPoints().size()>0){
	    		for (Activity activity : getActivities()){
	    			// Identity comparison: only activities whose level is this exact object are
	    			// considered, so activities on other levels are skipped.
	    			if (activity.getLevel() == this){
	    				// An activity applies to a room when its coordinates fall inside the room
	    				// polygon. When several activities lie in one room, the requirement only
	    				// ever goes up, so the room ends with the highest of them.
	    				if (room.toPolygon().contains(activity.getCoordinates().getX(),activity.getCoordinates().getY())){
	    					// The requirement is only raised, never lowered. Spreading to
	    					// neighbours happens only when this room's own value was raised.
	    					if ( room.getDLTPRequirement() < activity.getDLTPRequirement() ){
	    						System.out.print("Assigning DL throughput requirement "+activity.getType()+" to room at "+room.toPolygon().getBounds2D().toString()+". ");
	    						room.setDLTPRequirement( activity.getDLTPRequirement() );
	    						
	    						//check for neighbouring rooms and assign each of them the same requirement
	    						List<Room> matchingRooms = new ArrayList<Room>();
	    				        // Breadth-first search over rooms joined by "0dB" walls. The start
	    				        // room is excluded through r1 != room, and the matchingRooms check
	    				        // stops cycles and duplicates. Rooms reachable through a chain of
	    				        // such walls are all collected, not just direct neighbours: if A
	    				        // joins B and B joins C, a search from A collects B and C.
	    				        Queue<Room> queue = new LinkedList<Room>();
	    				        queue.add(room);
	    				        while ( queue.size()>0 ) {
	    				          Room testRoom = queue.poll();
	    				          for( Wall w : testRoom.getWalls() ) {
	    				               // The material name is compared case-insensitively; walls
	    				               // of any other material stop the spread.
	    				               if (w.getMaterial().getName().equalsIgnoreCase("0dB")){
	    				                   for( Room r1 : w.getRooms() ) {
	    				                      if( (r1 != testRoom) && (r1 != room) 
	    				                       && (!matchingRooms.contains(r1)) ) {
	    				                          matchingRooms.add(r1);
	    				                          queue.add(r1);
	    				                      }
	    				                   }
	    				               }
	    				          }
	    				        }
	    				        // Neighbours are raised only if they are below the activity's
	    				        // value, so a neighbour with a higher requirement keeps it.
	    				        // Neighbours are reached whether or not they have grid points.
	    				        for (Room mr : matchingRooms){
	    				      		if ( mr.getDLTPRequirement() < activity.getDLTPRequirement() ){
	    				      			System.out.println("Also assigning DL throughput requirement "+activity.getType()+" to neighbouring room at "+mr.toPolygon().getBounds2D().toString() + " with current DLTPR = "+mr.getDLTPRequirement());
	    				    		    mr.setDLTPRequirement( activity.getDLTPRequirement() );
	    				      		}
	    				      	}
	    				      					
	    					}
	    					// Same raise-and-spread logic as the downlink block, applied to uplink
	    					// requirements.
	    					if ( setULreq && room.getULTPRequirement() < activity.getULTPRequirement() ){
			    				System.out.println("Assigning UL throughput requirement "+activity.getType()+" to room at "+room.toPolygon().getBounds2D().toString() );
			    				room.setULTPRequirement( activity.getULTPRequirement() );

	    						//check for neighbouring rooms and assign each of them the same requirement
	    						List<Room> matchingRooms = new ArrayList<Room>();
	    				        Queue<Room> queue = new LinkedList<Room>();
	    				        queue.add(room);
	    				        while ( queue.size()>0 ) {
	    				          Room testRoom = queue.poll();
	    				          for( Wall w : testRoom.getWalls() ) {
	    				               if (w.getMaterial().getName().equalsIgnoreCase("0dB")){
	    				                 for( Room r1 : w.getRooms() ) {
	    				                    if( (r1 != testRoom) && (r1 != room) 
	    				                     && (!matchingRooms.contains(r1)) ) {
	    				                     matchingRooms.add(r1);
	    				                     queue.add(r1);
	    				                    }
	    				                 }
	    				               }
	    				          }
	    				        }
	    				        // Same rule for uplink: raise only, never lower.
	    				        for (Room mr : matchingRooms){
	    				      		if ( mr.getULTPRequirement() < activity.getULTPRequirement() ){
	    				      			System.out.println("Also assigning UL throughput requirement "+activity.getType()+" to neighbouring room at "+mr.toPolygon().getBounds2D().toString() + " with current ULTPR = "+mr.getULTPRequirement());
	    				    		    mr.setULTPRequirement( activity.getULTPRequirement() );
	    				      		}
	    				      	}

			    			}
	    				}
	    			}
	    		}
    		}
    	}
    	
    	//assign default activities if a room keeps its requirement at Min_value
    	for (Room room : getRooms()){
    		// Second pass: any room still holding the Integer.MIN_VALUE sentinel from preprocess,
    		// meaning no activity or neighbour set it, gets the default activity's value. This
    		// pass must come after every activity has been applied.
    		if ( room.getGridPoints().size()>0){
	    		if (room.getDLTPRequirement()==Integer.MIN_VALUE){
					System.out.print("Assigning default activity "+defaultActivity.getType()+" (DL TP="+defaultActivity.getDLTPRequirement()+") to room at "+room.toPolygon().getBounds2D().toString()+". ");
					room.setDLTPRequirement(defaultActivity.getDLTPRequirement());
		    	}
				
				if ( setULreq && room.getULTPRequirement()==Integer.MIN_VALUE ){
						System.out.println("Assigning default activity "+defaultActivity.getType()+" (UL TP="+defaultActivity.getULTPRequirement()+") to room at "+room.toPolygon().getBounds2D().toString());
						room.setULTPRequirement(defaultActivity.getULTPRequirement());
	    		}
				//set the minimum power values for the room's requirements
				room.setDLPmin(room.getDLTPRequirement(), rectype);
				// The minimum powers are derived from the final requirements, so they are computed
				// only after defaults are filled in; downlink uses the receiver type and uplink
				// uses the access point types on the plan.
				if (setULreq){ room.setULPmin(room.getULTPRequirement(), APTypesOnPlan); }
    		}
		}   		
    	
    	// Only when selection is true are requirements cut back to what the rooms achieve;
    	// otherwise false is returned.
    	if (selection){ lowerTPreq = lowerTPrequirement(rectype, APTypesOnPlan); }
    	
		System.out.println("**** requirements **** ");
		for (Room room : getRooms()){
    		if ( room.getGridPoints().size()>0){
    			System.out.println( room.toPolygon().getBounds2D() + " |DL " + room.getDLTPRequirement() + " |UL " + room.getULTPRequirement() );
    		}
    	}
		// True when lowerTPrequirement lowered at least one downlink or uplink requirement.
		return lowerTPreq;
    }
    
    /**
     * Caps each room's requirement at the throughput it actually achieves, spreads the same cap
     * through "0dB" neighbours, and then recomputes the rooms' minimum powers. For example, a room
     * requiring 20 that achieves 12 is set to 12. A neighbour requiring 15 that achieves 9 is set
     * to its own 9, not to 12.
     */
    private boolean lowerTPrequirement(Receiver rectype, Vector<AccessPoint> APTypesOnPlan){
    	//lower assigned TP requirements if they are not achievable
		boolean lowerDLTPreq = false;
		boolean lowerULTPreq = false;
    	for (Room room : getRooms()){
    		if (room.getGridPoints().size()>0){
	    		// Compares with the lowest downlink value stored by setMinTPinRooms; a room whose
	    		// requirement is already reachable is left alone.
	    		if (room.getLowestDLTP()<room.getDLTPRequirement()){
	    			lowerDLTPreq = true;
	    			System.out.println("Lowering DL throughput requirement to "+room.getLowestDLTP()+" to room at "+room.toPolygon().getBounds2D().toString());
		    		room.setDLTPRequirement( room.getLowestDLTP() );

					//check for neighbouring rooms and lower their requirement as well
					List<Room> matchingRooms = new ArrayList<Room>();
			        // Same breadth-first search over "0dB" walls as in arrangeTPrequirements,
			        // starting from the lowered room.
			        Queue<Room> queue = new LinkedList<Room>();
			        queue.add(room);
			        while ( queue.size()>0 ) {
			          Room testRoom = queue.poll();
			          for( Wall w : testRoom.getWalls() ) {
			               if (w.getMaterial().getName().equalsIgnoreCase("0dB")){
			                   for( Room r1 : w.getRooms() ) {
			                      if( (r1 != testRoom) && (r1 != room) 
			                       && (!matchingRooms.contains(r1)) ) {
			                          matchingRooms.add(r1);
			                          queue.add(r1);
			                      }
			                   }
			               }
			          }
			        }
			        for (Room mr : matchingRooms){
			      		// Each neighbour is lowered only to its own achieved value, and only if
			      		// that is below its current requirement.
			      		if ( mr.getLowestDLTP() < mr.getDLTPRequirement() ){
			    		    mr.setDLTPRequirement( mr.getLowestDLTP() );
			      		}
			      	}
	    		}
	    		// Uses the room's stored lowest uplink value, which is not set anywhere in this
	    		// class.
	    		if (room.getLowestULTP()<room.getULTPRequirement()){
	    			lowerULTPreq = true;
	    			System.out.println("Lowering UL throughput requirement to "+room.getLowestULTP()+" to room at "+room.toPolygon().getBounds2D().toString());
		    		room.setULTPRequirement( room.getLowestULTP() );

					//check for neighbouring rooms and lower their requirement as well
					List<Room> matchingRooms = new ArrayList<Room>();
			        Queue<Room> queue = new LinkedList<Room>();
			        queue.add(room);
			        while ( queue.size()>0 ) {
			          Room testRoom = queue.poll();
			          for( Wall w : testRoom.getWalls() ) {
			               if (w.getMaterial().getName().equalsIgnoreCase("0dB")){
			                 for( Room r1 : w.getRooms() ) {
			                    if( (r1 != testRoom) && (r1 != room) 
			                     && (!matchingRooms.contains(r1)) ) {
			                     matchingRooms.add(r1);
			                     queue.add(r1);
			                    }
			                 }
			               }
			          }
			        }
			        for (Room mr : matchingRooms){
			      		if ( mr.getLowestULTP() < mr.getULTPRequirement() ){
			      		    mr.setULTPRequirement( mr.getLowestULTP() );
			      		}
			      	}
	    		}
    		}
    	}
    	
		//update the minimum power values with the new lowered requirements
		for (Room room : getRooms()){
    		// Pmin values are recomputed for every room with grid points, whether or not its
    		// requirement changed, so they always match the current requirements. Unlike
    		// arrangeTPrequirements, uplink Pmin is set here without a condition.
    		if ( room.getGridPoints().size()>0){
	    		room.setDLPmin(room.getDLTPRequirement(), rectype);
	    		room.setULPmin(room.getULTPRequirement(), APTypesOnPlan);
		    }
		}

    	// Reports whether any downlink or uplink requirement was lowered.
    	return (lowerDLTPreq || lowerULTPreq);
    }
    
    @Override
	public int calculateANDrefine(Plan plan, ParameterSet par, Receiver rectype, int grid_size, List<GridPoint[]> gridPoints, boolean print, int function) {
        
        // A snapshot of the rooms; both passes below iterate this same list, so the Nth array in
        // allGParrays belongs to the Nth room.
        List<Room> allroomlist = new ArrayList<Room>();
        allroomlist.addAll(getRooms());
        int count=0;
        Vector<GridPoint[]> allGParrays = new Vector<GridPoint[]> ();
        
        // Each wireless user's uplink power is set before any room is calculated, because
        // calculateE_Vm is called on these users further down.
        for (WirelessUser user : getAllWirelessUsers()) { user.determineULpower(plan, par);}
        
        for( Room room : allroomlist) {
                if (print)
                                System.out.println("Gridpoints for room "
                                          + room.toPolygon().getBounds2D()
                                          + " at level " + getNumber() + " ... ");
                long roomstart = System.currentTimeMillis();
                
                GridPoint [] gridpRoom;
                // Function code 20 selects the variant that also computes per-access-point field
                // values, which the field-strength block below reads through getE100vec.
                if (function == 20) {
                        gridpRoom = room.calculateThroughputAllE(plan, par,rectype, function);
                } else {
                        gridpRoom = room.calculateThroughput(plan, par,rectype, function);
                }

                // The arrays are stored in room order and read back by position in the refinement
                // loop.
                allGParrays.add(gridpRoom); //allGParrays is vector with array of gridpoints for each room
                if (print)
                       System.out.print("Room " + room.toPolygon().getBounds2D() + " with " + room.getGridPoints().size() + " calculated");
                if (print)
                        System.out.println(" in " + (System.currentTimeMillis() - roomstart)/1000 + " sec");
        }//end for all rooms
        
        if (function == 20) {
                // also calculate EMF value for all MicroWaveOven and WirelessUser and add it to calculated E-field of every gridpoint
                for( AccessPoint app : plan.getAllAccessPoints() ) {((TransTxRadioImpl) app.getRadios().firstElement()).calculateDutyCycle();}
                // For each grid point, field strengths from every access point, oven and wireless
                // user are squared and summed, and the square root of the sum becomes the total E
                // field. Each source also adds its power density times a whole-body receive SAR
                // reference value.
                for (Room room : allroomlist) {
                        Vector<GridPoint> gridp = room.getGridPoints();
                        for (GridPoint grpoint : gridp){
                                // determine total E field at this gridpoint
                                double Egp = 0;
                                // Running sum of whole-body receive SAR from every source at this
                                // grid point.
                                double SAR_wb_Rx_total=0;
                                for (AccessPoint app : plan.getAllAccessPoints()) {
                                        double SARref_wb_Rx = 0;
                                        // Stays 1 unless the radio is WiFi on the 2400 band; the
                                        // 0.51 factor then scales that access point's squared
                                        // field.
                                        double dutycycle = 1;
                                        String RAT = ((TransTxRadioImpl)app.getRadios().firstElement()).getType();
                                        // Only WiFi at 2400 and the UMTS and LTE femtocell types
                                        // have reference values; for any other radio type the
                                        // calculation stops with an IllegalStateException.
                                        if (RAT.equalsIgnoreCase("WiFi") && ((TransTxRadioImpl)app.getRadios().firstElement()).getFreqband() == 2400 ) {
                                            SARref_wb_Rx = 0.0028;
                                            dutycycle = 0.51;
                                        } else if (RAT.equalsIgnoreCase("UMTS femtocell")) {
                                            SARref_wb_Rx = 0.003;
                                        } else if (RAT.equalsIgnoreCase("LTE femtocell")) {
                                            SARref_wb_Rx = 0.0028;
                                        } else {
                                            System.out.println("ERROR: whole-body SAR_Rx reference value not available for "+RAT);
                                            throw new IllegalStateException("whole-body SAR_Rx reference value not available for "+RAT);
                                        }
                                        // The access point number indexes the grid point's
                                        // per-access-point field array.
                                        int apnumber = app.getApnumber();
                                        double E100app = grpoint.getE100vec()[apnumber];
                                        // Squares are added so that sources combine as power. For
                                        // example, fields of 3 and 4 with duty cycle 1 give sqrt(9
                                        // + 16) = 5 after the final root.
                                        Egp += E100app*E100app*dutycycle;
                                        
                                        // 376.99111843077515 equals 120π, the wave impedance of
                                        // free space in ohms, so E²/Z0 turns field strength into
                                        // power density.
                                        double S_Rx = E100app*E100app*dutycycle/376.99111843077515;
                                        double SAR_wb_rx_AP = S_Rx * SARref_wb_Rx; 
                                        SAR_wb_Rx_total += SAR_wb_rx_AP;
                                        
                                }
                                
                                // Uses the grid point's own level, not this object, to find the
                                // ovens.
                                for (MicroWaveOven mwo : grpoint.getLevel().getAllMicroWaveOvens()) {
                                        double dist2mwo = grpoint.distance(mwo.getCoordinates());
                                        double EfromMWO = mwo.getE_Vm(dist2mwo);
                                        double SARref_wb_Rx = 0;
                                        // Only ovens on the 2400 band get a reference value;
                                        // others still add to the field total but add zero SAR.
                                        if (mwo.getFrequencyband() == 2400) {
                                            SARref_wb_Rx = 0.0028;
                                        }
                                        System.out.println("microwave E "+EfromMWO);
                                        Egp += EfromMWO*EfromMWO; //add up all power, so square. sqrt at end
                                        double S_Rx_mwo = EfromMWO*EfromMWO/376.99111843077515;
                                        double SAR_wb_rx_mwo = S_Rx_mwo * SARref_wb_Rx;
                                        SAR_wb_Rx_total += SAR_wb_rx_mwo;
                                }
                                
                                for (WirelessUser user : grpoint.getLevel().getAllWirelessUsers()){
                                      // Traffic types other than WiFi and UMTS keep a zero
                                      // reference, so they add to the field but not to SAR.
                                      double EfromUser = user.calculateE_Vm(grpoint, plan,par); 
                                      double SARref_wb_Rx = 0;
                                      if ("WiFi".equalsIgnoreCase(user.getTraffictype())){ SARref_wb_Rx = 0.0028;}
                                      if ("UMTS".equalsIgnoreCase(user.getTraffictype())){ SARref_wb_Rx = 0.003;}
                                      System.out.println("user E "+EfromUser);
                                      Egp += EfromUser*EfromUser;
                                      double S_Rx_user = EfromUser*EfromUser/376.99111843077515;
                                      double SAR_wb_rx_user = S_Rx_user * SARref_wb_Rx;
                                      SAR_wb_Rx_total += SAR_wb_rx_user;
                                }
                                
                                // The single square root over the summed squares gives the
                                // combined field strength.
                                Egp = Math.sqrt(Egp);
                                grpoint.setEfield(Egp);
                                grpoint.setSAR_wb_Rx( SAR_wb_Rx_total );
                                
                                // calculate SAR UL
                                double dutycycle_UL = 1;
                                // Uplink SAR depends on the radio serving this grid point. Types
                                // other than WiFi at 2400, UMTS femtocell and LTE femtocell stop
                                // the calculation with an IllegalStateException.
                                String RAT = grpoint.getRadio().getType();
                                double SARref_loc10g_Tx = 0;
                                double SARref_wb_Tx = 0;
                                if (RAT.equalsIgnoreCase("WiFi") && grpoint.getRadio().getFreqband() == 2400 ) {
                                    SARref_loc10g_Tx = 0.9497;
                                    SARref_wb_Tx = 0.007;
                                    dutycycle_UL = 0.02;
                                } else if (RAT.equalsIgnoreCase("UMTS femtocell")) {
                                    SARref_loc10g_Tx = 2.079927019520739;
                                    SARref_wb_Tx = 0.00495;
                                } else if (RAT.equalsIgnoreCase("LTE femtocell")) {
                                    SARref_loc10g_Tx = 0.9497;
                                    SARref_wb_Tx = 0.007;
                                } else {
                                    System.out.println("ERROR: SAR UL reference values not available for "+RAT);
                                    throw new IllegalStateException("SAR UL reference values not available for "+RAT);
                                }
                                // Transmit power from the grid point's stored uplink power value.
                                double PTX_W = grpoint.getUL_power_W();
                                
                                // Both SAR values are reference times duty cycle times transmit
                                // power. For WiFi at 2400 with 0.1 W: whole-body is 0.007 × 0.02 ×
                                // 0.1 = 1.4e-5, and local 10 g is 0.9497 × 0.02 × 0.1 ≈ 0.0019.
                                double SAR_wb_Tx = SARref_wb_Tx * dutycycle_UL * PTX_W;
                                grpoint.setSAR_wb_Tx( SAR_wb_Tx );
                                double SAR_loc10g_Tx = SARref_loc10g_Tx * dutycycle_UL * PTX_W;    // UL point-located SAR
                                grpoint.setSAR_loc10g_Tx( SAR_loc10g_Tx );
                        }
                }
        }
        //second part of refinement is outside loop to make sure room.getGridpoints() is max amount of grid points
        
        int tel=0;
        // Refinement runs per room in the same order as allGParrays was filled, so
        // allGParrays.get(tel) is the array computed for this room.
        for( Room room : allroomlist) {
                long roomstart = System.currentTimeMillis();

                GridPoint [] gridp = allGParrays.get(tel);
                tel++;
                // grid_size / 20 is integer division before widening to double. A grid size of 40
                // gives 2.0, but 50 also gives 2.0, not 2.5.
                double factor = grid_size/ 20;
                double minigrid = 20; 
                // Loops over the array computed earlier, which has a fixed length, so sub-points
                // appended to the room below are not refined again in this loop.
                for(GridPoint gpoint : gridp){
                        // Points drawn larger than 10 are hidden (size 0) and replaced by factor ×
                        // factor clones on a 20-unit grid.
                        if (gpoint.getDrawingsize()>10){
                                gpoint.setDrawingsize(0);
                                // Sub-point centres begin half a cell in. For grid_size 40 and a
                                // point at (100, 100), xstart is 80, giving sub-points at 90 and
                                // 110 on each axis.
                                double xstart= gpoint.getX()-grid_size/2;
                                double ystart=gpoint.getY()-grid_size/2;
                                for (int i=0; i<factor; i++){
                                        for (int j=0; j<factor; j++){
                                                // A clone keeps the parent's calculated values; only
                                                // its position changes, and owncalc is set to false.
                                                GridPoint mid= (GridPoint) gpoint.clone();
                                                mid.x=xstart+i*minigrid+minigrid/2;
                                                mid.y=ystart+j*minigrid+minigrid/2;
                                                // Sub-points that fall outside the room polygon or
                                                // inside any environment object are dropped.
                                                if (room.toPolygon().contains(mid.getX(),mid.getY())){
                                                      if (!EnvObjectImpl.ObjectSetContainsPoint(getAllobjects(), mid)){
                                                        mid.setDrawingsize((int) (minigrid/2));
                                                        mid.setOwncalc(false);
                                                        room.getGridPoints().add(mid);
                                                      }
                                            }
                                        }
                                }                       
                        }       
                }//make refined grid points
                //all grid points in polygon with size 5;grid points with size 10 are already taken into account               
                Polygon polle= room.toPolygon(); //gives you the polygon 
                // Number of whole grid cells covering the room's bounding box. For example, a
                // width of 130 with grid_size 40 gives ceil(3.25) = 4 columns.
                double xwidth=Math.ceil(polle.getBounds2D().getWidth()/grid_size);
                double ywidth=Math.ceil(polle.getBounds2D().getHeight()/grid_size);
                
                for (int i=0; i<xwidth; i++){
                        for (int j=0; j<ywidth; j++){
                                // Centre of a regular grid cell over the bounding box; it is used
                                // only to test whether the cell centre falls inside the polygon.
                                GridPoint out = GridPointFactory.newInstance(polle.getBounds2D().getX()+i*grid_size+grid_size/2,polle.getBounds2D().getY()+j*grid_size+grid_size/2,0,0);
                                // Cells whose centre lies outside the polygon have no grid point
                                // of their own, so their 20-unit sub-positions that do fall inside
                                // the room are filled in here.
                                if (!polle.contains(out.getX(), out.getY())){
                                        double xstart= out.getX()-grid_size/2;
                                        double ystart= out.getY()-grid_size/2;
                                        for (int iiii=0; iiii<factor; iiii++){
                                                for (int jjjj=0; jjjj<factor; jjjj++){
                                                        double xcoo=xstart+iiii*minigrid+minigrid/2;
                                                        double ycoo=ystart+jjjj*minigrid+minigrid/2;
                                                        GridPoint klein= new GridPointImpl(xcoo,ycoo);
                                                        
                                            if (room.toPolygon().contains( klein.getX(),klein.getY())){
                                                                // Skips a sub-position when a grid point is already
                                                                // at that place, as reported by GPalInRoom.
                                                                if (klein.GPalInRoom(room.getGridPoints())==null){
                                                                    // copy the nearest grid point to this border position
                                                                    GridPoint toClone = klein.getDichtstePunt(room);
                                                                        // When getDichtstePunt returns null, no border point
                                                                        // is added at that position.
                                                                        if (toClone!=null){
                                                                            klein=(GridPoint) toClone.clone();
                                                                            klein.x=xcoo;
                                                                            klein.y=ycoo;
                                                                            // Border points are added with size 5 and changed to
                                                                            // 10 once the room is finished.
                                                                            klein.setDrawingsize(5);
                                                                            klein.setOwncalc(false);
                                                                            room.getGridPoints().add(klein);
                                                                        }
                                                                }
                                                        } 
                                                }
                                    }       
                                }
                        }
                }
                
                //border grid points get drawing size 10
                for (GridPoint g: room.getGridPoints()){
                    // After the border pass, every size-5 point becomes size 10, the same size as
                    // refined sub-points.
                    if (g.getDrawingsize()==5){
                        g.setDrawingsize(10);
                    }
                }
                if (print)
                        System.out.print("Room " + room.toPolygon().getBounds2D() + " with " + room.getGridPoints().size() + " calculated");
                
                // Copies the room's final grid points, original ones plus refined and border
                // points, into an array. One array per room goes to the caller's list, in room
                // order.
                GridPoint[] gridpo = new GridPointImpl[room.getGridPoints().size()];
                for (int ii=0 ; ii<gridpo.length ; ii++) {
                        gridpo[ii] = room.getGridPoints().elementAt(ii);
                }
                // The returned total is the sum of every room's grid point count after refinement.
                count+=gridpo.length;
                gridPoints.add(gridpo);
                
                if (print)
                    System.out.println(" refined in " + (System.currentTimeMillis() - roomstart)/1000 + " sec");
                Thread.yield();
        }       
        
        return count;
}

    @Override
	public void calculateRaw(Plan plan, ParameterSet par, Receiver rectype, int grid_size, List<GridPoint[]> gridPoints, int function) {
        // Calculates throughput for every room, including rooms without grid points, with no field
        // calculation or refinement, and appends each room's current grid points to the caller's
        // list in room order.
        for (Room room : getRooms()) {
                room.calculateThroughput(plan, par,
                                rectype, function);
                // Reads the grid points back from the room rather than from calculateThroughput's
                // returned array.
                GridPoint[] gridpo = new GridPointImpl[room.getGridPoints().size()];
                for (int ii=0 ; ii<gridpo.length ; ii++) {
                        gridpo[ii] = room.getGridPoints().elementAt(ii);
                }
                gridPoints.add(gridpo);
                Thread.yield();
        }
}

    /**
     * @return The DataConnPoints vector.
     */
    @Override
	public Vector <DataConnPoint> getDataConnPoints() {
		return dcps;
	}

	/**
	 * @param dcps The DataConnPoints vector to set.
	 */
    @Override
	public void setDataConnPoints(Vector <DataConnPoint> dcps) {
		// Stores the given vector and points each data connection point back at this level; null
		// fails in the loop.
		this.dcps = dcps;
		for( DataConnPoint dcp : getDataConnPoints() ) {
            dcp.setLevel( this );
		}
	}

	/**
	 * @return The PowerConnPoints vector.
	 */
    @Override
	public Vector <PowerConnPoint> getPowerConnPoints() {
		return pcps;
	}

	/**
	 * @param pcps The PowerConnPoints vector to set.
	 */
    @Override
	public void setPowerConnPoints(Vector <PowerConnPoint> pcps) {
		// Same as setDataConnPoints, for power connection points.
		this.pcps = pcps;
        for( PowerConnPoint pcp : getPowerConnPoints() ) {
            pcp.setLevel( this );
        }
	}

	/**
	 * @return Returns the number.
	 */
    @Override
	public int getNumber() {
        return number;
    }

    /**
     * @return Returns the rooms.
     */
    @Override
	public Vector <Room> getRooms() {
        // Returns the live vector; adding or removing rooms through it changes this level
        // directly.
        return rooms;
    }

    /**
     * @return Returns the walls.
     */
    @Override
	public Vector <Wall> getWalls() {
        return walls;
    }

    /**
     * @param number The number to set.
     */
    @Override
	public void setNumber(int number) {
        this.number = number;
    }

    /**
     * @param rooms The rooms to set.
     */
    @Override
	public void setRooms(Vector <Room> rooms) {
        // Only the reference is stored; unlike the connection-point setters, the rooms' level is
        // not set.
        this.rooms = rooms;
    }

    /**
     * @param walls The walls to set.
     */
    @Override
	public void setWalls(Vector <Wall> walls) {
        this.walls = walls;
    }

    /**
     * @return Returns the name.
     */
    @Override
	public String getName() {
        return name;
    }
    /**
     * @param name The name to set.
     */
    @Override
	public void setName(String name) {
        this.name = name;
    }
    
    @Override
	public Vector <Wall> getExtraWalls() {
		return extraWalls;
	}

	@Override
	public void setExtraWalls(Vector <Wall> extraWalls) {
		// Stored as given; toXml writes the wrapper element only when this list is non-empty, and
		// it must not be null because toXml calls size() on it.
		this.extraWalls = extraWalls;
	}

}
