package be.dradenia.intec.wica.deus.model;

import java.util.Vector;

/**
 * This interface defines the methods used to do ray tracing. To obtain a good
 * quality of service model, a large number of rays are traced for each
 * trajectory. The results are averaged and transformed to a pass loss profile
 * and field strength value, which is used to calculate throughput.
 * 
 */
public interface RayTracer extends PathLossModel{

	/**
	 * Get the paths of a trajectory.
	 * 
	 * @return vectorofpaths
	 */
	public Vector<Vector<double[]>> getPaths();

}
