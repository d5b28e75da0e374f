/*
 * A splash screen that asks the SDK for the game version, then fades the logo images in one after
 * another and finally opens MainActivity with the version in its extras. The count field records
 * how many fades have started, and each fade's end handler uses it to pick the next logo. A logo
 * whose resource lookup returned 0 skips straight to MainActivity, and a failed version request
 * opens it immediately with version 0.
 */
package com.fensatia.game.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

/**
 * Shows up to three logos, each fading in over 2 s, then opens MainActivity once the game version
 * is known; when the version request fails, MainActivity opens at once.
 */
public class SplashActivity extends Activity {
	private ImageView mImageView;
	/**
	 * getIdentifier returns 0 for a missing drawable name, and appendAnimation treats 0 as the end
	 * of the sequence.
	 */
	private int mImage1, mImage2, mImage3;
    /**
     * Stays 0 until a version arrives, and startGameActivity sends it as a string, so a failed
     * request passes "0".
     */
    private int mVersion = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // the content view of Splash Activity
        int splashActivityLayoutid = getResources().getIdentifier("game_splash_activity", "layout", getPackageName());
        setContentView(splashActivityLayoutid);

        // the logo images shown one after another
        mImage1 = SplashActivity.this.getBaseContext().getResources().getIdentifier("gardenia_logo", "drawable", getPackageName());
        mImage2 = SplashActivity.this.getBaseContext().getResources().getIdentifier("gardenia_logo2", "drawable", getPackageName());
        mImage3 = SplashActivity.this.getBaseContext().getResources().getIdentifier("gardenia_logo3", "drawable", getPackageName());
		int imgLogoID=getResources().getIdentifier("jianwu_imgLogo", "id", getPackageName());
        mImageView = (ImageView)findViewById(imgLogoID);

        // The first logo shows without animation while the version request is in flight.
        mImageView.setImageResource(mImage1);
        // The logos start only after the version request succeeds; on failure the game starts at
        // once.
        getVersion();
    }

	private void getVersion() {
        BzAPI.getInstance().getGameVersion(SplashActivity.this, new BzHttpCallback<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                Log.d("fensatia", "getGameVersion " + response);
                mVersion = response;
                appendAnimation(mImage1);
            }

            @Override
            public void onFailed(String msg) {
                startGameActivity();
            }
        });
    }
	
	/**
	 * Shows one image with a 2-second fade from transparent to opaque and increments count.
	 * Reverse mode has no effect because the repeat count is 0. When the fade ends, count 1 leads
	 * to the second logo and count 2 to the third. At count 3, MainActivity opens only if a
	 * nonzero version was received. With all three drawables present, that makes about 6 seconds
	 * of fades.
	 */
	private void appendAnimation(int imgId) {
		if (imgId == 0) {
			startGameActivity();
			return;
		}
		
		count++;
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setRepeatMode(Animation.REVERSE);
        alpha.setRepeatCount(0);
        alpha.setDuration(2000);
        
		mImageView.setImageResource(imgId); // 设置需要显示的图片
		mImageView.setAnimation(alpha);
		
		alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	if (count == 1) {
            		appendAnimation(mImage2);
            	}
            	else if (count == 2) {
            		appendAnimation(mImage3);
            	}
            	else if (mVersion != 0){
            		startGameActivity();
            	}
            }
        });
	}
	
	/**
	 * Read only by the fade end handler, so the sequence advances one logo per finished animation.
	 */
	private int count = 0;
	/**
	 * Sends the version as a string extra named version, then finishes so that Back from
	 * MainActivity does not return here.
	 */
	private void startGameActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("version", "" + mVersion);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
}
