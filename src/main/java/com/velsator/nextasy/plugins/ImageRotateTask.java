/*
 * Rotates one image to a named orientation through the editor and passes the resulting path to the
 * Cordova callback.
 */
package com.velsator.nextasy.plugins;

import java.text.MessageFormat;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.LOG;

import com.velsator.nextasy.util.DeviceUtils;

class ImageRotateTask implements Runnable {
    
    final ImageEditor            editor;
    private final String          orientationName;
    private final String          path;
    private final CallbackContext callback;
    
    ImageRotateTask(ImageEditor editor, String orientation, String path, CallbackContext callback) {
        this.editor = editor;
        this.orientationName = orientation;
        this.path = path;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        try {
            // valueOf needs the exact constant name, PORTRAIT or LANDSCAPE. Any other text, such
            // as "portrait", throws IllegalArgumentException, and null throws
            // NullPointerException; both reach the catch below.
            Orientation orientation = Orientation.valueOf(orientationName);
            LOG.i(ImageEditor.TAG, "Set image orientation: " + orientationName);
            String resultPath = editor.rotateImage(path, orientation);
            callback.success(resultPath);
        } catch (Exception ex) {
            LOG.d(ImageEditor.TAG, "Exception rotating image: " + ex.getMessage(), ex);
            // The error text comes from the image_rotate_error string resource, formatted by
            // MessageFormat with the source path.
            callback.error(MessageFormat.format(editor.cordova.getActivity().getString(DeviceUtils.getResourceId(editor.cordova.getActivity(), "image_rotate_error", "string")), path));
        }
    }
}
