// Stands in for the AMap Android map SDK: a text label on the map.
package com.amap.api.maps.model;

import java.util.List;

public class Text extends Overlay {
    private final TextOptions options;

    public Text(TextOptions options, List<Object> map) {
        super(map);
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getText() {
        return options.getText();
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    public boolean isVisible() {
        return options.isVisible() && isOnMap();
    }
}
