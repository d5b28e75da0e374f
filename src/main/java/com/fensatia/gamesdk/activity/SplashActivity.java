/*
 * Shows a splash image that fades in over two seconds. When the fade ends, it opens the game
 * Activity named in the app's meta-data and closes itself. The layout, the image view and the
 * drawables are all found by name at runtime.
 */
package com.fensatia.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.LogUtils;

/**
 * <P>描述: 启动提示页</P>
 */

public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved by name at runtime, so the app must contain a layout named fensatia_splash.
        // Otherwise the id is 0 and setContentView throws.
        int identifier = getResources().getIdentifier("fensatia_splash", "layout", getPackageName());
        setContentView(identifier);
        appendAnimation();

    }

    private void appendAnimation() {
        // Fades from fully transparent to fully opaque.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setRepeatMode(Animation.REVERSE);
        // With a repeat count of 0 the fade runs once, so the reverse repeat mode never applies.
        animation.setRepeatCount(0);
        animation.setDuration(2000);
        int splashIdImg = getResources().getIdentifier("fensatia_splash_img", "id", getPackageName());
        ImageView imageView = (ImageView) findViewById(splashIdImg);
        // The isLandscape meta-data flag selects fensatia_splash2; otherwise fensatia_splash1 is used.
        if (BzUtils.getBooleanFromMetaData(this, "isLandscape")) {
            int identifierImg = getResources().getIdentifier("fensatia_splash2", "drawable", getPackageName());
            imageView.setImageResource(identifierImg);
        } else {
            int identifierImg = getResources().getIdentifier("fensatia_splash1", "drawable", getPackageName());
            imageView.setImageResource(identifierImg);
        }
        // setAnimation only attaches the animation; it runs when the view is next drawn, and its
        // end then fires the listener below.
        imageView.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The game Activity starts only after the fade has finished, about 2000 ms after
                // the image is first drawn.
                startGameActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    private void startGameActivity() {
        String stringFromMetaData = BzUtils.getStringFromMetaData(this, "mainActivity");
        LogUtils.d("跳转的Activity -->" + stringFromMetaData);
        try {
            // The meta-data value must be a fully qualified class name present in the app. On any
            // failure the exception is printed and the splash stays on screen.
            Class<?> aClass = Class.forName(stringFromMetaData);
            startActivity(new Intent(this,aClass));
            // Finishing removes the splash from the back stack, so pressing back in the game does
            // not return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
