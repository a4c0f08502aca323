// Stands in for the AMap Android map SDK: nothing here makes multi-point overlays, so it stays bare.
package com.amap.api.maps.model;

public class MultiPointItem {
}
