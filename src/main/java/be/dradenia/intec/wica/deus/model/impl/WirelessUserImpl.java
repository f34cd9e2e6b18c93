/*
 * Models a wireless user on a level whose uplink transmit power is worked out from the plan's
 * access points, after which the user is recast as an emulated access point so that its field
 * strength at other grid points can be computed. setModel builds the receiver, and
 * determineULpower reads that receiver. A successful determineULpower fills ULpower, traffictype
 * and userAP. Until then calculateE_Vm returns 0. Every call after the first success skips the
 * search but builds a fresh emulated access point from the cached power and type.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.AccessPoint;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Plan;
import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.WirelessUser;
import be.dradenia.intec.wica.deus.support.MathTools;

import java.util.Vector;

public class WirelessUserImpl implements WirelessUser {
	protected GridPoint coordinates;
	protected Level level;
	protected int height; // Height of the user
	/**
	 * Radio type of the chosen serving radio; it picks the band and frequency of the emulated
	 * radio and the WiFi scaling in calculateE_Vm.
	 */
	protected String traffictype;
	protected String recstring = null;
	/**
	 * Stays null until setModel runs, and determineULpower dereferences it without a check.
	 */
	protected Receiver receiver = null;
	/**
	 * Sentinel meaning "not computed yet"; determineULpower tests it with exact equality, so only
	 * a successful search replaces it.
	 */
	protected double ULpower = -10000000;
	/**
	 * Null while the user has no link, which makes calculateE_Vm return 0.
	 */
	protected AccessPoint userAP = null;
	protected String PLmodel = null;

	public WirelessUserImpl(GridPoint coordinates,
			Level level, int height, String recstring) {
		this.coordinates = coordinates;
		this.level = level;
		this.height = height;
		this.recstring = recstring;
	}
	
	@Override
	public void setModel(String PLmodel, MarginSet mar) {
		this.PLmodel = PLmodel;
		receiver = new ReceiverImpl(recstring, PLmodel, mar);
	}

	@Override
	public GridPoint getCoordinates() {
		return coordinates;
	}

	@Override
	public void setCoordinates(GridPoint coordinates) {
		this.coordinates = coordinates;
	}
	@Override
	public Level getLevel() {
		return level;
	}

	@Override
	public void setLevel(Level level) {
		this.level = level;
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
	public Receiver getReceiver() {
		return receiver;
	}

	@Override
	public void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}
	
	/**
	 * Looks for the best link for each access point's first radio, then sizes the user's uplink
	 * power for that link. When no radio gives a link, it prints a message and returns early, so
	 * the search repeats on the next call.
	 */
	@Override
	public void determineULpower(Plan plan, ParameterSet par){
		if (ULpower==-10000000){ // Save times by only calculating this once
			Vector<Wall> walls_on_the_level = getLevel().getWalls();
			
			// A separate grid point at the user's position is reset to zero throughput, no
			// coverage and sentinel link values, so the first usable radio wins the comparisons
			// below.
			GridPoint userg = new GridPointImpl(getCoordinates().getX(), getCoordinates().getY());
			userg.setDLThroughput(0);
			userg.setULThroughput(0);
			userg.setCovered(false);
			userg.set_Radio_Pr_PL_E(-100000, null, 1000000, 0.0000001, -10000);

			Vector<AccessPoint> planaps = plan.getAllAccessPoints();
			userg.sortClosestAPs(planaps, par.getLevelHeight());	
			double max_PL =1000000;

			TransTxRadioImpl bestservingRadio = null;
			for (int ii = 0;ii<planaps.size();ii++){ // loop over all APs
				AccessPoint ap = planaps.elementAt(ii);
				double g_ap_dist = userg.distance(ap.getCoordinates());
				// Only the first radio of each access point is considered.
				TransTxRadioImpl rad = (TransTxRadioImpl) ap.getRadios().firstElement();

				double total_margin = rad.getAPmodel().getTotalMargin(g_ap_dist);
				RecReceiverCardImpl rcard = receiver.getOntvanger(rad);
				
				double MWO_margin = 0;
				// Access points whose radio has no matching card in the user's receiver are
				// skipped.
				if (rcard==null){continue;}
				else {
					MWO_margin = MicroWaveOvenImpl.get_IM_AllMWOs(level.getAllMicroWaveOvens(), userg, rcard.getRec_gain());
					// Read before this access point is weighed, so it holds the best radio so far,
					// or null for the first usable one.
					bestservingRadio = userg.getRadio();
					double aimDLPrec = userg.getRoom(level).getMin_DLP_req(rcard);
					double aimULPrec = userg.getRoom(level).getMin_ULP_req(rad.getReceivercard());
					// Starts the path-loss bound at the largest loss the user's transmitter can
					// bear at its maximum uplink power while still meeting the room's minimum
					// uplink requirement.
					max_PL  = rcard.getTransmitter().getAPmodel().getMaxPL(rcard.getTransmitter().getMaxULpower(), rcard.getTransmitter().getGain(), rad.getReceivercard().getRec_gain(), aimULPrec, total_margin+MWO_margin);

					// A radio in another band or of another type must beat the current best
					// throughput. A comparable radio must beat the best received power. Either way
					// the downlink bound replaces max_PL when it is tighter.
					if (bestservingRadio!=null&&(bestservingRadio.getFreqband()!=rad.getFreqband() || (!bestservingRadio.getType().equalsIgnoreCase(rad.getType())))){
						double bestTP = userg.getDLThroughput();
						double aim4betterQual = rcard.getBetterQuality(bestTP);
						if (aim4betterQual > aimDLPrec){
							aimDLPrec = aim4betterQual;
						}					
						double maxPLDL = rad.getAPmodel().getMaxPL(rad.getPt(), rad.getGain(), rcard.getRec_gain(), aimDLPrec, total_margin+MWO_margin);
						if (maxPLDL < max_PL){
							max_PL = maxPLDL;
						}
					} else{
						if (userg.getMax_rec_P()>aimDLPrec){
							aimDLPrec =  userg.getMax_rec_P();
						}
						double maxPLDL = rad.getAPmodel().getMaxPL(rad.getPt(), rad.getGain(), rcard.getRec_gain(), aimDLPrec, total_margin + MWO_margin);
						if (maxPLDL < max_PL){
							max_PL = maxPLDL;
						}	

					}
			
					double PL = rad.calculate_Pathloss(userg.getRoom(level), userg, walls_on_the_level, null, max_PL);	

					if (rcard!=null){ //Get power received
						// Downlink link budget, e.g. Pt 20 + gains 2 and 3 - margin 5 - oven
						// margin 0 - PL 80 gives -60.
						double pr_ap2rec = rad.getPt()+rcard.getRec_gain()+rad.getGain()-total_margin-MWO_margin-PL;

						// Microwave oven interference margin at the AP for the uplink
						double MWO_margin_UL = MicroWaveOvenImpl.get_IM_AllMWOs(level.getAllMicroWaveOvens(), rad.getParentAP().getCoordinates(), rad.getReceivercard().getRec_gain());

						if (!rcard.getTransmitter().hasFixedULpower()){
							// determine power transmitter expressed in dB.
							TransReceiverCardImpl aprc = rad.getReceivercard();
							double aimTxRecPower = 0;
							String desiredAct = par.getDesiredActivity();
							// "Best possible" starts from the first entry of the access point
							// card's power table; any other activity uses the minimum power for
							// that activity's uplink throughput.
							if (desiredAct.equalsIgnoreCase("Best possible")){
								aimTxRecPower = aprc.getP_req()[0];
							}else{
								aimTxRecPower = aprc.TP2Pmin(ActivityImpl.getULTPRequirement(desiredAct));
							}
							// Transmit power that lands the target at the access point plus 0.01,
							// e.g. PL 80 + margin 5 + oven 0 - gains 2 and 3 + target -70 gives
							// 10.01.
							double aimRxTransmitPowerMARGIN = PL + total_margin + MWO_margin_UL - rcard.getTransmitter().getGain()-rad.getReceivercard().getRec_gain() + aimTxRecPower+0.01;
							rcard.getTransmitter().setPt(aimRxTransmitPowerMARGIN); //power to get high UL power
							if (par.getDesiredActivity().equalsIgnoreCase("Best possible")){
								// Change to lower activity if the Txpower is too high
								int activityteller = 0;
								// Walks the table from entry 0, so the first pass repeats the
								// value above; it stops once the power fits the maximum or the
								// table runs out, and the cut-off below handles any excess that
								// remains.
								while (aimRxTransmitPowerMARGIN> rcard.getTransmitter().getMaxULpower()&&activityteller<aprc.getP_req().length){
									aimTxRecPower = aprc.getP_req()[activityteller];
									aimRxTransmitPowerMARGIN = PL + total_margin + MWO_margin_UL - rcard.getTransmitter().getGain()-rad.getReceivercard().getRec_gain()+aimTxRecPower+0.01;	
									rcard.getTransmitter().setPt(aimRxTransmitPowerMARGIN);
									activityteller++;					
								}
							}
							// Remove the margins from the transmit power
							double aimRxTransmitPower50 = aimRxTransmitPowerMARGIN-total_margin-MWO_margin_UL;
							// Cut-off the TX power at its maximum
							double Pt50 = rcard.getTransmitter().cutOffPower(aimRxTransmitPower50);
							// Set the TX power in its card equal to its envisioned Pt50
							rcard.getTransmitter().setPt(Pt50);
						}
						// Another band or type counts as a secondary link and is kept only for
						// higher throughput; otherwise higher received power decides.
						if (bestservingRadio!=null && (bestservingRadio.getFreqband()!=rad.getFreqband() || (!bestservingRadio.getType().equalsIgnoreCase(rad.getType())))){
							// Select a "secondary" link if it gives a better throughput
							double ach_DLTP = rcard.p_received2Throughput(pr_ap2rec);
							if  (ach_DLTP>userg.getDLThroughput()){
								userg.set_Radio_Pr_PL_Pt_SARTx(pr_ap2rec, rad, PL, rcard.getTransmitter());
								userg.setDLThroughput(ach_DLTP);
							}
						} else if (pr_ap2rec>userg.getMax_rec_P()){
							userg.set_Radio_Pr_PL_Pt_SARTx(pr_ap2rec, rad, PL, rcard.getTransmitter());
							userg.setDLThroughput(rcard.p_received2Throughput(pr_ap2rec));
						}
					}
				}
			}

			// Without a chosen radio there is no link, so the user is reported and no access point
			// is emulated.
			if (userg.getRadio()==null){
				System.out.println("USER "+getCoordinates().getX()+":"+getCoordinates().getY()+" has no link to any AP");
				return;
			}
			// Power and type are set only here, after a radio was found.
			ULpower = userg.getUL_power();
			traffictype = userg.getRadio().getType();
			System.out.println("USER "+getCoordinates().getX()+":"+getCoordinates().getY()+" has UL power of "+ULpower+ " to AP "+ userg.getRadio().getParentAP().getCoordinates().getX() + ":" +userg.getRadio().getParentAP().getCoordinates().getY()  );			
		}

		// A new emulated access point is built on every call, at the user's own position, height
		// and level.
		AccessPoint userap = new AccessPointImpl(getCoordinates(), getHeight(), getLevel());
		int freqband = 0;
		int freq = 0;
		
		// Maps the traffic type to band and frequency, e.g. UMTS gives 2100 and 1957; any other
		// type leaves both at 0.
		if (traffictype.equalsIgnoreCase("WiFi")){
			freqband = 2400;
			freq = 2400;
		} else if (traffictype.equalsIgnoreCase("UMTS")){
			freqband = 2100;
			freq = 1957;
		}else if (traffictype.equalsIgnoreCase("LTE")){
			freqband = 2600;
			freq = 2600;
		}else if (traffictype.equalsIgnoreCase("GSM900")){
			freqband = 900;
			freq = 900;
		}
		// The emulated radio has gain 0 and transmits at the derived uplink power.
		TransTxRadioImpl userrad = new TransTxRadioImpl(traffictype, "custom", 0,ULpower, freqband, freq, userap);
		userAP = userap; // emulate AP
		userap.getRadios().add(userrad);
		userrad.setAPmodel(PLmodel,null);	
	}
	
	/**
	 * Takes the path loss from the emulated radio to gg, converts it to field strength, and for
	 * WiFi multiplies the squared field by 0.02. For example, 1 becomes sqrt(0.02), about 0.141.
	 */
	@Override
	public double calculateE_Vm(GridPoint gg, Plan plan, ParameterSet par){
		// A user without a link sends nothing.
		if (userAP == null) return 0;
		Vector<Wall> walls_on_the_level = getLevel().getWalls();
		// The radio added by determineULpower.
		TransTxRadioImpl userrad = (TransTxRadioImpl) userAP.getRadios().firstElement();
		double PLuser2g = userrad.calculate_Pathloss(gg.getRoom(), gg, walls_on_the_level, null, 100000000);
		double Euser2gpoint = MathTools.PL2E_Vm(PLuser2g, userrad.getFrequency(), userrad);
		double Edcscaled= Euser2gpoint;
		if (traffictype.equalsIgnoreCase("WiFi")){
			Edcscaled = Math.sqrt(Euser2gpoint*Euser2gpoint*0.02);
		}
		return Edcscaled;
	}

	@Override
	public String getTraffictype() {
		return traffictype;
	}
}
