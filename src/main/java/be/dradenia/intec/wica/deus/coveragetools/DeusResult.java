/*
 * Holds the outputs of one run as mutable fields: plan texts, benchmark and access point strings,
 * coverage grids, line-of-sight and diffuse power values, csv text, a three-value info array,
 * accumulated error and info messages, and the installation cost. Producers fill it through
 * setters and callers read it back through getters.
 */
package be.dradenia.intec.wica.deus.coveragetools;

import java.util.Vector;

public class DeusResult
{

    private Vector<Vector<Double>> losPower;
    private double[] diffusePower;
    private String normalizedPlan;
    private String optimizedPlan;
    private String benchmarks;
    private String accesspoints;
    private Double[][] grid;
    private int[][] shortgrid;
    private String csv;
    /**
     * info starts as three zeros; setInfo replaces the array rather than copying into it.
     */
    private double[] info = new double[3];
    /**
     * errormsg starts null and stays null until set or added, while the constructor sets infomsg
     * to an empty string.
     */
    private String errormsg = null;
    private String infomsg = null;
    private double installation_cost = 0.0;

    public double getInstallation_cost()
    {
        return installation_cost;
    }

    public void setInstallation_cost(double installation_cost)
    {
        this.installation_cost = installation_cost;
    }

    public String getInfomsg()
    {
        return infomsg;
    }

    public void setInfomsg(String im)
    {
        this.infomsg = im;
    }

    public String getErrormsg()
    {
        return errormsg;
    }

    public void setErrormsg(String em)
    {
        this.errormsg = em;
    }

    /**
     * Each addition is preceded by a newline, so a first call on a null or empty message gives
     * "\nmsg" and a second gives "\nmsg\nmore".
     */
    public void addErrormsg(String em)
    {
        if (errormsg == null)
        {
            errormsg = "";
        }
        errormsg = errormsg.concat("\n" + em);
    }

    public void addInfomsg(String em)
    {
        if (infomsg == null)
        {
            infomsg = "";
        }
        infomsg = infomsg.concat("\n" + em);
    }

    public double[] getInfo()
    {
        return info;
    }

    public void setInfo(double[] info)
    {
        this.info = info;
    }

    public String getCsv()
    {
        return csv;
    }

    public void setCsv(String csv)
    {
        this.csv = csv;
    }

    /**
     * Plan texts and benchmarks start empty, grid and accesspoints start null; shortgrid,
     * losPower, diffusePower and csv are not set here and stay null.
     */
    public DeusResult()
    {
        normalizedPlan = "";
        optimizedPlan = "";
        benchmarks = "";
        grid = (Double[][]) null;
        accesspoints = null;
        infomsg = "";
    }

    
    /**
     * Array getters return the stored arrays themselves, so changes a caller makes to them show up
     * in this result.
     */
    public Double[][] getGrid()
    {
        return grid;
    }

    public void setGrid(Double[][] grid)
    {
        this.grid = grid;
    }

    public int[][] getShortGrid(){
    	return shortgrid;
    }
    
    public void setShortGrid(int[][] sgrid){
    	this.shortgrid=sgrid;
    }
    
    public String getBenchmarks()
    {
        return benchmarks;
    }

    public void setBenchmarks(String benchmarks)
    {
        this.benchmarks = benchmarks;
    }

    public String getOptimizedPlan()
    {
        return optimizedPlan;
    }

    public void setOptimizedPlan(String optimizedPlan)
    {
        this.optimizedPlan = optimizedPlan;
    }

    public String getNormalizedPlan()
    {
        return normalizedPlan;
    }

    public void setNormalizedPlan(String normalizedPlan)
    {
        this.normalizedPlan = normalizedPlan;
    }

    public String getAccesspoints()
    {
        return accesspoints;
    }

    public void setAccesspoints(String accesspoints)
    {
        this.accesspoints = accesspoints;
    }
    
    public void setDiffusePower(double[] diffusePower){
    	this.diffusePower = diffusePower;
    }
    
    public double[] getDiffusePower(){
    	return diffusePower;
    }
    public void setLosPower(Vector<Vector<Double>> losPower){
    	this.losPower=losPower;
    }
    
    public Vector<Vector<Double>> getLosPower() {
    	return losPower;
    }


}
