/*
 * Accumulates, per material name, the meters of cable and the number of holes a route needs, and
 * renders them as text. Each add call updates both the per-material map and the matching running
 * total, and the Material overloads only forward the material's name. The maps and totals
 * therefore stay consistent as long as callers go through these methods.
 */
package be.dradenia.intec.wica.deus.cable.datastructures;

import be.dradenia.intec.wica.deus.cable.parameters.MaterialCosts;
import be.dradenia.intec.wica.deus.model.Material;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class RouteInformation {
    /**
     * These fields are public and mutable: writing to the maps or totals directly bypasses the add
     * methods and lets the totals drift from the per-material sums. The getters hand out these
     * same map objects.
     */
    public HashMap<String,Double> meterCables;
    public HashMap<String,Integer> throughWalls;
    public double totalMetersCable;
    public int totalNumberOfHoles;
    
    public RouteInformation(){
        meterCables = new HashMap();
        throughWalls = new HashMap();
        totalMetersCable = 0.0;
        totalNumberOfHoles = 0;
    }
    
    public HashMap<String,Double> getMeterCables(){
        return meterCables;
    }
    
    public HashMap<String,Integer> getThroughWalls(){
        return throughWalls;
    }
    
    public double getTotalMetersCable(){
        return totalMetersCable;
    }
    
    public int getTotalNumberOfHoles(){
        return totalNumberOfHoles;
    }
    
    /**
     * Adds the meters to the running total first, then to the material's entry, creating the entry
     * on first use. For example, adding 2.5 then 1.0 for brick leaves brick at 3.5 and raises the
     * total by 3.5. Negative meters are accepted and subtract.
     */
    public void addMeterCables(String materialName, double meters){
        totalMetersCable += meters;
        if(meterCables.containsKey(materialName)){
            double oldValue = meterCables.get(materialName);
            meterCables.put(materialName,meters+oldValue);
        }
        else{
            meterCables.put(materialName, meters);
        }
    }
    
    /**
     * Same accumulation for hole counts: two calls of 3 and 2 for concrete store 5 and raise the
     * total by 5.
     */
    public void addHolesThroughWalls(String materialName, int number){
        totalNumberOfHoles += number;
        if(throughWalls.containsKey(materialName)){
            int oldValue = throughWalls.get(materialName);
            throughWalls.put(materialName, number+oldValue);
        }
        else{
            throughWalls.put(materialName, number);
        }
    }
    
    /**
     * Throws NullPointerException when material is null, because getName is called on it.
     */
    public void addMeterCables(Material material, double meters){
        addMeterCables(material.getName(),meters);
    }
    
    public void addHolesThroughWalls(Material material, int number){
        addHolesThroughWalls(material.getName(),number);
    }
    
    public String giveBasicInformation(){
        String result = "";
        
        return result;
    }

    //--------------------------------------------------------------------------
    //      This method returns a String with all information
    //--------------------------------------------------------------------------
    public String giveExtendedInformation(){
        String result = giveBasicInformation();

        
        // The cable header is always written, even with no materials, while the hole header below
        // appears only when at least one material has holes. Entries come out in HashMap iteration
        // order, which is not sorted.
        result = result + "\nKabelgoten liggen langsheen:";
        String temp = "";
        Set<String> materials = meterCables.keySet();
        Iterator<String> iterator = materials.iterator();
        String material="";
        while(iterator.hasNext()){
            material = iterator.next();
            double meters = meterCables.get(material);
            // truncate to two decimals
            int hundredths = (int) (meters*100);
            // The int cast drops digits toward zero, so 3.456 becomes 345 and then 3.45, and
            // -1.239 becomes -1.23; nothing is rounded up.
            double rounded = ((double) hundredths/100);
            temp = temp + "\n\t" + material + " =  " + rounded + " m";
        }
        result = result.concat(temp);

        materials = throughWalls.keySet();
        if(!materials.isEmpty()){
            result = result.concat("\nGaten te boren in:");
        }
        iterator = materials.iterator();
        temp = "";
        while(iterator.hasNext()){
            material = iterator.next();
            double matCost = 0;
            // Per-hole prices come from the static MaterialCosts fields, matched ignoring case. A
            // name that matches none of the branches is listed with cost 0.
            if(material.equalsIgnoreCase("brick"))
                matCost = MaterialCosts.throughBrick;
            else if(material.equalsIgnoreCase("ceiling"))
                matCost = MaterialCosts.throughCeiling;
            else if(material.equalsIgnoreCase("concrete"))
                matCost = MaterialCosts.throughConcrete;
            else if(material.equalsIgnoreCase("glass"))
                matCost = MaterialCosts.throughGlass;
            else if(material.equalsIgnoreCase("layered drywall"))
                matCost = MaterialCosts.throughLayeredDrywall;
            else if(material.equalsIgnoreCase("metal"))
                matCost = MaterialCosts.throughMetal;
            else if(material.equalsIgnoreCase("wood"))
                matCost = MaterialCosts.throughWood;
            else if(material.equalsIgnoreCase("0 dB"))
                matCost = MaterialCosts.throughNuldb;
            temp = temp + "\n\t" + material + " =  " + throughWalls.get(material)+" aan "+ matCost +" \ufffd per geboord gat";
        }
        result = result.concat(temp);
        
        
        return result;
    }
}
