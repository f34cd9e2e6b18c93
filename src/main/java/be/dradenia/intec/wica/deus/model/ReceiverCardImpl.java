/*
 * Models a receiver card as two parallel tables, p_reqlist of required received power and
 * throughputlist of throughput, plus a receive gain and a frequency band that starts at 2400. The
 * three lookup methods walk both tables with the same index. They assume both tables are set,
 * equal in length and ordered from the highest entry at index 0 downward; a null table throws
 * NullPointerException on the first length read.
 */
package be.dradenia.intec.wica.deus.model;

public abstract class ReceiverCardImpl {

	protected String type;
	protected String name;
	protected double[] p_reqlist = null;
	protected double[] throughputlist = null;
	protected double rec_gain = 0;
	protected int freqband_MHz = 2400;

	public String getType() {
		return type;
	}
	public double getRec_gain() {
		return rec_gain;
	}
	public void setRec_gain(double rec_gain) {
		this.rec_gain = rec_gain;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double[] getP_req(){
		return p_reqlist;
	}

	public void setP_req(double[] p_req){
		this.p_reqlist = p_req;
	}

	public double[] getThroughput(){
		return throughputlist;
	}

	public void setThroughput(double[] throughput){
		this.throughputlist = throughput;
	}


	/**
	 * Maps a received power to the throughput of the lowest tier it still meets. With p_reqlist
	 * {-65,-70,-80} and throughputlist {54,24,6}, -72 falls in [-80,-70) and gives 6, -60 gives 54
	 * and -85 gives 0. 1000 is returned only when no interval matched.
	 */
	public double p_received2Throughput(double p_rec){

		int len = p_reqlist.length;
		if(p_rec < p_reqlist[len-1]){
			return 0;
		}

		if(p_rec >= p_reqlist[0]){
			return throughputlist[0];
		}

		for(int i=0;i<len-1;i++){

			if(p_rec <p_reqlist[i] && p_rec >= p_reqlist[i+1]){
				return throughputlist[i+1];
			}
		}

		return 1000;
	}

	/**
	 * Looks up the smallest required power whose tier reaches TP. With the tables above, TP 10
	 * falls in (6,24] and gives -70, and TP 6 gives -80. A TP of zero or less returns -1000000.
	 */
	public double TP2Pmin(double TP){
		if(TP <= 0){
			return -1000000;
		}

		int len = throughputlist.length;
		if(TP <= throughputlist[len-1]){
			return p_reqlist[len-1];
		}

		// A TP above the top table entry is reported as 1000.
		if(TP > throughputlist[0]){
			return 1000;
		}

		for(int i=0;i<len-1;i++){

			if(TP <=throughputlist[i] && TP > throughputlist[i+1]){
				return p_reqlist[i];
			}
		}

		return 1000;
	}

	/**
	 * Returns the required power of the tier just above bestTP. With the tables above, 24 falls in
	 * [24,54) and gives -65, 10 gives -70, anything below 6 gives -80, and 54 or more gives 0.
	 */
	public double getBetterQuality(double bestTP){
		int len = throughputlist.length;
		if(bestTP < throughputlist[len-1]){
			return p_reqlist[len-1];
		}

		if(bestTP >= throughputlist[0]){
			return 0;
		}

		for(int i=0;i<len-1;i++){

			if(bestTP < throughputlist[i] && bestTP >= throughputlist[i+1]){
				return p_reqlist[i];
			}
		}
		return 0;
	}

	/**
	 * @param freqband_MHz the freqband_MHz to set
	 */
	public void setFreqband_MHz(int freqband_MHz) {
		this.freqband_MHz = freqband_MHz;
	}

	/**
	 * @return the freqband_MHz
	 */
	public int getFreqband_MHz() {
		return freqband_MHz;
	}




}
