/*
 * Holds the shared settings of a transmitting radio (type, model, gain, Pt, band, frequency,
 * bandwidth, network, duty cycle and antenna pattern) and the PathLossModel it uses. setAPmodel
 * builds that model from a name through PathLossModelFactory and copies the shadowing, fading and
 * interference margins into it. APmodel starts null, so one of its setters must run before
 * getAPmodel is used, as in SensorNode.calculate_Pathloss. readGainPattern loads a space-separated
 * numeric file into rows.
 */
package be.dradenia.intec.wica.deus.model;

import be.dradenia.intec.wica.deus.model.impl.MarginSet;
import be.dradenia.intec.wica.deus.model.impl.PathLossModelFactory;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

public abstract class TxRadioImpl {
	protected String type;
	protected String model;
	protected int gain;
	protected double Pt=0.0;
	protected int freqband;
	protected int frequency;
	protected PathLossModel APmodel = null;
	protected double minover = 1000;
	protected double prevPt=0.0;
	protected int bandwidth;
	protected int guardtime;
	protected String network = "Network A";
	protected double dutycycle = 1;
	protected String pattern;
	protected double angle;
	protected boolean beamsteering;
	
	
	public String getPattern() {
		return pattern;
	}
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
	public double getAngle() {
		return angle;
	}
	public void setAngle(double angle) {
		this.angle = angle;
	}
	public boolean isBeamsteering() {
		return beamsteering;
	}
	public void setBeamsteering(boolean beamsteering) {
		this.beamsteering = beamsteering;
	}
	public double getDutycycle(){
		return dutycycle;
	}
	public void setDutycycle(double dutycycle){
		this.dutycycle = dutycycle;
	}
	/**
	 * Always resets dutycycle to 1, overwriting any value passed to setDutycycle.
	 */
	public void calculateDutyCycle(){
		this.dutycycle =  1;
	}
	public String getNetwork(){
		return network;
	}
	public void setNetwork(String network){
		this.network = network;
	}
	public double getMinover() {
		return minover;
	}
	public void setMinover(double minover) {
		this.minover = minover;
	}
	
	public double getPrevPt() {
		return prevPt;
	}
	public void setPrevPt(double prevPt) {
		this.prevPt = prevPt;
	}	

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public int getGain() {
		return gain;
	}
	public void setGain(int gain) {
		this.gain = gain;
	}
	public double getPt() {
		return Pt;
	}
	public void setPt(double pt) {
		Pt = pt;
	}
	public int getFreqband() {
		return freqband;
	}
	public void setFreqband(int freqband) {
		this.freqband = freqband;
	}
	public int getFrequency() {
		return frequency;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setAPmodel(String Pathlossmodel, MarginSet par) {

		PathLossModel newmodel = null;

		// multiwall is matched exactly and case-insensitively before the startsWith branches, so a
		// name such as multiwallobject-40-1-2.5 reaches its own branch.
		if (Pathlossmodel.equalsIgnoreCase("multiwall")) {

			// PL0 follows from the frequency: 2400 gives -27.6 + 67.6 = 40.0, and a frequency of 0
			// gives negative infinity.
			double PL0 = -27.6+20*Math.log10(this.frequency);

			newmodel = PathLossModelFactory.newInstance("multiwall",PL0,2.0,this.frequency);


		} else if(Pathlossmodel.startsWith("multiwallobject")){
			// The name must read name-PL0-DistanceRef-alpha; for example, multiwallobject-40-1-2.5
			// yields 40, 1 and 2.5. A minus sign is the separator, so no value can be negative. A
			// missing part throws ArrayIndexOutOfBoundsException and a non-number throws
			// NumberFormatException, and neither is caught here. This prefix test is
			// case-sensitive, unlike the exact-name tests.
			String[] parts = Pathlossmodel.split("-");

			double PL0 = Double.parseDouble(parts[1]);

			double DistanceRef = Double.parseDouble(parts[2]);

			double alpha = Double.parseDouble(parts[3]);

			newmodel = PathLossModelFactory.newInstance("multiwallobject",PL0,DistanceRef,alpha,this.frequency);

		} else if(Pathlossmodel.startsWith("oneslope")){
			String[] parts = Pathlossmodel.split("-");

			double PL0 = Double.parseDouble(parts[1]);

			double DistanceRef = Double.parseDouble(parts[2]);

			double alpha = Double.parseDouble(parts[3]);

			newmodel = PathLossModelFactory.newInstance("oneslope",PL0,DistanceRef,alpha,this.frequency);

		}
		else if (Pathlossmodel.equalsIgnoreCase("freespace")){

			newmodel = PathLossModelFactory.newInstance("freespace",this.getFrequency());

		}
		else if (Pathlossmodel.equalsIgnoreCase("sidp")){

			double PL0 = -27.6+20*Math.log10(this.frequency);

			newmodel = PathLossModelFactory.newInstance("sidp",PL0,2.0,this.frequency);

		}
		else if (Pathlossmodel.equalsIgnoreCase("omus2400")){


			// omus2400, omus5400 and omus5200 all build an sidp model from fixed values and a
			// fixed 2400.0, regardless of this radio's frequency.
			newmodel = PathLossModelFactory.newInstance("sidp",42.0,1.6,2400.0);

		}
		else if (Pathlossmodel.equalsIgnoreCase("tgn")){



			newmodel = PathLossModelFactory.newInstance("tgn",this.frequency);

		}
		else if (Pathlossmodel.equalsIgnoreCase("omus5400")){


			newmodel = PathLossModelFactory.newInstance("sidp",52.0,1.2,2400.0);

		}
		else if (Pathlossmodel.equalsIgnoreCase("omus5200")){


			newmodel = PathLossModelFactory.newInstance("sidp",52.2,2.0,2400.0);

		}
		else if(Pathlossmodel.equalsIgnoreCase("ITUindoor")){

			newmodel = PathLossModelFactory.newInstance("ITUindoor","office",2400.0);

		}
		else {

			try {
				// The exception is caught at once, so an unknown name only prints a stack trace
				// and newmodel stays null.
				throw new Exception("unknown model: " + Pathlossmodel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// This assignment runs even when newmodel is null and replaces any earlier model. If
		// newmodel is null and par is non-null, the margin calls below throw NullPointerException.
		this.APmodel=newmodel;	
		
		// Margins are copied only when par is given; otherwise the new model keeps the margins it
		// was created with.
		if(par!=null){
			this.APmodel.setShadowingMargin(par.getShad_margin());
			this.APmodel.setFadingMargin(par.getFade_margin());
			this.APmodel.setInterferenceMargin(par.getInterference());
		}


	}
	public PathLossModel getAPmodel() {
		return APmodel;
	}
	public void setAPmodel(PathLossModel aPmodel) {
		APmodel = aPmodel;
	}
	
	public Vector<Vector<Double>> readGainPattern(String patternPath){
		Vector<Vector<Double>> lines = new	Vector<Vector<Double>>();
		int lineN=0;
		try {
		// Each line becomes one row. Parts are split on single spaces, so two spaces in a row
		// leave an empty part that fails to parse.
		for (String line : Files.readAllLines(Paths.get(patternPath), Charset.defaultCharset())) {
			double i;
			Vector<Double> nummer = new Vector<Double>();
			String[] parts = line.split(" ");
			for(String part: parts){
				
				i = Double.parseDouble(part);
				nummer.add(i);
			}
			lineN++;
			lines.add(nummer);
		}
		} catch (NumberFormatException e) {
		// Parsing stops at the first bad number and the rows read so far are returned; lineN is
		// then the zero-based index of the failing line. An IOException leaves the Vector empty.
		System.out.println("Error at pattern at line " + lineN);
		e.printStackTrace();
		} catch (IOException e) {
		e.printStackTrace();
		}
		return lines;
	}
}
