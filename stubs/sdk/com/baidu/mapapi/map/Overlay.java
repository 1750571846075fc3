// Stand-in for the Baidu map SDK's Overlay: what BaiduMap.addOverlay answers.
package com.baidu.mapapi.map;

public class Overlay {
}
