/*
 * Declares how a map view takes in new points and updates to its selected marker.
 */
package app.map;

import java.util.List;

/**
 * The data feed Flutter sends to a map view.
 */
public interface MapDataHandler {
    void setPoints(List list);

    void updateSelectedMarker(List data);
}
