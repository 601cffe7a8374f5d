// Stand-in for AMap navi's route-page callback (not served here): the app passes none.
package com.amap.api.navi;

public interface INaviInfoCallback {
}
