/*
 * Adapts the game's ActionResolver calls to Android: it shows toasts and dialogs, reads display
 * size and network state, drives the Appodeal and Chartboost ad SDKs, passes purchases to InApps,
 * shares screenshots, starts video capture and sends Google Analytics events. Most methods cast
 * appContext to MainActivity or Activity, so the resolver must be built with that activity as its
 * context. Ad suppression is state kept in the activity's private preferences: hideAds writes the
 * "adDisabled" flag and its time, isAdsDisabled reads the flag, and checkAdStatus clears it after
 * a delay. Work that touches views is handed to the UI thread through uiThread or runOnUiThread.
 */
package com.dratemex.pidfull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dratemex.pid.pidgame.ActionResolver;
import com.dratemex.pid.pidgame.ScreenshotFactory;
import com.dratemex.pid.screens.AbstractGameScreen;
import com.dratemex.pid.screens.GameScreen;
import com.dratemex.pid.screens.ListScreen;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.LanguagesManager;
import com.dratemex.pid.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ActionResolverAndroid implements ActionResolver {

    public static final String TAG = ActionResolverAndroid.class.getName();
    
    /**
     *  Allow to get access to the Activity (MainActivity) by using ContextReference
     **/
	Context appContext;
	private static final int PHOTO_INTENT_REQUEST_CODE = 100;

	/**
	 * Text attached to the Instagram, Facebook, VK and Twitter shares, built once in the
	 * constructor from the Hashtag string resource followed by a store link on a new line.
	 */
	String shareMessageText;
	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs
	 * this object; the runnables posted by showLongToast, showShortToast and showAlertBox run on
	 * that thread.
	 */
	Handler uiThread = new Handler();
	/**
	 * May come in null from the constructor; setupInApps then creates it, and checkPurchase does
	 * nothing while it is still null.
	 */
	InApps inApps;
	
	/**
	 * ctx has to be a MainActivity because later calls cast it; ia may be null and is then built
	 * by setupInApps.
	 */
	public ActionResolverAndroid(Context ctx, InApps ia)
	{
		appContext = ctx;
		inApps = ia;
		shareMessageText = ctx.getString(R.string.Hashtag)+"\n"+"https://play.google.com/store/apps/details?id=com.dratemex.pid";
	}		
	
	// Do ActionResolver interface stuff
	@Override
	public void showLongToast(final CharSequence toastMessage) {
		// Posting through uiThread lets callers on any thread request a toast, since the toast
		// itself is created on the Handler's thread.
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appContext, toastMessage, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void showShortToast(final CharSequence toastMessage) {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appContext, toastMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}	
	
	@Override
	public int getScreenWidth() {
		Display display = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		int sizeX;
		int sizeY;
		// From HONEYCOMB_MR2 on, getSize fills a Point; older platforms fall back to the
		// deprecated getWidth. Only the width is returned, so the height read here goes unused by
		// the result.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
		    display.getSize(size);
		
		    sizeX = size.x;
		    sizeY = size.y;
		}
		else {
		    sizeX = display.getWidth();  // Deprecated
		}
		return sizeX;
	}

	@Override
	public int getScreenHeight() {
		Display display = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		int sizeX;
		int sizeY;
		// Same platform branch as getScreenWidth, except that the older path reads getHeight and
		// only the height is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
		    display.getSize(size);
		
		    sizeX = size.x;
		    sizeY = size.y;
		}
		else {
		    sizeY = display.getHeight();  // Deprecated
		}
		return sizeY;
	}

	@Override
	public float getScreenDensity() {
		// Scale from density-independent units to pixels; a value of 1.5, for example, means 100
		// dp draws as 150 pixels.
		return appContext.getResources().getDisplayMetrics().density;
	}

	@Override
	public void showLongToastDebug(CharSequence toastMessage) {
	}


	@Override
	public void showShortToastDebug(CharSequence toastMessage) {
	}

	@Override
	public void showToast(CharSequence toastMessage, int duration) {
	}
	
	
	@Override
	public void setDelegate() {
        // Registers a delegate whose callbacks log each Chartboost event, printing a null location
        // as "null". The three load failures and the click-recording failure also show a short
        // toast with the error name, and each should... callback returns true, so no request or
        // display is held back here.
        Chartboost.setDelegate(new ChartboostDelegate() {

            @Override
            public void didCacheInterstitial(String location) {
                Log.i("actionResolverAndroid", "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                Log.i("actionResolverAndroid", "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
                // Unlike the log line, the toast joins location straight into the string, so a
                // null location shows as the word null through string concatenation.
                Toast.makeText(appContext, "INTERSTITIAL '" + location + "' REQUEST FAILED - " + error.name(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void didDismissInterstitial(String location) {
                Log.i("actionResolverAndroid", "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
            }

            @Override
            public void didCloseInterstitial(String location) {
                Log.i("actionResolverAndroid", "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
            }

            @Override
            public void didClickInterstitial(String location) {
                Log.i("actionResolverAndroid", "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
            }

            @Override
            public void didCacheMoreApps(String location) {
                Log.i("actionResolverAndroid", "DID CACHE MORE APPS: " + (location != null ? location : "null"));
            }

            @Override
            public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
                Log.i("actionResolverAndroid", "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
                Toast.makeText(appContext, "MORE APPS REQUEST FAILED - " + error.name(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void didDismissMoreApps(String location) {
                Log.i("actionResolverAndroid", "DID DISMISS MORE APPS " + (location != null ? location : "null"));
            }

            @Override
            public void didCloseMoreApps(String location) {
                Log.i("actionResolverAndroid", "DID CLOSE MORE APPS: " + (location != null ? location : "null"));
            }

            @Override
            public void didClickMoreApps(String location) {
                Log.i("actionResolverAndroid", "DID CLICK MORE APPS: " + (location != null ? location : "null"));
            }

            @Override
            public void didDisplayInterstitial(String location) {
                Log.i("actionResolverAndroid", "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
            }

            @Override
            public void didDisplayMoreApps(String location) {
                Log.i("actionResolverAndroid", "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                Log.i("actionResolverAndroid", String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location != null ? location : "null", reward));
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                Log.i("actionResolverAndroid", String.format("DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                Log.i("actionResolverAndroid", String.format("DID CLOSE REWARDED VIDEO '%s'", location != null ? location : "null"));
            }

            @Override
            public void didClickRewardedVideo(String location) {
                Log.i("actionResolverAndroid", String.format("DID CLICK REWARDED VIDEO '%s'", location != null ? location : "null"));
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                Log.i("actionResolverAndroid", String.format("DID CACHE REWARDED VIDEO: '%s'", location != null ? location : "null"));
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                Log.i("actionResolverAndroid", String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location != null ? location : "null", error.name()));
                Toast.makeText(appContext, String.format("DID FAIL TO LOAD REWARDED VIDEO '%s' because %s", location, error.name()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                Log.i("actionResolverAndroid", String.format("DID DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
            }

            @Override
            public void didFailToRecordClick(String location, CBError.CBClickError error) {
                Log.i("actionResolverAndroid", "DID FAILED TO RECORD CLICK " + (location != null ? location : "null") + ", error: " + error.name());
                Toast.makeText(appContext, "FAILED TO RECORD CLICK " + (location != null ? location : "null") + ", error: " + error.name(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldRequestInterstitial(String location) {
                Log.i("actionResolverAndroid", "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
                return true;
            }

            @Override
            public boolean shouldDisplayInterstitial(String location) {
                Log.i("actionResolverAndroid", "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));

                return true;
            }

            @Override
            public boolean shouldRequestMoreApps(String location) {
                Log.i("actionResolverAndroid", "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));

                return true;
            }

            @Override
            public boolean shouldDisplayMoreApps(String location) {
                Log.i("actionResolverAndroid", "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));

                return true;
            }

            @Override
            public void willDisplayVideo(String location) {
                Log.i("actionResolverAndroid", String.format("WILL DISPLAY VIDEO '%s", location));
            }

            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                Log.i("actionResolverAndroid", String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
                return true;
            }
        });
    }
	
	@Override
	public boolean isNetworkConnected(){
		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and is connected. Null means no active network.
		NetworkInfo network = cm.getActiveNetworkInfo();
		return network != null && network.isConnected();
    }	
	
	@Override
    public boolean getSex(){
    	return false;
    }
	
	
	@Override
    public void openExitDialog(){
    	// Both casts require appContext to be a MainActivity; the dialog helper is given this
    	// resolver together with the activity.
    	DialogHelper dlgHelp = new DialogHelper();
    	((MainActivity)appContext).getPreferences(0);
             
    	Random r = new Random();
    	if(r.nextBoolean())
    		dlgHelp.showDialogPLAY(this, (MainActivity)appContext);
    	else{
    		dlgHelp.showDialogPLAY(this, (MainActivity)appContext);
    	}
         
    }		
	
	@Override
	public void showAlertBox(final String alertBoxTitle, final String alertBoxMessage, final String alertBoxButtonText) {
		uiThread.post(new Runnable(){
			@Override
			public void run(){
				// The listener does nothing; AlertDialog closes itself when a button is tapped, so
				// the single neutral button just dismisses the box.
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        }
			    };
			    
			    new AlertDialog.Builder(appContext)
			    .setTitle(alertBoxTitle)
			    .setMessage(alertBoxMessage)
			    .setNeutralButton(alertBoxButtonText, dialogClickListener)
			    .create()
			    .show();
			}
		});
	}

	@Override
	public void openUri(String url) {
		// Opens url in whatever app handles ACTION_VIEW for it; startActivity throws
		// ActivityNotFoundException when no app can, and this method does not catch it.
		Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		appContext.startActivity(uriIntent);
	}

	@Override
	public void loadAd() {}

	@Override
	public void setupInApps() {
		// Only the first call, and only when the constructor got null, builds InApps and runs its
		// setup; later calls leave the existing instance alone.
		if (inApps == null) {
			inApps = new InApps( this, (MainActivity) appContext);
			inApps.InAppSetup();
		}
	}

	@Override
	public void checkPurchase(ArrayList<String> skuList) {
		if (inApps != null) {
			inApps.checkForPurchase((MainActivity) appContext, skuList);
		}
	}

	@Override
	public boolean makePurchase(String sku) {
		// Expects inApps to be set already, by the constructor or setupInApps. The SKU is stored
		// before buy is called, and the result is always true whatever the purchase outcome.
		inApps.setITEM_SKU(sku);
		inApps.buy();
		
		return true;
	}

	@Override
	public void checkAdStatus() {
		Date now = new Date();										// now time
		// getPreferences(0) opens the activity's private preferences, the same store hideAds and
		// isAdsDisabled use; a missing "adDisabledTime" reads as 0, the start of the epoch.
		SharedPreferences prefs = ((MainActivity)appContext).getPreferences(0);
		Date adDisabledTime = new Date(prefs.getLong("adDisabledTime", 0));
		
		// Acts only when hideAds has set the flag and Tools.getMinutesBetween reports at least 120
		// minutes: 119 minutes after hiding nothing happens, at 120 Appodeal.show is called with
		// the same value 64 that hideAds passed to Appodeal.hide and the flag is cleared. The
		// stored time stays until the next hideAds overwrites it.
		if( isAdsDisabled() && Tools.getMinutesBetween(now, adDisabledTime ) >= 120 ){
			Appodeal.show((MainActivity) appContext, 64);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("adDisabled", false);							// enable ads again
            editor.commit();
		}
	}

	@Override
	public void openCamera() {
		// Imitates a press of the hardware camera key by sending a key-down ACTION_CAMERA_BUTTON
		// event as an ordered broadcast with no required permission; the receivers registered for
		// it decide what happens.
		Intent buttonDown = new Intent(Intent.ACTION_CAMERA_BUTTON);
		buttonDown.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
		appContext.sendOrderedBroadcast(buttonDown, null);
	}

	@Override
	public void showOrLoadAd() {
	}
	
	@Override
	public boolean isINSTsupport(){
		// Each ...support check casts appContext to Activity and asks Sharing whether that
		// platform's app can be used.
		return Sharing.isHaveINST((Activity) appContext);
	}

	@Override
	public boolean isFBsupport(){
		return Sharing.isHaveFB((Activity) appContext);
	}

	@Override
	public boolean isTWsupport(){
		return Sharing.isHaveTW((Activity) appContext);
	}

	@Override
	public boolean isVKsupport(){
		// VK counts as available when Sharing finds a package name for it, instead of a boolean
		// check like the other platforms.
		return (Sharing.getVKpackageName((Activity) appContext) != null);
	}

	@Override
	public boolean isYTsupport() {
		return Sharing.isHaveYT((Activity) appContext);
	}

	@Override
	public void shareInstagram() {
		showLongToast("подождите...");

        // The screenshot is saved first, reducePicQuality then rewrites that same file, and only
        // after that does the share call run.
        ScreenshotFactory.saveScreenshot();
		reducePicQuality();
		Sharing.shareWithInstagram((Activity) appContext, shareMessageText);
	}

	@Override
	public void shareFacebook(int shareType) {
		// Facebook sharing passes shareType through to Sharing and saves no screenshot here.
		Sharing.shareWithFB((Activity) appContext, shareMessageText, shareType);
	}

	@Override
	public void shareVK() {
		showLongToast("подождите...");

        // Unlike the Instagram and Twitter paths, the saved screenshot is not recompressed before
        // sharing.
        ScreenshotFactory.saveScreenshot();
		Sharing.shareWithVK((Activity) appContext, shareMessageText);
	}

	@Override
	public void shareTwitter() {
		showLongToast("подождите...");

        ScreenshotFactory.saveScreenshot();
		reducePicQuality();
		Sharing.shareWithTW((Activity) appContext, shareMessageText);
	}

	@Override
	public void shareYoutube() {
		((MainActivity)appContext).lastClick = 666;
		
		// The wait toast appears only when recordVideo returned a URI, meaning external storage
		// was usable and the capture activity was started.
		if(recordVideo((Activity) appContext) != null)
			showLongToast("подождите...");
	}	
	
	/**
	 * Returns a file URI for a new JPEG in the "pid" folder on external storage, or null when
	 * storage is not mounted or the folder cannot be created.
	 */
	private Uri generatePhotoUri() {
		Uri imageUri = null;
		File file = null;
    	String state = Environment.getExternalStorageState();

    	if (state.equals(Environment.MEDIA_MOUNTED)) {

    		file = new File(Environment.getExternalStorageDirectory(), "pid");
    		if (file.exists() || file.mkdirs()) {
    			// The file name is the current time in milliseconds, so a call at 1234567890123
    			// gives pid/1234567890123.jpg.
    			String timeStamp = String.valueOf(System.currentTimeMillis());
    			String imageFilePath = file.getPath() + File.separator + timeStamp + ".jpg";
    			imageUri = Uri.fromFile(new File(imageFilePath));
    		}

    	}
		return imageUri;
      }
	
	/**
	 * Same steps as generatePhotoUri but with an .avi name; it also stores the full path in the
	 * activity's recordedVideoPath as a side effect.
	 */
	private Uri generateVideoUri() {
		Uri videoUri = null;
		File file = null;
    	String state = Environment.getExternalStorageState();

    	if (state.equals(Environment.MEDIA_MOUNTED)) {

    		file = new File(Environment.getExternalStorageDirectory(), "pid");
    		if (file.exists() || file.mkdirs()) {
    			String timeStamp = String.valueOf(System.currentTimeMillis());
    			String videoFilePath = file.getPath() + File.separator + timeStamp + ".avi";
    			((MainActivity)appContext).recordedVideoPath = videoFilePath;
    			videoUri = Uri.fromFile(new File(videoFilePath));
    		}

    	}
		return videoUri;
      }
	
	public Uri recordVideo(Activity activity) {
		Uri fileUri = generateVideoUri();

      // A null URI means storage was not mounted or the folder could not be made; the user gets a
      // toast and no capture activity starts.
      if (fileUri == null) {
       	showLongToast("SD card not available");
       	return null;
       } else { 									
          Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
          // EXTRA_OUTPUT asks the capture app to write the video to the generated file instead of
          // a location it picks itself.
          takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
          takeVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
          activity.startActivity(takeVideoIntent);
       }
		return fileUri;
      }
	
	private void reducePicQuality() {
		// Reads and then overwrites the same file, writing JPEG data under the .png name. If
		// decoding yields null, compress throws, the generic catch absorbs it, and the stream is
		// still closed.
		Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/PID/screenshot.png");
		// Starts as null so that, if opening the stream fails, the close in finally throws a
		// NullPointerException that the Throwable catch swallows.
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(Environment.getExternalStorageDirectory().toString()+"/PID/screenshot.png");
			
			// lower JPEG quality keeps the shared file small
			bmp.compress(Bitmap.CompressFormat.JPEG, 55, out);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
            e.printStackTrace();
        } finally {
			try {
				out.close();
			} catch (Throwable ignore) {
			}
		}
	}

	@Override
	public boolean isAdsDisabled() {
		// Defaults to false, so ads count as enabled until hideAds has run at least once.
		SharedPreferences prefs = ((MainActivity)appContext).getPreferences(0);
		return prefs.getBoolean("adDisabled", false);
	}

	@Override
	public void hideAds() {
		Date now = new Date();
		// Hides ads for type value 64 and records the current time in milliseconds; checkAdStatus
		// measures the 120 minute wait from this stored time.
		Appodeal.hide((MainActivity) appContext, 64);
		SharedPreferences prefs = ((MainActivity)appContext).getPreferences(0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("adDisabledTime", now.getTime());							// remember when ads were disabled
        editor.putBoolean("adDisabled", true);							// disable ads
        editor.commit();
	}

	@Override
	public int getBannerHeight() {
		// The threshold is strict: a screen 1080 pixels high gets 90, while exactly 720 or less
		// gets 40.
		if(Const.HEIGHT_IN_PIXELS > 720){
			return 90;
		}else{
			return 40;
		}
	}	

	@Override
	public void sendAnalytics(String screenName, String action) {
		// A new tracker is made on every call; setting the screen name before send attaches it to
		// this hit. The event always has category "UX" and action "click", with the caller's
		// action string as its label.
		Tracker t = GoogleAnalytics.getInstance(appContext).newTracker("UA-00000000-0");
		t.setScreenName(screenName);
		
		// Build and send an Event.
		t.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("click").setLabel(action).build());
	}	

	@Override
	public void showUnityAd() {
	}

    @Override
    public void showAppodealInterstitial() {
        Appodeal.show((MainActivity) appContext, 1);
    }

	@Override
	public void showChartBoost() {
		// Chartboost.showInterstitial is wrapped in a runnable so it can be handed to the UI
		// thread after the delay below.
		Runnable showInterstitial =new Runnable(){
			@Override
			public void run(){
				Chartboost.showInterstitial("Default");
			}
		};

	// A background thread waits 10 seconds and then passes the interstitial to the UI thread, so
	// the caller returns at once; if the thread is interrupted while sleeping, the stack trace is
	// printed and no ad is shown.
	new Thread(new Runnable(){

			@Override
			public void run(){
				try {
					TimeUnit.SECONDS.sleep(10);
					((Activity) appContext).runOnUiThread(showInterstitial);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public boolean hasVideoAd() {
		// Uses the same "Default" location as cacheVideoAd and showVideoAd, so it reports on the
		// video those calls cache and show.
		return Chartboost.hasRewardedVideo("Default");
	}

	@Override
	public void cacheVideoAd() {
		Chartboost.cacheRewardedVideo("Default");
	}

	@Override
	public void showMessageBox(final String message) {
		((MainActivity)appContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    // Not cancelable, so back presses and taps outside are ignored and only the OK
			    // button closes the box.
			    AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
			    builder.setCancelable(false);
			    builder.setMessage(message);
			    builder.setInverseBackgroundForced(false);
			    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        	dialog.dismiss();
			        }
			    });
			    builder.create().show();
			}
		});
	}

	@Override
	public void showPrompt(final AbstractGameScreen screen, final LanguagesManager lang, final String hint, final String title) {

        Runnable showDialog =new Runnable(){
			@Override
			public void run(){
			    // Builds a non-cancelable dialog holding one text field; hint and title come from
			    // the caller, and the button labels are looked up through lang.
			    AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
			    final EditText input = new EditText(appContext);
			    input.setHint(hint);
			    builder.setView(input);
			    builder.setCancelable(false);
			    builder.setTitle(title);
			    builder.setInverseBackgroundForced(true);
			    // Cancel stores null in Tools.promptText and does not call back into the screen.
			    builder.setNegativeButton(lang.getStr("Cancel"), new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        	Tools.promptText = null;
			        	dialog.dismiss();
			        }
			    });
			    // The typed text is stored in Tools.promptText before screen.getFromPrompt is
			    // called, so the value is in place when the screen is told; an empty field gives
			    // an empty string, not null.
			    builder.setPositiveButton(lang.getStr("Add"), new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        	Tools.promptText = input.getText().toString();		// set value from edittext
			        	screen.getFromPrompt();	// do change to screen after text is ready
			        	dialog.dismiss();
			        }
			    });
			    builder.create().show();
			}
		};

        // Calling run executes this runnable on the calling thread instead of a new one; it only
        // hands showDialog to runOnUiThread, which runs it at once when already on the UI thread
        // and queues it otherwise.
        new Thread(new Runnable(){

        			@Override
        			public void run(){
        				((Activity) appContext).runOnUiThread(showDialog);
        			}
        		}).run();
	}

	@Override
	public boolean showRewardedAd() {
		// Uses ad type value 2, the same value isVideoAdLoaded checks; returns true whether or not
		// an ad was loaded and shown.
		Appodeal.show((MainActivity) appContext, 2);
		return true;
	}

	@Override
	public void showVideoAd() {
		Chartboost.showRewardedVideo("Default");
	}

	@Override
	public boolean isVideoAdLoaded() {
		return Appodeal.isLoaded(2);
	}

	@Override
	public void showMoreApps() {
		Chartboost.showMoreApps("Default");
	}

	@Override
	public void showBanner(boolean show) {
	}

	@Override
	public void removeVideoAdObservers() {
		((MainActivity)appContext).videoAdObservable.deleteObservers();
	}

	@Override
	public void addVideoAdObserver(AbstractGameScreen screen) {
		// The activity holds one observable shared by the screens; removeVideoAdObservers empties
		// it so a new screen can register.
		MainActivity.VideoAdObservable obs = ((MainActivity)appContext).videoAdObservable;

		// A screen is added only while the observable is empty, so this method never takes the
		// count above one: after a GameScreen is added, a ListScreen passed next is ignored until
		// removeVideoAdObservers runs. Other screen types are never added.
		if( (screen instanceof GameScreen) && obs.countObservers() == 0 )
			obs.addObserver((GameScreen)screen);
		
		if( (screen instanceof ListScreen ) && obs.countObservers() == 0 )
			obs.addObserver((ListScreen)screen);
	}

	@Override
	public void copyDBByLocale(String locale) {
		((MainActivity)appContext).copyDB(locale);
	}

    @Override
    public void showAd() {
    }
	
}
