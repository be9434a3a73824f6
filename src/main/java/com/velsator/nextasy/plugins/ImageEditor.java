package com.velsator.nextasy.plugins;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova plugin that resizes and rotates images. Each result is written as a new file in the
 * app's storage and its path is returned.
 *
 * Actions supported are: resize (path, width, height), rotate (path, orientation) and
 * transform (path, width, height, orientation)
 */
public class ImageEditor extends CordovaPlugin {

    public static String TAG = "ImageEditor";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Runnable task;
        if (action.equals("resize")) {
            task = new ImageResizeTask(this, args.getString(0), args.getInt(1), args.getInt(2), callbackContext);
        } else if (action.equals("rotate")) {
            task = new ImageRotateTask(this, args.getString(1), args.getString(0), callbackContext);
        } else if (action.equals("transform")) {
            task = new ImageTransformTask(this, args.getString(3), args.getString(0), args.getInt(1), args.getInt(2), callbackContext);
        } else {
            return false;
        }
        // Decoding and encoding images takes time, so the work is kept off the UI thread.
        new Thread(task).start();
        return true;
    }

    public String resizeImage(String path, int width, int height) throws IOException {
        return save(Bitmap.createScaledBitmap(read(path), width, height, true));
    }

    public String rotateImage(String path, Orientation orientation) throws IOException {
        return save(rotate(read(path), orientation));
    }

    public String transformImage(String path, int width, int height, Orientation orientation) throws IOException {
        return save(rotate(Bitmap.createScaledBitmap(read(path), width, height, true), orientation));
    }

    private static Bitmap read(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("Cannot read image " + path);
        }
        return bitmap;
    }

    /**
     * Turns the image a quarter turn when its shape does not match the orientation: PORTRAIT is
     * taller than wide, LANDSCAPE wider than tall.
     */
    private static Bitmap rotate(Bitmap bitmap, Orientation orientation) {
        boolean portrait = bitmap.getHeight() > bitmap.getWidth();
        boolean landscape = bitmap.getWidth() > bitmap.getHeight();
        if ((orientation == Orientation.PORTRAIT && landscape) || (orientation == Orientation.LANDSCAPE && portrait)) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private String save(Bitmap bitmap) throws IOException {
        File dir = new File(cordova.getActivity().getFilesDir(), "images");
        dir.mkdirs();
        File file = File.createTempFile("image", ".jpg", dir);
        FileOutputStream output = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        } finally {
            output.close();
        }
        return file.getAbsolutePath();
    }
}
