/*
 * A single static flag, visible within the package, that stays false until the setter runs.
 */
package org.cocos2dx.cpp;

/**
 * Keeps whether an app-open ad may show; the ad SDK behind it is not part of this project.
 */
public class AdManager
{
    static boolean canShowAppOpen;

    public static void Set_CanShowAppOpen(boolean canShow)
    {
        canShowAppOpen = canShow;
    }
}
