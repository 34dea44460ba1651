/*
 * Base fragment that logs every lifecycle callback under the tag "Fragment", prefixed with the
 * concrete subclass's class name. By default it shows a loading placeholder layout until a
 * subclass overrides onCreateView with its own content.
 */
package com.cyroza.videolibs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractFragment extends Fragment {
	protected String LOG_TAG = "Fragment";
	 protected String LOG;
	 
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	  
		 // Read from the runtime class, so each subclass logs its own fully qualified name; it is
		 // set here because every later callback depends on it.
		 LOG = getClass().getName();
		 
	        super.onCreate(savedInstanceState);
	        
	        Log.d(LOG_TAG, LOG + " onCreate");
	    }
	    
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
		   Bundle savedInstanceState) {
		  
		Log.d(LOG_TAG, LOG + " onCreateView");
		  
	   // Passing a null parent means the root element's layout_* attributes in the XML are
	   // ignored, and the view is not attached; the fragment manager attaches the returned view.
	   View view = inflater.inflate(R.layout.loading_fragment, null);
		  
	   return view;
		 
	}
	    
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        Log.d(LOG_TAG, LOG + " onActivityCreated");
	    }
	    
	    @Override
	    public void onStart() {
	        super.onStart();
	        Log.d(LOG_TAG, LOG + " onStart");
	    }
	    
	    @Override
	    public void onResume() {
	        super.onResume();
	        Log.d(LOG_TAG, LOG + " onResume");
	    }
	    
	    @Override
	    public void onPause() {
	        super.onPause();
	        Log.d(LOG_TAG, LOG + " onPause");
	    }
	    
	    @Override
	    public void onStop() {
	        super.onStop();
	        Log.d(LOG_TAG, LOG + " onStop");
	    }
	 
	    @Override
	    public void onDestroyView() {
	        super.onDestroyView();
	        Log.d(LOG_TAG, LOG + " onDestroyView");
	    }
	    
	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        Log.d(LOG_TAG, LOG + " onDestroy");
	    }
	    
	    @Override
	    public void onDetach() {
	        super.onDetach();
	        Log.d(LOG_TAG, LOG + " onDetach");
	    }
	
}
