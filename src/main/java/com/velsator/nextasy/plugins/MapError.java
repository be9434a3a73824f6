/*
 * The kinds of map failure, each with a fixed numeric code from 1 to 4 held in code.
 */
package com.velsator.nextasy.plugins;

enum MapError {
    
    PERMISSIONS_NOT_GRANTED(1),
    GOOGLE_PLAY_SERVICES_ERROR(2),
    MAP_NOT_OPENED(3),
    NOT_SUPPORTED(4);
    
    int code;
    
    MapError(int code) {
        this.code = code;
    }
}
