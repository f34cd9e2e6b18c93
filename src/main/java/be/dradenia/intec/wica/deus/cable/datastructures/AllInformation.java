package be.dradenia.intec.wica.deus.cable.datastructures;

/**
 * The Class AllInformation : All the information of a plan.
 */
public class AllInformation {
	
	/** The plan xml. */
	private String planXML;
	
	/** The cables information. */
	private CablesInformation cablesInformation;
	
	/** The achieved throughput. */
	private double achievedThroughput;
	
	/** The time of calculating the cables. */
	private int timeCableCalculation;
	
	/** The time of calculating the throughput. */
	private int timeThroughputCalculation;
	
	/**
	 * Instantiates a new all information.
	 *
	 * @param planXML string with the XML data
	 * @param ci Information about the cables for the project
	 * @param achievedThroughput the achieved percentage throughput
	 * @param timeCableCalculation time that needed for calculating the cables
	 * @param timeThroughputCalculation time that needed for calculating the throughput
	 */
	public AllInformation(String planXML, CablesInformation ci, double achievedThroughput, int timeCableCalculation, int timeThroughputCalculation) {
		this.planXML = planXML;
		cablesInformation = ci;
		this.achievedThroughput = achievedThroughput;
		this.timeCableCalculation = timeCableCalculation;
		this.timeThroughputCalculation = timeThroughputCalculation;
	}
	
	/**
	 * Instantiates a new all information.
	 *
	 * @param planXML string with the XML data
	 * @param ci Information about the cables for the project
	 */
	public AllInformation(String planXML, CablesInformation ci) {
		// -1 marks throughput and both timings as not calculated for plans built from cables
		// information alone.
		this(planXML, ci, -1, -1, -1);
	}

	/**
	 * Return the cable plan in XML format.
	 *
	 * @return the plan xml
	 */
	public String getPlanXML() {
		return planXML;
	}

	/**
	 * Get the cables information.
	 *
	 * @return the cables information
	 */
	public CablesInformation getCablesInformation() {
		return cablesInformation;
	}

	/**
	 * Gets the achieved throughput.
	 *
	 * @return the achieved throughput
	 */
	public double getAchievedThroughput() {
		return achievedThroughput;
	}

	/**
	 * Gets the time for the cable calculation.
	 *
	 * @return the time needed for the cable calculation
	 */
	public int getTimeCableCalculation() {
		return timeCableCalculation;
	}
	
	/**
	 * Return the time that needed to calculate the throughput.
	 *
	 * @return the time for throughput calculation
	 */
	public int getTimeThroughputCalculation() {
		return timeThroughputCalculation;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Only the throughput and the cable details are printed; the plan XML and the timings are
		// left out.
		String result="Plan met behaald percentage throuhgput = "+achievedThroughput+"\n";
		// Throws NullPointerException when this object was built with a null CablesInformation.
		result += cablesInformation.toString();
		return result;
	}
	
}
