/*
 * Shows a grid of videos for the current menu item and loads them a page at a time from a web API
 * on a background thread. createdInterface either fills the grid from the saved lists given by
 * getFavoritesList and getVisibleList, when there is no item, or starts loadContent. loadContent
 * builds a URL from currentItem, index and page, then posts updateProgress or errorLoadingProgress
 * back through the Handler h. updateView appends each page to the adapter. The Next button appears
 * when the grid is scrolled to its end, advances index by page and loads again, while
 * setCurrentItem and cleaner reset the paging state these steps share.
 */
package com.cyroza.videolibs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.startad.lib.utils.Utils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends AbstractFragment{
	protected static ContentFragment fr;
	
	/**
	 * Returns the one instance kept in the static field fr, creating it on the first call, so
	 * later callers get the same fragment and its paging state.
	 */
	static ContentFragment getInstated(){
		if(fr == null){
			fr = new ContentFragment();
		}
		return fr;
	}
	
	private LinearLayout contentList, loadingLayout;

	public ViewListAdapter adapter;
	/**
	 * Resets to no item and the first page (index 0, page 10) and empties the grid's adapter; if
	 * there is no grid or adapter yet, only the fields change.
	 */
	public void cleaner() {
		this.currentItem = null;
		this.index = 0;
		this.page = 10;
		if (listViewVideo != null
				&& (listViewVideo.getAdapter() != null)) {
					((ViewListAdapter)listViewVideo.getAdapter()).setArray(new JSONArray());
					buttonNext.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A null item clears the item and empties the grid. An item set when none is current is taken
	 * without touching index or page. An item whose id differs under != (a reference comparison)
	 * resets paging to index 0, page 10 and empties the grid. The same id keeps paging, so further
	 * pages still append.
	 */
	public void setCurrentItem(Item i){
		
		if(this.buttonNext != null){
			this.buttonNext.setVisibility(View.GONE);
		}
		if(i == null){
			this.currentItem = i;
			
			if (listViewVideo != null && listViewVideo.getAdapter() != null) {
				((ViewListAdapter)listViewVideo.getAdapter()).setArray(new JSONArray());
			}
				
			
		}else{
			if(this.currentItem == null){
				this.currentItem = i;
			}else if(this.currentItem.id != i.id){
				this.currentItem = i;
				this.index = 0;
				this.page = 10;
				if(listViewVideo.getAdapter() != null)
					((ViewListAdapter)listViewVideo.getAdapter()).setArray(new JSONArray());
			}
		}
	}
	
	/**
	 * Latest values from onScroll; errorLoadingProgress reuses them to decide whether Next should
	 * show again.
	 */
	protected int firstVisible, visibleCount, count;
	
	private GridView listViewVideo;

	private Button buttonNext;
	/**
	 * index is the offset of the next page to request and page is its size; both go into the API
	 * URL.
	 */
	protected Integer index = 0;
	protected Integer page = 10;

	/**
	 * Also handed to the adapter through setListener. Example: index 0 and page 10 give index 10,
	 * so the next request asks for items from offset 10.
	 */
	View.OnClickListener nextContent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			buttonNext.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			contentList.setVisibility(View.GONE);
			index = index + page;
			createdInterface();
		}
	};
	
	/**
	 * Set true when a network load starts and false when it fails; a successful load leaves it
	 * true.
	 */
	public boolean createdInterfase = false;
	protected Item currentItem;
	protected onSomeEventListener someEventListener;
	private CharSequence title;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Verify that the host activity implements the callback interface
		try {
			someEventListener = (onSomeEventListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement onSomeEventListener");
		}
	}

	protected View view; 
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){ 
		view = inflater.inflate(R.layout.content_fragment, null);
		
		loadingLayout = (LinearLayout)view.findViewById(R.id.loadingLayout2);
		contentList = (LinearLayout)view.findViewById(R.id.contentList);
		buttonNext = (Button)view.findViewById(R.id.buttonNext);
		buttonNext.setVisibility(View.GONE);
		buttonNext.setOnClickListener(nextContent);
		// Starts in the loading state, with the spinner layout shown and the list and Next hidden
		// until a page arrives.
		loadingLayout.setVisibility(View.VISIBLE);
		contentList.setVisibility(View.GONE);
		
		listViewVideo = (GridView)view.findViewById(R.id.listViewVideo);
		
		listViewVideo.setNumColumns(Application.getInstance().getColumns());
		
		Application.getInstance().showAd((LinearLayout)view.findViewById(R.id.adMob));
		// With no item yet, an action bar title equal to the favourites or visible-list string
		// shows that saved list at once. It returns before the scroll listener is set, so those
		// lists never show Next.
		if(currentItem == null){
			final ActionBar ab = ((SherlockFragmentActivity) getActivity()).getSupportActionBar();
			if(ab != null){
				title = ab.getTitle();
				if(title != null){
					if(title.toString().equalsIgnoreCase(Application.getInstance().getResources().getString(R.string.favor))){
						listViewVideo.setPadding(0, 0, 
								0,0);
						
						loadingLayout.setVisibility(View.GONE);
						createdInterface();
						return view;
					}else if(title.toString().equalsIgnoreCase(Application.getInstance().getResources().getString(R.string.btnlistvisiblevideo))){
						listViewVideo.setPadding(0, 0, 
								0,0);
						
						loadingLayout.setVisibility(View.GONE);
						createdInterface();
						return view;
						
					}
				}
			}
		}
		listViewVideo.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d("Scroll","onScrollStateChanged: "+scrollState);
				if(currentItem == null){
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Only paged lists track scrolling. Example: firstVisible 5, visibleCount 5 and
				// count 10 give 10 >= 10, so Next shows and the grid gains 50dp of bottom padding.
				// An empty grid (0 + 0 >= 0) also counts as being at the end.
				if(currentItem != null){
					firstVisible = firstVisibleItem;
					visibleCount = visibleItemCount;
					count =totalItemCount;
					// show the "next" button once the end of the list is reached
					if (visibleCount+ firstVisible >= count) {
			        	listViewVideo.setPadding(0, 0, 
			        			0,Utils.convertDpToPixel(50, getActivity()));
			        	buttonNext.setVisibility(View.VISIBLE);
			        } else {
			        	listViewVideo.setPadding(0, 0, 
			        			0,Utils.convertDpToPixel(0, getActivity()));
			        	buttonNext.setVisibility(View.GONE);
			        }
					
			        Log.d("Scroll","onScroll: i ["+firstVisibleItem+"]; i2 ["+visibleItemCount+"]; i3 ["+totalItemCount+"]");
				}
			}
		});
		// Any exception here is only logged, and the loading layout set above is hidden.
		try{
			if(currentItem == null){
				// Falls back to the first menu entry when nothing was selected.
				currentItem = MenuList.getInstated().getMenu().get(0);
			}
				
			createdInterface();
			
		}catch(Exception e){
			Log.d("sd","sd");
			loadingLayout.setVisibility(View.GONE);
		}
		
		return view; 
	} 
	
	/**
	 * Refreshes title from the action bar while the fragment is attached, then either fills the
	 * grid locally or starts a background load.
	 */
	public void createdInterface(){
		if(getActivity() != null){
		    final ActionBar ab = ((SherlockFragmentActivity) getActivity()).getSupportActionBar();
		    if(ab != null){
		    	title = ab.getTitle();
		    }
		}
		// Local mode, where the title chooses the saved list. An empty list still gets an adapter
		// after the toast, and a title matching neither string sets no new adapter.
		if(currentItem == null){
			buttonNext.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			contentList.setVisibility(View.VISIBLE);
			adapter = new ViewListAdapter(getActivity(), someEventListener);
			adapter.setListener(nextContent);
			if(title.toString().equalsIgnoreCase(Application.getInstance().getResources().getString(R.string.btnlistvisiblevideo))){
				if(Application.getInstance().getPreferensed().getVisibleList().length() == 0){
					Toast.makeText(getActivity(), Application.getInstance().getResources().getString(R.string.no_vafor_video), Toast.LENGTH_LONG).show();
				}
				adapter.addContent(currentItem, Application.getInstance().getPreferensed().getVisibleList());
				listViewVideo.setAdapter(adapter);
			}
			
			if(title.toString().equalsIgnoreCase(Application.getInstance().getResources().getString(R.string.favor))){
				
				if(Application.getInstance().getPreferensed().getFavoritesList().length() == 0){
					Toast.makeText(getActivity(), Application.getInstance().getResources().getString(R.string.no_vafor_video), Toast.LENGTH_LONG).show();
				}
				adapter.addContent(currentItem, Application.getInstance().getPreferensed().getFavoritesList());
				listViewVideo.setAdapter(adapter);
				
			}
		}else{
			createdInterfase = true;
			// Shows the loading state and reports the item's name through setMenu before the
			// request goes out.
			loadingLayout.setVisibility(View.VISIBLE);
			contentList.setVisibility(View.GONE);
			someEventListener.setMenu(currentItem.name);
			// h is created once, on the thread that first starts a load, so every posted Runnable
			// runs on that thread's Looper.
			if(h == null){
				h = new Handler();
			}
			if(getActivity() != null)
				Application.getInstance().initInterstitialAd(getActivity());
			// Each call starts a new thread and overwrites myThread.
			myThread = new Thread(null,loadContent,"loadContent");
			myThread.start();
		}
	}
	
	/**
	 * Runs off the main thread. The reserved descriptions best, top, rand and new are sent as
	 * catid. Any other item sends its id as catid. Every outcome posts one Runnable through h, and a
	 * page shows only while its item is still the current one. With no item left, it posts nothing.
	 */
	Runnable loadContent = new Runnable(){
		public void run() {
			// Read once: the main thread may set another item, or none, while this page loads.
			final Item item = currentItem;
			if(item == null) return;
			urlLoader = new UrlLoader();
			try {
				String params = "para=value&";
				String url = Application.getInstance().getUrl();
								
								// Example: description top with index 10 and page 10 gives
								// getVideoApi?progectid=...&catid=top&index=10&page=10&lang=...
								// Any other description sends item.id as catid. index and page are
								// read at this moment, not when the page arrives.
								if(item.description.equalsIgnoreCase("best")){
									url += "getVideoApi?progectid="+item.idprogect+"&catid=best&index="+index+"&page="+page+"&lang="+Application.getInstance().getCurrentLang();
			                    }else if(item.description.equalsIgnoreCase("top")){
			                    	
			                    	url += "getVideoApi?progectid="+item.idprogect+"&catid=top&index="+index+"&page="+page+"&lang="+Application.getInstance().getCurrentLang();
			                    	
								}else if(item.description.equalsIgnoreCase("rand")){
									url += "getVideoApi?progectid="+item.idprogect+"&catid=rand&index="+index+"&page="+page+"&lang="+Application.getInstance().getCurrentLang();
									}else if(item.description.equalsIgnoreCase("new")){
										url += "getVideoApi?progectid="+item.idprogect+"&catid=new&index="+index+"&page="+page+"&lang="+Application.getInstance().getCurrentLang();
										}else{
			                    
									url +="getVideoApi?progectid="+item.idprogect+"&catid="+item.id+"&index="+index+"&page="+page+"&lang="+Application.getInstance().getCurrentLang();	
				
								}								
				
				String resp = urlLoader.loadUrlData(url,params);
				try {
					// Success needs a JSON object whose result is true and which holds an array
					// under date.
					JSONObject content = new JSONObject(resp);
					if (content.has("result")
							&& content.getBoolean("result")) {
						final JSONArray date = content.getJSONArray("date");
						
						//h -потому чт о из главного потока был вызыван но в том потоке где создавалось криво отрисовыввалось мне нужно чтоб рисовал в главном потоке
					    //и не в потоке NEW которого я гденить создам  а в главном потоке который создается при создании активити 
						h.post(new Runnable() {
							public void run() {
								// A page of an item that the user has left since is dropped.
								if(item == currentItem){
									contentArr = date;
									updateProgress.run();
								}
							}
						});
						if(myThread != null){
							myThread.interrupt();
							myThread = null;
						}
						return;
					}
				} catch (JSONException e) {
					// Malformed JSON and I/O failures are handled alike: the flag is cleared and
					// errorLoadingProgress is posted.
					createdInterfase = false;
					h.post(errorLoadingProgress);
					if (myThread != null) {
                        myThread.interrupt();
                        myThread = null;
                    }
					e.printStackTrace();
					return;
				}
			} catch (IOException e) {
				createdInterfase = false;
				h.post(errorLoadingProgress);
				if (myThread != null) {
                    myThread.interrupt();
                    myThread = null;
                }
				e.printStackTrace();
				return;
			}
			// Reached when result is missing or false.
			createdInterfase = false;
			h.post(errorLoadingProgress);
		}
	};
	
	/**
	 * Runs on h's thread after a failed load. If the grid already has items, it restores the list
	 * and steps index back. If the grid is empty or the fragment is detached, it only hides the
	 * spinner and Next, and index stays as it is.
	 */
	Runnable errorLoadingProgress = new Runnable() {
	       public void run() {
	    	   if(getActivity() != null){
		    	   Toast.makeText(getActivity(), getResources().getString(R.string.ERROR_CONNECT), Toast.LENGTH_SHORT).show();
	               if(listViewVideo != null && listViewVideo.getAdapter() != null && listViewVideo.getAdapter().getCount() > 0){
	            	   // Undoes the advance made by Next. Example: index 10 - page 10 = 0, so the
	            	   // next click requests offset 10 again.
	            	   index = index - page;
	            	   
	            	   buttonNext.setVisibility(View.GONE);
	            	   loadingLayout.setVisibility(View.GONE);
		    	       contentList.setVisibility(View.VISIBLE);
		    	       // Restores Next from the last recorded scroll position, as onScroll would.
		    	       if (visibleCount+ firstVisible >= count)
		    	    	   buttonNext.setVisibility(View.VISIBLE);
		    	       else
		    	    	   buttonNext.setVisibility(View.GONE);
			    	   
	               }else{
	            	   
	            	   buttonNext.setVisibility(View.GONE);
	            	   loadingLayout.setVisibility(View.GONE);
	               }
	    	   }else{
	    		   buttonNext.setVisibility(View.GONE);
            	   loadingLayout.setVisibility(View.GONE);
	    	   }			
	       }
	};
	
	Runnable updateProgress = new Runnable() {
	       public void run() {
	    	   updateView();
	           
	       }
	};
	protected JSONArray contentArr;
	protected Thread myThread;
	protected Handler h;
	
	/**
	 * Appends contentArr under currentItem. The first page creates and attaches the adapter, and
	 * later pages go to the existing one. Nothing happens once the fragment is detached from its
	 * activity.
	 */
	public void updateView(){
		
		if(getActivity() != null){
			buttonNext.setVisibility(View.GONE);
	        loadingLayout.setVisibility(View.GONE);
	        contentList.setVisibility(View.VISIBLE);
	           if(listViewVideo.getAdapter() == null){
	        	adapter = new ViewListAdapter(getActivity(), someEventListener);
	        	adapter.setListener(nextContent);
	        	adapter.addContent(currentItem, contentArr);
				listViewVideo.setAdapter(adapter);
	           }else{
				((ViewListAdapter)listViewVideo.getAdapter()).addContent(currentItem, contentArr);
	           }
		}
		
	}
	
	protected UrlLoader urlLoader;
	protected Handler mHandler;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	} 
	
	@Override 
	public void onDestroyView() {  
		super.onDestroyView();
	} 
	
	public Item getItem(){
		return currentItem;
	}
	
}
