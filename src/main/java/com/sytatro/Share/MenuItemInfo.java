/*
 * Serializable pair of a provider's display title and its type code.
 */
package com.sytatro.Share;

import java.io.Serializable;

public class MenuItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String title;
	public int type = 0;
}
