// Stand-in for the cocos2d-x Java layer's Cocos2dxRenderer (gift-player build): holds the gift to play; draws nothing
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	int animType;
	int num;
	String resPath;

	public void setGiftParam(int animType, int num, String resPath) {
		this.animType = animType;
		this.num = num;
		this.resPath = resPath;
	}
}
