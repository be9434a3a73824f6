/*
 * Names the four base map kinds: normal, hybrid, satellite and terrain.
 */
package com.velsator.nextasy.plugins;

enum MapType {
    NORMAL,
    HYBRID,
    SATELLITE,
    TERRAIN
}
