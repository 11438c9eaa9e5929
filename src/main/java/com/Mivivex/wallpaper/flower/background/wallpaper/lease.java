package com.Mivivex.wallpaper.flower.background.wallpaper;

import android.app.Activity;

/**
 * The next screen, opened by the start button when it neither rates nor opens the link.
 */
public class lease extends Activity {
}
