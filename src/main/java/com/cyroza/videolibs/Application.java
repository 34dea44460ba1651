/*
 * Process-wide state for the app, reached through getInstance(). On creation it sends a "start"
 * analytics hit, sets up the shared image loader, restores the saved language and applies its
 * locale, then records screen density and size class. The saved language is an index into the
 * SustemLangProgect array; its code feeds the menu URL, the locale and the ad language. Banner and
 * interstitial methods share the loadSmalAd and loadFullAd flags, which switch off further ads
 * once one has been opened.
 */
package com.cyroza.videolibs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.startad.lib.SADView;
import com.startad.lib.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Application extends android.app.Application {
	
	private int confScreenLayoutSize;
	
	/**
	 * Created in onCreate; sendContent checks it for null, so hits sent before creation are
	 * dropped.
	 */
	public GoogleTracked gTracked;
	
	public static final int LOADING = 1;
	
	protected String currentLang;
	private SharedPreferensed preferensed;
	private int density;
	
	private AdView mAdView;
	
	public boolean inContentLoad;
	
	private InterstitialAd interstitial;
	
	private Boolean menuLoaded = false;
	
	/**
	 * Set once an interstitial is opened; from then on initInterstitialAd returns at once for the
	 * rest of the process.
	 */
	public boolean loadFullAd = false;
	
	private SADView sadView;
	
	
	/**
	 * Null until onCreate runs, so getInstance() must not be used earlier.
	 */
	private static Application singleton;
	
	private NotificationManager notificationManager;
	
	
	/**
	 * Set when any banner is opened; after that every showAd call hides the layout it is given
	 * instead of loading.
	 */
	public boolean loadSmalAd = false;
	
	public static Application getInstance(){
		return singleton;
	}
	
	
	private boolean portrait = false; 
	
	
 
	  /**
	   * Sends a screen-view hit: "&t" is the hit type and "&cd" the screen name in Google
	   * Analytics parameters.
	   */
	  public void sendContent(String clickName){
		  
	         Map<String, String> hitParameters = new HashMap<String, String>();
	         hitParameters.put("&t", "appview");
	         hitParameters.put("&cd", clickName);
	         
	    	  
	    	  if(gTracked != null){
	    		  gTracked.getTracker().send(hitParameters);
	    		  
	    	  }
	  
	         
	      }
	  
	  boolean debug = false;

	    @Override
	    public final void onCreate() {
	        super.onCreate();
	        
	    	// This must come first, because loadLanguage below creates SharedPreferensed, which
	    	// reaches this object through getInstance().
	    	singleton = this;
	    	
	    	gTracked = new GoogleTracked(getApplicationContext());
	    	
	         Map<String, String> hitParameters = new HashMap<String, String>();
		         hitParameters.put("&t", "appview");
		         hitParameters.put("&cd", "start");
		         
		    		  gTracked.getTracker().send(hitParameters);
	    	
	    	   // Four loader threads; a 50 MB disk cache of at most 100 files; a 2 MB LRU memory
	    	   // cache. By default images are cached in memory and on disk, decoded as RGB_565 (2
	    	   // bytes per pixel) and stretched to the exact view size.
	    	   ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
          .threadPoolSize(4)
          .discCacheSize(50 * 1024 * 1024)
          .discCacheFileCount(100)
          .denyCacheImageMultipleSizesInMemory()
          .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
          .memoryCacheSize(2 * 1024 * 1024)
          .tasksProcessingOrder(QueueProcessingType.FIFO)
          .denyCacheImageMultipleSizesInMemory()
          .threadPriority(4)
          .imageDownloader(new BaseImageDownloader(getApplicationContext()))
          .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
         .resetViewBeforeLoading(true)
         .cacheInMemory(true)
         .cacheOnDisc(true)
         .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).
          resetViewBeforeLoading(true).build()).build();
	    	  
	           // The library needs this configuration before any image is displayed, so it is done
	           // while the application is being created.
	           ImageLoader.getInstance().init(config);
	           
	           ImageLoader.getInstance().handleSlowNetwork(true);
	    	
	    	loadLanguage();
	    	
	    	DisplayMetrics metrics = getResources().getDisplayMetrics();
		 	    
		 		 /*	DisplayMetrics.DENSITY_LOW = 120
		 				DisplayMetrics.DENSITY_MEDIUM = 160
		 				DisplayMetrics.DENSITY_HIGH = 240*/
		 	    
		 	   switch(metrics.densityDpi){
		 	  	// Only low, medium and high densities are recorded. Any other value, such as 320
		 	  	// dpi, leaves density at 0, so showAd uses BANNER there.
		 	  	case DisplayMetrics.DENSITY_MEDIUM: density = DisplayMetrics.DENSITY_MEDIUM;break;
		 	case DisplayMetrics.DENSITY_LOW: density = DisplayMetrics.DENSITY_LOW;break;
		 	case DisplayMetrics.DENSITY_HIGH: density = DisplayMetrics.DENSITY_HIGH;break;
		 	   
	}

		 	 confScreenLayoutSize = Configuration.SCREENLAYOUT_SIZE_LARGE;
    	
    // Large and xlarge screens get portrait false. Normal, small and undefined size classes count
    // as portrait. This follows the screen size class, not the current orientation.
    if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==  Configuration.SCREENLAYOUT_SIZE_LARGE){
    	portrait = false;
    }	
	    	
	    	else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==  Configuration.SCREENLAYOUT_SIZE_NORMAL){
			   		portrait = true;
	    }
	    	       	
	    	else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==  Configuration.SCREENLAYOUT_SIZE_XLARGE){
	    		portrait = false;
	    }
	    	    
	    	else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==  Configuration.SCREENLAYOUT_SIZE_SMALL){
	    		portrait = true;
	    }
	    	else portrait = true;
	    	
	    }
	    
	    /**
	     * One column for normal, small or undefined size classes, two for large and xlarge.
	     */
	    public int getColumns(){
	    	return inPortrait() ? 1 : 2;
	    }
	    
	    public String getCurrentLang(){
	    	return currentLang;
	    }
	    
	    /**
	     * The urlMenu resource is a format pattern appended to host; its first placeholder gets
	     * nameCat and its second the language code. For example, a pattern "menu/%s/%s" with
	     * nameCat "sport" and language "en" yields host + "menu/sport/en".
	     */
	    public String getUrlMenu(){
	    	String urlMenu = getResources().getString(R.string.host)+getResources().getString(R.string.urlMenu);

	    	return String.format(urlMenu,getResources().getString(R.string.nameCat), currentLang );
	    } 
	    
	    /**
	     * Created on first use, which onCreate triggers through loadLanguage.
	     */
	    public SharedPreferensed getPreferensed() {
	        if (preferensed == null) {
	            preferensed = new SharedPreferensed(this.getApplicationContext());
	        }
	        return preferensed;
	    }
	    
	    /**
	     * The index is saved before the array lookup, so it must lie within SustemLangProgect.
	     */
	    public void setLang(Integer lang){
	         getPreferensed().setLang(lang);
	        currentLang = getResources().getStringArray(R.array.SustemLangProgect)[lang.intValue()];
	        
	    	updateAppLocale();
	        
	    }

	    /**
	     * A negative stored index means no language has been chosen yet; the code then falls back
	     * to "ru", and ChangedLang uses the same test to show its picker.
	     */
	    public void loadLanguage() {
	       Integer lang =  getPreferensed().getLang();
	       if(lang >=0){
	        String langs[] = getResources().getStringArray(R.array.SustemLangProgect);
	        currentLang = langs[lang];
	       }
	       else  currentLang = "ru";
	       
	       
	       updateAppLocale();
	    }
	    
	    /**
	     * Sets the JVM default locale and applies a fresh Configuration that carries only that
	     * locale to the app resources, so later string lookups use the chosen language; null
	     * metrics keep the current display metrics.
	     */
	    protected void updateAppLocale() {
	       
	        String newLang = currentLang.toLowerCase();

	        Locale locale = new Locale(newLang);
	        Locale.setDefault(locale);
	        Configuration config = new Configuration();
	        config.locale = locale;
	        getApplicationContext().getResources().updateConfiguration(config, null);
	    }
	   
		public boolean onMenuLoad() {
			
			return menuLoaded;
		}


		public void setMenuLoad(boolean loaded) {
			
			menuLoaded = loaded;
			
		}
	    
	    /**
	     * Each call builds a new SADView, replacing the stored one, and gives the container full
	     * width, wrapped height, weight 0.33 and 5 dp margins on left, right and top. The ad
	     * language is "en" only when the current language is "en", otherwise "ru". Any exception
	     * is logged and swallowed.
	     */
	    public void showStatAd(LinearLayout ll) {
	    	
	    	if(ll != null){
	    		
	    		try {
	    			
	    			sadView = new SADView(getApplicationContext(),getResources().getString(R.string.application_id));
	                    
	                    LinearLayout.LayoutParams lpAdView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.33f);
	                    lpAdView.leftMargin = Utils.convertDpToPixel(5, this);
	                    lpAdView.rightMargin = Utils.convertDpToPixel(5, this);
	                    lpAdView.topMargin = Utils.convertDpToPixel(5, this);
	                    
	                    ll.setLayoutParams(lpAdView);
	                    
			        	ll.addView(sadView);
			                   
	                String lang = "ru";
	                if(currentLang.equalsIgnoreCase("en"))lang = "en";

			        sadView.loadAd(lang);

				} catch (Exception e) {
					Log.d("sd", "sd");
				}
	    		
	    	}
	    	
	    }
	    
	    public SADView getSadView(){
	    	return sadView;
	    }
	    
	    /**
	     * Acts only on the view from the latest showStatAd call.
	     */
	    public void destroyStatAd(){
	    	if(sadView != null)
	    	sadView.destroy();

	    	}
	    
	    /**
	     * Nothing happens while debug is true. Otherwise, once a banner has been opened, the
	     * layout is hidden; before that a new AdView is added to any non-null, not-GONE layout.
	     */
	    public void showAd(final LinearLayout layout) {
	    	
	    	
	    	if(debug == false){
	    		
	    		if(loadSmalAd == true){
	    			if(layout != null)
	    				layout.setVisibility(View.GONE);
	    		}
	    		
	    	
	    	else {
	    		
	    		if(layout == null)return;
	    		
	    		// A layout hidden by an earlier opened banner gets no new AdView.
	    		if(layout.getVisibility() == View.GONE)return;
	    		
	    		try {
					
	    	
	    	mAdView = new AdView(this);
	    	mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
	    	 
	    	mAdView.setAdListener(new AdListener() {
	 			@Override
	 			public void onAdOpened() {
	 			     super.onAdOpened();
	 			// The flag is shared, so once one banner is opened every later showAd call hides
	 			// its own layout as well.
	 			loadSmalAd = true;
	 			layout.setVisibility(View.GONE);
	 			
	 				
	 			}
	 			});
	    	
	    	
	    	// A medium-density screen (160 dpi) gets SMART_BANNER; density stays 0 for unrecorded
	    	// dpi values such as 320, which get BANNER.
	    	AdSize size = AdSize.BANNER;
	    	if(density == DisplayMetrics.DENSITY_MEDIUM)
	    		size = AdSize.SMART_BANNER;
	    	mAdView.setAdSize(size);
	    	
	    	AdRequest.Builder builder = new AdRequest.Builder();

	        layout.addView(mAdView);
	        mAdView.loadAd(builder.build());

				} catch (Exception e) {
					Log.d("showAd", "showAd "+e.getMessage());
				}
	    	}
	    	
	    	}
	    	
	    	
	    }
		
		/**
		 * One InterstitialAd is kept and built with the first context passed in; its ad unit is
		 * set only when it is created. Every call installs a new listener and starts a new load,
		 * and onAdLoaded shows the ad as soon as it arrives.
		 */
		public void initInterstitialAd(Context context) {
	    	
	    	if(debug == true)return;
	    	
	    	if(loadFullAd == true)return;
	    	
	    	  if(interstitial == null){
	    		  interstitial = new InterstitialAd(context);
	    	  

	    	  interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_full));
	    	  }
	    	  
	  	AdListener adListener = new AdListener() {
	 			@Override
	 			public void onAdOpened() {
	 			     super.onAdOpened();
	 			loadFullAd = true;
	 				Log.d("sd", "sd");
	 			}
	 			
	 			@Override
	 			public void onAdLoaded() {
	 				  super.onAdLoaded();
	 				  if(interstitial.isLoaded()) interstitial.show();
	 				
	 			}
	 			
	 			@Override
	 			public void onAdFailedToLoad(int errorCode) {
	 				  super.onAdFailedToLoad(errorCode);
	 				 
	 			}
	 			};

	    	  interstitial.setAdListener(adListener);
	    	  
	        AdRequest.Builder adRequest = new AdRequest.Builder();
	        
	        interstitial.loadAd(adRequest.build());
	    	
	    }
		
		/**
		 * Needs initInterstitialAd to have created the interstitial first; it shows only an ad
		 * that has finished loading.
		 */
		public void displayInterstitial() {
		    if (interstitial.isLoaded()) {
		      interstitial.show();
		    }
		  }
	  
	  /**
	   * Compares the current code case-insensitively with entry id of SustemLangProgect. For
	   * example, current "ru" and an entry "en" call setLang(id) and return true; if they match,
	   * nothing is saved and it returns false.
	   */
	  public boolean chekedLang(int id){
		  boolean changed = false;
		  if(!currentLang.equalsIgnoreCase(getResources().getStringArray(R.array.SustemLangProgect)[id])) {
			  setLang(id);
			  changed = true;
		  }
		  
		  return changed;
	  }
	  
	  public String getUrl(){
		  
 		  return getResources().getString(R.string.host);
 		  

	  }
	  
	  /**
	   * The manager is fetched lazily and reused; posting with an id already in use replaces that
	   * notification.
	   */
	  public void sendNotif(Notification notif, int id){
		  
		  
		  if(notificationManager == null){
			  notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		  }
		  
		 notificationManager.notify(id, notif); 
	  
	  }

	public boolean inPortrait() {
		
		return portrait;
	}




}
