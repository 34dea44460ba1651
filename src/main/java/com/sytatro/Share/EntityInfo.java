/*
 * Serializable title, description, link and image URL of the shared item, passed in intent extras.
 */
package com.sytatro.Share;

import java.io.Serializable;

public class EntityInfo implements Serializable{
	private static final long serialVersionUID = -4707304868056471596L;
	public String title 		= "";
	public String description 	= "";
	public String link 			= "";
	public String imgUrl		= "";
}
