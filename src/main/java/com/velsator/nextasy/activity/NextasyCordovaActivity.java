/*
 * Hosts the Cordova web view and drives start-up. It reads preferences via AppConfig, sets the
 * service URLs and an optional size-based screen orientation, then on startLanding shows a splash
 * screen and either loads the landing page at once or registers or authenticates first.
 * AuthenticationManager answers through the AuthCallback methods, whose success paths end in
 * loadLandingUrl. That method loads a remote URL with a session header, renders a bundled asset
 * after substituting {host}, or fetches remote HTML whose HttpResponseListener callbacks store and
 * then display it. Splash, progress, offline and error dialogs are tracked so they can be rebuilt
 * after a configuration change and dismissed when the page finishes.
 */
package com.velsator.nextasy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.velsator.nextasy.application.NextasyCordovaApplication;
import com.velsator.nextasy.auth.AuthCallback;
import com.velsator.nextasy.auth.AuthException;
import com.velsator.nextasy.auth.AuthenticationManager;
import com.velsator.nextasy.credentials.CredentialsManager;
import com.velsator.nextasy.credentials.UserCredentials;
import com.velsator.nextasy.net.HttpFetcher;
import com.velsator.nextasy.net.HttpResponseListener;
import com.velsator.nextasy.location.LocationManager;
import com.velsator.nextasy.network.NetworkManager;
import com.velsator.nextasy.util.DeviceUtils;
import com.velsator.nextasy.util.FileUtil;
import com.velsator.nextasy.util.ServiceUrls;
import com.velsator.nextasy.util.SharedObjectStore;
import com.velsator.nextasy.ui.CustomLandingUrlActivity;

import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;
import org.apache.cordova.LOG;
import org.apache.cordova.NextasyCordovaWebView;


public class NextasyCordovaActivity extends CordovaActivity  implements AuthCallback,HttpResponseListener
{
    /**
     * 
     * Class properties
     * 
     */
    public static String TAG = "NextasyCordovaActivity";
    /**
     * Loaded from CredentialsManager in onCreate. startAuthentication treats a null username and a
     * null password together as an unregistered device.
     */
    protected UserCredentials credentials = null;
    /**
     * Set from the EnableEditLandingUrl preference. When true, registration first asks the user
     * for a landing URL, and onRegisterSuccess does not save the returned credentials.
     */
    private boolean enableEditLandingUrl = false;
    /**
     * Cleared while the landing URL screen is open so that removeSplashScreen leaves the splash
     * up, and set again when that screen's result arrives.
     */
    private boolean canDismissDialog = true;
    private ProgressDialog progressDialog = null;
    private Dialog offlineDialog = null;
    /**
     * Dialog that removeSplashScreen and onConfigurationChanged treat as the splash screen.
     */
    Dialog pendingDialog = null;
    /**
     * HTML body of the last successful remote landing fetch. It is null after a failed response or
     * request, which onConnectionClosed turns into an error dialog.
     */
    private String remoteHtml = null;
    /**
     * When set, the next startLanding shows a progress dialog instead of the splash and clears the
     * flag.
     */
    private boolean reloadPending = false;
    /**
     * Last known Configuration.orientation, compared in onConfigurationChanged to report changes
     * to the page.
     */
    private int orientation;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        NextasyCordovaApplication.getInstance().moveToForeground();
        // Preferences must be loaded before anything below reads them, including the LogFile flag.
        AppConfig.init(this);
        Map config = AppConfig.getValues();

        // initialize logging
        String logFile = (String) config.get("LogFile");
        // LogFile is a string preference. Anything but a case-insensitive true turns file logging
        // off.
        LOG.setLogToFile(logFile != null ? Boolean.parseBoolean(logFile) : false, this);

        super.onCreate(savedInstanceState);

        LocationManager.getInstance().init(this);
        // Location updates start here so that register and authenticate can attach the last known
        // coordinates. Each auth callback stops them again.
        LocationManager.getInstance().start((String) null);

        NetworkManager.getInstance().init(this);
        // Paired with unregister in onDestroy.
        NetworkManager.getInstance().register(this);

        CredentialsManager.getInstance().init(this);
        credentials = CredentialsManager.getInstance().getCredentials();

        String host = (String) config.get("Host");
        String registrationUrlTemplate = (String) config.get("RegistrationUrl");
        String authenticationUrlTemplate = (String) config.get("AuthenticationUrl");
        String enableEditLandingUrlValue = (String) config.get("EnableEditLandingUrl");
        this.enableEditLandingUrl = enableEditLandingUrlValue != null && Boolean.parseBoolean(enableEditLandingUrlValue);

        // Templates carry a {host} placeholder. For example, the template '{host}/reg' with Host
        // 'h' gives 'h/reg'.
        String registrationUrl = registrationUrlTemplate.replace("{host}", host);
        String authenticationUrl = authenticationUrlTemplate.replace("{host}", host);

        ServiceUrls.getInstance().setHost(host);
        ServiceUrls.getInstance().setRegistrationUrl(registrationUrl);
        ServiceUrls.getInstance().setAuthenticationUrl(authenticationUrl);
        
        String diagonalThreshold = (String) AppConfig.getValues().get("DiagonalThreshold");
        String upThresholdBehavior = (String) AppConfig.getValues().get("UpThresholdBehavior");
        String downThresholdBehavior = (String) AppConfig.getValues().get("DownThresholdBehavior");
        // Orientation is forced only when a diagonal threshold and at least one behaviour
        // preference exist.
        if(diagonalThreshold != null && (upThresholdBehavior != null || downThresholdBehavior != null))
        {
	        DecimalFormat df = new DecimalFormat("#0.0");
	    	// DecimalFormat rounds to one decimal and may use a comma in some locales, hence the
	    	// replace before parsing. For example, 4.96 inches becomes "5.0" or "5,0".
	    	String screenInches = df.format(DeviceUtils.getScreenDiagonalInches(this));
	    	
	    	double diagonal = Double.parseDouble(screenInches.replace(",", "."));
	    	
	    	try
	    	{
	        	int requestedOrientation = -1;
	        	// Screens strictly below the threshold use DownThresholdBehavior and all others
	        	// use UpThresholdBehavior. For example, threshold 7 on a 5.0 inch screen picks the
	        	// down behaviour. A missing or unrecognised behaviour leaves -1 and the
	        	// orientation untouched.
	        	if(diagonal < Double.parseDouble(diagonalThreshold.replace(",", ".")))
		    		requestedOrientation = downThresholdBehavior != null ? parseOrientation(downThresholdBehavior.toUpperCase()) : -1;
	    		else if (upThresholdBehavior != null)
	        		requestedOrientation = parseOrientation(upThresholdBehavior.toUpperCase());
	        	
	        	if(requestedOrientation != -1) 
	        		setRequestedOrientation(requestedOrientation);
	    	}
	    	catch(Exception e)
	    	{
	    		// A non-numeric threshold ends up here and leaves the orientation unchanged.
	    		LOG.d(TAG, "Exception setting requested orientation: " + e.getMessage(), e);
	    	}
        }
        
        // Baseline for detecting orientation changes in onConfigurationChanged.
        orientation = getResources().getConfiguration().orientation;
    }
    
    @Override
    public void onBackPressed() {
    	// Marks the app NOT_RUNNING, which notifies lifecycle listeners before the activity goes
    	// away.
    	NextasyCordovaApplication.getInstance().moveToBackground();
    	super.onBackPressed();
    }
    
    @Override
    public void endActivity() {
    	NextasyCordovaApplication.getInstance().moveToBackground();
    	super.endActivity();
    }
    
    /**
     * Maps an upper-cased list of orientation names to an ActivityInfo constant, testing
     * combinations before single exact names. PORTRAIT_UPSIDE_DOWN is removed before looking for
     * PORTRAIT because PORTRAIT is a substring of it. For example, "PORTRAIT,PORTRAIT_UPSIDE_DOWN"
     * gives SENSOR_PORTRAIT and "LANDSCAPE_LEFT" alone gives LANDSCAPE. Mixed pairs such as
     * PORTRAIT with LANDSCAPE_LEFT match nothing and return -1.
     */
    private int parseOrientation(String orientation)
    {
    	int rtnValue = -1;
    	if(orientation.replace("PORTRAIT_UPSIDE_DOWN", "").contains("PORTRAIT") && orientation.contains("LANDSCAPE_LEFT") && orientation.contains("PORTRAIT_UPSIDE_DOWN") && orientation.contains("LANDSCAPE_RIGHT"))
    			rtnValue = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    	else if(orientation.replace("PORTRAIT_UPSIDE_DOWN", "").contains("PORTRAIT") && orientation.contains("PORTRAIT_UPSIDE_DOWN"))
			rtnValue = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		else if(orientation.contains("LANDSCAPE_LEFT") && orientation.contains("LANDSCAPE_RIGHT"))
    		rtnValue = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    	else if(orientation.equals("PORTRAIT"))
    		rtnValue = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		else if(orientation.equals("PORTRAIT_UPSIDE_DOWN"))
    		rtnValue = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    	else if(orientation.equals("LANDSCAPE_LEFT"))
    		rtnValue = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    	else if(orientation.equals("LANDSCAPE_RIGHT"))
    		rtnValue = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

    	return rtnValue;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each dialog that is showing is dismissed and rebuilt so it is laid out for the new
        // configuration.
        if (pendingDialog != null
                && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
            showSplashScreen();
        }
        
        if (progressDialog != null
                && progressDialog.isShowing()) {
            hideProgressDialog();
            showProgressDialog();
        }
        
        if (offlineDialog != null
                && offlineDialog.isShowing()) {
            offlineDialog.dismiss();
            showOfflineDialog();
        }
        
        int newOrientation = newConfig.orientation;
        // Only a real change is reported. The page receives onOrientationChanged with the old and
        // new Configuration.orientation values, for example 1 and 2 for portrait to landscape.
        if(newOrientation != orientation)
        {
        	Map orientationData = new HashMap();
        	orientationData.put("oldOrientation", orientation);
        	orientationData.put("newOrientation", newOrientation);
        	// Updated before posting so the same orientation is not reported again.
        	orientation = newOrientation;
        	
            appView.postMessage("onOrientationChanged", orientationData);
        }
        
    }
    
    @Override
    public void onDestroy()
    {
    	NetworkManager.getInstance().unregister(this);
    	// Ends the authentication session together with the activity.
    	AuthenticationManager.getInstance().clearSession();

        super.onDestroy();
    }
	/**
	 * 
	 * URL loading and CordovaWebViewClient handling
	 * 
	 */
	public void startLanding()
	{
		// The web view is created on the first call, and its plugin manager is stored in
		// SharedObjectStore under PLUGIN_MANAGER.
		if (appView == null) {
            init();
            SharedObjectStore.getInstance().put("PLUGIN_MANAGER", appView.pluginManager);
        }

        
        if(!reloadPending)
        {
        	// Retrieve splashscreen id
            Map config = AppConfig.getValues();
            // AppConfig stores SplashScreen as an Integer resource id, hence the cast.
            splashscreen = (Integer) config.get("SplashScreen");
            showSplashScreen();
        }
        else
        {
        	reloadPending = false;
        	showProgressDialog();
        }
    	String skipRegistrationValue = (String) AppConfig.getValues().get("SkipRegistration");
		// parseBoolean treats a missing preference as false, so registration or authentication is
		// the default path.
		boolean skipRegistration = Boolean.parseBoolean(skipRegistrationValue);
		if(skipRegistration)
		{
			LOG.d(TAG, "Load landing url without register o authentication");
			// Skipping login needs no coordinates, so location updates stop at once.
			LocationManager.getInstance().stop();
			loadLandingUrl(null);
		}
		else
		{
	        // When offline nothing loads. isOnline shows the offline dialog, whose retry button
	        // calls isOnline and startAuthentication again.
	        if(this.isOnline())
	        {
		    	// network available
	        	this.startAuthentication();
	        }
		}
	}
	
	/**
	 * Returns true unless NetworkManager reports a disconnection, in which case it also shows the
	 * offline dialog.
	 */
	final boolean isOnline()
    {
        boolean connected = true;
        if(NetworkManager.getInstance().isDisconnected())
        {
            this.showOfflineDialog();
            connected = false;
        }
        return connected;
    }
    
    private void showOfflineDialog()
    {
    	// Any earlier offline dialog is dismissed first, so offlineDialog tracks at most one.
    	if(offlineDialog != null && offlineDialog.isShowing())
    		offlineDialog.dismiss();
        String offlineLandingUrl = getOfflineLandingUrl();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setMessage(getString(DeviceUtils.getResourceId(this, "offline_message", "string")));
        builder.setTitle("");
        // Non-cancelable, so the user has to pick retry, quit or, when an offline landing URL is
        // configured, go offline.
        builder.setCancelable(false);
        
        builder.setPositiveButton(getString(DeviceUtils.getResourceId(this, "retry", "string")), new RetryClickListener(this));
        
        builder.setNegativeButton(getString(DeviceUtils.getResourceId(this, "quit", "string")), new OfflineQuitClickListener(this));
        
        if (offlineLandingUrl != null) {
        	builder.setNeutralButton(getString(DeviceUtils.getResourceId(this, "go_offline", "string")), new GoOfflineClickListener(this, offlineLandingUrl));
        }
        
        offlineDialog = builder.create();
        offlineDialog.show();
    }
	
    final void startAuthentication()
    {
        // authentication
        if(credentials.getUsername() == null && credentials.getPassword() == null)
        {
        	if(this.enableEditLandingUrl)
        	{
	            // Keeps the splash screen up while the landing URL screen is shown. Request code
	            // 100 routes its result to onActivityResult.
	            this.canDismissDialog = false;
	        	String customLandingUrl = credentials.getCustomLandingUrl();
	        	Intent intent = new Intent(NextasyCordovaActivity.this, CustomLandingUrlActivity.class);
	        	intent.putExtra("CUSTOM_LANDING_URL", customLandingUrl);
	            this.startActivityForResult(intent, 100);
        	}
        	else
        	{
	        	//register request
        		this.register();
        	}
        }
        else
        {
        	//authentication request
        	this.authenticate();
        }
    }
    
    private String getOfflineLandingUrl() {
    	String offlineLandingUrl = (String) AppConfig.getValues().get("OfflineLandingUrl");
        if(offlineLandingUrl != null) {
        	Matcher m = Pattern.compile("^[a-z]+://").matcher(offlineLandingUrl);
        	if (!m.find()) {
        		if (offlineLandingUrl.charAt(0) == '/') {
        			offlineLandingUrl = offlineLandingUrl.substring(1);
        		}
        		offlineLandingUrl = "file:///android_asset/www/" + offlineLandingUrl;
        	}
        }
        return offlineLandingUrl;
    }
    
    public void init()
    {
        NextasyCordovaWebView view = new NextasyCordovaWebView(this);
        // Devices below HONEYCOMB (API 11) get the base web view client, and newer ones get the
        // IceCream variant.
        init(view, 
        		Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB?new CordovaWebViewClient(this, view):new IceCreamCordovaWebViewClient(this, view), 
        		new CordovaChromeClient(this, view));
    }
    
    public void init(CordovaWebView webView, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient) {
        super.init(webView, webViewClient, webChromeClient);
        // Forces the web view visible once the superclass has set it up.
        appView.setVisibility(View.VISIBLE);
    }
        
    /**
     * 
     * Login and registration
     * 
     */
    final void register()
    {
        Map loginParams = new HashMap();

        // Registration identifies the device by its UDID instead of user credentials.
        String udid = DeviceUtils.getUdid(this);
        LOG.d(TAG, "Udid: " + udid);

        loginParams.put("UDID_PARAM", udid);

        Location location = LocationManager.getInstance().getLastLocation();
        // Without a known location, both coordinates are sent as the string 0.0.
        String lat = location != null ? LocationManager.formatCoordinate(location.getLatitude()) : "0.0";
        String lon = location != null ? LocationManager.formatCoordinate(location.getLongitude()) : "0.0";
        loginParams.put("LAT_PARAM", lat);
        loginParams.put("LON_PARAM", lon);

        // The activity is also the AuthCallback, so the outcome arrives in onRegisterSuccess or
        // onRegisterFailure.
        AuthenticationManager.getInstance().register(this, loginParams, this);
    }
    
    final void authenticate()
    {
    	Map loginParams = new HashMap();

        String username = credentials.getUsername();
        String password = credentials.getPassword();
        loginParams.put("USERNAME_PARAM", username);
        loginParams.put("PASSWORD_PARAM", password);

        Location location = LocationManager.getInstance().getLastLocation();
        String lat = location != null ? LocationManager.formatCoordinate(location.getLatitude()) : "0.0";
        String lon = location != null ? LocationManager.formatCoordinate(location.getLongitude()) : "0.0";
        loginParams.put("LAT_PARAM", lat);
        loginParams.put("LON_PARAM", lon);

        // The outcome arrives in onAuthenticationSuccess or onAuthenticationFailure.
        AuthenticationManager.getInstance().authenticate(this, loginParams, this);
    }
    
    protected void showSplashScreen()
    {
    	// Runs on the UI thread, so callers on other threads may use it.
    	this.runOnUiThread(new SplashScreenRunnable(this, this));
    }
    
    /**
     *  Callback methods
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 100 comes from the landing URL screen started in startAuthentication.
        if (requestCode == 100)
        {
            if (intent != null)
            {
                LOG.d(TAG, "Received result from CustomLandingUrlActivity");
                
                String customLandingUrl = intent.getStringExtra("CUSTOM_LANDING_URL");
                // A missing or empty URL keeps the current host and service URLs. Registration
                // proceeds either way.
                if (customLandingUrl != null && customLandingUrl.length() > 0)
                {
                    ServiceUrls.getInstance().setLandingUrl(customLandingUrl);

                    credentials.setCustomLandingUrl(customLandingUrl);
                    CredentialsManager.getInstance().save();

                    String registrationUrlTemplate = (String) AppConfig.getValues().get("RegistrationUrl");
                    String authenticationUrlTemplate = (String) AppConfig.getValues().get("AuthenticationUrl");
                    // The host is derived from the entered URL so that the service URLs follow the
                    // server the user chose.
                    String host = extractHost(customLandingUrl);

                    ServiceUrls.getInstance().setHost(host);

                    String registrationUrl = registrationUrlTemplate.replace("{host}", host);
                    String authenticationUrl = authenticationUrlTemplate.replace("{host}", host);

                    ServiceUrls.getInstance().setRegistrationUrl(registrationUrl);
                    ServiceUrls.getInstance().setAuthenticationUrl(authenticationUrl);
                }
            }
            
            // Splash dismissal is re-enabled before registering, whether or not a URL came back.
            this.canDismissDialog = true;
            this.register();
        }
        else if (requestCode == 101)
        {
        	((com.velsator.nextasy.plugins.Map) appView.pluginManager.getPlugin("Map")).pendingCallback = null;
    		if(intent != null)
    		{
    			String result = intent.getStringExtra("URL_EXTRA");
    			if(result != null)
    			{
	    			((com.velsator.nextasy.plugins.Map) appView.pluginManager.getPlugin("Map")).handleUrlResult(result);
    			}
    		}
        }
        
    }

    private String extractHost(String url) {
    	String host = (String) AppConfig.getValues().get("Host");
        int numSlashes = host.split("/").length;
    	int start = url.indexOf("//");
        if(start == -1) start = 0;
        else start += 2;
        
        int tmp = start;
        for(int i = 0; i < numSlashes; i++) {    
        	tmp = url.indexOf('/', tmp + 1);
		}
        tmp = (tmp < 0 ? url.length() : tmp);
        
        host = url.substring(start, tmp);
        
        return host;
	}

    @Override
    public void removeSplashScreen()
    {
        // While canDismissDialog is false the splash stays up. The field is nulled after dismissal
        // so a rotation does not rebuild the splash.
        if(this.pendingDialog != null && this.pendingDialog.isShowing() && this.canDismissDialog)
        {
            this.pendingDialog.dismiss();
            this.pendingDialog = null;
        }
    }
    /**
     * 
     * CordovaWebView listener callbacks
     * 
     */
    @Override
    public Object onMessage(String id, Object data)
    {
        Object returnValue = super.onMessage(id, data);
        
        // A finished page load hides the splash or progress dialog, and the superclass result is
        // returned unchanged.
        if(id.equals("onPageFinished"))
        {
        	LOG.d(TAG, "onMessage onPageFinished");
            removeSplashScreen();
            this.hideProgressDialog();
        }

        return returnValue;
    }
    
    
    /**
    * AuthCallback interface methods
    * 
    */
   @Override
   public void onRegisterSuccess(Map params)
   {
   	   LOG.d(TAG, "Registration success");
   	   LocationManager.getInstance().stop();

        String username = (String) params.get("USERNAME_PARAM");
        String password = (String) params.get("PASSWORD_PARAM");
        // With editable landing URLs the returned username and password are not saved here, so the
        // stored ones stay as they were.
        if (!enableEditLandingUrl) {
	        credentials.setUsername(username);
	        credentials.setPassword(password);
	        CredentialsManager.getInstance().save();
        }
        
        // A null landing URL lets loadLandingUrl fall back to its other sources.
        String landingUrl = (String) params.get("LANDING_URL_PARAM");
        loadLandingUrl(landingUrl);
   }

   @Override
   public void onRegisterFailure(Exception exception, Map params)
   {
       LOG.d(TAG, "Registration error: " + exception.getMessage());
       LocationManager.getInstance().stop();
       // Registration failures pass true as the retry flag, and authentication failures pass
       // false.
       showErrorDialog(true, exception);
   }

   @Override
   public void onAuthenticationSuccess(Map params)
   {
   	   LOG.d(TAG, "Authentication success");
   	   LocationManager.getInstance().stop();
       String landingUrl = (String) params.get("LANDING_URL_PARAM");
       loadLandingUrl(landingUrl);
   }

   @Override
   public void onAuthenticationFailure(Exception exception, Map params)
   {
   	   LOG.d(TAG, "Authentication error: " + exception.getMessage());
   	   LocationManager.getInstance().stop();
       showErrorDialog(false, exception);
   }
   
   private void showErrorDialog(boolean retry, final Exception e)
   {
       String errorMessage; 
       // AuthException messages are shown as-is. Any other failure gets the generic
       // service-unavailable text.
       if (e instanceof AuthException) {
       	errorMessage = e.getMessage();
       } else {
       	errorMessage = getString(DeviceUtils.getResourceId(this, "service_unavailable_message", "string"));
       }
       
       AlertDialog.Builder builder = new AlertDialog.Builder(this);
       builder.setMessage(errorMessage);
       builder.setTitle("");
       builder.setCancelable(false);

       // The retry flag is handed to the listener unchanged.
       OnClickListener retryListener = new ErrorRetryClickListener(this, retry);
       builder.setPositiveButton(getString(DeviceUtils.getResourceId(this, "retry", "string")), retryListener);
       
       OnClickListener quitListener = new ErrorQuitClickListener(this);
       builder.setNegativeButton(getString(DeviceUtils.getResourceId(this, "quit", "string")), quitListener);
       
       AlertDialog dialog = builder.create();
       dialog.show();


   }
   
   /**
    * Chooses the URL in this order: the argument, the ServiceUrls landing URL, a remote HTML fetch
    * when RemoteLandingUrl is set, then the Cordova launchUrl. http and https URLs load with the
    * session id in SESSIONID_HEADER. Bundled asset URLs are read and rendered with {host}
    * replaced. Any other scheme loads nothing.
    */
   protected void loadLandingUrl(String landingUrl)
   {
       if (landingUrl == null) {
           landingUrl = ServiceUrls.getInstance().getLandingUrl();
           LOG.d(TAG, "Get landing url from UrlManager (" + landingUrl + ")");
       }

       if (landingUrl == null) {
    	   // The fetch runs asynchronously. The method returns here, and onConnectionClosed later
    	   // shows the HTML with launchUrl as base URL.
    	   String remoteLandingUrl = (String) AppConfig.getValues().get("RemoteLandingUrl");
           if (remoteLandingUrl != null) {
           	   Map parameters = new HashMap();
           	   String sessionId = AuthenticationManager.getInstance().getSessionId();
           	   try {
           		   // If encoding fails, the raw session id is sent.
           		   sessionId = URLEncoder.encode(sessionId, "UTF-8");
           	   } catch (Exception e) {
       			LOG.d(TAG, "Exception encoding sessionId: " + e.getMessage(), e);
           	   }
           	   parameters.put("SESSIONID_HEADER", sessionId);
           	   HttpFetcher.getInstance().fetch(remoteLandingUrl, parameters, this, true);
           	   return;
           }
       }
       if (landingUrl == null) {
           landingUrl = launchUrl;
           LOG.d(TAG, "Load landing url from config.xml (" + landingUrl + ")");
       }
       
       if(landingUrl.startsWith("http:") || landingUrl.startsWith("https:"))
       {
       	String sid = AuthenticationManager.getInstance().getSessionId();
       	try {
       		sid = URLEncoder.encode(sid, "UTF-8");
       	} catch (Exception e) {
   			LOG.d(TAG, "Exception encoding sessionId: " + e.getMessage(), e);
       	}
           LOG.d(TAG, "Load url remote (" + landingUrl + ")");
           Map<String, String> headers = new HashMap<String, String>();
           headers.put("SESSIONID_HEADER", sid);
           appView.loadUrl(landingUrl, headers);
       }
       else if(landingUrl.startsWith("file:///android_asset/"))
       {
           LOG.d(TAG, "Load local index page");
           String file = landingUrl.substring("file:///android_asset/".length());
           InputStream input = null;
			try {
				input = getAssets().open(file);
	            String html = FileUtil.readStream(input);
	            if (html != null) {
	            	// Substitution keeps bundled pages pointing at the current host, which
	            	// onActivityResult may have changed.
	            	html = html.replace("{host}", ServiceUrls.getInstance().getHost());
	            }
	            // Passing the asset URL as base URL lets relative links resolve inside the assets.
	            appView.loadDataWithBaseURL(landingUrl, html, "text/html", "UTF-8", null);
			} catch (Exception e) {
				LOG.d(TAG, "Exception opening asset " + file, e);
			} finally {
				// Close errors are ignored because the page has already been handed to the web
				// view or the failure logged.
				try{ 
					if (input != null) {
						input.close();
					}
				} catch (Exception e) {}
			}
       }
       
   }
   
   @Override 
   public boolean onCreateOptionsMenu(Menu menu)
   {
       super.onCreateOptionsMenu(menu);
       getMenuInflater().inflate(DeviceUtils.getResourceId(this, "menu", "menu"), menu);
       return true;
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
       super.onOptionsItemSelected(item);
       // Quit ends the activity. Any other item id is read as a string resource naming a
       // JavaScript function, which is called with no arguments unless the string is empty or
       // "false".
       if(item.getItemId() == DeviceUtils.getResourceId(this, "menu_quit", "id"))
       {
           LOG.d(TAG, "Selected quit from menu");
           this.endActivity();
       }
       else
       {
           String jsFunction = getString(item.getItemId());
           if(jsFunction != null && !jsFunction.equals("") && !jsFunction.equals("false"))
           {
               LOG.d(TAG, "Custom menu action: " + jsFunction);
               appView.loadUrl("javascript:" + jsFunction + "();");
           }
       }
       return true;
   }
   
	public void onRequestStarted(String url, Map headers)
	{
	}
	
	public void onResponseReceived(String url, Map headers, byte[] data, int responseCode)
	{
		LOG.d(TAG, "onDataReceived: " + url);
		// Only status 200 keeps the body, which is decoded with the platform default charset.
		if (responseCode == 200) {
			this.remoteHtml = new String(data);
		} else {
			LOG.e(TAG, "Error downloading remoteLandingUrl " + url + " - responseCode = " + responseCode);
			this.remoteHtml = null;
		}
	}
	
	/**
	 * Runs after the response. Stored HTML is rendered with launchUrl as base URL; otherwise an
	 * error dialog with retry false appears.
	 */
	public void onConnectionClosed(String url, Map headers)
	{
		LOG.d(TAG, "Load remote url content");
		if (this.remoteHtml != null) {
            String landingUrl = launchUrl;
            appView.loadDataWithBaseURL(landingUrl, this.remoteHtml, "text/html", "UTF-8", null);
		} else {
			showErrorDialog(false, new Exception("Error downloading remoteLandingUrl " + url));
		}
	}
	
	public void onRequestFailed(String url, Exception e, Map headers)
	{
		LOG.d(TAG, "Exception downloading remoteLandingUrl: " + url, e);
		this.remoteHtml = null;
		showErrorDialog(false, e);
	}

	/**
	 * Makes the next startLanding show a progress dialog rather than the splash screen.
	 */
	public void setReloadPending(boolean reloadPending) {
		this.reloadPending = reloadPending;
	}

	public void showProgressDialog() {
		// Indeterminate, non-cancelable spinner with a single-space message. The reference is kept
		// so hideProgressDialog and rotation handling can find it.
		progressDialog = ProgressDialog.show(this, null, " ", true, false);	
	}
	
	public void hideProgressDialog() {
		if (progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
}
