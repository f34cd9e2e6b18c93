/*
 * Turns a device description into one or more receiver cards and later picks the card that fits a
 * given transmitter radio. The string constructor maps each known device name to one card, or to
 * two for phones and the dual reference receiver. Each card's own constructor fills in its band,
 * type and sensitivity tables. getOntvanger scans the resulting list in insertion order, so the
 * order in which cards are added decides which one wins when several could match. TP2Pmin is
 * simply passed on to every card.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.Receiver;
import be.dradenia.intec.wica.deus.model.ReceiverCardImpl;

import java.util.Vector;

public class ReceiverImpl implements Receiver {
	/**
	 * Card list searched front to back by getOntvanger; the Vector constructor keeps the caller's
	 * Vector itself, so later changes by the caller show up here.
	 */
	private Vector<RecReceiverCardImpl> ontvangers;
	private String name;

	public ReceiverImpl(Vector<RecReceiverCardImpl> ontvangers) {
		this.ontvangers = ontvangers;
	};

	/**
	 * Wraps a single card in a new one-element list, so the rest of the class can always treat the
	 * receiver as a list of cards.
	 */
	public ReceiverImpl(RecReceiverCardImpl rcard) {
		// vul manueel een Vector met 1 plaats. logische consequentie
		this.ontvangers = new Vector<RecReceiverCardImpl>();
		this.ontvangers.add(rcard);
	};

	/**
	 * The name is set before any matching, so an unrecognised string keeps its name but gets an
	 * empty card list, and getOntvanger then returns null. Most names match case-insensitively,
	 * but the "JN516x" and "3G phone" prefixes are case-sensitive.
	 */
	public ReceiverImpl(String recstring, String PLmodel, MarginSet mar) {
		this.ontvangers = new Vector<RecReceiverCardImpl>();
		name = recstring;
		if (recstring.equalsIgnoreCase("ref. receiver 2400")) {
			RecReceiverCardImpl rcard = new RecReceiverCardImpl(
					"ref. receiver 2400", PLmodel, mar);
			this.ontvangers.add(rcard);
		} else if (recstring.equalsIgnoreCase("CC2420")) {
			RecReceiverCardImpl rcard = new RecReceiverCardImpl(recstring,
					PLmodel, mar);
			this.ontvangers.add(rcard);
		} else if (recstring.startsWith("JN516x")) {
			// The full string is passed on because the card constructor splits the transmit power
			// off after the separator in the name.
			RecReceiverCardImpl rcard = new RecReceiverCardImpl(recstring,
					PLmodel, mar);
			this.ontvangers.add(rcard);
		} else if (recstring.equalsIgnoreCase("Redpine")) {
			RecReceiverCardImpl rcard = new RecReceiverCardImpl(recstring,
					PLmodel, mar);
			this.ontvangers.add(rcard);
		} else if (recstring.equalsIgnoreCase("GSM900")) {
			RecReceiverCardImpl rcard = new RecReceiverCardImpl(recstring,
					PLmodel, mar);
			this.ontvangers.add(rcard);
		} else if (recstring.equalsIgnoreCase("802.11n")) {
			RecReceiverCardImpl rcard = new RecReceiverCardImpl(recstring,
					PLmodel, mar);
			this.ontvangers.add(rcard);
		} else if (recstring.equalsIgnoreCase("usbwifistick")) {
			RecReceiverCardImpl rcard = new RecReceiverCardImpl(recstring,
					PLmodel, mar);
			this.ontvangers.add(rcard);
		} else if (recstring.startsWith("3G phone")) {
			// From spec excel: 3G phone-[Nokia]
			// phonetype=Nokia
			String[] parts = recstring.split("-");
			String phonetype = null;
			if (parts.length == 2) {
				phonetype = parts[1];
			}
			if (phonetype != null && phonetype.equalsIgnoreCase("Nokia")) {
				RecReceiverCardImpl rcard1 = new RecReceiverCardImpl(
						"Nokia 802.11n", PLmodel, mar);
				this.ontvangers.add(rcard1);
				RecReceiverCardImpl rcard2 = new RecReceiverCardImpl(
						"Nokia UMTS", PLmodel, mar);
				this.ontvangers.add(rcard2);
			}
			else {
				RecReceiverCardImpl rcard1 = new RecReceiverCardImpl(
						"Nokia UMTS", PLmodel, mar);
				this.ontvangers.add(rcard1);
				RecReceiverCardImpl rcard2 = new RecReceiverCardImpl(
						"ref. receiver 2400", PLmodel, mar);
				this.ontvangers.add(rcard2);
			}
		} else if (recstring.equalsIgnoreCase("4G phone")) {
			// TODO: add 4G phone device in json spec list
			RecReceiverCardImpl rcard1 = new RecReceiverCardImpl(
					"LTE_20MHz_3:1", PLmodel, mar);
			this.ontvangers.add(rcard1);
			// TODO: extra "reference receiver" card is to avoid exceptions
			RecReceiverCardImpl rcard2 = new RecReceiverCardImpl(
					"ref. receiver 2400", PLmodel, mar);
			this.ontvangers.add(rcard2);
		} else if (recstring.equalsIgnoreCase("dual ref. receiver")) {
			// The 5000 card goes in first; because the two bands differ, insertion order only
			// matters for radios on a band both cards share.
			RecReceiverCardImpl rcard1 = new RecReceiverCardImpl(
					"ref. receiver 5000", PLmodel, mar);
			this.ontvangers.add(rcard1);
			RecReceiverCardImpl rcard2 = new RecReceiverCardImpl(
					"ref. receiver 2400", PLmodel, mar);
			this.ontvangers.add(rcard2);
		} else if (recstring.equalsIgnoreCase("ref. receiver 5000")) {
			RecReceiverCardImpl rcard1 = new RecReceiverCardImpl(
					"ref. receiver 5000", PLmodel, mar);
			this.ontvangers.add(rcard1);
		} else if (recstring.equalsIgnoreCase("STAR2400")) {
			RecReceiverCardImpl rcard = new RecReceiverCardImpl(recstring,
					PLmodel, mar);
			this.ontvangers.add(rcard);
		} else if (recstring.toLowerCase().startsWith("wigig")) {
			RecReceiverCardImpl rcard = new RecReceiverCardImpl(recstring,
					PLmodel, mar);
			this.ontvangers.add(rcard);
		}
		//TODO: set ontvangers to reference receiver, if things don't work like in jsonparser
	}

	@Override
	public String getName() {
		return name;

	}

	@Override
	public void setName(String name) {
		this.name = name;

	}

	@Override
	public void TP2Pmin(double TP) {
		for (ReceiverCardImpl r : ontvangers)
			r.TP2Pmin(TP);

	}

	@Override
	public Vector<RecReceiverCardImpl> getOntvangers() {
		return ontvangers;
	}

	// returnt de juiste ontvanger bij een bepaalde transceiver.
	@Override
	public RecReceiverCardImpl getOntvanger(TransTxRadioImpl rad) {
		// go through receivers
		// Match HW: cfr freqband, cfr tech
		// TODO: opkuis
		for (RecReceiverCardImpl rc : ontvangers)
			if ((rc.getFreqband_MHz() == rad.getFreqband())
					&& rad.getType().toLowerCase()
							.startsWith(rc.getType().toLowerCase()))
				return rc;

		// A card matches when its band equals the radio's band and its lower-cased type is a
		// prefix of the radio's type. For "4G phone", a WiFi radio at 2400 skips the LTE card at
		// 2600 and returns the 2400 reference card.
		return null;
	}

}
