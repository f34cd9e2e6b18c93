package be.dradenia.intec.wica.deus.cable.algorithms;

import be.dradenia.intec.wica.deus.cable.datastructures.AccessGP;
import be.dradenia.intec.wica.deus.cable.datastructures.DataConnectionGP;
import be.dradenia.intec.wica.deus.cable.datastructures.GraphEdge;
import be.dradenia.intec.wica.deus.cable.datastructures.GraphPoint;
import be.dradenia.intec.wica.deus.cable.datastructures.IntermediateGP;
import be.dradenia.intec.wica.deus.cable.datastructures.PowerConnectionGP;
import be.dradenia.intec.wica.deus.cable.datastructures.Route;
import be.dradenia.intec.wica.deus.cable.datastructures.WeightedGraph;
import be.dradenia.intec.wica.deus.model.Plan;

import java.util.Vector;

/**
 * Een DijkstraGraph bevat een WeightedGraph, waarbij zowel de gewichten als de GraphPoints dienen toegepast worden
 * met het Dijkstra-algoritme.
 */

public class DijkstraGraph {

    protected Plan plan;
    protected WeightedGraph weightedGraph; //een gewogen graaf afkomstig uit ExtractDataFromPlan
    protected Vector<GraphPoint> allGraphPoints; //Alle GraphPoints van dit plan
    protected Vector<GraphPoint> previousGraphPoints; //de vorige GraphPoint op de kortste weg, komt uit Dijkstra-routine
    protected Vector<GraphPoint> toConnect; //Tijdelijke vector die de GraphPoints bijhoudt die moeten worden
    //aangesloten.

    public DijkstraGraph(Plan plan){
        this(new ExtractDataFromPlan(plan).getWeightedGraph());
        this.plan = plan;
    }

    /**
     * Both vectors start as copies of the graph's points, so each point is initially its own
     * predecessor.
     */
    public DijkstraGraph(WeightedGraph weightedGraph){ //maak een DijkstraGraph aan met als input een WeightedGraph
        //die typisch uit ExtractDataFromPlan is gekomen
        this.weightedGraph = weightedGraph;
        // allGraphPoints keeps the original order, so indices into it also index
        // previousGraphPoints.
        this.allGraphPoints = new Vector<GraphPoint>();
        this.previousGraphPoints = new Vector<GraphPoint>();
        for(int i=0;i<this.weightedGraph.graphPoints.size();i++){
            this.allGraphPoints.add(this.weightedGraph.graphPoints.get(i));
            this.previousGraphPoints.add(this.weightedGraph.graphPoints.get(i));
        }
    }

    public void findAllGraphPointsToConnect(){ //bepaal alle te connecteren GraphPoints en zet ze in toConnect
        toConnect = new Vector<GraphPoint>();
        for(int i=0;i<allGraphPoints.size();i++){
            // getClass is compared exactly, so subclasses of AccessGP are not included.
            if(allGraphPoints.get(i).getClass() == be.dradenia.intec.wica.deus.cable.datastructures.AccessGP.class){
                toConnect.add(allGraphPoints.get(i));
            }
        }
    }

    public void findAllGraphPointsToConnectE(){
        toConnect = new Vector<GraphPoint>();
        for(int i=0;i<allGraphPoints.size();i++){
            if(allGraphPoints.get(i).getClass() == be.dradenia.intec.wica.deus.cable.datastructures.AccessGP.class||
                allGraphPoints.get(i).getClass() == be.dradenia.intec.wica.deus.cable.datastructures.DataConnectionGP.class){
                toConnect.add(allGraphPoints.get(i));
            }
        }
    }

    public void findAllGraphPointsToConnectP(){
        toConnect = new Vector<GraphPoint>();
        for(int i=0;i<allGraphPoints.size();i++){
            if(allGraphPoints.get(i).getClass() == be.dradenia.intec.wica.deus.cable.datastructures.AccessGP.class||
                    allGraphPoints.get(i).getClass() == be.dradenia.intec.wica.deus.cable.datastructures.PowerConnectionGP.class){
                toConnect.add(allGraphPoints.get(i));
            }
        }
    }

    public Vector<Route> findAllRoutes(){
        findAllGraphPointsToConnect();
        System.out.println(toConnect.size() + "TTC");
        Vector<Route> toReturn = new Vector<Route>(); //We gaan alle kabels uit dit vector afhalen
        while(!toConnect.isEmpty()) { //blijf zolang kabels toevoegen tot alle routes gevonden zijn (dwz vector "toConnect" is leeg
            Route bestRoute = findBestRouteForConnections(); //wat is de beste route?
            System.out.println("ROUTE " + bestRoute);
            toReturn.add(bestRoute);
            // A route's first and last points are checked separately because either end can be a
            // connection point that must leave toConnect. Vector.remove(Object) matches by equals
            // and only returns false when the point is absent. This removal is what shrinks
            // toConnect, so the loop ends only if every chosen route has such an endpoint.
            if((bestRoute.getRouteGraphPoints().get(0)).getClass() == be.dradenia.intec.wica.deus.cable.datastructures.AccessGP.class || //als aan deze voorwaarde is voldaan,
                    (bestRoute.getRouteGraphPoints().get(0)).getClass() == be.dradenia.intec.wica.deus.cable.datastructures.PowerConnectionGP.class  || //zet aangesloten GP uit toConnect
                    (bestRoute.getRouteGraphPoints().get(0)).getClass() == be.dradenia.intec.wica.deus.cable.datastructures.DataConnectionGP.class ){
                try {
                    toConnect.remove(bestRoute.getRouteGraphPoints().get(0));
                }catch (Exception e){
                }
            }
            if((bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size()-1)).getClass() == be.dradenia.intec.wica.deus.cable.datastructures.AccessGP.class ||
                    (bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size()-1)).getClass() == be.dradenia.intec.wica.deus.cable.datastructures.PowerConnectionGP.class ||
                    (bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size()-1)).getClass() == be.dradenia.intec.wica.deus.cable.datastructures.DataConnectionGP.class ) {
                try {
                    toConnect.remove(bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size() - 1));
                }catch (Exception e){
                }
            }
            updateDijkstraGraph(bestRoute); //maak GraphPoints van de aangekochte route "connected" voor verdere berekeningen
        }
        return solveClusteringConnections(toReturn);
    }

    /**
     * Only the first and last points of each route are checked.
     */
    public boolean containsGPOfClassType(Vector<Route> routes, Class classType){
        for (int i=0;i<routes.size();i++) {
            if (containsGPOfClassType(routes.get(i), classType)){
                return true;
            }
        }
        return false;
    }

    public boolean containsGPOfClassType(Route route, Class classType){
        GraphPoint firstPoint = route.getRouteGraphPoints().get(0);
        GraphPoint lastPoint = route.getRouteGraphPoints().get(route.getRouteGraphPoints().size()-1);
        if (firstPoint.getClass() == classType){
            return true;
        }
        if (lastPoint.getClass() == classType){
            return true;
        }
        return false;
    }

    public Route findBestPowerConnectionGPRoute(){
        Route toReturn = new Route(); //initializeer het returnRoute als een "lege" route
        // Routes are kept only when cheaper than Integer.MAX_VALUE. When no candidate beats that,
        // the empty route is detected below and null is returned.
        toReturn.setCost(Integer.MAX_VALUE);
        Vector<PowerConnectionGP> powerConnectionGPs = new Vector<PowerConnectionGP>();
        for(GraphPoint gpp:allGraphPoints) {
            if (gpp.getClass() == PowerConnectionGP.class) {
                powerConnectionGPs.add((PowerConnectionGP) gpp);
            }
        }
        for (int i=0;i<powerConnectionGPs.size();i++){
            Route candidate = giveBestRouteFromGraphConnectionPoint(powerConnectionGPs.get(i));
            if (candidate != null && candidate.getCost() < toReturn.getCost()) {
                toReturn = candidate;
            }
        }
        // An empty route means no PowerConnectionGP reached a connected point.
        if (toReturn.getRouteGraphPoints().isEmpty()){
            return null;
        }
        return toReturn;
    }

    public Route findBestDataConnectionGPRoute(){
        Route toReturn = new Route(); //initializeer het returnRoute als een "lege" route
        toReturn.setCost(Integer.MAX_VALUE);
        Vector<DataConnectionGP> dataConnectionGPs = new Vector<DataConnectionGP>();
        for(GraphPoint gpp:allGraphPoints) {
            if (gpp.getClass() == DataConnectionGP.class) {
                dataConnectionGPs.add((DataConnectionGP) gpp);
            }
        }
        for (int i=0;i<dataConnectionGPs.size();i++){
            Route candidate = giveBestRouteFromGraphConnectionPoint(dataConnectionGPs.get(i));
            if (candidate != null && candidate.getCost() < toReturn.getCost()) {
                toReturn = candidate;
            }
        }
        if (toReturn.getRouteGraphPoints().isEmpty()){
            return null;
        }
        return toReturn;
    }

    public Vector<Route> findAllRoutesE(){
        findAllGraphPointsToConnectE();
        Vector<Route> toReturn = new Vector<Route>(); //We gaan alle kabels uit dit vector afhalen
        while(!toConnect.isEmpty()) { //blijf zolang kabels toevoegen tot alle routes gevonden zijn (dwz vector "toConnect" is leeg
            Route bestRoute = findBestRouteForConnections(); //wat is de beste route?
            // A route whose two ends are both DataConnectionGPs is not returned. Its endpoints are
            // still removed from toConnect and its points are still marked connected below.
            if ((bestRoute.getRouteGraphPoints().get(0)).getClass() != DataConnectionGP.class ||
                    (bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size()-1)).getClass() != DataConnectionGP.class){
                toReturn.add(bestRoute);
            }
            if((bestRoute.getRouteGraphPoints().get(0)).getClass() == AccessGP.class || //als aan deze voorwaarde is voldaan,
                    (bestRoute.getRouteGraphPoints().get(0)).getClass() == PowerConnectionGP.class  || //zet aangesloten GP uit toConnect
                    (bestRoute.getRouteGraphPoints().get(0)).getClass() == DataConnectionGP.class  ){
                try {
                    toConnect.remove(bestRoute.getRouteGraphPoints().get(0));
                }catch (Exception e){
                }
            }
            if((bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size()-1)).getClass() == AccessGP.class ||
                    (bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size()-1)).getClass() == PowerConnectionGP.class  ||
                    (bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size()-1)).getClass() == DataConnectionGP.class  ) {
                try {
                    toConnect.remove(bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size() - 1));
                }catch (Exception e){
                }
            }
            updateDijkstraGraph(bestRoute); //maak GraphPoints van de aangekochte route "connected" voor verdere berekeningen
        }



        // When no kept route reaches a DataConnectionGP, the cheapest route from a
        // DataConnectionGP to the already connected network is added. If the plan has no
        // DataConnectionGP, only a message is printed.
        if (containsGPOfClassType(toReturn,DataConnectionGP.class) == false && toConnect.isEmpty()){
            Route bestRoute = findBestDataConnectionGPRoute();
            if (bestRoute == null) {
                System.out.println("DataConnectionGPs toevoegen aan het plan!!");
            } else {
                updateDijkstraGraph(bestRoute); //maak GraphPoints van de aangekochte route "connected" voor verdere berekeningen
                toReturn.add(bestRoute);
            }
        }
        return solveClusteringConnections(toReturn);
    }

    public Vector<Route> findAllRoutesP(){
        findAllGraphPointsToConnectP();
        Vector<Route> toReturn = new Vector<Route>(); //We gaan alle kabels uit dit vector afhalen
        while(!toConnect.isEmpty()) { //blijf zolang kabels toevoegen tot alle routes gevonden zijn (dwz vector "toConnect" is leeg
            Route bestRoute = findBestRouteForConnections(); //wat is de beste route?
            // A route with a PowerConnectionGP at both ends is not returned, but it still updates
            // toConnect and the connected flags.
            if ((bestRoute.getRouteGraphPoints().get(0)).getClass() != PowerConnectionGP.class ||
                    (bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size()-1)).getClass() != PowerConnectionGP.class){
                toReturn.add(bestRoute);
            }
            if((bestRoute.getRouteGraphPoints().get(0)).getClass() == AccessGP.class || //als aan deze voorwaarde is voldaan,
                    (bestRoute.getRouteGraphPoints().get(0)).getClass() == PowerConnectionGP.class  || //zet aangesloten GP uit toConnect
                    (bestRoute.getRouteGraphPoints().get(0)).getClass() == DataConnectionGP.class  ){
                try {
                    toConnect.remove(bestRoute.getRouteGraphPoints().get(0));
                }catch (Exception e){
                }
            }
            if((bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size()-1)).getClass() == AccessGP.class ||
                    (bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size()-1)).getClass() == PowerConnectionGP.class  ||
                    (bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size()-1)).getClass() == DataConnectionGP.class  ) {
                try {
                    toConnect.remove(bestRoute.getRouteGraphPoints().get(bestRoute.getRouteGraphPoints().size() - 1));
                }catch (Exception e){
                }
            }
            updateDijkstraGraph(bestRoute); //maak GraphPoints van de aangekochte route "connected" voor verdere berekeningen
        }



        // This guarantees at least one returned route touching a PowerConnectionGP, when the plan
        // contains one.
        if (containsGPOfClassType(toReturn,PowerConnectionGP.class) == false && toConnect.isEmpty()){
            Route bestRoute = findBestPowerConnectionGPRoute();
            if (bestRoute == null) {
                System.out.println("PowerConnectionGPs toevoegen aan het plan!!");
            } else {
                updateDijkstraGraph(bestRoute); //maak GraphPoints van de aangekochte route "connected" voor verdere berekeningen
                toReturn.add(bestRoute);
            }
        }
        return solveClusteringConnections(toReturn);
    }


    public Route findBestRouteForConnections() { //bepaal de beste (=meest interessante kabel
        // The result stays an empty route with cost Integer.MAX_VALUE when toConnect is empty or
        // no candidate is cheaper.
        Route toReturn = new Route(); //initializeer het returnRoute als een "lege" route
        toReturn.setCost(Integer.MAX_VALUE);
        for (int i = 0; i < toConnect.size(); i++) {
            Route candidate = giveBestRouteForConnectionsFromGraphPoint(toConnect.get(i));
            if (candidate != null && candidate.getCost() < toReturn.getCost()) {
                toReturn = candidate;
            }
        }
        return toReturn;
    }

    /**
     * Neem twee gegevens punten. Als we een lijn trekken die de twee verbinden, als we er van uitgaan
     * dat er al een connectie bestaat, wat is dan de lijn met minimale afstand die de twee punten verbind?
     *
     * @param point1 : aanvang punt GraphPoint
     * @param point2 : eind punt GraphPoint
     * @return de Route tussen de twee punten
     */
    public Route findExistingRouteBetweenTwoGraphPoints(GraphPoint point1, GraphPoint point2){
        boolean startOK = false; //stel fout in het begin vast (bv als graphPoint niet voorkomt in de graaf)
        Route toReturn = new Route();
        boolean connectionFound = false;
        Vector<GraphPoint> temporaryGraphPoints = new Vector<GraphPoint>();
        Vector<GraphPoint> permanentGraphPoints = new Vector<GraphPoint>();
        Vector<Double> weightsTemporaryGraphPoints = new Vector<Double>();
        Vector<Double> weightsPermanentGraphPoints = new Vector<Double>();

        for (int i=0;i<weightedGraph.graphPoints.size();i++){
            temporaryGraphPoints.add(weightedGraph.graphPoints.get(i)); //temporaryGraphPoints wordt gevuld met alle graphPoints
            if (weightedGraph.graphPoints.get(i).equals(point1)){
                startOK = true;
            }
        }

        // The start must be in the graph by equals; otherwise null is returned.
        if (startOK == false){
            return null;
        }

        for (int i=0;i<temporaryGraphPoints.size();i++){
            weightsTemporaryGraphPoints.add((double) Integer.MAX_VALUE); //alle niet-permanente GPs krijgen een zeer groot gewicht
        }

        // Only the start gets weight 0, so it is the first point taken.
        weightsTemporaryGraphPoints.set(indexInVector(temporaryGraphPoints,point1),0.0);

        while (!temporaryGraphPoints.isEmpty() && connectionFound==false){
            // Only points already marked connected are expanded, so the found route runs entirely
            // over connected points. The start point itself is taken only if it is connected.
            int indexMinimum = findIndexMinimumWeightAlreadyConnected(weightsTemporaryGraphPoints,temporaryGraphPoints);
            if (indexMinimum == -1){
                return null;
            }
            GraphPoint minimumPoint = temporaryGraphPoints.get(indexMinimum);
            double minimumWeight = weightsTemporaryGraphPoints.get(indexMinimum);
            // The weights are relaxed while minimumPoint is still in the temporary vector. The two
            // removals below happen together so the point vector and the weight vector stay
            // index-aligned.
            weightsTemporaryGraphPoints = updateWeights(weightsTemporaryGraphPoints,temporaryGraphPoints,minimumPoint,minimumWeight);

            weightsPermanentGraphPoints.add(weightsTemporaryGraphPoints.get(indexMinimum));
            permanentGraphPoints.add(minimumPoint);
            weightsTemporaryGraphPoints.remove(indexMinimum);
            temporaryGraphPoints.remove(indexMinimum);
            // The start point is excluded as a target even when point1 equals point2.
            if (!minimumPoint.equals(point1) && minimumPoint.equals(point2)){ //gevonden
                connectionFound = true;
                toReturn = giveRoute(point1,minimumPoint,minimumWeight);
                return toReturn;
            }
        }
        System.out.println("CHECK HET PLAN!");
        return null;
    }

    /**
     * Wat is de beste route die we kunnen vinden die vertrekt van een bepaald punt (bepaald door GraphPoint)
     * naar een ander punt dat door ander type GraphPoint wordt bepaald?
     *
     * @param graphPoint waar moet de route aanvangen?
     * @return de beste kabel die kan worden aangekocht
     */

    public Route giveBestRouteForConnectionsFromGraphPoint(GraphPoint graphPoint){
        boolean startOK = false; //stel fout in het begin vast (bv als graphPoint niet voorkomt in de graaf)
        Route toReturn = new Route();
        boolean connectionFound = false;
        Vector<GraphPoint> temporaryGraphPoints = new Vector<GraphPoint>();
        Vector<GraphPoint> permanentGraphPoints = new Vector<GraphPoint>();
        Vector<Double> weightsTemporaryGraphPoints = new Vector<Double>();
        Vector<Double> weightsPermanentGraphPoints = new Vector<Double>();

        for (int i=0;i<weightedGraph.graphPoints.size();i++){
            temporaryGraphPoints.add(weightedGraph.graphPoints.get(i)); //temporaryGraphPoints wordt gevuld met alle graphPoints
            if (weightedGraph.graphPoints.get(i).equals(graphPoint)){
                startOK = true;
            }
        }

        if (startOK == false){
            return null;
        }

        for (int i=0;i<temporaryGraphPoints.size();i++){
            weightsTemporaryGraphPoints.add((double) Integer.MAX_VALUE); //alle niet-permanente GPs krijgen een zeer groot gewicht
        }

        weightsTemporaryGraphPoints.set(indexInVector(temporaryGraphPoints,graphPoint),0.0);

        while (!temporaryGraphPoints.isEmpty() && connectionFound==false){
            int indexMinimum = findIndexMinimumWeight(weightsTemporaryGraphPoints);
            if (indexMinimum == -1){
                return null;
            }
            GraphPoint minimumPoint = temporaryGraphPoints.get(indexMinimum);
            double minimumWeight = weightsTemporaryGraphPoints.get(indexMinimum);
            weightsTemporaryGraphPoints = updateWeights(weightsTemporaryGraphPoints,temporaryGraphPoints,minimumPoint,minimumWeight);

            weightsPermanentGraphPoints.add(weightsTemporaryGraphPoints.get(indexMinimum));
            permanentGraphPoints.add(minimumPoint);
            weightsTemporaryGraphPoints.remove(indexMinimum);
            temporaryGraphPoints.remove(indexMinimum);
            // A start point that is not an AccessGP never ends at a point of its own class. An
            // AccessGP start may end at another AccessGP.
            if (graphPoint.getClass() != be.dradenia.intec.wica.deus.cable.datastructures.AccessGP.class && graphPoint.getClass() == minimumPoint.getClass()){ //wij zoeken geen punten van hetzelfde type
                //fout punt!
            } else if (minimumPoint.equals(graphPoint)){ //dit is het startpunt zelf, probeer een ander punt
            } else {
                // The search stops at the nearest connection point of any type, or at any point
                // already marked connected by an earlier route.
                if (minimumPoint.getClass() == be.dradenia.intec.wica.deus.cable.datastructures.AccessGP.class
                    || minimumPoint.getClass() == be.dradenia.intec.wica.deus.cable.datastructures.PowerConnectionGP.class
                    || minimumPoint.getClass() == be.dradenia.intec.wica.deus.cable.datastructures.DataConnectionGP.class
                    || minimumPoint.isConnected()){ //juiste connectie
                    connectionFound = true;
                    toReturn = giveRoute(graphPoint, minimumPoint, minimumWeight);
                    return toReturn;
                }
            }
        }
        System.out.println("CHECK HET PLAN!");
        return null;
    }

    /**
     * Wat is de optimale route, als we vertrekken vanuit een bepaald punt (opgegeven als GraphPoint)
     * tot het dichtstbijzijnde aansluitpunt of reeds verbonden punt?
     *
     * @param graphPoint vanuit welk punt vertrekken we?
     * @return een Route vanuit het startpunt tot het dichtstbijzijnde geschikte punt
     */

    public Route giveBestRouteFromGraphPoint(GraphPoint graphPoint){
        boolean startOK = false; //stel fout in het begin vast (bv als graphPoint niet voorkomt in de graaf)
        Route toReturn = new Route();
        boolean connectionFound = false;
        Vector<GraphPoint> temporaryGraphPoints = new Vector<GraphPoint>();
        Vector<GraphPoint> permanentGraphPoints = new Vector<GraphPoint>();
        Vector<Double> weightsTemporaryGraphPoints = new Vector<Double>();
        Vector<Double> weightsPermanentGraphPoints = new Vector<Double>();

        for (int i=0;i<weightedGraph.graphPoints.size();i++){
            temporaryGraphPoints.add(weightedGraph.graphPoints.get(i)); //temporaryGraphPoints wordt gevuld met alle graphPoints
            if (weightedGraph.graphPoints.get(i).equals(graphPoint)){
                startOK = true;
            }
        }

        if (startOK == false){
            return null;
        }

        for (int i=0;i<temporaryGraphPoints.size();i++){
            weightsTemporaryGraphPoints.add((double) Integer.MAX_VALUE); //alle niet-permanente GPs krijgen een zeer groot gewicht
        }

        weightsTemporaryGraphPoints.set(indexInVector(temporaryGraphPoints,graphPoint),0.0);

        while (!temporaryGraphPoints.isEmpty() && connectionFound==false){

            int indexMinimum = findIndexMinimumWeight(weightsTemporaryGraphPoints);
            if (indexMinimum == -1){
                return null;
            }
            GraphPoint minimumPoint = temporaryGraphPoints.get(indexMinimum);
            double minimumWeight = weightsTemporaryGraphPoints.get(indexMinimum);
            weightsTemporaryGraphPoints = updateWeights(weightsTemporaryGraphPoints,temporaryGraphPoints,minimumPoint,minimumWeight);

            weightsPermanentGraphPoints.add(weightsTemporaryGraphPoints.get(indexMinimum));
            permanentGraphPoints.add(minimumPoint);
            weightsTemporaryGraphPoints.remove(indexMinimum);
            temporaryGraphPoints.remove(indexMinimum);
            // Any connection point or connected point other than the start ends the search,
            // whatever the start point's type.
            if (!minimumPoint.equals(graphPoint)){
                if (minimumPoint.getClass() == AccessGP.class
                        || minimumPoint.getClass() == PowerConnectionGP.class
                        || minimumPoint.getClass() == DataConnectionGP.class
                        || minimumPoint.isConnected()){ //juiste connectie
                    connectionFound = true;
                    toReturn = giveRoute(graphPoint, minimumPoint, minimumWeight);
                    return toReturn;
                }
            }
        }
        System.out.println("CHECK HET PLAN!");
        return null;
    }

    public Route giveBestRouteFromGraphConnectionPoint(GraphPoint graphPoint){
        boolean startOK = false; //stel fout in het begin vast (bv als graphPoint niet voorkomt in de graaf)
        Route toReturn = new Route();
        boolean connectionFound = false;
        Vector<GraphPoint> temporaryGraphPoints = new Vector<GraphPoint>();
        Vector<GraphPoint> permanentGraphPoints = new Vector<GraphPoint>();
        Vector<Double> weightsTemporaryGraphPoints = new Vector<Double>();
        Vector<Double> weightsPermanentGraphPoints = new Vector<Double>();

        for (int i=0;i<weightedGraph.graphPoints.size();i++){
            temporaryGraphPoints.add(weightedGraph.graphPoints.get(i)); //temporaryGraphPoints wordt gevuld met alle graphPoints
            if (weightedGraph.graphPoints.get(i).equals(graphPoint)){
                startOK = true;
            }
        }

        if (startOK == false){
            return null;
        }

        for (int i=0;i<temporaryGraphPoints.size();i++){
            weightsTemporaryGraphPoints.add((double) Integer.MAX_VALUE); //alle niet-permanente GPs krijgen een zeer groot gewicht
        }

        weightsTemporaryGraphPoints.set(indexInVector(temporaryGraphPoints,graphPoint),0.0);

        while (!temporaryGraphPoints.isEmpty() && connectionFound==false){

            int indexMinimum = findIndexMinimumWeight(weightsTemporaryGraphPoints);
            if (indexMinimum == -1){
                return null;
            }
            GraphPoint minimumPoint = temporaryGraphPoints.get(indexMinimum);
            double minimumWeight = weightsTemporaryGraphPoints.get(indexMinimum);
            weightsTemporaryGraphPoints = updateWeights(weightsTemporaryGraphPoints,temporaryGraphPoints,minimumPoint,minimumWeight);

            weightsPermanentGraphPoints.add(weightsTemporaryGraphPoints.get(indexMinimum));
            permanentGraphPoints.add(minimumPoint);
            weightsTemporaryGraphPoints.remove(indexMinimum);
            temporaryGraphPoints.remove(indexMinimum);
            if (!minimumPoint.equals(graphPoint)){
                // Unlike the search from an AccessGP, only points already marked connected end
                // this search. This is used to hook a connection point onto the existing network.
                if (minimumPoint.isConnected()){ //juiste connectie
                    connectionFound = true;
                    toReturn = giveRoute(graphPoint, minimumPoint, minimumWeight);
                    return toReturn;
                }
            }
        }
        System.out.println("CHECK HET PLAN!");
        return null;
    }

    /**
     * Wat is de optimale route, als we vertrekken vanuit een bepaald punt (opgegeven als GraphPoint)
     * tot een bepaalde route?
     *
     * @param graphPoint vanuit welk punt vertrekken we?
     * @param route de route die moet bereikt worden
     * @return een Route vanuit het startpunt tot de gegeven route
     */
    public Route giveBestRouteFromGraphPointToOtherRoute(GraphPoint graphPoint, Route route){
        return giveBestRouteFromGraphPointToOtherRoute(graphPoint, route.getRouteGraphPoints());
    }

    /**
     * Wat is de optimale route, als we vertrekken vanuit een bepaald punt (opgegeven als GraphPoint)
     * tot een bepaalde route?
     *
     * @param graphPoint vanuit welk punt vertrekken we?
     * @param route de GraphPoints van de route die moet bereikt worden
     * @return een Route vanuit het startpunt tot de gegeven route
     */

    public Route giveBestRouteFromGraphPointToOtherRoute(GraphPoint graphPoint, Vector<GraphPoint> route){
        boolean startOK = false; //stel fout in het begin vast (bv als graphPoint niet voorkomt in de graaf)
        Route toReturn = new Route();
        boolean connectionFound = false;
        Vector<GraphPoint> temporaryGraphPoints = new Vector<GraphPoint>();
        Vector<GraphPoint> permanentGraphPoints = new Vector<GraphPoint>();
        Vector<Double> weightsTemporaryGraphPoints = new Vector<Double>();
        Vector<Double> weightsPermanentGraphPoints = new Vector<Double>();

        for (int i=0;i<weightedGraph.graphPoints.size();i++){
            temporaryGraphPoints.add(weightedGraph.graphPoints.get(i)); //temporaryGraphPoints wordt gevuld met alle graphPoints
            if (weightedGraph.graphPoints.get(i).equals(graphPoint)){
                startOK = true;
            }
        }

        if (startOK == false){
            return null;
        }

        for (int i=0;i<temporaryGraphPoints.size();i++){
            weightsTemporaryGraphPoints.add((double) Integer.MAX_VALUE); //alle niet-permanente GPs krijgen een zeer groot gewicht
        }

        weightsTemporaryGraphPoints.set(indexInVector(temporaryGraphPoints,graphPoint),0.0);

        while (!temporaryGraphPoints.isEmpty() && connectionFound==false){
            int indexMinimum = findIndexMinimumWeight(weightsTemporaryGraphPoints);
            if (indexMinimum == -1){
                return null;
            }
            GraphPoint minimumPoint = temporaryGraphPoints.get(indexMinimum);
            double minimumWeight = weightsTemporaryGraphPoints.get(indexMinimum);
            weightsTemporaryGraphPoints = updateWeights(weightsTemporaryGraphPoints,temporaryGraphPoints,minimumPoint,minimumWeight);

            weightsPermanentGraphPoints.add(weightsTemporaryGraphPoints.get(indexMinimum));
            permanentGraphPoints.add(minimumPoint);
            weightsTemporaryGraphPoints.remove(indexMinimum);
            temporaryGraphPoints.remove(indexMinimum);
            // The search stops at the first point reached that is equal to any point of the target
            // route.
            for(int i=0;i<route.size();i++){
                if (route.get(i).equals(minimumPoint)){ //juiste connectie
                    connectionFound = true;
                }
            }
            if (connectionFound){
                toReturn = giveRoute(graphPoint, minimumPoint, minimumWeight);
                return toReturn;
            }
        }
        System.out.println("CHECK HET PLAN!");
        return null;
    }

    /**
     * Bepaal de minimale afstand tussen een route en een andere route.
     *
     * @param route1: Route waarvan vertrokken wordt
     * @param route2: Route die moet bereikt worden
     * @return de goedkoopste Route tussen beide routes
     */
    public Route giveBestRouteFromRouteToOtherRoute(Route route1, Route route2){
        int size1 = route1.getRouteGraphPoints().size();
        Route bestRoute = null;
        double minimalCost = -1.0;
        double costAtMoment = -1.0;
        // If route1 has no points, this returns null.
        for(int i=0;i<size1;i++){
            Route routeAtMoment = giveBestRouteFromGraphPointToOtherRoute(route1.getRouteGraphPoints().get(i),route2);
            if (routeAtMoment == null){
                continue;
            }
            costAtMoment = routeAtMoment.getCost();
            if (costAtMoment<minimalCost || minimalCost == -1.0) {
                minimalCost = routeAtMoment.getCost();
                bestRoute = routeAtMoment;
            }
        }
        return bestRoute;
    }

    /**
     * Bepaal de minimale afstand tussen een route en een andere route.
     *
     * @param route1: Vector dat een lijst van GraphPoints beschrijft
     * @param route2: Vector dat een lijst van GraphPoints beschrijft
     * @return de goedkoopste Route tussen beide routes
     */
    public Route giveBestRouteFromRouteToOtherRoute(Vector<GraphPoint> route1, Vector<GraphPoint> route2){
        int size1 = route1.size();
        Route bestRoute = null;
        double minimalCost = -1.0;
        double costAtMoment = -1.0;
        // Start points from which the target cannot be reached are skipped, and the result is null
        // when none reach it.
        for(int i=0;i<size1;i++){
            Route routeAtMoment = giveBestRouteFromGraphPointToOtherRoute(route1.get(i),route2);
            if (routeAtMoment != null) {
                costAtMoment = routeAtMoment.getCost();
                if (costAtMoment<minimalCost || minimalCost == -1.0) {
                    minimalCost = routeAtMoment.getCost();
                    bestRoute = routeAtMoment;
                }
            }
        }
        return bestRoute;
    }

    private int findIndexMinimumWeight(Vector<Double> weightsVector){ //bepaal de index waar het minimum gewicht
        //zich bevindt in de vector "weightsVector"
        int index = -1;
        // Integer.MAX_VALUE acts as infinity, and the comparison is strict, so a point still at
        // that weight is never picked. When only unreached points remain, this returns -1.
        double minimum = Integer.MAX_VALUE;
        for (int i=0;i<weightsVector.size();i++){
            if (weightsVector.get(i) < minimum){
                index = i;
                minimum = weightsVector.get(i);
            }
        }
        return index;
    }

    private int findIndexMinimumWeightAlreadyConnected(Vector<Double> weightsVector, Vector<GraphPoint> graphPoints){ //bepaal de index waar het minimum gewicht
        //zich bevindt in de vector "weightsVector" voor punten die "already connected" zijn.
        int index = -1;
        // The minimum is taken only over points already marked connected. The result stays -1 when
        // no such point has a weight below Integer.MAX_VALUE.
        double minimum = Integer.MAX_VALUE;
        for (int i=0;i<weightsVector.size();i++){
            if (weightsVector.get(i) < minimum && graphPoints.get(i).isConnected()){
                index = i;
                minimum = weightsVector.get(i);
            }
        }
        return index;
    }

    /**
     * Edges count in both directions: containsGraphPoint gives 0 when point is the edge start, 1
     * when it is the end and -1 when it is not on the edge. The returned vector is weightsBefore
     * itself, changed in place. For example, if point has weight 3, an edge weighs 4 and the
     * neighbour still has Integer.MAX_VALUE, the neighbour gets 7 and its predecessor becomes
     * point.
     */
    private Vector<Double> updateWeights(Vector<Double> weightsBefore, Vector<GraphPoint> temporaryGraphPoints,
                                         GraphPoint point, double updatedWeight){ //update weights en definieer nodePrevious
        Vector<Double> result = weightsBefore;
        Vector<GraphEdge> edges = weightedGraph.graphEdges;
        GraphPoint toAdd = null;
        int startOrEndPoint;
        for (int i=0;i<edges.size();i++) {
            startOrEndPoint = edges.get(i).containsGraphPoint(point);
            if (startOrEndPoint == 0){ //de edge gaat van de punt "point" naar toAdd
                toAdd = edges.get(i).getEdgeEnd();
            } else if (startOrEndPoint == 1){ //edge gaat van de punt toAdd naar punt "point"
                toAdd = edges.get(i).getEdgeStart();
            }
            if (startOrEndPoint != -1) { //point komt voor een van beide in de edge
                int indexInVector = indexInVector(temporaryGraphPoints,toAdd); //is toAdd in temporaryGraphPoints?
                if (indexInVector != -1) { //toAdd bestaat in temporaryGraphPoints.
                    double newWeight = Math.min(result.get(indexInVector).doubleValue(), updatedWeight + edges.get(i).getWeight());
                    if (newWeight != result.get(indexInVector).doubleValue()) { //kortere weg gevonden: onthoud het vorige punt
                        // previousGraphPoints is indexed like allGraphPoints, not like the
                        // shrinking temporary vector. It is shared by all searches, so giveRoute
                        // must run before the next search overwrites it.
                        previousGraphPoints.set(indexInVector(this.allGraphPoints,toAdd), point);
                    }
                    result.set(indexInVector, newWeight);
                }
            }

        }
        return result;
    }

    /**
     * The path is rebuilt backwards from endPoint by following predecessors until startPoint is
     * reached, prepending each point. It depends on previousGraphPoints having been filled by the
     * search that just reached endPoint. The cost is passed through and is not recomputed.
     */
    public Route giveRoute(GraphPoint startPoint,GraphPoint endPoint, double cost){
        Vector<GraphPoint> routeGP = new Vector<GraphPoint>();
        int index;
        GraphPoint nextPoint = endPoint;
        while(!startPoint.equals(nextPoint)){
            routeGP.add(0,nextPoint);
            index = indexInVector(allGraphPoints,nextPoint);
            nextPoint = previousGraphPoints.get(index);
        }
        routeGP.add(0,startPoint);
        return new Route(routeGP,cost);
    }

    /**
     * The connected flag is set on the route's own point objects. The rest of the graph sees the
     * change only through the objects it shares with the route.
     */
    public void updateDijkstraGraph(Route route) { //maakt alle GraphPoints van de route "connected", de route
        if (route!=null) { //wordt net aangekocht.
            Vector<GraphPoint> graphPoints = route.getRouteGraphPoints();
            for (int i = 0; i < graphPoints.size(); i++) {
                GraphPoint replace = graphPoints.get(i);
                int index = indexInVector(graphPoints,replace);
                replace.setConnected(true);
                graphPoints.set(index, replace); //maak GraphPoint "connected"
            }
        }
    }

    /**
     * Every point in allGraphPoints with the same x and y gets marked connected, whatever its
     * type.
     */
    public void updateDijkstraGraph2(Route route){
        if (route!=null) { //wordt net aangekocht.
            Vector<GraphPoint> graphPoints = route.getRouteGraphPoints();
            for (int i = 0; i < graphPoints.size(); i++) {
                GraphPoint replace = graphPoints.get(i);
                for(int j=0;j<this.allGraphPoints.size();j++){
                    if(this.allGraphPoints.get(j).getX() == replace.getX() &&
                            this.allGraphPoints.get(j).getY() == replace.getY()){
                        this.allGraphPoints.get(j).setConnected(true);
                    }
                }
            }
        }
    }

    public int indexInVector(Vector<GraphPoint> points, GraphPoint point){ //bepaal de index van een GraphPoint in een
        //vector met GraphPoints
        GraphPoint temp;
        for (int i=0;i<points.size();i++){
            temp = points.get(i);
            // Points match on coordinates, exact class and the same room reference, not on equals.
            // Two points at the same spot but of a different type are therefore kept apart.
            if (temp.hasSameCoordinates(point) && temp.getClass() == point.getClass() && temp.getRoom()==point.getRoom()
                    && temp.getRoom() == point.getRoom()){
                return i;
            }
        }
        return -1;
    }

    public void printConnectedDijkstraGraph(){
        GraphPoint point;
        for (int i=0;i<this.allGraphPoints.size();i++){
            point = this.allGraphPoints.get(i);
            System.out.println("(" + point.getX() + "," + point.getY() + ") en connected = " + point.isConnected());
        }
    }

    public WeightedGraph getWeightedGraph(){
        return this.weightedGraph;
    }

    public Vector<Route> solveClusteringConnections(Vector<Route> allRoutes){
        int index = -1;
        Vector<Vector<GraphPoint>> allPoints = new Vector<Vector<GraphPoint>>();
        // Routes that share any point are grouped into one cluster. A route joins only the first
        // cluster it overlaps, so clusters are never merged in this pass.
        if (allRoutes.size() > 1){ //clustering connections exist

            for (int i=0;i<allRoutes.size();i++){
                index = this.checkVectorVectorForRouteGraphPoints(allPoints,allRoutes.get(i));
                if (index == -1){
                    Vector<GraphPoint> list = new Vector<GraphPoint>();
                    for(int j=0;j<allRoutes.get(i).getRouteGraphPoints().size();j++){
                        GraphPoint point = allRoutes.get(i).getRouteGraphPoints().get(j);
                        list.add(point);
                    }
                    allPoints.add(list);
                } else {
                    Vector<GraphPoint> temp = new Vector<GraphPoint>();
                    for (int k=0;k<allPoints.get(index).size();k++){
                        temp.add(allPoints.get(index).get(k));
                    }
                    for(int j=0;j<allRoutes.get(i).getRouteGraphPoints().size();j++){
                        GraphPoint point = allRoutes.get(i).getRouteGraphPoints().get(j);
                        if (!checkVectorForGraphPoint(temp,point)){
                            temp.add(point);
                        }
                    }
                    allPoints.set(index,temp);
                }
            }
        }
        boolean stop = stopSolvingClustering(allPoints);
        Route bestRoute;
        Route routeAtMoment;
        double minimalCost;
        int genomenI = 0;
        int genomenJ = 0;
        // On each pass, the cheapest route is searched from a cluster that still holds only
        // IntermediateGPs and AccessGPs to any other cluster. Cluster j is merged into cluster i
        // together with the new route's points, and then j is removed. Merging happens before the
        // removal, so genomenI is still valid when it is used. allRoutes is changed in place and
        // returned.
        while (allPoints.size()>1 && stop == false){
            bestRoute = null;
            routeAtMoment = null;
            minimalCost = -1;
            for (int i=0;i<allPoints.size();i++){
                if (!stopSolvingClusteringRoute(allPoints.get(i))){
                    for(int j=0;j<allPoints.size();j++){
                        if (j!=i){
                            routeAtMoment = giveBestRouteFromRouteToOtherRoute(allPoints.get(i),allPoints.get(j));
                            if (routeAtMoment != null) {
                                if (routeAtMoment.getCost()<minimalCost || minimalCost == -1) {
                                    bestRoute = routeAtMoment;
                                    minimalCost = routeAtMoment.getCost();
                                    genomenI = i;
                                    genomenJ = j;
                                }
                            }
                        }
                    }
                }
            }
            // When no cluster pair can be joined, the routes collected so far are returned as they
            // are.
            if (bestRoute == null){
                return allRoutes;
            }
            allRoutes.add(bestRoute);
            updateDijkstraGraph(bestRoute);
            for (int i=0;i<allPoints.get(genomenJ).size();i++){
                allPoints.get(genomenI).add(allPoints.get(genomenJ).get(i));
            }
            for(int i=0;i<bestRoute.getRouteGraphPoints().size();i++){
                allPoints.get(genomenI).add(bestRoute.getRouteGraphPoints().get(i));
            }
            allPoints.remove(genomenJ);
            stop = stopSolvingClustering(allPoints);
        }
        return allRoutes;
    }
    public boolean stopSolvingClusteringRoute(Vector<GraphPoint> graphPoints){
        //geef vector met bepaalde GraphPoints
        //een cluster met enkel IntermediateGPs en AccessGPs moet nog verder verbonden worden;
        //bevat de cluster nog een ander type GraphPoint, dan moet er niet meer worden gezocht!
        Vector<Class> allClasses = new Vector<Class>();
        // The list starts with the two classes that do not end the search, so a size above 2 means
        // the cluster already contains some other type of GraphPoint.
        allClasses.add(IntermediateGP.class);
        allClasses.add(AccessGP.class);
        for(int j=0;j<graphPoints.size();j++){
            Class clas = graphPoints.get(j).getClass();
            if (!allClasses.contains(clas)){
                allClasses.add(clas);
            }
        }
        if (allClasses.size()<=2){
            return false;
        }
        return true;
    }

    /**
     * Returns true when every cluster already contains another type, and also for an empty list.
     */
    public boolean stopSolvingClustering(Vector<Vector<GraphPoint>> vectorGraphPoints){
        for(int i=0;i<vectorGraphPoints.size();i++){
            if (!stopSolvingClusteringRoute(vectorGraphPoints.get(i))){
                return false;
            }
        }
        return true;
    }

    public boolean checkVectorForGraphPoint(Vector<GraphPoint> graphPoints,GraphPoint point){
        for (int i=0;i<graphPoints.size();i++){
            if (graphPoints.get(i).equals(point)){
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as any point of the route is in the vector.
     */
    public boolean checkVectorForRouteGraphPoints(Vector<GraphPoint> graphPoints,Route route){
        for (int i=0;i<route.getRouteGraphPoints().size();i++) {
            if (checkVectorForGraphPoint(graphPoints,route.getRouteGraphPoints().get(i))){return true;}
        }
        return false;
    }

    public int checkVectorVectorForRouteGraphPoints(Vector<Vector<GraphPoint>> vectorGraphPoints,Route route){
        for (int i=0;i<vectorGraphPoints.size();i++) {
            if (checkVectorForRouteGraphPoints(vectorGraphPoints.get(i),route)){return i;}
        }
        return -1;
    }
}
