package com.velsator.nextasy.plugins;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.velsator.nextasy.util.DeviceUtils;
import com.velsator.nextasy.util.FileUtil;
import com.velsator.nextasy.util.HttpResponse;

import org.apache.cordova.LOG;

/**
 * An extension of an Async Task that downloads images for custom icons in a non-UI thread
 */
class IconLoadTask extends AsyncTask<String, Integer, String> {
    
    final EnhancedMap    map;
    private ProgressDialog progressDialog = null;
    
    IconLoadTask(EnhancedMap map) {
        this.map = map;
    }
    
    /**
     * Shows the progress dialog before downloading images
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        // The dialog is indeterminate and cannot be cancelled, so it stays up until finishLoading
        // dismisses it.
        progressDialog = ProgressDialog.show(map.cordova.getActivity(), "", map.cordova.getActivity().getString(DeviceUtils.getResourceId(map.cordova.getActivity(), "loading_mapactivity_progress_message", "string")), true, false);
    }
    
    /**
     * Downloads required icons
     *
     * @param urls the urls of the icons to download
     * @return null will be returned
     */
    @Override
    protected String doInBackground(String... urls) {
        return downloadIcons(urls);
    }
    
    /**
     * Updates the map UI after the icons have been downloaded
     *
     * @param result returns the result of the AsyncTask job
     */
    @Override
    protected void onPostExecute(String result) {
        finishLoading(result);
    }
    
    /**
     * Downloads the icons that are not cached yet.
     *
     * @param args A series of Strings containing URLs
     * @return returns null
     */
    protected String downloadIcons(String... args) {
        for (int i = 0; i < args.length; i++) {
            String url = args[i];
            // Cached URLs are skipped, so a URL repeated in the arguments is fetched only once.
            if (!map.bitmapCache.containsKey(url)) { //if this is not a cached url (not previously loaded)
                HttpResponse httpResponse = FileUtil.download(url);
                
                // Only a 200 response with a non-empty body is decoded.
                if ((httpResponse != null) && (httpResponse.getData() != null) && (httpResponse.getData().length != 0) && (httpResponse.getStatusCode() == 200)) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeByteArray(httpResponse.getData(), 0, httpResponse.getData().length);
                    } catch (Exception ex) {
                        LOG.d(EnhancedMap.TAG, "Exception creating Bitmap from byte array: " + ex.getMessage(), ex);
                    }
                    // decodeByteArray returns null for data it cannot decode. Such icons are not
                    // cached and are fetched again on the next run.
                    if (bitmap != null) {
                        map.bitmapCache.put(url, bitmap);
                    }
                } else {
                    //problem downloading the image
                    LOG.e(EnhancedMap.TAG, "Error downloading icon " + url);
                }
            }
        }
        
        // Results go into the shared cache, so nothing is returned.
        return null;
    }
    
    /**
     * Adds annotations once the icons have downloaded
     *
     * @param result the result of the download job
     */
    protected void finishLoading(String result) {
        super.onPostExecute(result);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Annotations are added even when some icons failed to download.
        map.addAnnotations();
    }
}
