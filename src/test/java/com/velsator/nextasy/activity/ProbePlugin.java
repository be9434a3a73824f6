package com.velsator.nextasy.activity;

import org.apache.cordova.CordovaPlugin;

import java.util.ArrayList;
import java.util.List;

/** A plugin of the tests' config variant mcc001 that records the messages plugins are told. */
public class ProbePlugin extends CordovaPlugin {

    final List<Object[]> messages = new ArrayList<Object[]>();

    @Override
    public Object onMessage(String id, Object data) {
        messages.add(new Object[] {id, data});
        return null;
    }
}
