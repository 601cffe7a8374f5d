// Stand-in for AMap navi's travel mode (not served here).
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
