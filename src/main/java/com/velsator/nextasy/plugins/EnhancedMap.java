/*
 * Embeds a Google map in a panel laid out next to the app's web view. It drives the map from
 * JavaScript actions and reports map events back through one kept callback. execute checks the
 * platform level, the permissions and the map object, then dispatches each action; "open" and
 * "update" parse annotations and settings in applyOptions and queue a map update on the UI thread,
 * while the panel actions queue their own UI-thread runnables. The map listeners (load, camera
 * change, marker and info-window taps, map clicks) send keep-callback results on the context saved
 * by "open". "open" must therefore come first, and the other actions return a MAP_NOT_OPENED error
 * while panelOpen is false.
 */
package com.velsator.nextasy.plugins;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velsator.nextasy.util.DeviceUtils;

/**
 * Cordova plugin to open a map panel view
 *
 * Actions supported are: open, displayPanel, update, hidePanel and close
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class EnhancedMap extends CordovaPlugin implements
	AdapterView.OnItemSelectedListener, GoogleMap.OnCameraChangeListener,
	GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener,
	GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener {
	
	// Class name for logging purposes
	public static String TAG = "EnhancedMap";
	
	// MapView object
	MapView mapView = null;
	
	// Google maps object
	GoogleMap googleMap = null;
	
	// Transition objects and variables
	
	// View containers for animations 
	ViewGroup titleContainer = null;
	TextView mapTypeLabel = null;
	/**
	 * Passed by value to the fade listeners in initialize, so those listeners receive whatever
	 * this field holds at that moment.
	 */
	ViewGroup barsContainer = null;
	Spinner layerSpinner = null;
	RelativeLayout layerPanel = null;
	
	// Cache to save downloaded images
	HashMap bitmapCache = new HashMap();

	
	/**
	 * Maps each Marker to the id of the annotation it came from. addAnnotations fills it, and
	 * marker taps use it to find the annotation in annotationsById.
	 */
	private java.util.Map markerIds = new HashMap();
	/**
	 * Maps each Marker to its annotation's dirEnabled flag; when the flag is true, a tap also
	 * opens an external maps view at the marker.
	 */
	private java.util.Map markerDirEnabled = new HashMap();
	/**
	 * Chosen in initialize from the device class, and replaced by applyOptions only when the
	 * config's "transition" is an exact TransitionType constant name.
	 */
	TransitionType transition = null;
	
	/**
	 * Icon used when an annotation has no icon, and the fallback tried when an annotation's own
	 * icon throws.
	 */
	private String defaultIcon = null;
	/**
	 * Degrees of corner movement needed before a camera change is reported; 0 reports every change
	 * that differs from the baseline.
	 */
	private double regionChangeThreshold = 0;
	
	/**
	 * Array from the last "open" or "update"; collectPoints, addAnnotations and preloadIcons all
	 * read it.
	 */
	private JSONArray annotations = null;
	/**
	 * Annotation objects keyed by id. Each "open" or "update" adds or replaces entries, and no
	 * method here removes any.
	 */
	private java.util.Map annotationsById = new HashMap();
	
	// The callback context
	CallbackContext callbackContext;

	// The parent view for the plugin
	ViewGroup parentView;
	
	// The panel layout, contains the app webview and mapview
	RelativeLayout panelLayout;
	
	// Google map type constant
	int mapType = GoogleMap.MAP_TYPE_NORMAL;
	
	// Location and size of the WebView
	int panelTop = 0;
	int panelLeft = 0;
	/**
	 * Panel size in pixels, recomputed by applyPanelSize from panelOptions and the current display
	 * metrics.
	 */
	int panelWidth = 0;
	int panelHeight = 0;
	
	/**
	 * lastRegion is the last region reported to JavaScript; initialRegion, taken in onMapLoaded,
	 * is the baseline before the first report.
	 */
	VisibleRegion lastRegion = null;
	VisibleRegion initialRegion = null;
	
	// Fade animations
	Animation titleFadeIn = null;
	Animation barsFadeIn = null;
	private Animation titleFadeOut = null;
	/**
	 * Given as the follow-up animation to the AutoHideAnimationListener of the matching fade-in.
	 */
	private Animation barsFadeOut = null;
	
	// Timers for module panels
	private Timer titleTimer = null;
	/**
	 * Cancelled before each fade-in restarts and again in onDestroy.
	 */
	private Timer barsTimer = null;
	
	// Map events flags
	boolean cameraMoving = false;
	/**
	 * Read by onMapClick together with cameraMoving and barsVisible; no method here sets it.
	 */
	boolean mapLoading = false;
	boolean mapReady = false;
	private boolean barsVisible = false;

	// The selected layer index
	int mapTypeIndex = 0;
	
	// Title string
	String title = null;
	
	// The plugin mode (creation or update) 
	boolean updateMode = false;
	
	// Is the panel visible?
	boolean panelVisible = false;
	
	// Is the panel open?
	boolean panelOpen = false;
	
	// The points of all annotations
	List<LatLng> points = new ArrayList<LatLng>();
	
	// The panel options
	private JSONObject panelOptions = null;
	
	/**
	 * On an orientation change it resizes the web view to the panel, but only while the panel is
	 * visible; every message is still passed to the superclass.
	 */
	@Override
	public Object onMessage(String id, Object data) {
		
		// Create and forward the resize animation
		if (id.equals("onOrientationChanged")) {
			
			if (panelVisible) {
				// Reuses panelOptions from the last displayPanel with the new display metrics, so
				// a width of "50%" gives 540 px on a 1080 px display and 960 px after rotating to
				// 1920 px.
				applyPanelSize();
		        ViewResizeAnimation anim = new ViewResizeAnimation(this, webView, panelWidth, panelHeight, panelTop, panelLeft);
		        // Zero duration applies the new size at once instead of animating it.
		        anim.setDuration(0);
		        webView.startAnimation(anim);
			    
			}
		}
		
	    return super.onMessage(id, data);
	}
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		// The map view is created on the UI thread, so googleMap may still be null when execute
		// runs.
		super.initialize(cordova, webView);
		
		// Create the map view and add it to the panel layout
		cordova.getActivity().runOnUiThread(new MapViewInitializer(this, webView, cordova));
		
		// Set the transition for devices with low resources
		transition = DeviceUtils.isLowEndDevice(cordova.getActivity()) ? TransitionType.FADE : TransitionType.SLIDE;
		
		// Instantiate timers
		titleTimer = new Timer();
		barsTimer = new Timer();
		
		// Load fade animations
		titleFadeIn = AnimationUtils.loadAnimation(cordova.getActivity(), android.R.anim.fade_in);
		// Each fade lasts 1000 ms.
		titleFadeIn.setDuration(1000);
		titleFadeOut = AnimationUtils.loadAnimation(cordova.getActivity(), android.R.anim.fade_out);
		titleFadeOut.setDuration(1000);
		barsFadeIn = AnimationUtils.loadAnimation(cordova.getActivity(), android.R.anim.fade_in);
		barsFadeIn.setDuration(1000);
		barsFadeOut = AnimationUtils.loadAnimation(cordova.getActivity(), android.R.anim.fade_out);
		barsFadeOut.setDuration(1000);
		
		// Set animations listeners 
		titleFadeIn.setAnimationListener(new AutoHideAnimationListener(this, titleTimer, titleContainer, titleFadeOut));
		// The fade-outs get BarAnimationListener, while the fade-ins get AutoHideAnimationListener
		// with their own timer and fade-out.
		titleFadeOut.setAnimationListener(new BarAnimationListener(this, titleContainer));
		barsFadeIn.setAnimationListener(new AutoHideAnimationListener(this, barsTimer, barsContainer, barsFadeOut));
		barsFadeOut.setAnimationListener(new BarAnimationListener(this, barsContainer));
		
	}

	/**
	 * Returns false only for an unknown action, which lets Cordova report it as invalid. Platform,
	 * permission and map-availability failures return true after sending an error with statusCode
	 * and statusMessage.
	 */
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean ret = true;
		
		// Check Android version
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
			LOG.e(TAG, "Android version not supported");
			JSONObject result = new JSONObject();
			try {
				result.put("statusCode", MapError.NOT_SUPPORTED.code);
				result.put("statusMessage", "Android version not supported");
			} catch (JSONException e) { }
			callbackContext.error(result);
			return ret;
		}
		
		// Check permissions
		int permissionCheck = cordova
				.getActivity()
				.checkCallingOrSelfPermission(
						"com.google.android.providers.gsf.permission.READ_GSERVICES");
		// The two results are summed. PERMISSION_GRANTED is 0 and a denial is -1, so the sum
		// equals PERMISSION_GRANTED only when both permissions are granted.
		permissionCheck += cordova.getActivity().checkCallingOrSelfPermission(
				cordova.getActivity().getPackageName() + ".permission.MAPS_RECEIVE");
		
		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			// Google maps error
			if (googleMap == null) {
				// No action can run before the UI-thread initializer has produced a map.
				LOG.e(TAG, "GoogleMap object not available. Check Google Play Services availability");
				JSONObject result = new JSONObject();
				try {
					result.put("statusCode", MapError.GOOGLE_PLAY_SERVICES_ERROR.code);
					result.put("statusMessage", "Check Google Play Services availability");
				} catch (JSONException e) { }
				callbackContext.error(result);
				return ret;
			}
			
			if (action.equals("open")) {
				// The saved context receives every later event (mapLoaded, region changes, taps).
				// "open" sends no direct success; its results arrive as those events.
				LOG.d(TAG, "Open Map");
				// Open the map 
				this.callbackContext = callbackContext;
				
				// Reset the panel from update actions
				updateMode = false;
				
				// Apply options and display the panel
				applyOptions(args);
				
			} else if(action.equals("displayPanel")) {
				LOG.d(TAG, "Display Panel");
				
				if (!panelOpen) {
					sendMapNotOpened(callbackContext);
					return ret;
				}
				
				// Get the panel args
				panelOptions = args.getJSONObject(0);
				
				// top and left default to 0; width and height are read later by applyPanelSize
				// from the same object.
				panelTop = panelOptions.optInt("top", 0);
				panelLeft = panelOptions.optInt("left", 0);
								
				// Then display the panel
				applyPanelSize();
				// applyPanelSize runs first, so the runnable sees the new panel size.
				cordova.getActivity().runOnUiThread(new DisplayPanelRunnable(this, callbackContext));
			} else if (action.equals("update")) {
				// updateMode tells the queued map update that it is not a fresh open. Success is
				// sent as soon as the update is queued, before the map is redrawn.
				LOG.d(TAG, "Update Map");
				if (!panelOpen) {
					sendMapNotOpened(callbackContext);
					return ret;
				}
				
				// Update the map and return
				updateMode = true;
				applyOptions(args);
				callbackContext.success();
			} else if (action.equals("hidePanel")) {
				// When the panel is already hidden, nothing is sent to the callback.
				LOG.d(TAG, "Hide Panel");
				if (!panelOpen) {
					sendMapNotOpened(callbackContext);
					return ret;
				}

				// Do not allow to hide the panel if it is invisible
				if (!panelVisible)
					return ret;
				
				// Hide the panel
				cordova.getActivity().runOnUiThread(new FadeOutRunnable(this, callbackContext));
			} else if(action.equals("close")) {
				LOG.d(TAG, "Close Map");
				if (!panelOpen) {
					sendMapNotOpened(callbackContext);
					return ret;
				}

				// Close the map view
				cordova.getActivity().runOnUiThread(new ResetMapStateRunnable(this, callbackContext));
			} else {
				// Unknown action names fall through to here.
				ret = false;
			}
		} else {
			LOG.e(TAG, "Permissions not granted for maps");
			JSONObject result = new JSONObject();
			try {
				result.put("statusCode", MapError.PERMISSIONS_NOT_GRANTED.code);
				result.put("statusMessage", "Permissions not granted for maps");
			} catch (JSONException e) { }
			callbackContext.error(result);
			return ret;
		}
		
		return ret;
	}

	/**
	 * Applies panel size options
	 */
	private void applyPanelSize() {
		// Get width and height
		String width = panelOptions.optString("width", null);
		String height = panelOptions.optString("height", null);	
		
		// Starts from the full display size, so a missing width or height means full width or
		// height.
		panelWidth = cordova.getActivity().getResources().getDisplayMetrics().widthPixels;
		panelHeight = cordova.getActivity().getResources().getDisplayMetrics().heightPixels;
		
		// Set the panel dimensions
		if (width != null) {
			if (width.contains("%")) {
				// Strips "%" and whitespace, so " 50 %" becomes "50" and 1080 px gives 540. A
				// value such as "50px" makes parseInt throw NumberFormatException, which nothing
				// here catches.
				String w = width.replace("%", "").replaceAll("\\s","");
				panelWidth = (int) ((double)panelWidth / (double)100
						* Integer.parseInt(w));
			} else {
				// A value without "%" is taken as absolute pixels.
				panelWidth = Integer.parseInt(width);
			}
		}
		
		if (height != null) {
			if (height.contains("%")) {
				String h = height.replace("%", "").replaceAll("\\s","");
				// Same percentage rule as the width: "25%" of 1920 px gives 480.
				panelHeight = (int) ((double)panelHeight / (double)100
						* Integer.parseInt(h));
			} else {
				panelHeight = Integer.parseInt(height);
			}
		}
	}

	/**
	 * Sends a MAP_NOT_OPENED error to the callback context
	 * 
	 * @param callbackContext
	 */
	private void sendMapNotOpened(CallbackContext callbackContext) {
		JSONObject result = new JSONObject();
		try {
			// Every gated action (displayPanel, update, hidePanel, close) uses this same code and
			// message.
			result.put("statusCode", MapError.MAP_NOT_OPENED.code);
			result.put("statusMessage", "Cannot close map. Map not opened");
		} catch (JSONException e) { }
		callbackContext.error(result);
	}

	/**
	 * Applies the passed in options and updates the map
	 */
	private void applyOptions(JSONArray args) throws JSONException {
		// Collect annoations
		annotations = args.getJSONArray(0);
		
		// Collect all points
		collectPoints();
		
		// Collect all annotations by id
		for (int i = 0; i < annotations.length(); i++) {
			JSONObject annotation = annotations.getJSONObject(i);
			// Annotations without an id stay in the array but cannot be found by id. When ids
			// repeat, the later annotation replaces the earlier one.
			if (annotation.has("id"))
				annotationsById.put(annotation.getString("id"), annotation);
		}
		
		// Get and apply map configuration options
		JSONObject config = args.getJSONObject(1);
		// The second argument holds the map configuration; each missing flag defaults to false.
		boolean userLocationVisible = config.optBoolean("userLocationVisible", false);
		barsVisible = config.optBoolean("barsVisible", false);
        title = config.optString("title", null);	
        defaultIcon = config.optString("defaultIcon", null);	
		// Reset on every call, so a config without mapType returns the map to NORMAL.
		mapType = GoogleMap.MAP_TYPE_NORMAL;
		// optString returns "" for a missing key, so the isEmpty check also covers an absent
		// mapType.
		String type = config.optString("mapType");
		if (type != null && !type.isEmpty()) {
			MapType mt = MapType.NORMAL;
			try {
				// valueOf needs the exact, case-sensitive constant name; an unknown name keeps
				// NORMAL.
				mt = MapType.valueOf(type);
			} catch (Exception e) {
				LOG.e(TAG, "Error parsing mapType. Use default NORMAL");
			}
			// mapTypeIndex records the position 0 to 3 paired with each type.
			switch (mt) {
			case NORMAL:
				mapType = GoogleMap.MAP_TYPE_NORMAL;
				mapTypeIndex = 0;
				break;
			case HYBRID:
				mapType = GoogleMap.MAP_TYPE_HYBRID;
				mapTypeIndex = 1;
				break;
			case SATELLITE:
				mapType = GoogleMap.MAP_TYPE_SATELLITE;
				mapTypeIndex = 2;
				break;
			case TERRAIN:
				mapType = GoogleMap.MAP_TYPE_TERRAIN;
				mapTypeIndex = 3;
				break;
			}
		}
				
		// A missing "transition" gives "", valueOf throws, and the previous transition is kept.
		String trans = config.optString("transition");
		try {
			transition = TransitionType.valueOf(trans);
		} catch (Exception e) {
			LOG.e(TAG, "Error parsing transition");
		}
		
		regionChangeThreshold = config.optDouble("mapRegionChangeThreshold", 0);
		
		// Update the map
		cordova.getActivity().runOnUiThread(new MapUpdateRunnable(this, userLocationVisible));
	}

	/**
	 * Configures the map
	 */
	final void configureMap() {
		// Registers this plugin as the click, camera, marker and info-window listener, and turns
		// on the zoom controls.
		LOG.d(TAG, "Setup map");
		
		googleMap.setOnMapClickListener(this);
		googleMap.getUiSettings().setZoomControlsEnabled(true);
    	googleMap.setOnCameraChangeListener(this);
    	googleMap.setOnMarkerClickListener(this);
    	googleMap.setOnInfoWindowClickListener(this);
	}

	/**
	 * Clicks are ignored while the camera moves, while the map loads, or when bars are disabled;
	 * the method called here starts the fade-in animations.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		
		// Show the map panels
		if (!cameraMoving && !mapLoading && barsVisible)
			fadeOutPanels();
		
	}

	@Override
	public void onMapLoaded() {
		// Opens the gate in onCameraChange; initialRegion is set in the same step, so that method
		// always has a baseline.
		mapReady = true;
		initialRegion = googleMap.getProjection().getVisibleRegion();
		
		// The first event the JavaScript side receives after "open".
		sendMapLoaded();
	}

	/**
	 * Rebuilds points from scratch on each call, taking every poi coordinate and every polyline
	 * vertex.
	 */
	private void collectPoints() {
		points.clear();
		for (int i = 0; i < annotations.length(); i++) {
			try {
				JSONObject ann = annotations.getJSONObject(i);
				// A missing type throws, and the catch below skips this annotation; later ones
				// are still collected.
				String type = ann.getString("type");
				
				// Type names match without regard to case, so "POI" and "poi" are the same.
				if (type.equalsIgnoreCase("poi")) {
					// Add poi to the points
					String coords = ann.optString("coords");
					// coords must be exactly "lat,lon", e.g. "45.1,7.6"; other shapes are skipped,
					// and non-numeric parts throw and skip the annotation.
					if (coords != null && coords.split(",").length == 2) {
						String[] coordsArray = coords.split(",");
						LatLng coord = new LatLng(Double
								.parseDouble(coordsArray[0]), Double.parseDouble(coordsArray[1]));
						points.add(coord);
					}
				} else
					if (type.equalsIgnoreCase("polyline")) {
					// Add polyline points to the array
						JSONArray line = ann.isNull("line") ? null : ann.getJSONArray("line");
						// A null or empty line adds no points.
						if (line != null && line.length() > 0) {
							for (int idx = 0; idx < line.length(); idx++) {
								String[] coordsArray = line.getString(idx).split(",");
								// A point without exactly two parts is skipped. A part that is not
								// a number throws and abandons the rest of that polyline.
								if (coordsArray != null && coordsArray.length == 2)
									points.add(new LatLng(Double.parseDouble(coordsArray[0]), Double.parseDouble(coordsArray[1])));
							}
						}
				}
			} catch (Exception e) {
				// One bad annotation is logged and skipped; the loop goes on to the next.
				LOG.d(TAG, "Exception setting up map: " + e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Adds the annotations to the map
	 */
	final void addAnnotations() {

		// Uses the same coordinate rules as collectPoints. A poi without an "id" makes getString
		// throw, so no marker is added for it.
		for (int i = 0; i < annotations.length(); i++) {
			try {
				JSONObject ann = annotations.getJSONObject(i);

				String type = ann.getString("type");

				// Add poi
				if (type.equalsIgnoreCase("poi")) {

					// Create the point
					String id = ann.getString("id");
					// optString gives "" rather than null for absent keys, so a missing title or
					// subtitle is set as an empty string.
					String coords = ann.optString("coords");
					String title = ann.optString("title");
					String subtitle = ann.optString("subtitle");
					String icon = ann.optString("icon");
					// Missing dirEnabled means false.
					boolean dirEnabled = ann.optBoolean("dirEnabled");

					MarkerOptions mo = new MarkerOptions();
					if (coords != null && coords.split(",").length == 2) {
						String[] coordsArray = coords.split(",");
						mo.position(new LatLng(Double
								.parseDouble(coordsArray[0]), Double.parseDouble(coordsArray[1])));
						if (title != null)
							mo.title(title);
						if (subtitle != null)
							mo.snippet(subtitle);
						// Order of icons: the annotation's icon with defaultIcon as fallback, then
						// defaultIcon alone, otherwise the map's standard marker.
						if (icon != null && icon.trim().length() != 0) {
							setMarkerIcon(mo, icon, defaultIcon);
						} else
							if (defaultIcon != null
								&& defaultIcon.trim().length() != 0) {
								setMarkerIcon(mo, defaultIcon, null);
							}

						// Add the marker to the map
						Marker marker = googleMap
								.addMarker(mo);

						// We need this to get references back to the marker
						if (id != null)
							markerIds.put(marker, id);

						// We need this to get if directions are enabled for this marker
						markerDirEnabled.put(marker, dirEnabled);

					} else {
						// A poi whose coords are not exactly "lat,lon" gets no marker.
						LOG.w(TAG, "Poi coords not defined!! Skip this annotation!!");
					}

				} else

				// Add polyline
				if (type.equalsIgnoreCase("polyline")) {
					// Vertices are added in array order, and that order draws the line.
					PolylineOptions po = new PolylineOptions();
					JSONArray line = ann.isNull("line") ? null : ann
							.getJSONArray("line");
					// isNull covers both an absent key and a JSON null.
					String color = ann.isNull("color") ? null : ann
							.getString("color");
					if (line != null && line.length() > 0) {
						for (int idx = 0; idx < line.length(); idx++) {
							String[] coordsArray = line.getString(idx).split(
									",");
							if (coordsArray != null
									&& coordsArray.length == 2)
								po.add(new LatLng(Double.parseDouble(coordsArray[0]),
										Double.parseDouble(coordsArray[1])));
							else
								LOG.w(TAG, "Polyline coords point not defined!! Skip this point!!");
						}

						// "FF0000" becomes "#FF0000". A string parseColor rejects leaves the
						// default polyline color.
						if (color != null) {
							if (!color.startsWith("#"))
								color = "#" + color;
							try {
								po.color(Color.parseColor(color));
							} catch (Exception e) {
								LOG.d(TAG, "Exception parsing color string: " + e.getMessage(), e);
							}
						}

						// Add the polyline
						googleMap.addPolyline(po);
					} else {
						// An empty or missing line draws nothing.
						LOG.w(TAG, "Polyline coords not defined!! Skip this annotation!!");
					}

				}
			} catch (Exception e) {
				LOG.d(TAG, "Exception setting up map: " + e.getMessage(), e);
			}
		}

	}

	/**
	 * keepCallback keeps the JavaScript callback registered, so more results can follow on the
	 * same context.
	 */
	private void sendMapLoaded() {
		JSONObject result = new JSONObject();
		try {
			result.put("callbacktype", "mapLoaded");
		} catch (JSONException e) { }
		
		PluginResult r = new PluginResult(Status.OK, result);
		r.setKeepCallback(true);
		callbackContext.sendPluginResult(r);
	}

	/**
	 * Three sources are used: "resource:name" is looked up as a drawable, "http:" URLs are taken
	 * only from bitmapCache, and anything else is an asset under www/. A URL not yet cached sets
	 * no icon and throws nothing, so the marker keeps its standard look.
	 */
	private void setMarkerIcon(MarkerOptions mo, String icon, String defIcon) {
		try {
			if (icon.startsWith("resource:")) {
				// Get the resource identified by type and icon
				int id = DeviceUtils
						.getResourceId(cordova.getActivity(), icon
								.substring("resource:".length()), "drawable");

				// Set the icon
				mo.icon(BitmapDescriptorFactory
						.fromResource(id));
			} else if (icon.startsWith("http:")) {
				// A cache miss leaves mo unchanged, and no fallback is tried.
				if (bitmapCache.containsKey(icon))
					mo.icon(BitmapDescriptorFactory
							.fromBitmap((Bitmap) bitmapCache.get(icon)));
			} else {
				// For example "img/pin.png" loads the asset "www/img/pin.png".
				mo.icon(BitmapDescriptorFactory
						.fromAsset("www/" + icon));
			}

		} catch (Exception e) {
			LOG.d(TAG, "Exception setting marker icon " + icon + ": " + e.getMessage(), e);

			// If we have a default icon, set it
			if (defIcon != null) {
				LOG.d(TAG, "Try to set defaultIcon "
						+ defIcon);
				// The retry passes null as fallback, so at most one extra attempt is made.
				setMarkerIcon(mo, defIcon, null);
			}
		}
	}

	/**
	 * Returns true only when a download task was started. The list holds the "http:" icons not yet
	 * cached, without duplicates, with defaultIcon first.
	 */
	final boolean preloadIcons() {
		boolean ret = false;
		
		// Get the poi icons
		List iconUrls = new ArrayList();
		
		// Add default icon
		if (defaultIcon != null && defaultIcon.startsWith("http:") &&
				!bitmapCache.containsKey(defaultIcon))
			iconUrls.add(defaultIcon);
		
		try {
			for (int i = 0; i < annotations.length(); i++) {
				JSONObject ann = annotations.getJSONObject(i);
				// Annotations without an icon, or with a JSON null icon, are skipped.
				String icon = ann.isNull("icon") ? null : ann.getString("icon");
				if (icon != null && icon.startsWith("http:") &&
						!bitmapCache.containsKey(icon) &&
						!iconUrls.contains(icon))
					iconUrls.add(icon);
			}
		} catch (Exception e) {
			// An exception stops the scan, but URLs gathered so far are still downloaded.
			LOG.d(TAG, "Exception parsing annotations: " + e.getMessage(), e);
		}
						
		// Download the icons in a background task
		if (!iconUrls.isEmpty()) {
			String[] array = new String[iconUrls.size()];
			IconLoadTask task = new IconLoadTask(this);
			// Every URL gathered is passed as one argument list to a single IconLoadTask.
			task.execute((String[]) iconUrls
					.toArray(array));
			
			// Indicate that an async task is loading images
			ret = true;
		}	
		
		return ret;
	}

	/**
	 * Compares the new visible region with the last one reported and sends mapRegionChanged when
	 * it differs enough.
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		if (mapReady) {
			
			VisibleRegion region = googleMap.getProjection().getVisibleRegion();
			LatLng northEast = region.latLngBounds.northeast;
			LatLng southWest = region.latLngBounds.southwest;
			
			// The other two corners are built from the bounds, e.g. NE (46,8) and SW (45,7) give
			// NW (46,7) and SE (45,8).
			LatLng northWest = new LatLng(northEast.latitude, southWest.longitude);
			LatLng southEast = new LatLng(southWest.latitude, northEast.longitude);
			
			// The baseline is the last reported region, not the last event. Small pans therefore
			// add up until one corner passes the threshold.
			VisibleRegion compare = lastRegion == null ? initialRegion : lastRegion;
			if (!region.equals(compare)) {
				
				// Check against threshold before send region change
				if (regionChangeThreshold != 0) {
					LatLng compareNE = compare.latLngBounds.northeast;
					LatLng compareSW = compare.latLngBounds.southwest;
					
					LatLng compareNW = new LatLng(compareNE.latitude, compareSW.longitude);
					LatLng compareSE = new LatLng(compareSW.latitude, compareNE.longitude);
					
					double diffNEN = Math.abs(northEast.latitude - compareNE.latitude);
					double diffNEE = Math.abs(northEast.longitude - compareNE.longitude);
					
					double diffNWN = Math.abs(northWest.latitude - compareNW.latitude);
					double diffNWW = Math.abs(northWest.longitude - compareNW.longitude);
					
					double diffSEN = Math.abs(southEast.latitude - compareSE.latitude);
					double diffSEE = Math.abs(southEast.longitude - compareSE.longitude);
					
					double diffSWN = Math.abs(southWest.latitude - compareSW.latitude);
					double diffSWW = Math.abs(southWest.longitude - compareSW.longitude);
					
					if (diffNEN > regionChangeThreshold ||
							diffNEE > regionChangeThreshold ||
							diffNWN > regionChangeThreshold ||
							diffNWW > regionChangeThreshold ||
							(diffSEN > regionChangeThreshold &&
							diffSEE > regionChangeThreshold) ||
							diffSWN > regionChangeThreshold ||
							diffSWW > regionChangeThreshold) {
						// Reporting also moves the baseline to this region.
						sendRegionChanged(region, northEast, southWest);
					}
				} else {
					// Send region changed on every event 
					sendRegionChanged(region, northEast, southWest);
				}
			}
		}
	}

	private void sendRegionChanged(VisibleRegion region, LatLng northEast,
			LatLng southWest) {
		// Set before the JSON is built, so the baseline moves even if building the JSON fails.
		lastRegion = region;

		JSONObject result = new JSONObject();
		try {
			result.put("callbacktype", "mapRegionChanged");
			JSONObject r = new JSONObject();
			JSONObject ne = new JSONObject();
			JSONObject sw = new JSONObject();
			// Shape: {callbacktype, mapRegion: {northeast: {lat, lon}, southwest: {lat, lon}}}.
			ne.put("lat", northEast.latitude);
			ne.put("lon", northEast.longitude);
			sw.put("lat", southWest.latitude);
			sw.put("lon", southWest.longitude);
			r.put("northeast", ne);
			r.put("southwest", sw);
			result.put("mapRegion", r);
			
			PluginResult pr = new PluginResult(Status.OK, result);
			pr.setKeepCallback(true);
			callbackContext.sendPluginResult(pr);
		} catch (JSONException e) { }
	}

	/**
	 * Returning false lets the map do its default tap handling, with the info window, whose click
	 * then sends the tap event. Returning true suppresses that default after this method centres
	 * the marker and sends the event.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		boolean consumed = false;
		
		// Check if the poi has a popup or not 
		String id = (String)markerIds.get(marker);
		JSONObject ann = (JSONObject)annotationsById.get(id);
		
		if (ann.optBoolean("popupOnTap")) {
			consumed = false;
		} else {
			// Animate to the selected POI
			googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory
					.newLatLngZoom(marker.getPosition(),
							googleMap.getCameraPosition().zoom));
			sendMarkerTapped(marker);
			consumed = true;
		}
		
		return consumed;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		sendMarkerTapped(marker);
	}
	
	private void sendMarkerTapped(Marker marker) {
		String id = (String)markerIds.get(marker);
		Boolean dirEnabled = (Boolean) markerDirEnabled.get(marker);
		
		LOG.d(TAG, "Selected id: " + id);
        LOG.d(TAG, "Selected dirEnabled: " + dirEnabled);
        
        // The event carries the whole annotation object stored for that id.
        if (id != null) {
            JSONObject result = new JSONObject();
            try {
            	result.put("callbacktype", "poiTapped");
            	result.put("annotation", annotationsById.get(id));
            } catch (JSONException e) { }
            
            PluginResult r = new PluginResult(Status.OK, result);
            r.setKeepCallback(true);
            callbackContext.sendPluginResult(r);
        }

        // Opens a view intent whose query holds the marker position, e.g.
        // "ll=45.1,7.6&q=45.1,7.6".
        if (dirEnabled != null && dirEnabled) {
	      	// Open the Google Maps app at the marker position
	      	StringBuilder sb = new StringBuilder();
	      	sb.append("http://maps.google.com/maps?");
	      	sb.append("ll=").append(marker.getPosition().latitude).append(",").append(marker.getPosition().longitude);
	      	sb.append("&q=").append(marker.getPosition().latitude).append(",").append(marker.getPosition().longitude);
  	      	String url = sb.toString();
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            
            try {
            	// Start the external maps app
                cordova.getActivity().startActivity(intent);
            } catch (Exception e) {
            	// When no activity can be started, an alert built from the string resources named
            	// "directions_activity_start_exception" and "ok" is shown instead.
            	LOG.d(TAG, "Exception starting external Maps App: " + e.getMessage(), e);
            	
            	// Just pop an alert so the user is aware and return
            	AlertDialog.Builder build = new AlertDialog.Builder(cordova.getActivity());
                build.setMessage(cordova.getActivity().getString(DeviceUtils.getResourceId(cordova.getActivity(), "directions_activity_start_exception", "string")));
                build.setTitle("");
                build.setCancelable(false);
                build.setPositiveButton(cordova.getActivity().getString(DeviceUtils.getResourceId(cordova.getActivity(), "ok", "string")),
                		new DismissDialogListener(this));
                
                build.create();
                build.show();
			}
            
        }
	}

	/**
	 * The spinner item is a display string, matched against localized layer names in setMapLayer.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		
		// Get selected layer name and set layer
		String layerName = (String) parent.getItemAtPosition(position);
        setMapLayer(layerName);

	}

	private void setMapLayer(String layerName) {
		if (googleMap != null) {
			// Compares with the string resources named normal, hybrid, satellite and terrain; a
			// name that matches none is only logged.
			if (layerName.equals(cordova.getActivity().getString(DeviceUtils.getResourceId(cordova.getActivity(), "normal", "string"))))
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			else if (layerName.equals(cordova.getActivity().getString(DeviceUtils.getResourceId(cordova.getActivity(), "hybrid", "string"))))
				googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			else if (layerName.equals(cordova.getActivity().getString(DeviceUtils.getResourceId(cordova.getActivity(), "satellite", "string"))))
				googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			else if (layerName.equals(cordova.getActivity().getString(DeviceUtils.getResourceId(cordova.getActivity(), "terrain", "string"))))
				googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			else
				LOG.e(TAG, "Error setting layer with name " + layerName);
		}
	}

	/**
	 * Leaves the current layer unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
		// Do nothing
	}

	
    /**
     * Called on map click to show the map panels
     */
    private void fadeOutPanels() {
    	// Show title bar
        if (titleContainer != null && title != null && !title.isEmpty()) {
        	// The title is shown only when its container exists and the title is non-empty; the
        	// pending auto-hide is cancelled before the fade-in restarts.
        	titleTimer.cancel();
        	titleContainer.startAnimation(titleFadeIn);
        }
    	
        // Show bars
    	if (barsContainer != null) {
        	barsTimer.cancel();
        	barsContainer.startAnimation(barsFadeIn);
        }
	}
    
    /**
     * MapView needs the host's lifecycle calls passed on to it; pause and destroy are forwarded
     * the same way.
     */
    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        mapView.onResume();
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// After the map view is destroyed and both timers are cancelled, the panel layout is
    	// removed from its parent view.
    	mapView.onDestroy();
    	titleTimer.cancel();
    	barsTimer.cancel();
    	
        // Remove the panel layout 
        parentView.removeView(panelLayout);

    }
}
