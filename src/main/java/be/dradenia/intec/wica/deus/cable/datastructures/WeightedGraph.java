package be.dradenia.intec.wica.deus.cable.datastructures;

import be.dradenia.intec.wica.deus.cable.parameters.MaterialCosts;

import java.util.Vector;

/**
 * Undirected-style graph built from route point sequences; points and edges are deduplicated by
 * equals through linear scans, so building costs grow quadratically.
 */
public class WeightedGraph{

    public Vector<GraphPoint> graphPoints;
    public Vector<GraphEdge> graphEdges;

    public WeightedGraph(){
        graphPoints = new Vector();
        graphEdges = new Vector();
    }

    /**
     * Builds the graph from the consecutive points of all routes.
     * config 0 turns power connections into intermediate points and weighs edges
     * with the ethernet cost, config 1 turns data connections into intermediate
     * points; any other config weighs edges with the power cost.
     */
    public WeightedGraph(Vector<Route> allRoutes, int config, MaterialCosts mc){
        this();
        for(int i = 0; i < allRoutes.size(); i++){
            // Each route contributes an edge between every pair of consecutive points; a route
            // with fewer than two points adds nothing.
            for(int j = 0; j < allRoutes.get(i).getRouteGraphPoints().size()-1; j++){
                GraphPoint gp1 = allRoutes.get(i).getRouteGraphPoints().get(j);
                GraphPoint gp2 = allRoutes.get(i).getRouteGraphPoints().get(j+1);
                
                if(config == 0){
                    // Exact class comparison, so subclasses of PowerConnectionGP are not
                    // converted.
                    if (gp1.getClass() == PowerConnectionGP.class) {
                        // The replacement is a new object, so the route itself keeps the original
                        // connection point.
                        gp1 = new IntermediateGP(gp1.x,gp1.y,gp1.getRoom());
                    }
                    if (gp2.getClass() == PowerConnectionGP.class) {
                        gp2 = new IntermediateGP(gp2.x,gp2.y,gp2.getRoom());
                    }
                }
                else if(config == 1){
                    if (gp1.getClass() == DataConnectionGP.class) {
                        gp1 = new IntermediateGP(gp1.x,gp1.y,gp1.getRoom());
                    }
                    if (gp2.getClass() == DataConnectionGP.class) {
                        gp2 = new IntermediateGP(gp2.x,gp2.y,gp2.getRoom());
                    }
                }

                // This mutates the points held by the routes whenever they are not replaced.
                gp1.setConnected(false);
                gp2.setConnected(false);
                // A point equal to one already stored is not added, yet the edge still references
                // this instance rather than the stored one.
                addGraphPoint(gp1);
                addGraphPoint(gp2);
                
                double mCost;
                if(config == 0)                
                    mCost = mc.getEthernetCostPerMeter();
                else
                    mCost = mc.getPowerCostPerMeter();
                // The distance is truncated to whole meters before pricing, e.g. 4.9 m at 1.5 per
                // meter weighs 4 × 1.5 = 6.0.
                addGraphEdge(new GraphEdge(gp1,gp2,(int)(gp1.getDistanceTo(gp2))*mCost));
            }
        }
    }
    
    /**
     * Copies the points and edges of the given graph; allRoutes is not used.
     */
    public WeightedGraph(WeightedGraph wg, Vector<Route> allRoutes){
        this();
        for(int i = 0; i < wg.getGraphPoints().size(); i++){
            addGraphPoint(wg.getGraphPoints().get(i));
        }
        for(int i = 0; i < wg.getGraphEdges().size(); i++){
            GraphEdge ge = wg.getGraphEdges().get(i);
            addGraphEdge(new GraphEdge(ge.startGP, ge.endGP, ge.getWeight()));
        }
    }
    
    public WeightedGraph(Vector<Route> allRoutes, int config){
        // Constructing MaterialCosts resets every shared static cost to its default, undoing any
        // parameters loaded earlier.
        this(allRoutes,config,new MaterialCosts());
    }
    
    public void addGraphPoint(GraphPoint gp) {
        if (alreadyContainsGraphPoint(gp) == -1) {
            graphPoints.add(gp);
        }
    }

    public void addGraphEdge(GraphEdge ge) {
        if (alreadyContainsGraphEdge(ge) == -1) {
            graphEdges.add(ge);
        }
    }

    /**
     *
     * @param event
     * @return Returns index if it already has event, otherwise -1
     */
    public int alreadyContainsGraphPoint(GraphPoint event) {
        for (int i = 0; i < graphPoints.size(); i++) {
            if (graphPoints.get(i).equals(event)) {
                return i;
            }
        }
        return -1;
    }

    /**
     *
     * @param ge
     * @return Returns index if it already has ge, otherwise -1
     */
    public int alreadyContainsGraphEdge(GraphEdge ge) {
        for (int i = 0; i < graphEdges.size(); i++) {
            if (graphEdges.get(i).equals(ge)) {
                return i;
            }
        }
        return -1;
    }

    /**
     *
     * @return the number of added points
     */
    public int getNumberOfGraphPoints() {
        return graphPoints.size();
    }

    public Vector<GraphPoint> getGraphPoints() {
        return graphPoints;
    }
    
    public Vector<GraphEdge> getGraphEdges() {
        return graphEdges;
    }
    
    /**
     * A string with all the print information is returned;
     *
     * @return information about the graph points and graph edges.
     */
    public String printDataWeightedGraph() {
        String answer;
        answer = "\n\nData Weighted graph:\n";

        answer = answer + "Aantal graph points = " + graphPoints.size() + "\nAantal graph edges = " + graphEdges.size() + "\n";
        for(int i = 0; i < graphPoints.size(); i++){
            // Two points per output line.
            if(i%2 == 0){
                answer = answer + "\n";
            }
                answer = answer+graphPoints.get(i).toString();
                answer = answer+"     ";
                answer = answer+"\t";
            
        }
        answer = answer + "\n";
        for(int i = 0; i < graphEdges.size(); i++){
                answer = answer + "\n";
                answer = answer+graphEdges.get(i).toString();
                answer = answer+"\t";
        }
        answer = answer + "\n";
        return answer;
    }

}
