/*
 * Builds the list of share targets and routes a chosen position to the matching way of sending an
 * EntityInfo. getMenuItems creates and caches seven MenuItemInfo entries. Their list positions
 * become the ids of the submenu items in fillMenu and of the buttons in ShareDialog, and
 * shareByType maps a position back to a type. Social-network types open a provider activity with
 * the entity as an extra. SMS and email build their own intents, and any other type goes to the
 * system chooser.
 */
package com.sytatro.Share;

import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.util.ArrayList;

public class Share {
	public static final int MENU_GROUP_ID		= 100;
	
	protected static final int  PROVIDER_TYPE_VK				= 1;
	protected static final int  PROVIDER_TYPE_FB				= 2;
	protected static final int  PROVIDER_TYPE_ODNOKLASSNIKI		= 3;
	protected static final int  PROVIDER_TYPE_TWITTER			= 4;
	protected static final int  PROVIDER_TYPE_SMS				= 8;
	protected static final int  PROVIDER_TYPE_EMAIL				= 9;	
	protected static final int  PROVIDER_TYPE_OTHER				= 10;
	
	private static Share singleton	= null;
	
	protected ArrayList<MenuItemInfo> menuItems = null;	
	
	/**
	 * The constructor stores itself in singleton, so the first call creates the instance and later
	 * calls return it. Any direct new Share() replaces the stored instance.
	 */
	public static Share getInstance() {
		if (singleton==null) return new Share();
		return singleton;
	}
	
    public Share() {
    	singleton = this;
    }
    
    protected MenuItemInfo getMenuItemInfo(Context ctx, int type, int titleId){
    	MenuItemInfo menuItem = new MenuItemInfo();
    	menuItem.type = type;
    	menuItem.title = ctx.getResources().getString(titleId); 
    	return menuItem;    	
    }    
    
    /**
     * Built once per instance. ctx is used only on the first call to resolve titles, so later
     * calls return the cached list even for another context. The order here fixes the positions,
     * VK at 0 through Other at 6, that shareByType relies on.
     */
    protected  ArrayList<MenuItemInfo> getMenuItems(Context ctx){
    	if (menuItems==null) {
    		menuItems = new ArrayList<MenuItemInfo>();
    		menuItems.add(getMenuItemInfo(ctx, PROVIDER_TYPE_VK,	 			R.string.shareType_VK));
    		menuItems.add(getMenuItemInfo(ctx, PROVIDER_TYPE_FB, 				R.string.shareType_FB));
    		menuItems.add(getMenuItemInfo(ctx, PROVIDER_TYPE_ODNOKLASSNIKI,		R.string.shareType_Odnoklassniki));
    		menuItems.add(getMenuItemInfo(ctx, PROVIDER_TYPE_TWITTER, 			R.string.shareType_Twitter));  
    		menuItems.add(getMenuItemInfo(ctx, PROVIDER_TYPE_SMS, 				R.string.shareType_SMS));
    		menuItems.add(getMenuItemInfo(ctx, PROVIDER_TYPE_EMAIL, 			R.string.shareType_Email));
    		menuItems.add(getMenuItemInfo(ctx, PROVIDER_TYPE_OTHER, 			R.string.shareType_Other));     		
        }
    	return menuItems;
    }
	
    protected void sendBySMS(Context ctx, EntityInfo entityInfo){
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setType("vnd.android-dir/mms-sms");	
    	// Falls back to imgUrl when link is null or empty. For example, title "A", description
    	// "B", link "" and imgUrl "u" give the body "A\nB\nu".
    	String linkUrl = (entityInfo.link!=null && entityInfo.link.length()>0) ? entityInfo.link : entityInfo.imgUrl;
        intent.putExtra("sms_body",   entityInfo.title+"\n"+entityInfo.description+"\n"+linkUrl); //if link is empty, the image link is sent instead
        ctx.startActivity(intent);           	
    }
    
    protected void sendByEmail(Context ctx, EntityInfo entityInfo){
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, entityInfo.title);
        i.putExtra(android.content.Intent.EXTRA_TEXT, entityInfo.description+"\n"+entityInfo.link);
        ctx.startActivity(i);     	
    }
    
    protected void openSNProviderActivity(Context ctx, Class providerClass, EntityInfo entityInfo){
    	Intent providerActivity = new Intent(ctx, providerClass);
    	// The entity travels as a Serializable extra under "fieldEntityInfo".
    	providerActivity.putExtra("fieldEntityInfo", entityInfo);
    	ctx.startActivity(providerActivity);
    }
    
    protected void openOtherIntents(Context ctx, EntityInfo entityInfo){
    	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    	intent.setType("text/plain");
    	
    	// Any exception while building or starting the chooser is swallowed, so the call then does
    	// nothing.
    	try{
    		intent.putExtra(Intent.EXTRA_TEXT, entityInfo.description + "\n" + entityInfo.link);
    		ctx.startActivity(Intent.createChooser(intent, ctx.getResources().getString(R.string.app_name)));
    	}catch(Exception e){
    	}
    }    
	
	
	public Menu fillMenu(Context ctx, Menu menu, int menuButtonId){
		
		// The submenu uses menuButtonId. Its children get ids and order equal to their list
		// positions, so a chosen child's id matches the providerPosition that shareByType expects.
		SubMenu subMenu = menu.addSubMenu(MENU_GROUP_ID, menuButtonId, 0, ""); //Create button 
		subMenu.getItem().setIcon(R.drawable.share_icon);
		//Share menu item
		subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		ArrayList<MenuItemInfo> menuItems = getMenuItems(ctx);
		for(int i = 0; i < menuItems.size(); i++){
			subMenu.add(MENU_GROUP_ID, i, i, menuItems.get(i).title);
		}
		
		return menu;
	}	
	
	
	public void showShareDialog(Context ctx, EntityInfo entityInfo){
		Intent intent = new Intent(ctx, ShareDialog.class);
		intent.putExtra(ShareDialog.FIELD_PROVIDERS, getMenuItems(ctx));
		intent.putExtra(ShareDialog.FIELD_ENTITYINFO, entityInfo);
		// NEW_TASK lets a non-Activity context start the dialog.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);		
	}
	
	public void shareByType(Context ctx, int providerPosition, EntityInfo entityInfo){
		// A position outside 0 to 6 throws IndexOutOfBoundsException. PROVIDER_TYPE_OTHER and any
		// unlisted type fall through to the chooser.
		switch (getMenuItems(ctx).get(providerPosition).type){		
			case PROVIDER_TYPE_VK: 		openSNProviderActivity(ctx, ProviderVKActivity.class, entityInfo);		    		
												break;
			case PROVIDER_TYPE_FB: 		openSNProviderActivity(ctx, ProviderFBActivity.class, entityInfo);							
												break;
			case PROVIDER_TYPE_ODNOKLASSNIKI: 	openSNProviderActivity(ctx, ProviderOdnoklassnikiActivity.class, entityInfo);						
												break;
			case PROVIDER_TYPE_TWITTER:	openSNProviderActivity(ctx, ProviderTwitterActivity.class, entityInfo);							
												break;
			case PROVIDER_TYPE_SMS:   		sendBySMS(ctx, entityInfo);
												break;
			case PROVIDER_TYPE_EMAIL: 	sendByEmail(ctx, entityInfo);
												break;
			default: 					openOtherIntents(ctx, entityInfo);						
												break;
		 }
	}
	

}
