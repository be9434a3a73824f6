/*
 * Resizes one image through the editor and reports to a Cordova callback. On success it passes the
 * path returned by resizeImage. On any exception it logs the failure and sends an error built from
 * the image_resize_error string resource, formatted by MessageFormat with the source path.
 */
package com.velsator.nextasy.plugins;

import java.text.MessageFormat;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.LOG;

import com.velsator.nextasy.util.DeviceUtils;

class ImageResizeTask implements Runnable {
    
    final ImageEditor            editor;
    private final String          path;
    private final int             width;
    private final int             height;
    private final CallbackContext callback;
    
    ImageResizeTask(ImageEditor editor, String path, int width, int height, CallbackContext callback) {
        this.editor = editor;
        this.path = path;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        try {
            LOG.i(ImageEditor.TAG, "Resize image");
            String resultPath = editor.resizeImage(path, width, height);
            callback.success(resultPath);
        } catch (Exception ex) {
            LOG.d(ImageEditor.TAG, "Exception resizing image: " + ex.getMessage(), ex);
            callback.error(MessageFormat.format(editor.cordova.getActivity().getString(DeviceUtils.getResourceId(editor.cordova.getActivity(), "image_resize_error", "string")), path));
        }
    }
}
