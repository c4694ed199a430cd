// Stand-in for the Cocos2d-x engine's renderer: only the game surface's height.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
    public static int ScreenHeight;
}
