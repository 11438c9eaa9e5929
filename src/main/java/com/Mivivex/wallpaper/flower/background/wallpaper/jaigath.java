package com.Mivivex.wallpaper.flower.background.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Pre-ad screen: shows the "disregard" text and, after "cold" milliseconds, returns RESULT_OK so
 * that the starting screen shows the ad. Left by back, it returns RESULT_CANCELED.
 */
public class jaigath extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("disregard"));
        setContentView(text);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getIntent().getLongExtra("cold", 0));
    }
}
