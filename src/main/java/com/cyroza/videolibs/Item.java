/*
 * Holds a menu entry's string fields and, in dr, an already loaded bitmap.
 */
package com.cyroza.videolibs;

import android.graphics.Bitmap;

class Item {
	String id, description, name, url, idprogect;
	Bitmap dr;
}
