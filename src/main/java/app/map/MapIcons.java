package app.map;

/**
 * The drawable ids TrackMapView draws its markers and route with.
 */
public class MapIcons {
    public static final int selected = R.drawable.selected;
    public static final int online = R.drawable.online;
    public static final int online_spd = R.drawable.online_spd;
    public static final int onlinealert = R.drawable.onlinealert;
    public static final int onlinealert_spd = R.drawable.onlinealert_spd;
    public static final int offline = R.drawable.offline;
    public static final int offline_spd = R.drawable.offline_spd;
    public static final int circle = R.drawable.circle;
    public static final int arrow = R.drawable.arrow;
    public static final int hole = R.drawable.hole;
    public static final int arrowt = R.drawable.arrowt;
}
