package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.Material;

/**
 * This class provides access to the penetration losses of each Wall.
 * 
 */
public class ModelWall {

	// ld, conc: adjustable penetration losses for layered drywall and
	// 10cm concrete.
public static double ld = 2.0d;
public static double conc = 10.d;

public static double getLd() {
	return ld;
}

public static void setLd(double ld) {
	ModelWall.ld = ld;
}

public static double getConc() {
	return conc;
}

public static void setConc(double conc) {
	ModelWall.conc = conc;
}

/**
 * Get the Penetration Loss for a certain Wall. The material and thickness
 * determine which type of wall it is. Unknown combinations give 0.
 * 
 * @return
 */
public static double getPenL(Material material, double thickness) {

	// Thickness is matched by exact double equality, so only 10 and 30 are recognised. Any other
	// value, or an unknown name, gives 0. A null material or name throws.
	if (material.getName().equalsIgnoreCase("brick") && (thickness == 10d)) {

		return 8.5d;
	}
	if (material.getName().equalsIgnoreCase("brick") && (thickness == 30d)) {

		return 20.0d;
	}
	// drywall detected! What kind of layered drywall? (thickness 10cm or 30cm?)
	if (material.getName().equalsIgnoreCase("layered drywall")
			&& (thickness == 10d)) {

		return ld;
	}
	if (material.getName().equalsIgnoreCase("layered drywall")
			&& (thickness == 30d)) {

		return ld;
	}
	if (material.getName().equalsIgnoreCase("concrete") && (thickness == 10d)) {
		return conc;
	}
	if (material.getName().equalsIgnoreCase("concrete") && (thickness == 30d)) {
		return 15.0d;
	}
	if (material.getName().equalsIgnoreCase("glass") && (thickness == 10d)) {

		return 2.0d;
	}
	if (material.getName().equalsIgnoreCase("glass") && (thickness == 30d)) {

		return 4.0d;
	}
	if (material.getName().equalsIgnoreCase("wood") && (thickness == 10d)) {

		return 6.0d;
	}
	if (material.getName().equalsIgnoreCase("wood") && (thickness == 30d)) {

		return 10.0d;
	}
	if (material.getName().equalsIgnoreCase("metal") && (thickness == 10d)) {

		return 100.0d;
	}
	if (material.getName().equalsIgnoreCase("metal") && (thickness == 30d)) {

		return 100.0d;
	}
	if (material.getName().equalsIgnoreCase("0db") && (thickness == 10d)) {

		// Small non-zero value, so that the "0db" material still gives a positive loss where a
		// loss above 0 is tested.
		return 0.00001d;
	}
	if (material.getName().equalsIgnoreCase("0db") && (thickness == 30d)) {

		return 0.00001d;
	}
	return 0.0d;
}
}
