/*
 * Holds the settings for a run as a mutable bean of private fields with plain getters and setters,
 * plus a ladder of constructors. Every constructor ends in the no-argument one, which fills in
 * defaults, and then overwrites only the fields it was given, so any field not passed in keeps its
 * default. The object fields rectype, par and aptype get no default and stay null until their
 * setters are called. setPt reaches through aptype, so setAptype must be called before it.
 */
package be.dradenia.intec.wica.deus.cable.parameters;

import be.dradenia.intec.wica.deus.model.impl.AccessPointImpl;
import be.dradenia.intec.wica.deus.model.impl.ParameterSet;
import be.dradenia.intec.wica.deus.model.impl.ReceiverImpl;
import be.dradenia.intec.wica.deus.model.impl.TransTxRadioImpl;

public class ProgramParameters {
    
    public void setMinimumThroughputToAchieve(double minimumThroughputToAchieve) {
        this.minimumThroughputToAchieve = minimumThroughputToAchieve;
    }

    public double getMinimumThroughputToAchieve() {
        return minimumThroughputToAchieve;
    }

    public boolean isWriteAllInfoToFiles() {
        return writeAllInfoToFiles;
    }

    public void setWriteAllInfoToFiles(boolean writeAllInfoToFiles) {
        this.writeAllInfoToFiles = writeAllInfoToFiles;
    }
    
    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }
    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }
    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }
    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    /**
     * @return the ceiling
     */
    public int getCeiling() {
        return ceiling;
    }
    /**
     * @param ceiling the ceiling to set
     */
    public void setCeiling(int ceiling) {
        this.ceiling = ceiling;
    }
    /**
     * @return the absoluteMergeMarge
     */
    public double getAbsoluteMergeMarge() {
        return absoluteMergeMarge;
    }
    /**
     * @return the defaultActivityType
     */
    public String getDefaultActivityType() {
        return defaultActivityType;
    }
    /**
     * @param defaultActivityType the defaultActivityType to set
     */
    public void setDefaultActivityType(String defaultActivityType) {
        this.defaultActivityType = defaultActivityType;
    }
    /**
     * @return the fileNameCosts
     */
    public String getFileNameCosts() {
        return fileNameCosts;
    }
    /**
     * @return the onlyMoveInSameRoom
     */
    public boolean isOnlyMoveInSameRoom() {
        return onlyMoveInSameRoom;
    }
    /**
     * @return the onWalls
     */
    public boolean isOnWalls() {
        return onWalls;
    }
    /**
     * @return the mergeMarge
     */
    public double getMergeMarge() {
        return mergeMarge;
    }
    /**
     * @param fileNameCosts the fileNameCosts to set
     */
    public void setFileNameCosts(String fileNameCosts) {
        this.fileNameCosts = fileNameCosts;
    }
    /**
     * @param onlyMoveInSameRoom the onlyMoveInSameRoom to set
     */
    public void setOnlyMoveInSameRoom(boolean onlyMoveInSameRoom) {
        this.onlyMoveInSameRoom = onlyMoveInSameRoom;
    }
    /**
     * @param onWalls the onWalls to set
     */
    public void setOnWalls(boolean onWalls) {
        this.onWalls = onWalls;
    }
    /**
     * @param mergeMarge the mergeMarge to set
     */
    public void setMergeMarge(double mergeMarge) {
        this.mergeMarge = mergeMarge;
    }
    /**
     * @param numberOfFixedAPs the numberOfFixedAPs to set
     */
    public void setNumberOfFixedAPs(int numberOfFixedAPs) {
        this.numberOfFixedAPs = numberOfFixedAPs;
    }
    /**
     * @param rectype the rectype to set
     */
    public void setRectype(ReceiverImpl rectype) {
        this.rectype = rectype;
    }
    /**
     * @param hrx the hrx to set
     */
    public void setHrx(int hrx) {
        this.hrx = hrx;
    }
    /**
     * @param gridSize the gridSize to set
     */
    public void setGridSize(int gridSize) {
        this.gridSize = gridSize;
    }
    /**
     * @param par the par to set
     */
    public void setPar(ParameterSet par) {
        this.par = par;
    }
    /**
     * @param aptype the aptype to set
     */
    public void setAptype(AccessPointImpl aptype) {
        this.aptype = aptype;
    }
    /**
     * @param pLmodel the pLmodel to set
     */
    public void setPLmodel(String pLmodel) {
        PLmodel = pLmodel;
    }
    /**
     * @return the numberOfFixedAPs
     */
    public int getNumberOfFixedAPs() {
        return numberOfFixedAPs;
    }
    /**
     * @return the rectype
     */
    public ReceiverImpl getRectype() {
        return rectype;
    }
    /**
     * @return the hrx
     */
    public int getHrx() {
        return hrx;
    }
    /**
     * @return the gridSize
     */
    public int getGridSize() {
        return gridSize;
    }
    /**
     * @return the par
     */
    public ParameterSet getPar() {
        return par;
    }
    /**
     * @return the aptype
     */
    public AccessPointImpl getAptype() {
        return aptype;
    }
    /**
     * @return the pLmodel
     */
    public String getPLmodel() {
        return PLmodel;
    }
    /**
     * The fields carry no validation: every setter accepts any value, including null strings and
     * negative numbers.
     */
    private String path;
    private String fileName;
    private String description;
    private int ceiling;
    private String defaultActivityType;
    private String fileNameCosts;
    private boolean onlyMoveInSameRoom;
    private boolean onWalls;
    private double mergeMarge;
    private int numberOfFixedAPs;
    private ReceiverImpl rectype;    
    private int hrx;
    private int gridSize;
    private ParameterSet par;
    private AccessPointImpl aptype;    
    private String PLmodel;
    private double absoluteMergeMarge;    
    private double minimumThroughputToAchieve;
    private boolean writeAllInfoToFiles;
    
    

    
    /**
     * Every other constructor reaches this one through this(...), so these values are what a field
     * holds when a constructor does not take it. rectype, par, aptype and description are not set
     * here and stay null; description is filled only by the constructors that take a fileName.
     */
    public ProgramParameters() {
        super();
        defaultActivityType = "HD Video"; 
        fileNameCosts = "materialcosts.txt";
        ceiling = 0; 
        path = null; 
        fileName = null; 
        onlyMoveInSameRoom = false;
        hrx=100;
        path = null; 
        fileName = null; 
        onlyMoveInSameRoom = false;
        hrx=100;
        gridSize=200;
        onWalls = true;
        mergeMarge = 5d;
        PLmodel="sidp"; 
        numberOfFixedAPs = 0;
        absoluteMergeMarge = 100d;
        minimumThroughputToAchieve = 100d;
        writeAllInfoToFiles=true;
        
    }
    /**
     * Each constructor in this ladder delegates to the form with one argument fewer and then
     * overwrites a single field, so later arguments replace defaults set further down the chain.
     */
    public ProgramParameters(String path, String fileName , String defaultAct, int ceiling){
    	this(path, fileName , defaultAct);
    	this.ceiling=ceiling;
    }
    
    public ProgramParameters(String path, String fileName , String defaultAct, int ceiling, int numberOfFixedAPs){
    	this(path, fileName , defaultAct, ceiling);
    	this.numberOfFixedAPs=numberOfFixedAPs;
    }
    
    public ProgramParameters(String path, String fileName , String defaultAct, int ceiling, int numberOfFixedAPs, boolean onWalls){
    	this(path, fileName , defaultAct, ceiling, numberOfFixedAPs);
    	this.onWalls=onWalls;
    }
    
    public ProgramParameters(String path, String fileName , String defaultAct, int ceiling, int numberOfFixedAPs, boolean onWalls, boolean onlyMoveInSameRoom){
    	this(path, fileName , defaultAct, ceiling, numberOfFixedAPs, onWalls);
    	this.onlyMoveInSameRoom=onlyMoveInSameRoom;
    }

    /**
     * aptype must already be set, with at least one radio, and its first radio must be a
     * TransTxRadioImpl; otherwise the call throws, whether from a null aptype, an empty radio list
     * or the cast.
     */
    public void setPt(int pt){
    	((TransTxRadioImpl) aptype.getRadios().get(0)).setPt(pt);
    	
    }
    /**
     * For example, this eight-argument form runs through the seven-, six-, five-, four-, three-,
     * two- and no-argument forms in turn, and only then sets mergeMarge.
     */
    public ProgramParameters(String path, String fileName , String defaultAct, int ceiling, int numberOfFixedAPs, boolean onWalls, boolean onlyMoveInSameRoom, double mergeMarge){
    	this(path, fileName , defaultAct, ceiling, numberOfFixedAPs, onWalls, onlyMoveInSameRoom);
    	this.mergeMarge=mergeMarge;
    }
    
    /**
     * This is told apart from the five-argument int overload by its fifth parameter being a
     * String. Apart from that it works like the four-argument form, with the costs file name then
     * replaced.
     */
    public ProgramParameters(String path, String fileName , String defaultAct, int ceiling, String fileNameCosts){
    	this(path, fileName , defaultAct, ceiling);
    	this.fileNameCosts = fileNameCosts;
    }
    
    /**
     * This sets ceiling itself instead of calling the four-argument form, which has the same
     * effect; fileNameCosts and onlyMoveInSameRoom are then replaced.
     */
    public ProgramParameters(String path, String fileName , String defaultAct, int ceiling, String fileNameCosts, boolean onlyMoveInSameRoom){
    	this(path, fileName , defaultAct);
    	this.ceiling=ceiling;
    	this.fileNameCosts = fileNameCosts;
    	this.onlyMoveInSameRoom = onlyMoveInSameRoom;
    }
    
    /**
     * fileName must not be null, because it is passed on and then concatenated.
     */
    public ProgramParameters(String path, String fileName , String defaultAct) {
        this(path, fileName);
        defaultActivityType=defaultAct;
        // This replaces the description that the two-argument constructor left. For example,
        // fileName "plan.xml" with defaultAct "HD Video" gives "plan.xml-HD Video".
        description = fileName.concat("-"+defaultAct);
    }

    /**
     * fileName must not be null, because indexOf is called on it and a null value throws a
     * NullPointerException. path is stored as given and may be null.
     */
    public ProgramParameters(String path, String fileName) {
        this();
        this.path = path;
        this.fileName = fileName;
        this.description = fileName;
        int ind = fileName.indexOf("/");
        if(ind!=-1){
        	this.description = fileName.substring(ind+1);
        }
        this.description = fileName;
    }

	public String getDescription() {
		return description;
	}

	/**
	 * This overrides the description that the constructors derive from fileName.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param absoluteMergeMarge the absoluteMergeMarge to set
	 */
	public void setAbsoluteMergeMarge(double absoluteMergeMarge) {
		this.absoluteMergeMarge = absoluteMergeMarge;
	}
    
}
