/*
 * Plain holder for one gift request: an animation type from the ANIM_ constants, a count and a
 * resource file path.
 */
package org.cocos2dx.giftplayer;

public class GiftParam {

    public static final int ANIM_GIF = 1;
    public static final int ANIM_FRAME = 2;
    public static final int ANIM_SHAPE = 3;
    public static final int ANIM_FLASH = 4;

    public int animType;
    public int num;
    public String resPath;

}
