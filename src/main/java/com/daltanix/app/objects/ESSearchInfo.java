/*
 * Wraps one private raw list, roomInfoArray, which stays null because nothing here assigns it.
 */
package com.daltanix.app.objects;

import java.util.ArrayList;

public class ESSearchInfo {
	private ArrayList roomInfoArray;

}
