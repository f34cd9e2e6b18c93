package be.dradenia.intec.wica.deus.EI;

/**
 * An object of this class represents a daily use case of the use of 3G networks.
 */
public class UserCategory3G {

    /**
     * The global fraction of heavy users.
     */
    public double heavy_users = 0.1; // default

    /**
     * The global fraction of moderate users.
     */
    public double moderate_users = 0.5; // default

    /**
     * The global fraction of light users.
     */
    public double light_users = 0.25; // default

    /**
     * The global fraction of users that do not use 3G at all.
     */
    public double not_users = 0.15; // default

    /**
     * Seconds of use per day for each user class; these, like the fractions above, are not checked
     * by the constructor.
     */
    public int heavy_dayseconds = 600;
    public int moderate_dayseconds = 300;
    public int light_dayseconds = 60;
    public int not_dayseconds = 0;

    /**
     * Length of the reference period in seconds; 24 x 60 x 60 = 86400.
     */
    public int time_span = 24 * 60 * 60;
    
    public int getTime_span() {
        return time_span;
    }

    /**
     * All values are stored as given, so the four fractions need not sum to 1 and durations may
     * exceed time_span.
     */
    public UserCategory3G(double heavy_users, double moderate_users, double light_users, double not_users,
            int heavy_dayseconds, int moderate_dayseconds, int light_dayseconds, int not_dayseconds, int time_span) {
        this.heavy_users = heavy_users;
        this.moderate_users = moderate_users;
        this.light_users = light_users;
        this.not_users = not_users;
        this.heavy_dayseconds = heavy_dayseconds;
        this.moderate_dayseconds = moderate_dayseconds;
        this.light_dayseconds = light_dayseconds;
        this.not_dayseconds = not_dayseconds;
        this.time_span = time_span;
    }

    public int getHeavy_dayseconds() {
        return heavy_dayseconds;
    }

    public int getModerate_dayseconds() {
        return moderate_dayseconds;
    }

    public int getLight_dayseconds() {
        return light_dayseconds;
    }

    public int getNot_dayseconds() {
        return not_dayseconds;
    }

    public double getHeavyUsers() {
        return heavy_users;
    }

    public double getModerateUsers() {
        return moderate_users;
    }

    public double getLightUsers() {
        return light_users;
    }

    public double getNotUsers() {
        return not_users;
    }
}
