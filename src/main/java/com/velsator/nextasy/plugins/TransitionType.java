/*
 * Two named transition kinds: slide and fade.
 */
package com.velsator.nextasy.plugins;

enum TransitionType {
    SLIDE,
    FADE
}
