package be.dradenia.intec.wica.deus.model;

import be.dradenia.intec.wica.deus.model.impl.RecReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

import java.util.Vector;

/**
 * A receiver can be for instance a laptop, which should obtain a coverage.
 *
 */
public interface Receiver {

    /**
     * Translate a TP request into a Pmin* request, but only if possible for the
     * receivercards of the current receiver.
     *
     * @param TPrequestInDB
     */
    void TP2Pmin(double TPrequestInDB);

    /**
     * Gives all possible receivercards for this receiver.
     *
     * @return
     */
    public Vector<RecReceiverCardImpl> getOntvangers();

    /**
     * Returns the correct receiver card for this AP, None if no valid receiver
     * card
     *
     * @param t
     * @return
     */
    public RecReceiverCardImpl getOntvanger(TransTxRadioImpl t);

    /**
     * Get the name of the receiver.
     *
     * @return
     */
    public String getName();

    /**
     * Set the name of the receiver.
     *
     * @param name
     */
    public void setName(String name);

}
