// Stand-in for the Baidu map SDK's Overlay (not served): the base of every map layer.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
