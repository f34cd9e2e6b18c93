package be.dradenia.intec.wica.deus.cable.datastructures;

import be.dradenia.intec.wica.deus.cable.algorithms.AlgorithmCable;
import be.dradenia.intec.wica.deus.cable.algorithms.CostAlgorithm;
import be.dradenia.intec.wica.deus.cable.parameters.MaterialCosts;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.impl.GridPointImpl;

import java.util.HashMap;
import java.util.Vector;

/**
 * The Class CablesInformation: Contains all the information about the used materials, cost calculations, hours, ...
 */
public class CablesInformation {
	
	/** All coordinates of the access points, to place the needed access points on there. */
	protected Vector<GridPoint> allCoordinatesAccessPoints;
	
	/** The total cost. */
	protected double totalCost;
	
	/** The cost of the cable gutters meters. */
	protected double costCableGutters;
	
	/** The cost of the access points. */
	protected double costAccessPoints;
	
	/** The cost of the cable infrastructure. */
	protected double costInfrastructure;
	
	/** The cost of the working hours. */
	protected double costWorkingHours;
	
	/** The number of access points. */
	private int numberAccessPoints;
	
	/** The total number of switches. */
	private int numberSwitches;
	
	/** The total number of switches 3 ports. */
	private int numberSwitches3;
	
	/** The total number switches 5 ports. */
	private int numberSwitches5;
	
	/** The total number of power supplies. */
	private int numberPowerSupplies;
	
	/** The cost of all switches together. */
	private double costSwitches;
	
	/** The cost of all power supplies together. */
	private double costPowerSupplies;
	
	/** The total amount of meters gutter needed. */
	private double totalMetersGutter;
	
	/** The total holes. */
	private int totalHoles;
	
	/** The calculation time. */
	private int calculationTime;
	
	/** A string with all the cablegutters (geometry). */
	private String allCableGuttersString;
	
	/** A string with all the power cables (geometry). */
	private String allPowerCablesString;
	
	/** A string with all the ethernet cables (geometry). */
	private String allEthernetCablesString;
	
	/** The meters power cable needed. */
	private double metersCablePower;
	
	/** The meters ethernet cable needed. */
	private double metersCableEthernet;
	
	/** The cost of all ethernet cables together. */
	private double costCablesEthernet;
	
	/** The cost of all power cables together. */
	private double costCablesPower;
	
	/** The cost of all materials together. */
	private double costMaterials;
	
	/** The cost of all gutters and cables together. */
	private double costAllGuttersAndCables;
	
	/** The cost of the holes in the plan. */
	private double costHoles;
	
	/** The number of working hours needed. */
	private double noHours;
	
	/** The different materials found in the plan and the total amount of meters needed through each material. */
	private HashMap<String,Double> metersMaterial;
	
	/** The total holes that needed to go through each material. */
	private HashMap<String,Integer> holesThroughMaterial;
	
	/** The number of switches on each floor. */
	private HashMap<Integer,Integer> numberOfSwitches;
	
	/** The number of power supplies on each floor. */
	private HashMap<Integer,Integer> numberOfPowerSupplies;
	
	/**
	 * Instantiates a new cables information.
	 *
	 * @param ca the needed object from the cable algorithm class
	 */
	public CablesInformation(AlgorithmCable ca) {
		// All cost and count figures are taken from one CostAlgorithm run over the same
		// AlgorithmCable, so they describe the same layout.
		CostAlgorithm costAlgo = new CostAlgorithm(ca);
		allCoordinatesAccessPoints=null;
		costAccessPoints=costAlgo.getCostAccessPoints();
		costCableGutters=costAlgo.getCostCableGutters();
		costInfrastructure=costAlgo.getCostInfrastructure();
		costPowerSupplies=costAlgo.getCostPowerSupplies();
		costSwitches=costAlgo.getCostSwitches();
		costWorkingHours=costAlgo.getCostWorkingHours();
		noHours=costAlgo.getNoHours();
		numberAccessPoints=costAlgo.getNumberAccessPoints();
		numberPowerSupplies=costAlgo.getNumberPowerSupplies();
		numberSwitches=costAlgo.getNumberSwitches();
		holesThroughMaterial=costAlgo.getHolesThroughMaterial();
		metersMaterial=costAlgo.getMetersMaterial();
		numberOfPowerSupplies=costAlgo.getNumberOfPowerSupplies();
		numberOfSwitches=costAlgo.getNumberOfSwitches();
		costCablesEthernet=costAlgo.getCostCablesEthernet();
		costCablesPower=costAlgo.getCostCablesPower();
		totalCost=costAlgo.getTotalCost();
		totalHoles=costAlgo.getTotalHoles();
		totalMetersGutter=costAlgo.getTotalMetersGutter();
		metersMaterial=costAlgo.getMetersMaterial();
		numberSwitches3=costAlgo.getNumberSwitches3();
		numberSwitches5=costAlgo.getNumberSwitches5();
		// To init the correct coordinates of the Access Points.
		Vector<GridPoint> toAdd=new Vector<GridPoint>();
		for (int i=0;i<ca.cableGutter.size();i++) { // for all routes
			Route r=ca.cableGutter.get(i);
			for (int j=0;j<r.getRouteGraphPoints().size();j++) {
				// Exact class comparison, so subclasses of AccessGP are not counted as access
				// points.
				if (r.getRouteGraphPoints().get(j).getClass()==AccessGP.class) { // if the class of the graphpoint is an accessgp
					GridPoint co=new GridPointImpl(r.getRouteGraphPoints().get(j).getX(), r.getRouteGraphPoints().get(j).getY()); //make new coordinates
					// Duplicates are found by x and y only; the room is ignored, so equal
					// coordinates on different rooms count once.
					if (!alreadyContains(toAdd,co)) toAdd.add(co); // add to existing vector
				}
			}
		}
		// make all the strings with the correct data
		allCoordinatesAccessPoints=toAdd;
		allCableGuttersString=ca.allCableGuttersToString();
		allEthernetCablesString=ca.allEthernetCablesToString();
		allPowerCablesString=ca.allPowerCablesToString();
		metersCableEthernet=ca.getMetersCableEthernet();
		metersCablePower=ca.getMetersCablePower();
		// Material cost covers access points, switches and power supplies only; gutters, cables
		// and holes are summed separately below.
		costMaterials=costAccessPoints+costSwitches+costPowerSupplies;
		// costHoles must be set before the next line adds it into costAllGuttersAndCables.
		costHoles=costAlgo.getCostHoles();
		costAllGuttersAndCables=costCableGutters+costCablesEthernet+costCablesPower+costHoles;
	}
	
	/**
	 * Boolean: Checks if the vector already contains a gridpoint at the specified coordinates.
	 *
	 * @param vect vector to search in
	 * @param point gridpoint to search for
	 * @return true, if the vector already contains a gridpoint (with specified coordinates) 
	 */
	public boolean alreadyContains(Vector<GridPoint> vect,GridPoint point) {
		// Linear scan, so building the access point list is quadratic in the number of distinct
		// points.
		for (int i=0;i<vect.size();i++) {
			if ((vect.get(i).x==point.x)&&(vect.get(i).y==point.y)) return true;
		}
		return false;
	}
	
	/**
	 * Gets the cost for making all the holes.
	 *
	 * @return the cost for making the holes
	 */
	public double getCostHoles() {
		return costHoles;
	}
	
	/**
	 * Gets the cost for all gutters and cables.
	 *
	 * @return cost for all gutters and cables
	 */
	public double getCostAllGuttersAndCables() {
		return costAllGuttersAndCables;
	}
	
	/**
	 * Gets the total cost.
	 *
	 * @return the total cost
	 */
	public double getTotalCost() {
		return totalCost;
	}
	
	/**
	 * Sets the calculation time.
	 *
	 * @param time the calculation time
	 */
	public void setCalculationTime(int time) {
		calculationTime=time;
	}
	
	/**
	 * Gets the calculation time.
	 *
	 * @return the calculation time
	 */
	public long getCalculationTime() {
		return calculationTime;
	}
	
	/**
	 * Gets the cost of the cablegutters (for the amount of meters gutter).
	 *
	 * @return the cost cable gutters
	 */
	public double getCostCableGutters() {
		return costCableGutters;
	}
	
	/**
	 * Gets the cost for all access points together.
	 *
	 * @return the cost access points 
	 */
	public double getCostAccessPoints() {
		return costAccessPoints;
	}
	
	/**
	 * Gets the cost for the infrastructure of cable gutters.
	 *
	 * @return cost for the cable infrastructure
	 */
	public double getCostInfrastructure() {
		return costInfrastructure;
	}
	
	/**
	 * Gets the cost working hours.
	 *
	 * @return cost for the working hours
	 */
	public double getCostWorkingHours() {
		return costWorkingHours;
	}
	
	/**
	 * Gets the number of access points.
	 *
	 * @return the total number of access points
	 */
	public int getNumberOfAccessPoints() {
		return numberAccessPoints;
	}
	
	/**
	 * Gets the number of switches.
	 *
	 * @return the total number of switches
	 */
	public int getNumberSwitches() {
		return numberSwitches;
	}
	
	/**
	 * Gets the number power supplies.
	 *
	 * @return the total number of power supplies
	 */
	public int getNumberPowerSupplies() {
		return numberPowerSupplies;
	}
	
	/**
	 * Gets the cost of all switches together.
	 *
	 * @return the cost of the switches
	 */
	public double getCostSwitches() {
		return costSwitches;
	}
	
	/**
	 * Gets the cost of all power supplies together.
	 *
	 * @return the cost of all power supplies
	 */
	public double getCostPowerSupply() {
		return costPowerSupplies;
	}
	
	/**
	 * Prints the plan details.
	 *
	 * @return a string with all the plan details
	 */
	public String printPlanDetails() {
		String result="";
		// Unlike the other amounts, the total cost is printed unrounded.
		result=result.concat("Totale kost = "+totalCost+" \ufffd\n\n");
		// Truncates to two decimals rather than rounding: 12.349 m becomes 1234 and then 12.34.
		int intmgoot=(int)(totalMetersGutter*100);
		double dmgoot=intmgoot/100.0;
		int intcg=(int)(costCableGutters*100);
		double dcg=intcg/100.0;
		result=result.concat("Kabelgoten: \t"+dmgoot+" m aan "+MaterialCosts.gutterPerMeter+"\ufffd/m = "+dcg+" \ufffd\n");
		int intmE=(int)(metersCableEthernet*100);
		double dmE=intmE/100.0;
		int intce=(int)(costCablesEthernet*100);
		double dce=intce/100.0;
		result=result.concat("Ethernetkabels: "+dmE+" m aan "+MaterialCosts.ethernetPerMeter+"\ufffd/m = \t"+dce+" \ufffd\n");
		int intmP=(int)(metersCablePower*100);
		double dmP=intmP/100.0;
		int intcp=(int)(costCablesPower*100);
		double dcp=intcp/100.0;
		result=result.concat("Stroomkabels: \t"+dmP+" m aan "+MaterialCosts.powerPerMeter+"\ufffd/m = \t"+dcp+" \ufffd\n\n");
		int intH=(int)(noHours*100);
		double dH=intH/100.0;
		// The access point cost is printed without truncation.
		result=result.concat("Kost access points: \t"+this.numberAccessPoints+" APs aan "+MaterialCosts.costAccessPoint+" \ufffd = \t"+this.costAccessPoints+" \ufffd\n");
		int intcw=(int)(costWorkingHours*100);
		double dcw=intcw/100.0;
		result=result.concat("Kost werkuren: \t\t" +dH+" u aan "+MaterialCosts.costPerHour+" \ufffd/u = \t"+dcw+" \ufffd\n");
		// The holes cost is printed without truncation.
		result=result.concat("Kost gemaakte gaten: \t"+"("+totalHoles+" gaten)"+"\t\t"+costHoles+" \ufffd \n");
		return result;
	}
	
	/**
	 * Sets the all coordinates access points.
	 *
	 * @param allCoordinatesAccessPoints coordinates of all access points
	 */
	public void setAllCoordinatesAccessPoints(Vector<GridPoint> allCoordinatesAccessPoints) {
		this.allCoordinatesAccessPoints = allCoordinatesAccessPoints;
	}
	
	/**
	 * Returns the plan details as a string.
	 * 
	 * @return string with all the plan details
	 */
	public String toString() {
		return this.printPlanDetails();
	}
	
	/**
	 * Gets the number of switches 3 ports.
	 *
	 * @return the number of switches 3 ports
	 */
	public int getNumberSwitches3() {
		return numberSwitches3;
	}
	
	/**
	 * Gets the number of switches 5 ports.
	 *
	 * @return the number of switches 5 ports
	 */
	public int getNumberSwitches5() {
		return numberSwitches5;
	}
	
	/**
	 * Gets the brick.
	 *
	 * @return the total meters gutter through the brick material
	 */
	public double getBrick() {
		// Keys are matched exactly and are case sensitive; a material with no entry reads as 0.
		Double res=metersMaterial.get("Brick");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the ceiling.
	 *
	 * @return the total meters gutter through the ceiling material
	 */
	public double getCeiling() {
		// The lowercase key here differs from the capitalised keys of the other materials.
		Double res=metersMaterial.get("ceiling");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the cost power supplies.
	 *
	 * @return the cost power supplies
	 */
	public double getCostPowerSupplies() {
		return costPowerSupplies;
	}

	/**
	 * Gets the cost materials.
	 *
	 * @return the cost materials
	 */
	public double getCostMaterials() {
		return costMaterials;
	}

	/**
	 * Gets the concrete.
	 *
	 * @return the total meters gutter through the concrete material
	 */
	public double getConcrete() {
		Double res=metersMaterial.get("Concrete");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the glass.
	 *
	 * @return the total meters gutter through the glass material
	 */
	public double getGlass() {
		Double res=metersMaterial.get("Glass");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the layered drywall.
	 *
	 * @return the total meters gutter through the layered drywall material
	 */
	public double getLayeredDrywall() {
		Double res=metersMaterial.get("Layered Drywall");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the metal.
	 *
	 * @return the total meters gutter through the metal material
	 */
	public double getMetal() {
		Double res=metersMaterial.get("Metal");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the nul dB.
	 *
	 * @return the total meters gutter through the 0dB material
	 */
	public double getNulDB() {
		// This key is written "0db", while getThroughNulDB looks up "0DB"; the two lookups are
		// separate.
		Double res=metersMaterial.get("0db");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the wood.
	 *
	 * @return the total meters gutter through the wood material
	 */
	public double getWood() {
		Double res=metersMaterial.get("Wood");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the holes through brick.
	 *
	 * @return the total amount of holes made through the brick material
	 */
	public int getThroughBrick() {
		Integer res=holesThroughMaterial.get("Brick");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the holes through ceiling.
	 *
	 * @return the total amount of holes made through the ceiling material
	 */
	public int getThroughCeiling() {
		Integer res=holesThroughMaterial.get("ceiling");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the holes through concrete.
	 *
	 * @return the total amount of holes made through the concrete material
	 */
	public int getThroughConcrete() {
		Integer res=holesThroughMaterial.get("Concrete");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the holes through glass.
	 *
	 * @return the total amount of holes made through the glass material
	 */
	public int getThroughGlass() {
		Integer res=holesThroughMaterial.get("Glass");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the holes through layered drywall.
	 *
	 * @return the total amount of holes made through the layered drywall material
	 */
	public double getThroughLayeredDrywall() {
		// Returns double even though the map holds integer counts.
		Integer res=holesThroughMaterial.get("Layered Drywall");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the holes through metal.
	 *
	 * @return the total amount of holes made through the metal material
	 */
	public double getThroughMetal() {
		Integer res=holesThroughMaterial.get("Metal");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the holes through nul db.
	 *
	 * @return the total amount of holes made through the 0dB material
	 */
	public double getThroughNulDB() {
		Integer res=holesThroughMaterial.get("0DB");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the holes through wood.
	 *
	 * @return the total amount of holes made through the wood material
	 */
	public double getThroughWood() {
		Integer res=holesThroughMaterial.get("Wood");
		if (res==null) return 0;
		else return res;
	}

	/**
	 * Gets the total meters gutter needed.
	 *
	 * @return the total meters gutter
	 */
	public double getTotalMetersGutter() {
		return totalMetersGutter;
	}

	/**
	 * Gets the total holes that that are needed.
	 *
	 * @return the total holes
	 */
	public int getTotalHoles() {
		return totalHoles;
	}
	
	/**
	 * Gets the routes string.
	 *
	 * @return the all routes string
	 */
	public String getAllRoutesString() {
		return allCableGuttersString;
	}

	/**
	 * Gets the all cable gutters.
	 *
	 * @return the all cable gutters
	 */
	public String getAllCableGutters() {
		// Returns the same string as getAllRoutesString.
		return allCableGuttersString;
	}

	/**
	 * Gets the all power cables.
	 *
	 * @return the all power cables
	 */
	public String getAllPowerCables() {
		return allPowerCablesString;
	}

	/**
	 * Gets the all ethernet cables.
	 *
	 * @return the all ethernet cables
	 */
	public String getAllEthernetCables() {
		return allEthernetCablesString;
	}

	/**
	 * Sets the all cable gutters.
	 *
	 * @param allCableGutters string with all the cablegutters
	 */
	public void setAllCableGutters(String allCableGutters) {
		this.allCableGuttersString = allCableGutters;
	}

	/**
	 * Sets the all power cables.
	 *
	 * @param allPowerCables string with all the power cables
	 */
	public void setAllPowerCables(String allPowerCables) {
		this.allPowerCablesString = allPowerCables;
	}

	/**
	 * Sets the all ethernet cables.
	 *
	 * @param allEthernetCables string with all the ethernet cables
	 */
	public void setAllEthernetCables(String allEthernetCables) {
		this.allEthernetCablesString = allEthernetCables;
	}

	/**
	 * Gets the meters cable needed for the power cables.
	 *
	 * @return the meters needed for the power cables
	 */
	public double getMetersCablePower() {
		return metersCablePower;
	}

	/**
	 * Gets the meters cable needed for the ethernet cables.
	 *
	 * @return the meters needed for the ethernet cables
	 */
	public double getMetersCableEthernet() {
		return metersCableEthernet;
	}

	/**
	 * Gets the cost for all the used ethernet cable.
	 *
	 * @return the cost ethernet cables
	 */
	public double getCostCablesEthernet() {
		return costCablesEthernet;
	}

	/**
	 * Gets the cost for all the used power cables.
	 *
	 * @return the cost power cables
	 */
	public double getCostCablesPower() {
		return costCablesPower;
	}
}
