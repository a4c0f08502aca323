/*
 * Declares the drawing commands a map view accepts, each given the call's argument list.
 */
package app.map;

import java.util.List;

/**
 * The commands Flutter sends to a map view.
 */
public interface MapActions {
    void clear();

    void showCircle(List list);

    void showRoute(List list);

    void selectPoint(List list);
}
