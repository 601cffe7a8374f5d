// Stand-in for AMap's map marker (not served here): a marker held in its AMap's list, with an attached object; draws nothing.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions options;
    /** The list of the AMap that added this marker. */
    private final List<Marker> holder;
    private Object object;

    /** Made by AMap.addMarker, which passes its own marker list. */
    public Marker(MarkerOptions options, List<Marker> holder) {
        this.options = options;
        this.holder = holder;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** Takes this marker off its map. */
    public void remove() {
        holder.remove(this);
    }
}
