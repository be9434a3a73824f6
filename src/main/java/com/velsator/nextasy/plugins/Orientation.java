/*
 * Two orientation names; ImageRotateTask and ImageTransformTask turn strings into them with
 * valueOf.
 */
package com.velsator.nextasy.plugins;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
