/*
 * Resizes and re-orients one image in a single editor call. It sends the new path to the Cordova
 * callback, or, on any failure, the image_transform_error resource text formatted with the source
 * path.
 */
package com.velsator.nextasy.plugins;

import java.text.MessageFormat;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.LOG;

import com.velsator.nextasy.util.DeviceUtils;

class ImageTransformTask implements Runnable {
    
    final ImageEditor            editor;
    private final String          orientationName;
    private final String          path;
    private final int             width;
    private final int             height;
    private final CallbackContext callback;
    
    /**
     * The orientation is kept as a string and parsed only in run. A bad name therefore reaches the
     * caller through the callback's error, not as an exception from this constructor.
     */
    ImageTransformTask(ImageEditor editor, String orientation, String path, int width, int height, CallbackContext callback) {
        this.editor = editor;
        this.orientationName = orientation;
        this.path = path;
        this.width = width;
        this.height = height;
        
        this.callback = callback;
    }
    
    @Override
    public void run() {
        try {
            // Parsing comes first, so an unknown name fails before any logging or image work.
            Orientation orientation = Orientation.valueOf(orientationName);
            LOG.i(ImageEditor.TAG, "Set image orientation: " + orientationName);
            String resultPath = editor.transformImage(path, width, height, orientation);
            callback.success(resultPath);
        } catch (Exception ex) {
            LOG.d(ImageEditor.TAG, "Exception rotating image: " + ex.getMessage(), ex);
            callback.error(MessageFormat.format(editor.cordova.getActivity().getString(DeviceUtils.getResourceId(editor.cordova.getActivity(), "image_transform_error", "string")), path));
        }
    }
}
