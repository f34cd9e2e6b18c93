/*
 * Holds the cost and productivity parameters used to price a cabling job, and turns them into
 * prices for cable runs, wall holes, access points, switches, power supplies and labor. All values
 * live in static fields, so every instance shares them. Each constructor first writes the
 * defaults, and the file constructors then override selected fields from name=value lines through
 * reflection. The getters map a material name to its per-meter price, which includes the gutter
 * price, or to its per-hole price. The work-cost methods convert quantities to hours using
 * per-hour rates and multiply the hours by the hourly wage.
 */
package be.dradenia.intec.wica.deus.cable.parameters;

import be.dradenia.intec.wica.deus.model.Material;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.HashMap;

public class MaterialCosts {
    
//cost per meter
    public static double gutterPerMeter;
    public static double ethernetPerMeter;
    public static double powerPerMeter;

    /**
     * Material-specific surcharge per meter; callers only ever see it added to gutterPerMeter,
     * through getCostPerMeter and getParameters.
     */
    private static double brickPerMeter;
    private static double ceilingPerMeter;
    private static double concretePerMeter;
    private static double glassPerMeter;
    private static double layeredDrywallPerMeter;
    private static double metalPerMeter;
    private static double nuldbPerMeter;
    private static double woodPerMeter;

//cost to break through wall
    public static double throughBrick;
    public static double throughCeiling;
    public static double throughConcrete;
    public static double throughGlass;
    public static double throughLayeredDrywall;
    public static double throughMetal;
    public static double throughNuldb;
    public static double throughWood;

//ap cost
    public static double costAccessPoint;

//worker cost
    static public double costPerHour;

//hours per work
    static private double metersPerHour;
    /**
     * Productivity rates used as divisors in the hour and work-cost methods. A rate of zero makes
     * its term infinite, or NaN when the quantity is also zero.
     */
    static private double holesPerHour;
    static private double accessPointsPerHour;
    static private double switchesPerHour;
    static private double powerSupplyPerHour;

//other cost
    private static double costSwitch3;
    private static double costSwitch5;
    private static double costPowerSupply;

    // resets the shared cost parameters to their defaults
    public MaterialCosts(){
        gutterPerMeter = 13.065;
        ethernetPerMeter = 1.5;
        powerPerMeter = 4.55;
        costPerHour = 67.5;
        costAccessPoint = 85.99;
        brickPerMeter = 2;
        ceilingPerMeter = 100;
        concretePerMeter = 8;
        glassPerMeter = 20;
        layeredDrywallPerMeter = 2;
        metalPerMeter = 8;
        nuldbPerMeter = 8;
        woodPerMeter = 2;
        throughBrick = 10;
        throughCeiling = 150;
        throughConcrete = 20;
        throughGlass = 50;
        throughLayeredDrywall = 5;
        throughMetal = 50;
        throughNuldb = 10;
        throughWood = 5;
        holesPerHour = 5;
        metersPerHour = 15;
        accessPointsPerHour = 2;
        switchesPerHour = 2;
        powerSupplyPerHour = 6;
        costSwitch3 = 24.99;
        costSwitch5 = 24.99;
        costPowerSupply = 3.99;
    }

    public MaterialCosts(String path){
        this(new File(path));
    }
    
    /**
     * Starts from the defaults, then applies each line through changeParameter in file order, so a
     * later line for the same name wins. Any exception, such as a missing file, a line without '='
     * or a non-numeric value, ends the reading and is discarded, and the lines already applied
     * stay in effect.
     */
    public MaterialCosts(File filePath){
        this();
        
        BufferedReader br = null;

        try {
            String line;
            br = new BufferedReader(new FileReader(filePath));
            while ((line = br.readLine()) != null) {
                changeParameter(line);
            }
        } catch (Exception e) {
        }   
    }

    //-------------------------------------------------
    public double getEthernetCostPerMeter(){
        return ethernetPerMeter;
    }
    //-------------------------------------------------
    public double getPowerCostPerMeter(){
        return powerPerMeter;
    }
    //-------------------------------------------------
    public double getGutterCostPerMeter(){
        return gutterPerMeter;
    }
    //-------------------------------------------------
    public double getCostPerMeter(String material){
        // Names are compared ignoring case, and a null name throws NullPointerException. The
        // result is the material's surcharge plus the gutter price: for example, brick gives 2 +
        // 13.065 = 15.065 with the defaults.
        if(material.equalsIgnoreCase("brick"))
            return brickPerMeter + gutterPerMeter;
        else if(material.equalsIgnoreCase("ceiling"))
            return ceilingPerMeter + gutterPerMeter;
        else if(material.equalsIgnoreCase("concrete"))
            return concretePerMeter + gutterPerMeter;
        else if(material.equalsIgnoreCase("glass"))
            return glassPerMeter + gutterPerMeter;
        else if(material.equalsIgnoreCase("Layered Drywall"))
            return layeredDrywallPerMeter + gutterPerMeter;
        else if(material.equalsIgnoreCase("metal"))
            return metalPerMeter + gutterPerMeter;
        else if(material.equalsIgnoreCase("0db"))
            return nuldbPerMeter + gutterPerMeter;
        else if(material.equalsIgnoreCase("wood"))
            return woodPerMeter + gutterPerMeter;
        return 100; //return 100 euro as a default
    }
    //-------------------------------------------------
    public double getCostPerMeter(Material m){
        return getCostPerMeter(m.getName());
    }
    //-------------------------------------------------
    public double getCostThroughWall(String material){
        // Returns only the per-hole price, without any gutter share; with the defaults a concrete
        // wall costs 20 per hole.
        if(material.equalsIgnoreCase("brick"))
            return throughBrick;
        else if(material.equalsIgnoreCase("ceiling"))
            return throughCeiling;
        else if(material.equalsIgnoreCase("concrete"))
            return throughConcrete;
        else if(material.equalsIgnoreCase("glass"))
            return throughGlass;
        else if(material.equalsIgnoreCase("Layered Drywall"))
            return throughLayeredDrywall;
        else if(material.equalsIgnoreCase("metal"))
            return throughMetal;
        else if(material.equalsIgnoreCase("0db"))
            return throughNuldb;
        else if(material.equalsIgnoreCase("wood"))
            return throughWood;
        
        return 100; //return 100 euro as a default
    }
    //-------------------------------------------------
    public double getCostThroughWall(Material m){
        return getCostThroughWall(m.getName());
    }
    //-------------------------------------------------
    public double getCostAccessPoint(){
        return costAccessPoint;
    }
    //-------------------------------------------------
    public void changeParameter(String parameterLine) throws NoSuchFieldException{
        // Expects lines of the form name=value, split at the first '=', so costPerHour=70 sets
        // costPerHour to 70.0. A line without '=' makes substring throw before the try block, and
        // a non-numeric value throws NumberFormatException; both reach the caller. The value may
        // carry surrounding spaces, but the name is used as written, so 'costPerHour =70' names no
        // field.
        int i = parameterLine.indexOf("=");
        String attribute = parameterLine.substring(0, i);
        double value = Double.parseDouble(parameterLine.substring(i+1));
                
        try {
        // Looks up a field declared in this class by its exact name and sets it. Because the
        // fields are static, the new value applies to every instance. An unknown name only prints
        // a message and leaves every value as it was.
        Field f = this.getClass().getDeclaredField(attribute);
        // setDouble stores the value as given, so fractional values can be set this way.
        f.setDouble(this, value);
        } catch ( Exception e) {
            System.out.println("Onbestaand attributut");
        }
    }
    //-------------------------------------------------
    public double getNumberOfHours(double meters, double holes, double accessPoints){
        double hours = 0;

        // Hours add up linearly per kind of work: with the defaults, 30 meters, 5 holes and 2
        // access points take 30/15 + 5/5 + 2/2 = 4 hours.
        hours += (meters + 0.0)/ metersPerHour;
        hours += (holes + 0.0)/ holesPerHour;
        hours += (accessPoints + 0.0)/ accessPointsPerHour;
     
        return hours;
    }
    //-------------------------------------------------
    public double getWorkCost(double metersCables, double holesThroughWalls, double accessPoints){
        double hours = 0;

        hours += (metersCables + 0.0)/ metersPerHour;
        hours += (holesThroughWalls + 0.0)/ holesPerHour;
        hours += (accessPoints + 0.0)/ accessPointsPerHour;

        // Uses the same hours as getNumberOfHours, multiplied by the hourly wage, so the 4-hour
        // example costs 4 * 67.5 = 270.
        return hours*costPerHour;
    }
    //-------------------------------------------------
    public double getWorkCost(double timeInHours){
        return timeInHours*costPerHour;
    }
    //-------------------------------------------------
    public double getWorkCost(double metersCables, double holesThroughWalls, double accessPoints, double switches, double powerSupplies){
        double cost = getWorkCost(metersCables, holesThroughWalls, accessPoints);

        // Switches and power supplies add their own labor on top; with the defaults, 2 switches
        // and 6 power supplies each add 67.5.
        cost += costPerHour*switches/switchesPerHour;
        cost += costPerHour*powerSupplies/powerSupplyPerHour;

        return cost;
    }
    //-------------------------------------------------
    public double getSwitchCost(int i){
        // Picks a price by switch count: up to 3 uses costSwitch3, 4 or 5 uses costSwitch5, and
        // more than 5 prints a message and returns twice costSwitch5, for example 49.98 for 7 with
        // the defaults. Counts of zero or below fall into the first case.
        if(i<=3){
            return costSwitch3;
        }
        if(i<=5){
            return costSwitch5;
        }
        System.out.println("Meer switches toevoegen");
        return 2*costSwitch5;
    }
    public double getPowerSupplyCost(){
        return costPowerSupply;
    }
    public HashMap<String, Double> getParameters(){
        HashMap<String,Double> res = new HashMap();
        res.put("costAccessPoint",costAccessPoint);
        res.put("costPerHour",costPerHour);
        res.put("costPowerSupply",costPowerSupply);
        res.put("costSwitch3",costSwitch3);
        res.put("costSwitch5",costSwitch5);
        res.put("holesPerHour",holesPerHour);
        res.put("metersPerHour",metersPerHour);
        res.put("accessPointsPerHour",accessPointsPerHour);
        res.put("switchesPerHour",switchesPerHour);
        res.put("powerSupplyPerHour",powerSupplyPerHour);
    
        // The per-meter material entries report the gutter-inclusive price that getCostPerMeter
        // returns, not the raw surcharge stored in the field.
        res.put("brickPerMeter",brickPerMeter + gutterPerMeter);
        res.put("ceilingPerMeter",ceilingPerMeter + gutterPerMeter);
        res.put("concretePerMeter",concretePerMeter + gutterPerMeter);
        res.put("glassPerMeter",glassPerMeter + gutterPerMeter);
        res.put("layeredDrywallPerMeter",layeredDrywallPerMeter + gutterPerMeter);
        res.put("metalPerMeter",metalPerMeter + gutterPerMeter);
        res.put("nuldbPerMeter",nuldbPerMeter + gutterPerMeter);
        res.put("woodPerMeter",woodPerMeter + gutterPerMeter);

        res.put("throughBrick",throughBrick);
        res.put("throughCeiling",throughCeiling);
        res.put("throughConcrete",throughConcrete);
        res.put("throughGlass",throughGlass);
     
        res.put("throughLayeredDrywall",throughLayeredDrywall);
        res.put("throughMetal",throughMetal);
        res.put("throughNulDB",throughNuldb);
        res.put("throughWood",throughWood);
    
        res.put("ethernetPerMeter",ethernetPerMeter);
        res.put("powerPerMeter",powerPerMeter);
    
        return res;
    }
}
