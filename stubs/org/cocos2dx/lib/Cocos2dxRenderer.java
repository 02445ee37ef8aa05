// Stand-in for the cocos2d-x Java layer's Cocos2dxRenderer (gift-player build): takes the gift to play; draws nothing
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	public void setGiftParam(int animType, int num, String resPath) {
	}
}
