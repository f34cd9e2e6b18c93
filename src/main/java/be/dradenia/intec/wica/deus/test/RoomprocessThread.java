/*
 * Stores a room, an access point network, a path loss model, a receiver card, a grid value and a
 * height, then starts itself as a thread as soon as it is built.
 */
package be.dradenia.intec.wica.deus.test;

import be.dradenia.intec.wica.deus.model.AccessPointNetwork;
import be.dradenia.intec.wica.deus.model.PathLossModel;
import be.dradenia.intec.wica.deus.model.ReceiverCardImpl;
import be.dradenia.intec.wica.deus.model.Room;

public class RoomprocessThread extends Thread {

	private Room room;
	private AccessPointNetwork apn;
	private PathLossModel plm;
	private ReceiverCardImpl rec;
	private int grid;
	private double hrx;

	// constructor
	// starts the thread immediately
	public RoomprocessThread(Room rx, AccessPointNetwork apsx, PathLossModel x,
			ReceiverCardImpl rxy, int gridx, double hx) {
		this.room = rx;
		this.apn = apsx;
		this.plm = x;
		this.rec = rxy;
		this.grid = gridx;
		this.hrx = hx;
		// Every field is assigned above this call, so the new thread never sees unset values;
		// subclass constructors would still run after the thread has started.
		this.start();
	}

}
