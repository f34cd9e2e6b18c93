package be.dradenia.intec.wica.deus.support;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Material;
import be.dradenia.intec.wica.deus.model.PLmodels.FreeSpaceLossModelImpl;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Room;
import be.dradenia.intec.wica.deus.model.Wall;

import java.util.Vector;

/**
 * General class for the different functions used for the calculation of the physical parameters.
 */
public class SARFunctions 
{
	static double light_speed = 0.3; // light speed in m.ns^-1
	
	
	/**
	 * Function to calculate the volume of a given room.
	 * @param room : room in which the volume is calculated
	 * @param height : height of the given room 
	 * @return the volume in m^3
	 * @throws Exception
	 */
	public static double roomVolume(Room room, double height) throws Exception
	{   
		// Polygon area is divided by 10000 to turn cm^2 into m^2. The abs covers polygons whose
		// signed area comes out negative.
		return Math.abs(height*Geotools.calculateArea(room.toPolygon())/10000);
	}

	/**
	 * Function to calculate the reflectance of a given room
	 * @param room : room in which the reflectance is calculated
	 * @param height : height of the given room
	 * @return the wall reflectance for a non-perfect diffuse system
	 * @throws Exception
	 */
	public static double reflectanceRoom(Room room, double height) throws Exception
	{
		double eta = 0.68;
		// eta is turned into -log10(1-eta) before the path-length correction. With eta 0.68 this
		// gives about 0.495.
		double eta_reduce = -Math.log10(1-eta);
		double avgpathle = averagePathLengthRoom(room, height);
		double eta_corrected = eta_reduce*(1-0.5*eta_reduce*avgpathle);  //the corrected reflectance coefficient for a non-perfect diffuse system
		return eta_corrected;
	}

	/**
	 * Function to calculate the reverberation time of a given room
	 * @param room : room in which the reverberation time is calculated
	 * @param height : height of the given room
	 * @return the reverberation time in nanoseconds
	 * @throws Exception
	 */
	public static double reverberationTimeRoom(Room room, double height) throws Exception
	{
		double reflroom = reflectanceRoom(room, height);
		// The 4V/(c*a*S) form with c in m/ns gives the result in ns when V and S are in m^3 and
		// m^2.
		double reverbTime = 4*roomVolume(room, height)/(light_speed*reflroom*roomTotalAbsorbingArea(room, height));
		// Result truncated to the 2-first decimals
		return ((double) ((int)(100*reverbTime)))/100;
	}

	/**
	 * Function setting or checking the room size classes 
	 * @param size : room size to be adapted into items of the class Table1 
	 * @return the size of the room within the size classes
	 * @throws Exception
	 */
	public static int sortSize(double size)  throws Exception
	{
		int[] table = new int[5];
	    /* ATTENTION : Specific for SAR methodology, adapt as the size classes table
	    	of the reverberation time model for the frequency range between 1-20 GHz. */
	    table[0] = 1;
	    table[1] = 2;
	    table[2] = 5;
	    table[3] = 10;
	    table[4] = 1000;
	    
	    double distanceNbr = table[4];
	    boolean test = true;
	    int i = 0;
	    while (test)
	    {
	    	if (Math.abs(table[i]-size) < distanceNbr)
	    	{
	    		distanceNbr = Math.abs(table[i]-size);
	    		i++;
	    	}
	    	else test = false;
	    }
	    // sortSize keeps stepping while each class value is strictly closer to size than the
	    // previous one, then returns the last closer one. For size 3: |1-3|=2, |2-3|=1, |5-3|=2
	    // stops, so 2 is returned. Ties go to the smaller class (size 1.5 gives 1). A size of 1000
	    // or more runs past the table end.
	    return table[i-1];
	}

	/**
	 * Function to calculate the average pathlength in a given room
	 * @param room : room in which the average pathlength is calculated
	 * @param height : height of the given room
	 * @return average pathlength in m
	 * @throws Exception
	 */
	public static double averagePathLengthRoom(Room room, double height) throws Exception
	{
		 String table1[][] = new String[10][2];
	     table1[0][0] = "1:1:1"; //x:y:z; x, y and z are size classes:x->1, y->2, z->3.
     	 table1[0][1] = "0.342"; //average pathlength.
		 table1[1][0] = "1:1:2";
		 table1[1][1] = "0.356";
		 table1[2][0] = "1:1:5";
		 table1[2][1] = "0.412";
		 table1[3][0] = "1:1:10";
		 table1[3][1] = "0.415";
		 table1[4][0] = "1:2:2";
		 table1[4][1] = "0.363";
		 table1[5][0] = "1:2:5";
		 table1[5][1] = "0.403";
		 table1[6][0] = "1:2:10";
		 table1[6][1] = "0.465";
		 table1[7][0] = "1:5:5";
		 table1[7][1] = "0.464";
		 table1[8][0] = "1:5:10";
		 table1[8][1] = "0.510";
		 table1[9][0] = "1:10:10";
		 table1[9][1] = "0.613";
		 
		 double h = height;
		 // Bounds are divided by 100, so plan coordinates are taken to be centimetres and w, l are
		 // in metres. The shorter side becomes w and the longer becomes l, which keeps the key
		 // ordered as 1:w:l.
		 double ww = room.toPolygon().getBounds2D().getWidth()/100;
		 double ll = room.toPolygon().getBounds2D().getHeight()/100;
		 double l = Math.max(ll,ww);
		 double w = Math.min(ll,ww); 
		    
		 // A room whose height is at least its shorter side falls in the 1:1:1 class, so the ratio
		 // lookup is skipped.
		 if ((h >= w)) return Double.parseDouble(table1[0][1]);
		 else
		 {
			 // Both ratios are cast to int before sortSize, so 1.9 becomes 1. The resulting key
			 // must match a table1 entry exactly, otherwise the search loop walks past the last
			 // row.
			 String str = "1:"+Integer.toString(sortSize((int) (w/h)))+":"+Integer.toString(sortSize((int) (l/h)));
			 boolean flag = true;
			 int index = 0;
			 while (flag)
			 {
				 if (table1[index][0].equalsIgnoreCase(str)) flag = false;
				 else index++;
			 }
			 return Double.parseDouble(table1[index][1]);
		 }
	}


		
	/**
	 * Function to calculate the total absorbing area of a given room
	 * @param room : room in which the total absorbing area is calculated
	 * @param height : height of the given room
	 * @return total absorbing area in m^2
	 * @throws Exception
	 */
	public static double roomTotalAbsorbingArea(Room room, double height) throws Exception
	{
		double area=0;
		int wallNumber=0;
		for(Wall wall: room.getWalls())
		{
			Material material = wall.getMaterial();
			wallNumber++;
					 
			if(!material.getName().equals("Glass"))
			{
				// Walls whose material is named exactly "Glass" add no absorbing surface. Wall
				// length is converted from cm to m, like the floor area is converted to m^2.
				area+=height*(wall.getLength()/100);
			
			}
				
		}
		   
		// The area's sign depends on the order of the room's corners, so its absolute value is
		// taken, as in roomVolume. Floor and ceiling are added as two surfaces of that area.
		double surface = Math.abs(Geotools.calculateArea(room.toPolygon()))/10000; // in m^2.
		area += 2 * surface;
		    
		return area;
	}

	/**
	 * Function to calculate the diffuse power density in each room
	 * @param rooms : rooms in which the power is calculated
	 * @param height : height of these considered rooms
	 * @param trans_power : power emitted by the AP after splitting (in W)
	 * @param plan : plan to be treated
	 * @return diffusePowerRoom : table of the diffuse power for each room of a given plan
	 * @throws Exception
	 */
	public static double[] diffusePowerInRooms(Room[] rooms, double height, 
											   double trans_power, Plan plan) throws Exception
	{
		Room[] allTheRooms = rooms;
		AccessPoint[] AP = retrieveAP(plan);
		double[] reverbTable = reverberationTimesInRooms(AP[0], height, plan);
		
		if (reverbTable != null)
		{
			double[] diffusePowerRoom = new double[allTheRooms.length];	
		    boolean flag = true; int k = 0;
		    while (flag)
		    {
		    		// This finds the first room whose outline holds the AP. If no room
		    		// matches, the index runs past the array.
		    		if (!checkAPinRoom(allTheRooms[k],AP[0])) k++;
		    		else flag = false;
		    }
		
			for (int i = 0; i < allTheRooms.length; i++)
			{
				// Every room starts from the same diffuse density. Rooms other than the AP's room
				// are then scaled by wall loss times shared wall area over 4*pi*d^2. A
				// reverberation time of 0 marks a room with no radio link and forces its power to
				// 0.
				diffusePowerRoom[i] = (light_speed*reverbTable[i]*trans_power)/(4*Math.PI*roomVolume(allTheRooms[i],height)); //power density in uW/m3
				if (i != k)
				{
					if (reverbTable[i] != 0)
					{
						// lossBetweenTwoRooms and separationAccessPointToNextRoom read the first
						// common wall, so each scaled room must share a wall with the AP room.
						diffusePowerRoom[i] *= (lossBetweenTwoRooms(allTheRooms[i],allTheRooms[k])*commonWallSurface(allTheRooms[i],allTheRooms[k], height))/(4*Math.PI*Math.pow(separationAccessPointToNextRoom(AP[0],allTheRooms[i]),2));
						//adaptation of the power for a given room with an available radio link
					}
					else diffusePowerRoom[i] = 0;
				}
			}
			return diffusePowerRoom;
		}
		else return null;
	}



	/**
	* Function to determine whether the AP falls in the considered room
	* @param room : room in which it is checked 
	* @param AP : AccessPoint of interest 
	* @return true if the AP is in the given room, false if not
	* @throws Exception
	*/ 
	public static boolean checkAPinRoom(Room room, AccessPoint AP) throws Exception
	{
		if (room.toPolygon().contains(AP.getCoordinates().x,AP.getCoordinates().y)) return true;
		else return false;
	}


	/**
	* Function to obtain accesspoint(s) as table for a given plan
	* @param plan : plan to be considered 
	* @return AP : table of existing accesspoint(s)
	* @throws Exception
	*/
	public static AccessPoint[] retrieveAP(Plan plan) throws Exception
	{
		AccessPoint[] AP = new AccessPoint[plan.get_AccessPoints(0).size()];
		int k = 0;
		// The access points of level 0.
		for (AccessPoint ap : plan.get_AccessPoints(0))
		{			
			AP[k] = ap;
			k++;
		}
		return AP;
	}


	/**
	* Function to obtain rooms as table for a given plan
	* @param plan : plan to be considered 
	* @return allTheRooms : table of the rooms in the considered plan
	* @throws Exception
	*/
	public static Room[] retrieveRooms(Plan plan) throws Exception
	{
		Level level0 = plan.getLevels().get(0);
		AccessPoint [] AP = retrieveAP(plan);
		Room[] allTheRooms = new Room[level0.getRooms().size()];
		
		// The room array is refilled identically once per AP. With no APs it stays all null.
		for (int j=0; j<AP.length; j++)
		{
			AccessPoint Ap = AP[j];
			int i = 0;
			for (Room room : level0.getRooms())
			{
				allTheRooms[i] = room;
				i++;
			} 
		}
		return allTheRooms;
	}


	/**
	* Function to get the attached room(S) to a given AP
	* @param room : rooms from which adjacent rooms are picked 
	* @param AP : AP of interest
	* @return adjacent room(s) to the considered AP
	* @throws Exception
	*/
	public static Room[] adjacentRooms(Room[] room, AccessPoint AP) throws Exception
	{
		AccessPoint App = AP;
		Vector<Room> adjacentRooms = new Vector<Room>();
		int p = 0;
		boolean flag = true;
		
		while (flag)
		{
			// The AP room is found by its outline, as checkAPinRoom does.
			if (!room[p].toPolygon().contains(App.getCoordinates().x,App.getCoordinates().y) ) p++;
			else flag = false;
		}
			
		Vector<Wall> wallRoomAP = room[p].getWalls();
		int kk = 0;
		for (int i = 0; i<room.length; i++)
		{
			if (i != p)
			{
				Vector<Wall> walls = new Vector<Wall>(room[i].getWalls());
				// Walls are matched by equals, so adjacency means sharing at least one Wall object
				// considered equal.
				walls.retainAll(wallRoomAP);
				if (!walls.isEmpty())
				{
					adjacentRooms.add(kk, room[i]);
					kk++;
				}
			} 
		}
		// The AP's own room is always appended last in the result.
		adjacentRooms.add(kk,room[p]);
		Room[] adjRooms = new Room[adjacentRooms.size()];
		
		for (int j = 0; j<adjacentRooms.size(); j++) adjRooms[j] = adjacentRooms.get(j); 
		return adjRooms;
	}


	/**
	* Function to calculate the power loss related to the attachment between 2 given rooms 
	* @param room1, room2 : rooms to be considered 
	* @return corresponding power loss
	* @throws Exception
	*/
	public static double lossBetweenTwoRooms(Room room1, Room room2) throws Exception
	{
		Vector<Wall> commonWalls = new Vector<Wall>(room1.getWalls());
		Vector<Wall> walls = room2.getWalls();
		commonWalls.retainAll(walls);
		
		// This throws when the rooms share no wall. Only the first common wall's loss is used.
		double Loss = commonWalls.get(0).getLoss(); //in dB
		
		//Conversion between dB and W
		return Math.pow(10,((-1)*Loss/10));
	}



	/**
	* Function for measuring the corresponding distance between the AP and the associated room  
	* @param AP, room : corresponding AP and room
	* @return distance in m
	* @throws Exception
	*/
	public static double separationAccessPointToNextRoom(AccessPoint AP, Room room) throws Exception	
	{
		Room roomAp = AP.getRoom();
		Vector<Wall> commonWalls = new Vector<Wall>(room.getWalls());
		Vector<Wall> walls = roomAp.getWalls();
		commonWalls.retainAll(walls);

		/* Retrieve the coordinates of point A and B of the common wall as array:*/
		CustomPoint2D pointAWall = commonWalls.firstElement().getPointA();
		double pointAWall_X = pointAWall.getX();
		double pointAWall_Y = pointAWall.getY();
		CustomPoint2D pointBWall = commonWalls.firstElement().getPointB();
		double pointBWall_X = pointBWall.getX();
		double pointBWall_Y = pointBWall.getY();
		CustomPoint2D pointAp = AP.getCoordinates();
		double pointAp_X = pointAp.getX();
		double pointAp_Y =pointAp.getY();

		/* Distance calculated between the AP and:
		1.Calculate the length of the wall.
		2.Calculate the area of the triangle formed by the three points (2*area of the triangle).
		3.Calculate the distance by dividing the previous area by the distance length.	*/

		/* 1. doLength of the common wall */

		double length = Math.sqrt(Math.pow((pointAWall_X-pointBWall_X), 2)+Math.pow((pointAWall_Y-pointBWall_Y),2));

		/*2. and 3. Area of the triangle formed by the three points (2*area of the triangle), divided by the length.	*/
		double distanceApToWall = Math.abs((pointBWall_X-pointAWall_X)*(pointAWall_Y-pointAp_Y)-(pointAWall_X-pointAp_X)*(pointBWall_Y-pointAWall_Y))/length; 
		// Conversion from cm to m.
		return distanceApToWall/100; // Conversion into [m]
	}



	/**
	* Function to calculate the common wall surface for 2 given room 
	* @param room1, room2 : corresponding rooms
	* @return common wall surface
	* @throws Exception
	*/
	public static double commonWallSurface(Room room1, Room room2, double height) throws Exception	
	{
		Vector<Wall> commonWalls = new Vector<Wall>(room1.getWalls());
		Vector<Wall> wall = room2.getWalls();
		double commonWallSurface = 0;
		// retainAll returns true whenever it removed something. A room whose walls are all shared,
		// or which shares no wall at all, can leave this at 0. An empty commonWalls after a
		// removal would make firstElement throw.
		if(commonWalls.retainAll(wall))
		{
			commonWallSurface =  height*(commonWalls.firstElement().getLength()/100);
			return commonWallSurface;
		}
		else return commonWallSurface;
	}


   	/**
     * Function to calculate the reverberation time in each room of the plan, seen from the given AP.
     */
   	public static double[] reverberationTimesInRooms(AccessPoint AP, double height, Plan plan) throws Exception
   	{
		double reverb = 0;
   		Room[] roomArray = retrieveRooms(plan);
   		Room[] adjRoomArray = adjacentRooms(roomArray, AP);
   		Vector<Room> checkAdjRooms = new Vector<Room>();
   		
   		for (int t=0; t<adjRoomArray.length; t++)
   		{
   			checkAdjRooms.add(adjRoomArray[t]);	
   		}
   		double[] reverbTable = new double[roomArray.length];
   		
   		for (int i = 0; i<roomArray.length; i++)
   		{
   			int j = 0;

			while (!checkAPinRoom(roomArray[j],AP)) j++;

			reverb = reverberationTimeRoom(roomArray[i], height);
   			if (i != j) //there exists a given radio link between the AP and nearby rooms
   			{
   				if (checkAdjRooms.contains(roomArray[i])) //adjacent room(s) to AP' room
				{
					// Adjacent rooms get their reverberation time divided by (1 - S*c*T/(4V)).
					// This grows without bound as that term nears 1, and turns negative beyond it.
					reverb /= (1-((commonWallSurface(roomArray[i], roomArray[j], height)*light_speed*reverb)/(4*roomVolume(roomArray[i], height))));
				}
				else reverb = 0; //other rooms such as we do not have any radio links only for those with a given radio link
			}
			reverbTable[i] = (double) ((int)(100*reverb))/100; //truncation to the 2-first decimals
		}
		
		return reverbTable;
	}




	/**
	* Function to obtain walls as table for a given plan
	* @param plan : plan to be treated 
	* @return allWalls : table of the walls in the considered plan
	* @throws Exception
	*/
	public static Vector<Wall> retrieveWalls(Plan plan) throws Exception
	{
		Level level = plan.getLevels().get(0);		
		Vector<Wall> allWalls = new Vector<Wall>(level.getWalls().size());
		
		for (Wall wall : level.getWalls()) 
		{
	    	allWalls.add(wall); 
		} 
		return allWalls;	
	}


	/**
     * Function to calculate the grid points of each given room.
     */
   	public static GridPoint[][] calculateGridPoints(Room[] rooms, double grid_size, int hrx) throws Exception
   	{
   	
   	GridPoint[][] gridPoints = new GridPoint[rooms.length][];
   	
   		for(int room=0;room<rooms.length;room++) 
   		{
   			gridPoints[room] = rooms[room].calculateGridLocations(grid_size,hrx);
   		}
   		return gridPoints;
   	}


	/**
     * Function to calculate the line-of-sight power density on each grid point of each room.
     */
   	public static Vector<Vector <Double> > losPower(AccessPoint AP, int hrx, double trans_power, Plan plan, GridPoint[][] gridPoints) throws Exception
   	{
   			// The free-space model is built with a fixed 2800.0.
   			FreeSpaceLossModelImpl FSmodel = new FreeSpaceLossModelImpl(2800.0); 
   			Room[] allTheRoom = retrieveRooms(plan);
   			Vector<Wall> walls = retrieveWalls(plan);
			Vector<Vector <Double> > losRoom = new Vector<Vector <Double> >(); 
			
			for (int r=0; r<allTheRoom.length; r++)
			{
				losRoom.add(new Vector());
				for (int g=0; g<gridPoints[r].length; g++)
				{
					double losPowerDensity = 0;
					losPowerDensity = FSmodel.calculate_losPowerDensity(trans_power, AP, gridPoints[r][g], walls);
		   			losRoom.get(r).add(losPowerDensity); 	
				}	
			}
			return losRoom; 
			
   	}

   	/**
	 * Function to calculate the total power density in each room
	 * @param hrx : height used for the calculation
	 * @param trans_power : power emitted by the AP after splitting (in dBm
	 * @param plan : plan to be considered
	 * @throws Exception
	 */
   	public static void totalPowerInRooms(int hrx, double trans_power, Plan plan, GridPoint[][] gridPoints) throws Exception
   	{
   			AccessPoint [] AP = retrieveAP(plan);
	   		// The int hrx is passed as the room height, so heights here are whole numbers. The
	   		// computed results are kept only in locals and not returned.
	   		double[] reverbRoom = reverberationTimesInRooms(AP[0], hrx, plan);
	   		Room[] rooms = retrieveRooms(plan);
	   		double[] diffuse_ = diffusePowerInRooms(rooms, hrx, trans_power, plan);
	   		Vector<Vector <Double> > losRoom = losPower(AP[0], hrx, trans_power, plan, gridPoints); //los total power
		}
}
