/*
 * Estimates the material and labour cost of the cable layout held by an AlgorithmCable. The
 * constructor takes that layout's routes and runs calculateCosts at once, so the getters hold
 * results right after construction. calculateCosts first merges gutter meters and wall holes per
 * material over all routes. It then counts how many routes share each graph point, to size
 * switches and power supplies. Cables, gutters and holes are priced from MaterialCosts, and
 * processing sums everything. The steps pass results through fields, so they must run in this
 * order: each later step reads totals and maps that earlier ones wrote.
 */
package be.dradenia.intec.wica.deus.cable.algorithms;

import be.dradenia.intec.wica.deus.cable.datastructures.DataConnectionGP;
import be.dradenia.intec.wica.deus.cable.datastructures.GraphPoint;
import be.dradenia.intec.wica.deus.cable.datastructures.IntermediateGP;
import be.dradenia.intec.wica.deus.cable.datastructures.PowerConnectionGP;
import be.dradenia.intec.wica.deus.cable.datastructures.Route;
import be.dradenia.intec.wica.deus.cable.datastructures.RouteInformation;
import be.dradenia.intec.wica.deus.cable.parameters.MaterialCosts;
import be.dradenia.intec.wica.deus.model.Material;
import be.dradenia.intec.wica.deus.model.Wall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class CostAlgorithm
{
	
	  /************************************************************
	  ****  
      ****    Estimation of material, switches, power supplies
      ****    and working hours for the routed cable gutters
      ****
      ************************************************************/
	
	
      private AlgorithmCable cableAlgorithm;
      /**
       * Routes taken from cableAlgorithm.cableGutter; gutter meters, holes, switches and power
       * supplies are all derived from them.
       */
      private Vector<Route> allRoutes;
      /**
       * Prices and hour estimates; when still null at calculateCosts, a default MaterialCosts is
       * created there.
       */
      private MaterialCosts materialCosts;

      //Output
      private int numberAccessPoints;
      private int numberSwitches;
      /**
       * Counts of 3-port and 5-port switches set by processSwitches; numberSwitches is their sum.
       */
      private int numberSwitches3;
      private int numberSwitches5;
      private int numberPowerSupplies;
      
      private double costAccessPoints;
      private double costSwitches;
      private double costPowerSupplies;
      private double costCableGutters;
      private double costWorkingHours;
      private double percentageThroughputAchieved;

	private double totalMetersGutter;
	private int totalHoles;
	private double totalCost;
	private double costInfrastructure;
	private double costHoles;
	private double noHours;
	private double costCablesEthernet;
	private double costCablesPower;
	private double totalMetersCablesEthernet;
	private double totalMetersCablesPower;
	
	/**
	 * Gutter meters and wall-hole counts per material name, merged over all routes by
	 * gatherAllRouteInformation and priced in calculateCostCables.
	 */
	private HashMap<String,Double> metersMaterial;
	private HashMap<String,Integer> holesThroughMaterial;
	
	public double getNoHours() {
		return noHours;
	}
	
	/**
	 * While calculateSwitchesAndPowerSupply fills it, this maps a connection count to the number
	 * of graph points with that count; processSwitches then replaces it with switch size (3 or 5)
	 * mapped to a number of switches, which is what calculateCostSwitch and getNumberOfSwitches
	 * see.
	 */
	private HashMap<Integer, Integer> numberOfSwitches = new HashMap<>();
	/**
	 * Same histogram for power, replaced by processPowerSupplies with the single key 4 mapped to
	 * the total number of supplies.
	 */
	private HashMap<Integer, Integer> numberOfPowerSupplies = new HashMap<>();

      public CostAlgorithm(AlgorithmCable cableAlgorithm)
      {
    	  // Passing null makes calculateCosts fall back to a default MaterialCosts.
    	  this(cableAlgorithm, null);
      }
      
      public CostAlgorithm(AlgorithmCable cableAlgorithm, MaterialCosts costs)
      {
            this.cableAlgorithm = cableAlgorithm;
            this.materialCosts = costs;
            this.allRoutes = cableAlgorithm.cableGutter;
            // All results are computed here, so no extra call is needed before using the getters.
            calculateCosts();
      }
      
      public void calculateCosts(){
    	  numberAccessPoints = cableAlgorithm.numberAccesspoints;
    	  if(this.materialCosts == null){
    		  this.materialCosts = new MaterialCosts();
    	  }
          costAccessPoints = numberAccessPoints * materialCosts.getCostAccessPoint();
    	  
    	  // Merged data of all routes; metersMaterial and holesThroughMaterial must be set before
    	  // calculateCostCables reads them.
    	  RouteInformation info = gatherAllRouteInformation();
    	  totalMetersGutter = info.totalMetersCable;
    	  totalHoles = info.totalNumberOfHoles;
    	  metersMaterial = info.getMeterCables();
    	  holesThroughMaterial = info.getThroughWalls();
    	  
    	  totalMetersCablesEthernet = cableAlgorithm.metersCableEthernet;
    	  totalMetersCablesPower = cableAlgorithm.metersCablePower;
    	  // Switch and power supply costs must exist before processing adds them into
    	  // costInfrastructure.
    	  calculateSwitchesAndPowerSupply();
    	  calculateCostCables();
          costCableGutters =totalMetersGutter * materialCosts.getGutterCostPerMeter();
          // Runs last because it sums the costs computed above.
          processing();
      }
      
      public int getNumberAccessPoints() {
		return numberAccessPoints;
	}

      public int getNumberSwitches(){
    	  return numberSwitches;
      }
      
      public int getNumberPowerSupplies(){
    	  return numberPowerSupplies;
      }
      
      public double getCostAccessPoints(){
    	  return costAccessPoints;
      }
      public double getCostSwitches(){
    	  // Calling this before calculateSwitchesAndPowerSupply would lose nothing, but calling it
    	  // after calculateCostSwitch keeps that sum, because the reset to zero in
    	  // calculateSwitchesAndPowerSupply happens before calculateCostSwitch.
    	  return costSwitches;
      }
      
      public double getCostPowerSupplies(){
    	  return costPowerSupplies;
      }
      
      public double getCostCableGutters(){
    	  return costCableGutters;
      }

      public double getCostWorkingHours(){
    	  return costWorkingHours;
      }

      public double getPercentageThroughputAchieved(){
    	  return percentageThroughputAchieved;
      }

	public double getTotalMetersGutter() {
		return totalMetersGutter;
	}

	public int getTotalHoles() {
		return totalHoles;
	}

	public double getTotalCost() {
		return totalCost;
	}

	public HashMap<String, Double> getMetersMaterial() {
		return metersMaterial;
	}

	public HashMap<String, Integer> getHolesThroughMaterial() {
		return holesThroughMaterial;
	}

	
	public HashMap<Integer, Integer> getNumberOfSwitches() {
		return numberOfSwitches;
	}

	public HashMap<Integer, Integer> getNumberOfPowerSupplies() {
		return numberOfPowerSupplies;
	}
      
	/**
	 * Merges each route's own RouteInformation into one result, adding meters and holes per
	 * material name, so a material found on several routes accumulates. With no routes the result
	 * is a new, empty RouteInformation.
	 */
	public RouteInformation gatherAllRouteInformation()
    { 
          RouteInformation result = new RouteInformation();
          for(int i=0;i<allRoutes.size();i++){
        	  RouteInformation info = allRoutes.get(i).getRouteInformation();
        	  HashMap<String, Double> temp = info.getMeterCables();
              Set<String> materials = temp.keySet();
              Iterator it = materials.iterator();
        	  String material = "";
              while (it.hasNext()){
            	  material = (String) it.next();
            	  result.addMeterCables(material, temp.get(material));
              }
              
              HashMap<String, Integer> temp2 = info.getThroughWalls();
              materials = temp2.keySet();
              it = materials.iterator();
              while (it.hasNext()){
            	  material = (String) it.next();
            	  result.addHolesThroughWalls(material, temp2.get(material));
              }
          }
          return result;
    }

///////////////////////////////////////////////////////////////////////////////   
//// gather cable meters and wall holes of one route ///////////
//////////////////////////////////////////////////////////////////////////////
	 public  RouteInformation calculateRouteInformation(Route r){
          // Walks consecutive point pairs; a route with fewer than two points adds nothing, since
          // the loop bound size()-1 is then zero or negative.
          RouteInformation result = new RouteInformation();
          Vector<GraphPoint> graphPoints = r.getRouteGraphPoints();
          for (int i=0; i<graphPoints.size()-1; i++)
          {
              GraphPoint point1 = graphPoints.get(i);
              GraphPoint point2 = graphPoints.get(i+1);

              // Two points at equal coordinates mark a passage between rooms, not a stretch of
              // cable; if they are also in the same room, nothing is recorded.
              if(point1.hasSameCoordinates(point2)){
            	  if(!point1.hasSameRoom(point2)){
            		  Vector<Wall> commonWalls = point1.getRoom().giveCommonWallsWith(point2.getRoom());
            		  for(int j=0; j<commonWalls.size(); j++){
            			  // One hole is counted for each common wall of the two rooms that has the
            			  // crossing point as an endpoint, so a point where two common walls meet
            			  // counts two holes.
            			  if(point1.hasSameCoordinates(commonWalls.get(j).getPointA()) || 
            				 point1.hasSameCoordinates(commonWalls.get(j).getPointB())){
            				  
            				  Material material = commonWalls.get(j).getMaterial();
                              result.addHolesThroughWalls(material,1);
            			  }
            		  }
            		  
            	  }
              }else{
            	  // A stretch between distinct points is charged to the wall holding both points,
            	  // or to "ceiling" when no such wall is found.
            	  Wall w = point1.getRoom().getWallWithGraphPoints(point1, point2);            
	              if(w != null){
                      Material material = w.getMaterial();
                      // The cast binds before the division, so the distance is truncated and then
                      // integer-divided: 250 gives 2, and anything below 100 adds 0.
                      result.addMeterCables(material, (int) point1.getDistanceTo(point2)/100);
	              }
	              else{
	            	//no wall between the points: counted as ceiling
	            	  result.addMeterCables("ceiling", (int)((point1.getDistanceTo(point2)/100.0)));
	              }
              }
          }
          
         return result;  
    }  
    
/////////////////////////////////////////////////////////////////////////////////////
// calculate the number of switches and power supplies required (type + amount) ///
////////////////////////////////////////////////////////////////////////////////  
	 public void calculateSwitchesAndPowerSupply(){
		// Parallel vectors: allPoints holds each distinct graph point once, and
		// numberOfConnections at the same index counts how many route positions hold it, e.g. a
		// point on three routes gets 3.
		Vector<GraphPoint> allPoints = new Vector<GraphPoint>();
		Vector<Integer> numberOfConnections = new Vector<>();
		int index;
		for(int i=0; i<allRoutes.size(); i++){
			for(int j=0; j<allRoutes.get(i).getRouteGraphPoints().size(); j++){
				// findIndex uses indexOf, so matching follows GraphPoint.equals and each lookup is
				// a linear scan over the points gathered so far.
				index = findIndex(allPoints, allRoutes.get(i).getRouteGraphPoints().get(j));
				if(index != -1){
					numberOfConnections.set(index, numberOfConnections.get(index)+1);
				}
				else{
					numberOfConnections.add(1);
					allPoints.add(allRoutes.get(i).getRouteGraphPoints().get(j));
				}
			}
		}
		
		for(int i=0; i<allPoints.size(); i++){
			// The class test is exact, so a subclass of these types or any other point class adds
			// to neither map; an intermediate point needs both power and a switch, so its count
			// goes into both.
			if(allPoints.get(i).getClass() == IntermediateGP.class){
				//power and switch
				addPowerConnection(numberOfConnections.get(i));
				addSwitchConnection(numberOfConnections.get(i));
			}
			else if(allPoints.get(i).getClass() == PowerConnectionGP.class){
				//power
				addPowerConnection(numberOfConnections.get(i));
			}
			else if(allPoints.get(i).getClass() == DataConnectionGP.class){
				//switch
				addSwitchConnection(numberOfConnections.get(i));
			}
		}
		
		// These totals are zeroed because calculateCostSwitch and calculateCostPowerSupply add to
		// them with +=.
		numberPowerSupplies = 0;
		numberSwitches = 0;
		numberSwitches3 = 0;
		numberSwitches5 = 0;
		costSwitches = 0.0;
		costPowerSupplies = 0.0;
		// The process methods must run before the cost methods, which read the re-keyed maps.
		processSwitches();
		processPowerSupplies();
		calculateCostSwitch();
		calculateCostPowerSupply();
		
	 }
	 
	 public int findIndex(Vector<GraphPoint> points, GraphPoint p){
		 return points.indexOf(p);
	 }
     
	 /**
	  * Increments the number of points having exactly this many connections; a new count starts at
	  * 1.
	  */
	 public void addSwitchConnection(Integer number){
		 if ( numberOfSwitches.containsKey(number)) {
		   int oldValue = numberOfSwitches.get(number);
		   numberOfSwitches.put(number, oldValue + 1);
		 }
		 else{
			 numberOfSwitches.put(number, 1);
		 }
	 }
	 
	 public void addPowerConnection(Integer number){
		 if ( numberOfPowerSupplies.containsKey(number)) {
		   int oldValue = numberOfPowerSupplies.get(number);
		   numberOfPowerSupplies.put(number, oldValue + 1);
		 }
		 else{
			 numberOfPowerSupplies.put(number, 1);
		 }
	 }
	 
	 /**
	  * Turns the connection histogram into switches: a point with up to 3 connections needs one
	  * 3-port switch, with 4 or 5 one 5-port switch, and above 5 several 5-port switches.
	  */
	 public void processSwitches(){
		 
		 HashMap<Integer, Integer> newMap = new HashMap<>();
		 HashMap<Integer, Integer>  temp = numberOfSwitches;
         Set<Integer> numbers = temp.keySet();
         int num;
         int number3 = 0, number5 = 0, connections;
    	 Iterator it = numbers.iterator();
         while (it.hasNext()){
       	  connections = (int)it.next();
       	  if(connections<=3){
       		  number3 += temp.get(connections);
       	  }
       	  else if(connections<=5){
      		  number5 += temp.get(connections);
      	  }
       	  else{
       		  // Integer form of ceil(connections/5): 12 connections give 1+11/5 = 3 switches,
       		  // times the number of points with 12 connections.
       		  num = 1+(connections-1)/5;
       		  number5 += num * temp.get(connections);
       	  }
         }
         numberSwitches3 = number3;
     	 numberSwitches5 = number5;
         newMap.put(3,number3);
         newMap.put(5,number5);
         numberSwitches = number3+number5;
         // Keys now mean switch size, matching the argument getSwitchCost expects in
         // calculateCostSwitch.
         numberOfSwitches = newMap;
	 }
	 
	 public int getNumberSwitches3() {
		return numberSwitches3;
	}

	public int getNumberSwitches5() {
		return numberSwitches5;
	}

	public void processPowerSupplies(){
		 
		 HashMap<Integer, Integer> newMap = new HashMap<>();
		 HashMap<Integer, Integer>  temp = numberOfPowerSupplies;
         Set<Integer> numbers = temp.keySet();
         int num;
         int number = 0, connections;
    	 Iterator it = numbers.iterator();
         while (it.hasNext()){
       	  connections = (int)it.next();
       	  //power supplies with 4 connections each
       		  num = 1+(connections-1)/4;
       		  number += num * temp.get(connections);
       	  
         }
         newMap.put(4,number);
         numberPowerSupplies = number;
         // After this the map has only key 4, holding the total.
         numberOfPowerSupplies = newMap;
	 }
	 
	 
	public void  calculateCostSwitch(){
		HashMap<Integer, Integer>  temp = numberOfSwitches;
        Set<Integer> numbers = temp.keySet();
   	 	Iterator it = numbers.iterator();
        int connections;
        double cost;
   	 	while (it.hasNext()){
      	  connections = (int)it.next();
      	  // The price depends on the switch size key, 3 or 5, e.g. 2 switches of size 5 add twice
      	  // getSwitchCost(5).
      	  cost = materialCosts.getSwitchCost(connections);
      	  costSwitches += temp.get(connections) * cost;
        }
	}

	public void calculateCostCables(){
		// costHoles restarts at zero on each call, so holes are priced from holesThroughMaterial
		// alone.
		costHoles = 0.0;
		HashMap<String, Double> temp = metersMaterial;
        Set<String> numbers = temp.keySet();
   	 	Iterator it = numbers.iterator();
        String mat;
        double cost;
   	 	while (it.hasNext()){
      	  mat = (String) it.next();
      	  cost = materialCosts.getCostPerMeter(mat);
      	  // Each material's meters are priced with its own getCostPerMeter rate.
      	  costCableGutters += temp.get(mat) * cost;
        }
   	 	
   	 	HashMap<String, Integer> temp2 = holesThroughMaterial;
   	 	numbers = temp2.keySet();
   	 	it = numbers.iterator();
   	 	while (it.hasNext()){
   	 		mat = (String) it.next();
   	 		cost = materialCosts.getCostThroughWall(mat);
   	 		// Holes are priced by the material they pass through: 3 holes at a price c add 3c.
   	 		costHoles += temp2.get(mat) * cost;
   	 	}
	}
	public double getCostHoles() {
		return costHoles;
	}

	public void  calculateCostPowerSupply(){
		HashMap<Integer, Integer>  temp = numberOfPowerSupplies;
        Set<Integer> numbers = temp.keySet();
   	 	Iterator it = numbers.iterator();
        int connections;
        double cost;
   	 	while (it.hasNext()){
      	  connections = (int)it.next();
      	  
      	  //cost
      	  cost = materialCosts.getPowerSupplyCost();
      	  // One flat price per supply; the key only groups counts and plays no part in the price.
      	  costPowerSupplies += temp.get(connections) * cost;
        }
	}

	public double getCostInfrastructure() {
		return costInfrastructure;
	}

	public void processing(){
		costCablesEthernet = totalMetersCablesEthernet * materialCosts.getEthernetCostPerMeter();
		costCablesPower = totalMetersCablesPower * materialCosts.getPowerCostPerMeter();
		// Infrastructure leaves out labour and holes; the hole cost enters only totalCost below.
		costInfrastructure = costAccessPoints + costCableGutters + costCablesEthernet + costCablesPower + costSwitches + costPowerSupplies; 
		// Hours come from gutter meters, hole count and access points, and getWorkCost turns them
		// into money.
		noHours = materialCosts.getNumberOfHours(totalMetersGutter, totalHoles, numberAccessPoints);
		costWorkingHours = materialCosts.getWorkCost(noHours);
		totalCost = costInfrastructure + costWorkingHours + costHoles;
	}

	/**
	 * This and the power cable cost are set only in processing, which calculateCosts runs last.
	 */
	public double getCostCablesEthernet() {
		return costCablesEthernet;
	}

	public double getCostCablesPower() {
		return costCablesPower;
	}

	
}
