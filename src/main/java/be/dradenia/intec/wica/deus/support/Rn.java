package be.dradenia.intec.wica.deus.support;

import be.dradenia.intec.wica.deus.model.CustomPoint2D;
import be.dradenia.intec.wica.deus.model.GridPoint;
import be.dradenia.intec.wica.deus.model.Level;
import be.dradenia.intec.wica.deus.model.Wall;
import be.dradenia.intec.wica.deus.model.impl.WallImpl;

import java.util.Vector;

/**
 * This class provides utility methods for vector operations.
 */
public final class Rn {
	/**
	 * Shared static state: every caller of giveLoss uses the value most recently set by either
	 * setHoekloss overload.
	 */
	static double hoekloss=0.0;
	
	/**
	 * Instance getter on a class with a private constructor, so it cannot be called from outside
	 * the class.
	 */
	public double getHoekloss() {
		return hoekloss;
	}

	public static void setHoekloss(double l) {
		hoekloss =l;
	}

	private Rn() {
	}

	public static double[] crossProduct(double[] dst, final double[] u,
			final double[] v) {
		// Only the first three components are used; longer vectors are accepted.
		if (u.length < 3 || v.length < 3)
			throw new IllegalArgumentException("Vectors too short");
		if (dst == null)
			dst = new double[3];
		double tmp[] = dst;
		// If dst aliases an input, results go to a temporary first, so u and v are not overwritten
		// mid-computation.
		if (dst == u || dst == v) {
			tmp = new double[3];
		}
		tmp[0] = u[1] * v[2] - u[2] * v[1];
		tmp[1] = u[2] * v[0] - u[0] * v[2];
		tmp[2] = u[0] * v[1] - u[1] * v[0];
		if (tmp != dst)
			System.arraycopy(tmp, 0, dst, 0, 3);
		return dst;
	}
	/**
	 * calculate the Eucl of a vector.
	 * 
	 * @param vec
	 *            (double) The vector to calculate the Eucl-norm of
	 */

	public static double euclideanNorm(final double[] vec) {
		return Math.sqrt(innerProduct(vec, vec));
	}
	/**
	 * calculate the inproduct of two vectors
	 * 
	 * @param u
	 *            (double) A vector.
	 * @param v
	 *            (double) A vector.
	 */
	public static double innerProduct(final double[] u, final double[] v) {
		// Lengths may differ by one; only the shorter prefix is summed, so a 3-vector and a
		// 2-vector give a 2D dot product.
		if (u.length != v.length && Math.abs(u.length - v.length) != 1)
			throw new IllegalArgumentException(
					"Vectors must have same length");
		double n = 0.0;
		int l = u.length < v.length ? u.length : v.length;
		for (int i = 0; i < l; i++) {
			n += u[i] * v[i];
		}
		return n;
	}
	/**
	 * normalize a vector
	 * 
	 * @param dst
	 *            (double) destination vector
	 * @param src
	 *            (double) source vector
	 */

	public static double[] normalize(final double[] dst, final double[] src) {
		return setEuclideanNorm(dst, 1f, src);
	}
	/**
	 * normalize multiple vectors
	 * 
	 * @param dst
	 *            (double) matrix with several destination vectors
	 * @param src
	 *            (double) matrix with several source vectors
	 */

	public static double[][] normalize(double[][] dst, final double[][] src) {
		if (dst == null) {
			dst = new double[src.length][src[0].length];
		}
		// Only the first row's width is checked; ragged rows are left to the per-row normalize.
		if (dst.length != src.length || dst[0].length != src[0].length)
			throw new IllegalArgumentException("Vectors must have same length");
		int l = Math.min(dst.length, src.length);
		for (int i = 0; i < l; i++) {
			normalize(dst[i], src[i]);
		}
		return dst;
	}
	/**
	 * scale a vector to the given euclidean norm
	 * 
	 * @param dst
	 *            (double) destination vector
	 * @param norm
	 *            (double) euclNorm
	 * @param src
	 *            (double) source vector
	 */

	public static double[] setEuclideanNorm(double[] dst, final double norm,
			final double[] src) {
		if (dst == null) {
			dst = new double[src.length];
		}
		if (dst.length != src.length) {
			throw new IllegalArgumentException("Incompatible lengths");
		}
		double n1 = euclideanNorm(src);
		/* Do not divide by zero */
		if (n1 == 0.0) {
			System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
			return dst;

		}
		dst = times(dst, norm / n1, src);
		return dst;
	}
	/**
	 * calculate and substract two vector from each other.
	 * 
	 * @param dst
	 *            (double) A vector (source can be sometimes destination).
	 * @param src1
	 *            (double) A vector.
	 * @param src2
	 *            (double) A vector.
	 */
	public static double[] subtract(double[] dst, final double[] src1,
			final double[] src2) {
		int n = Math.min(src1.length, src2.length);
		if (dst == null) {
			dst = new double[n];
		}
		// dst may be shorter than the inputs, in which case only its prefix is computed.
		if (dst.length > n) {
			throw new IllegalArgumentException("Invalid dimension for target");
		}
		for (int i = 0; i < dst.length; i++) {
			dst[i] = src1[i] - src2[i];
		}
		return dst;
	}
	/**
	 * multiply a vector by a scalar factor.
	 * 
	 * @param dst
	 *            (double) A vector (source can be sometimes destination).
	 * @param k
	 *            (double) The factor.
	 * @param src
	 *            (double) A vector.
	 */

	public static double[] times(double[] dst, final double k, final double[] src) {
		if (dst == null) {
			dst = new double[src.length];
		}
		if (dst.length != src.length) {
			throw new IllegalArgumentException("Vectors must be same length");
		}
		int n = dst.length;
		for (int i = 0; i < n; i++) {
			dst[i] = k * src[i];
		}
		return dst;
	}
	
	public static double giveRico (GridPoint endgp_1,GridPoint endgp){
		return (Math.atan2(endgp.getY()-endgp_1.getY(), endgp.getX()-endgp_1.getX()));
	}

	/**
	 * Returns 0 when there is no point before the previous one, that is on the first segment of a
	 * path.
	 */
	public static double giveAngle(GridPoint voorvorigpunt,GridPoint vorigpunt,GridPoint huidigpunt){
		
		if (voorvorigpunt==null) return 0.0;
		
		Wall one = new WallImpl(voorvorigpunt,vorigpunt);
		Wall two = new WallImpl (vorigpunt,huidigpunt);
		
		double rico1 = one.getRico();
		double rico2 = two.getRico();
		// Slopes within 0.001 count as collinear, so no angle is charged.
		if (Math.abs(rico1-rico2)<0.001) return 0.0;
		
		// atan folds directions into [0, pi), so opposite directions look the same; the sign tests
		// below pick the supplementary angle when a coordinate reverses.
		double hoek1b = Math.atan(rico1);
		if (hoek1b<0) hoek1b = Math.PI + hoek1b;
		double hoek2 = Math.atan(rico2);
		if (hoek2<0) hoek2 = Math.PI + hoek2;
		
		double hoek = (hoek2 - hoek1b) * 180 / Math.PI;
		
		if (((vorigpunt.getX()-voorvorigpunt.getX())*(huidigpunt.getX()-vorigpunt.getX()))>0)
		{
			hoek = Math.abs(Math.atan(rico2) - Math.atan(rico1)) * 180 / Math.PI;
		}
		else
		{
			if (((vorigpunt.getY()-voorvorigpunt.getY())*(huidigpunt.getY()-vorigpunt.getY()))>0)
			hoek = Math.abs(hoek);
			else hoek = 180.0 - Math.abs(hoek);
		}
		return hoek;	
	}
	
	/**
	 * Angle in degrees divided by hoekloss; with hoekloss still 0 this gives Infinity or NaN.
	 * allwalls is not read.
	 */
	public static double giveLoss(GridPoint punt1, GridPoint punt2, GridPoint punt3,Vector<Wall> allwalls){
		
		double hoek= giveAngle(punt1,punt2,punt3);
		return hoek/hoekloss;
			
	}
	
	public static void setHoekloss(Level level){
		Vector<Wall> alles = level.getWalls();
		double concrete=0.0,ld=0.0,brick=0.0,glass=0.0,wood=0.0,metal=0.0;
		// Materials other than the six listed are ignored in the length totals.
		for (Wall w:alles){
			if (w.getMaterial().getName().equalsIgnoreCase("concrete")){
				concrete= concrete+w.getLength();
			}
			else if (w.getMaterial().getName().equalsIgnoreCase("glass")){
				glass= glass+w.getLength();
			}
			else if (w.getMaterial().getName().equalsIgnoreCase("layered drywall")){
				ld= ld+w.getLength();
			}
			else if (w.getMaterial().getName().equalsIgnoreCase("wood")){
				wood= wood+w.getLength();
			}
			else if (w.getMaterial().getName().equalsIgnoreCase("metal")){
				metal= metal+w.getLength();
			}
			else if (w.getMaterial().getName().equalsIgnoreCase("brick")){
				brick= brick+w.getLength();
			}
		
		}
		
		// the dominant material (by total wall length) decides the angle loss
		if ((concrete>=glass)&&(concrete>=ld)&&(concrete>=wood)&&(concrete>=metal)&&(concrete>=brick)) setHoekloss(5.14);
		else if ((glass>=concrete)&&(glass>=ld)&&(glass>=wood)&&(glass>=metal)&&(glass>=brick)) setHoekloss(30);
		else if ((ld>=glass)&&(ld>=concrete)&&(ld>=wood)&&(ld>=metal)&&(ld>=brick)) setHoekloss(18);
		else if ((wood>=glass)&&(wood>=ld)&&(wood>=concrete)&&(wood>=metal)&&(wood>=brick)) setHoekloss(18);
		else if ((metal>=glass)&&(metal>=ld)&&(metal>=wood)&&(metal>=concrete)&&(metal>=brick)) setHoekloss(5.14);
		else if ((brick>=glass)&&(brick>=ld)&&(brick>=wood)&&(brick>=metal)&&(brick>=concrete)) setHoekloss(8.00);
		
		// Exact double comparisons work here because hoekloss is set only from these same
		// literals.
		if (hoekloss == 5.14){
			System.out.println("concrete or metal environment");
		}
		else if (hoekloss==30.0){
			System.out.println("glass environment");
		}
		if (hoekloss == 18.0){
			System.out.println("drywall or wood environment");
		}
		if (hoekloss==8.00){
			System.out.println("brick environment");
		}
	}
	
	/**
	 * Collects the walls the straight line from curpt to rx crosses, appending each crossing point
	 * to snptn in the same order.
	 */
	public static Vector<Wall> wallsCurPt2Rx(CustomPoint2D curpt, GridPoint rx,Vector<Wall> allwalls, Vector<CustomPoint2D> snptn){
	
		Vector<Wall> snijwalls= new Vector<Wall>();	
		
		for (int i =0;i<allwalls.size();i++){
			Wall verbind= new WallImpl(curpt, rx);
			CustomPoint2D snpt=allwalls.elementAt(i).giveIntersect(verbind);	
				if (snpt!=null){
					// Crossings within 0.01 of either end of the line, or of a wall endpoint, are
					// skipped, so grazing a corner is not counted.
					if (curpt.distance(snpt)>0.01&&snpt.distance(rx)>0.01){
						Wall aw= allwalls.elementAt(i);
						if (snpt.distance(aw.getPointA())>0.01&&snpt.distance(aw.getPointB())>0.01){
							snijwalls.add(aw);
							snptn.add(snpt);
						}
					}
				}
			}
		return snijwalls;
		}
		
	
}
