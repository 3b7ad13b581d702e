/*
 * Shows three pages of ten sound buttons, plays the tapped clip and can install it as the phone's
 * default ringtone, notification or alarm sound. All clip audio is packed into the single raw
 * resource R.raw.sf, indexed once by SoundInfo in onCreate. A tap copies that clip's byte range to
 * a temp file on external storage and plays the file through one shared MediaPlayer, which
 * stopSound must release before any new playback. The ringtone dialog reads that same temp file,
 * copies it into a media folder and registers it with MediaStore and RingtoneManager. mCardIndex
 * and mBtnIndex carry the current page and chosen button between these steps.
 */
package com.dormetor.sounds.horn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.admob.android.ads.AdView;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for every button on the page and as the listener for banner ad load
 * results, which decide which of the two ad views is visible.
 */
public class Main extends Activity implements View.OnClickListener, MobclixAdViewListener {
	
	private Window window;
	private SoundInfo mSoundInfo;
	private MediaPlayer mSoundMP;
	/**
	 * APP_SOUND_TYPE picks both the file extension and the MIME suffix through getSoundTypeName;
	 * with MP3 these are "mp3" and "audio/mp3".
	 */
	private final int SOUND_TYPE_MIDI = 1;
	private final int SOUND_TYPE_OGG = 2;
	private final int SOUND_TYPE_MP3 = 3;
	private int APP_SOUND_TYPE = SOUND_TYPE_MP3;
	private AlertDialog mRingDlg;
	
	/**
	 * One temp file under APP_SD_PATH is shared by all clips: each tap overwrites it, and
	 * saveAsRingtone copies whatever clip was written there last.
	 */
	private final String TEMP_SOUND_FILE = "t_sound_clip";
	private static final String APP_SD_PATH = "/sdcard/SclipApp/email/";
	
	private MobclixMMABannerXLAdView mMcView;
	private AdView mAdView;

	/**
	 * The three arrays of a card are parallel, so entry i of the id, name and file lists describe
	 * the same button. All three cards reuse the same ten view ids, which means a tap's meaning
	 * depends on mCardIndex.
	 */
	private final int[] mCard1BtnIdList = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10};
	private final String[] mCard1BtnName = {"Miata horn", "VM horn", "Volvo horn", "hella horns", "Car horn form rolls royce", "Car Horns-Doppler", "musical horn", "HONK", "Car horns in gridlock", "1930's Car Horn"};
	/**
	 * These names are lookup keys passed to SoundInfo.getFileInfoByIndex, not files on disk.
	 */
	private final String[] mCard1FileList = {"a1.mp3", "a2.mp3", "a3.mp3", "a4.mp3", "a5.mp3", "a6.mp3", "a7.mp3", "a8.mp3", "a9.mp3", "a10.mp3"};

	private final int[] mCard2BtnIdList = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10};
	private final String[] mCard2BtnName = {"Long horn blast", "car horn then crash", "Beepbeep", "Car horn with Doppler effect", "Old Crazy Car Horn", "Passing car sounds it's horn", "Horns and more horns", "Old Car Horn 1930's", "Beep Beep", "Klaxon Horn"};
	private final String[] mCard2FileList = {"b1.mp3", "b2.mp3", "b3.mp3", "b4.mp3", "b5.mp3", "b6.mp3", "b7.mp3", "b8.mp3", "b9.mp3", "b10.mp3"};
	
	private final int[] mCard3BtnIdList = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10};
	private final String[] mCard3BtnName = {"1920's Car Horn", "Bumper to bumper", "Car horns,Heavy traffic", "Car horn in Traffic", "airhorn", "anthorn", "aoogahorn2", "aoogahorn", "bong-08", "car horn"};	
	private final String[] mCard3FileList = {"c1.mp3", "c2.mp3", "c3.mp3", "c4.mp3", "c5.mp3", "c6.mp3", "c7.mp3", "c8.mp3", "c9.mp3", "c10.mp3"};

	/**
	 * Maps a card and button index to a clip key. A cardIdx outside 0..2 gives an empty string,
	 * but idx is not range-checked, so it must be 0..9 for the array access to succeed.
	 */
	private String getFileNameByIdx(int cardIdx, int idx) {
		String sName;
		
		if(cardIdx == 0)
		{
			sName = mCard1FileList[idx];
		}
		else if(cardIdx == 1)
		{
			sName = mCard2FileList[idx];
		}
		else if(cardIdx == 2)
		{
			sName = mCard3FileList[idx];
		}
		else
		{
			sName = "";
		}
		
		return sName;
	}
	
	/**
	 * Unlike getFileNameByIdx, negative indexes yield an empty string, for which showRingDlg
	 * builds no dialog; an idx above 9 still fails on the array access.
	 */
	private String getButtonName(int cardIdx, int idx) {
		String sName;
		
		if(cardIdx < 0)
		{
			sName = "";
		}
		else if(idx < 0)
		{
			sName = "";
		}
		else if(cardIdx == 0)
		{
			sName = mCard1BtnName[idx];
		}
		else if(cardIdx == 1)
		{
			sName = mCard2BtnName[idx];
		}
		else if(cardIdx == 2)
		{
			sName = mCard3BtnName[idx];
		}
		else
		{
			sName = "";
		}
		
		return sName;
	}
	
	/**
	 * mCardIndex stays -1 until onCreate calls clickCard(0). mBtnIndex -1 means no clip has been
	 * chosen on the current page; clickCard resets it on every page switch, and the ringtone
	 * button checks it.
	 */
	private int mCardIndex = -1;
	private int mBtnIndex = -1;
	private final int SOUND_NONE = -1;
	private int mCurRawId = SOUND_NONE;
	
	/**
	 * Supplies the app entries for the exit dialog and the URL opened by the More button.
	 */
	MoreApp moreApp = new MoreApp();
	private AlertDialog mExitDlg = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		window = getWindow();
		// A window feature must be requested before any setContentView, which is why this precedes
		// clickCard(0).
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		clickCard(0);
		
		// The index is read from the same raw resource the clips are later cut from. If init
		// throws, the failure is only logged and the activity keeps running.
		mSoundInfo = new SoundInfo();
		InputStream in = null;
		// 在运行APP的时候一次性把音效信息初始化
		try
		{
			in = getResources().openRawResource(R.raw.sf);
			mSoundInfo.init(in);
		}
		catch(Exception e)
		{
			Log.v("Main", "onCreate(): init(): Exception");
		}finally
		{
			// Closes the stream whether or not init succeeded; errors from close are ignored.
			if (in != null) try { in.close(); } catch (Exception e) {}
		}
	}

	/**
	 * Rebuilds the whole screen by inflating R.layout.main again, so the ad views and every
	 * listener must be set up anew on each page switch. It stops playback and clears mBtnIndex
	 * first, so the ringtone button cannot act on a button chosen on the previous page.
	 */
	public void clickCard(int idx) {
		int i;
		mCardIndex = idx;
		mBtnIndex = -1;
	
		stopSound();
		
		setContentView(R.layout.main);
		View v=findViewById(R.id.linear);
		
		// Looks its views up in the layout just inflated, so it must follow setContentView.
		showMoreAds();
		
		if(mCardIndex==0)
		{
			// 生成一个按钮组Button[]，设置每个按钮按钮文字，监听器，显示都在内循环里覆盖设置
			v.setBackgroundResource(R.drawable.bg1);
			for(i=0;i<mCard1BtnIdList.length;i++)
			{
				Button btn = (Button)findViewById(mCard1BtnIdList[i]);
				btn.setText(mCard1BtnName[i]);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(this);
			}
		}
		else if(mCardIndex==1)
		{
			// 生成一个按钮组Button[]，设置每个按钮按钮文字，监听器，显示都在内循环里覆盖设置
			v.setBackgroundResource(R.drawable.bg2);
			for(i=0;i<mCard2BtnIdList.length;i++)
			{
				Button btn = (Button)findViewById(mCard2BtnIdList[i]);
				btn.setText(mCard2BtnName[i]);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(this);
			}
		}
		else if(mCardIndex == 2)
		{
			v.setBackgroundResource(R.drawable.bg3);
			for(i=0;i<mCard3BtnIdList.length;i++)
			{
				Button btn = (Button)findViewById(mCard3BtnIdList[i]);
				btn.setText(mCard3BtnName[i]);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(this);
			}
		}
		else
		{
			// For an index outside 0..2 the layout and ads are already in place, but no listeners
			// are attached, so the page does not react to taps.
			return;
		}
		
		// The page tabs and the ringtone, More and Stop buttons are shared by all pages and are
		// wired after the page-specific buttons.
		Button btn = (Button)findViewById(R.id.btn_card1);
		btn.setOnClickListener(this);
		btn = (Button)findViewById(R.id.btn_card2);
		btn.setOnClickListener(this);
		btn = (Button)findViewById(R.id.btn_card3);
		btn.setOnClickListener(this);
		btn = (Button)findViewById(R.id.btn_ringtone);
		btn.setOnClickListener(this);
		btn = (Button)findViewById(R.id.btn_more);
		btn.setOnClickListener(this);
		btn = (Button)findViewById(R.id.btn_stop);
		btn.setOnClickListener(this);
	}
	
	/**
	 * The banner view starts visible and the fallback view hidden; the load callbacks below switch
	 * them once a result arrives.
	 */
	private void showMoreAds() {
		mMcView = (MobclixMMABannerXLAdView)findViewById(R.id.ad_banner_view);
        mAdView = (AdView)findViewById(R.id.ad_bottom);

        mMcView.setRefreshTime(30000); 
        mMcView.addMobclixAdViewListener(this);
        
        mMcView.setVisibility(View.VISIBLE);
        mAdView.setVisibility(View.GONE);
        
        mMcView.getAd();
	}
	
	public void onSuccessfulLoad(MobclixAdView view) {
        Log.v("MobclixAdvertisingView", "The ad request was successful!");
        //display only Mobclix
        mMcView.setVisibility(View.VISIBLE);
        mAdView.setVisibility(View.GONE);
    }

    /**
     * On failure the visibility is swapped so only the fallback view occupies the ad slot.
     */
    public void onFailedLoad(MobclixAdView view, int errorCode) {
        Log.v("MobclixAdvertisingView", "The ad request failed with error code: " + errorCode);
        //display only admob
        mMcView.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);
    }

    public void onAdClick(MobclixAdView adView) {
        Log.v("MobclixAdvertisingView", "Ad clicked!");
    }

    public void onCustomAdTouchThrough(MobclixAdView adView, String str) {
        Log.v("MobclixAdvertisingView", "The custom ad responded with '" + str
                + "' when touched!");
    }

    public boolean onOpenAllocationLoad(MobclixAdView adView, int code) {
        Log.v("MobclixAdvertisingView", "The ad request returned open allocation code: "
                + code);
        return false;
    }

    public String keywords() {
        return null;
    }

    public String query() {
        return null;
    }
    
	/**
	 * Consuming the back key keeps the activity from finishing right away; leaving goes through
	 * the Exit button of the dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitConfirm();// 退出确定对话框
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Every click first stops playback, so page switches and the ringtone button also silence the
	 * current clip, and the Stop button needs no further action. For a sound button it records
	 * mBtnIndex, copies the clip into the temp file and plays it.
	 */
	public void onClick(View v) {
		int i;
		int btnId = v.getId();
		
		stopSound();
		if(btnId == R.id.btn_stop)
		{
		}
		else if(btnId == R.id.btn_ringtone)
		{
			// mBtnIndex is at least 0 only after a sound button was tapped on the current page,
			// because clickCard resets it.
			if(mBtnIndex >= 0)
			{
				showRingDlg();
			}
			else
			{
				Toast.makeText(this, "Please select sound first!", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		else
		{
			// Each page branch follows the same rule: its own tab returns at once, any other tab
			// rebuilds the screen through clickCard, and More opens the more-apps URL.
			if(mCardIndex == 0)
			{
				boolean found = false;
				if(btnId == R.id.btn_card1)
				{
					return;
				}
				else if(btnId == R.id.btn_card2)
				{
					clickCard(1);
					return;
				}
				else if(btnId == R.id.btn_card3)
				{
					clickCard(2);
					return;
				}
				else if(btnId == R.id.btn_more)
				{
					showMore();
					return;
				}
				else
				{
					// The search gives the button's position in the layout; for example btn3 sets
					// mBtnIndex to 2, which later selects "a3.mp3".
					for(i=0;i<mCard1BtnIdList.length;i++)
					{
						if(btnId == mCard1BtnIdList[i])
						{
							found = true;
							mBtnIndex = i;
							break;
						}
					}
					
					// A view id not in the list returns without touching playback further.
					if(!found)
					{
						return;
					}
				}
			}
			else if(mCardIndex == 1)
			{
				// v.getId() is the same value as btnId.
				switch(v.getId())
				{
				case R.id.btn_card2:
					return;
					
				case R.id.btn_card1:
					clickCard(0);
					return;

				case R.id.btn_card3:
					clickCard(2);
					return;
					
				case R.id.btn_more:
					showMore();
					return;								
				}
				boolean found = false;
				for(i=0;i<mCard2BtnIdList.length;i++)
				{
					if(btnId == mCard2BtnIdList[i])
					{
						found = true;
						mBtnIndex = i;
						break;
					}
				}
				
				if(!found)
				{
					return;
				}
			}
			else if(mCardIndex == 2)
			{
				switch(v.getId())
				{
				case R.id.btn_card2:
					clickCard(1);
					return;
					
				case R.id.btn_card1:
					clickCard(0);
					return;

				case R.id.btn_card3:
					return;
					
				case R.id.btn_more:
					showMore();
					return;								
				}
				boolean found = false;
				for(i=0;i<mCard3BtnIdList.length;i++)
				{
					if(btnId == mCard3BtnIdList[i])
					{
						found = true;
						mBtnIndex = i;
						break;
					}
				}
				
				if(!found)
				{
					return;
				}				
			}
			
			// With mCardIndex 1 and btn3 the key is "b3.mp3". f_saveToTempFile copies its bytes to
			// APP_SD_PATH plus TEMP_SOUND_FILE, and playback starts only when that copy succeeded;
			// a failure gives no message.
			String fileName = getFileNameByIdx(mCardIndex, mBtnIndex);
			if (this.f_saveToTempFile(APP_SD_PATH, fileName)) 
			{
				String fullName = this.f_getFullFileName(TEMP_SOUND_FILE);
				this.playSoundByFileName(fullName);
			}	
		}
	}
	
	/**
	 * Builds a four-row list dialog titled with the chosen sound's name. Rows 0 to 2 save the clip
	 * as ringtone, notification or alarm, and row 3 only closes the dialog.
	 */
	public void showRingDlg() 
	{
		String sTitle = getButtonName(mCardIndex, mBtnIndex);
		if (sTitle != "") {
			View entryDlg = LayoutInflater.from(this).inflate(R.layout.popup_lv,
					null);
			mRingDlg = new AlertDialog.Builder(this).setView(entryDlg)
					.setTitle(sTitle).create();

			ListView lv = (ListView) entryDlg.findViewById(R.id.lv);
			// 生成动态数组，加入数据
			ArrayList<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> rec1 = new HashMap<String, Object>();
			HashMap<String, Object> rec2 = new HashMap<String, Object>();
			HashMap<String, Object> rec3 = new HashMap<String, Object>();
			HashMap<String, Object> rec4 = new HashMap<String, Object>();

			rec1.put("img", R.drawable.call);// 加入图片
			rec1.put("name", "Ringtone");
			users.add(rec1);

			rec2.put("img", R.drawable.sms);// 加入图片
			rec2.put("name", "SMS Notification");
			users.add(rec2);

			rec3.put("img", R.drawable.alarm);// 加入图片
			rec3.put("name", "Alarm");
			users.add(rec3);

			rec4.put("img", R.drawable.back);// 加入图片
			rec4.put("name", "Back");
			users.add(rec4);

			SimpleAdapter saImageItems = new SimpleAdapter(this,
					users,// 数据来源
					R.layout.popup_lv_item,

					// 动态数组与ImageItem对应的子项

					new String[] { "img", "name" },

					// ImageItem的XML文件里面的一个ImageView,一个TextView ID
					new int[] { R.id.img_icon, R.id.tv_name });

			lv.setAdapter(saImageItems);
			lv.setBackgroundColor(Color.BLACK);
			lv.setItemsCanFocus(true);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position == 0) {// call
						saveAsRingtone(RingtoneManager.TYPE_RINGTONE);
					} else if (1 == position) {// sms
						saveAsRingtone(RingtoneManager.TYPE_NOTIFICATION);
					} else if (2 == position) {// alarm
						saveAsRingtone(RingtoneManager.TYPE_ALARM);
					}
					// The dialog closes after any row, whether or not a save took place.
					mRingDlg.dismiss();
				}
			});
			mRingDlg.show();
		}
	}
	
	private void playSound(int resId) 
	{
		stopSound();
		
		// stopSound always leaves mSoundMP null, so this check holds here and each call creates a
		// fresh player.
		if (mSoundMP == null) 
		{
			mSoundMP =  MediaPlayer.create(getBaseContext(), resId);
		}
		mSoundMP.start();
	}
	
	/**
	 * Plays a file path; prepare runs synchronously, so start is reached only after the file has
	 * been opened and parsed.
	 */
	private void playSoundByFileName(String fullName) 
	{
		stopSound();
		if (mSoundMP == null) 
		{
			mSoundMP =  new MediaPlayer();
			try
			{
				mSoundMP.setDataSource(fullName);
				mSoundMP.prepare();
			}
			catch(Exception e)
			{
				Log.v("Main", "playSound() Error:" + e.getMessage() + ", sFileName=" + fullName);
				// On a failed setDataSource or prepare the new player remains in mSoundMP without
				// being started; the next stopSound releases it.
				return;
			}
			mSoundMP.start();
		}
	}
		
	/**
	 * Plays a clip straight from its byte range inside R.raw.sf without a temp file; offset is
	 * counted from the start of the resource, which fd.getStartOffset locates within the package
	 * file.
	 */
	private void playSoundByOffset(int offset, int len) {
		stopSound();
		
		AssetFileDescriptor fd = getResources().openRawResourceFd(R.raw.sf);
		if (mSoundMP == null) 
		{
			mSoundMP =  new MediaPlayer();
			try (fd)
			{
				mSoundMP.setDataSource(fd.getFileDescriptor(), fd.getStartOffset() + offset, len);
				mSoundMP.prepare();
			}
			catch(Exception e)
			{
				Log.v("Main", "playSound() Error:" + e.getMessage());
				return;
			}
			mSoundMP.start();
		}
	}
	
	/**
	 * Releases and clears the single player, so every play method builds a new one; it does
	 * nothing when no player exists. stop is called only while playing, whereas release works in
	 * any player state.
	 */
	private void stopSound() {
		if (mSoundMP != null) 
		{ 
			if (mSoundMP.isPlaying()) 
			{ mSoundMP.stop(); }
		    mSoundMP.release();
		    mSoundMP = null;
		}
	}
	
	/**
	 * Releasing the player here means leaving through the exit dialog also ends playback.
	 */
	public void finish() {
		stopSound();
		super.finish();
	}
	
	/**
	 * Builds a new dialog on each back press listing five apps from moreApp; tapping an entry
	 * opens its URL, More opens the more-apps URL, and Exit closes the dialog and finishes the
	 * activity.
	 */
	public void exitConfirm() {
		View entryDlg = LayoutInflater.from(this).inflate(R.layout.popup_lv_app,
				null);
		
		mExitDlg = new AlertDialog.Builder(this).setView(entryDlg).setTitle("Hot Games").create();
				
		Button btnMore = (Button) entryDlg.findViewById(R.id.btn_more);
		btnMore.setOnClickListener(new Button.OnClickListener() {

			
			public void onClick(View v) {
				showMore();
			}
		});
		
		Button btnExit = (Button) entryDlg.findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(new Button.OnClickListener() {

			
			public void onClick(View v) {
				// The dialog is dismissed before finish so it is not left showing over an activity
				// that is going away.
				mExitDlg.dismiss();
				finish();
			}
		});

		ListView lv = (ListView) entryDlg.findViewById(R.id.lv);

		// 生成动态数组，加入数据
		ArrayList<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> rec1 = new HashMap<String, Object>();
		HashMap<String, Object> rec2 = new HashMap<String, Object>();
		HashMap<String, Object> rec3 = new HashMap<String, Object>();
		HashMap<String, Object> rec4 = new HashMap<String, Object>();
		HashMap<String, Object> rec5 = new HashMap<String, Object>();

		// initAppList(5) must run before getAppInfo is read for positions 0 to 4; the range check
		// in the item listener matches those five rows.
		moreApp.initAppList(5);
		
		rec1.put("img", moreApp.getAppInfo(0).getIcon());// 加入图片
		rec1.put("name", moreApp.getAppInfo(0).getName());// 加入文字
		users.add(rec1);

		rec2.put("img", moreApp.getAppInfo(1).getIcon());// 加入图片
		rec2.put("name", moreApp.getAppInfo(1).getName());// 加入文字
		users.add(rec2);

		rec3.put("img", moreApp.getAppInfo(2).getIcon());// 加入图片
		rec3.put("name", moreApp.getAppInfo(2).getName());// 加入文字
		users.add(rec3);

		rec4.put("img", moreApp.getAppInfo(3).getIcon());// 加入图片
		rec4.put("name", moreApp.getAppInfo(3).getName());// 加入文字
		users.add(rec4);

		rec5.put("img", moreApp.getAppInfo(4).getIcon());// 加入图片
		rec5.put("name", moreApp.getAppInfo(4).getName());// 加入文字
		users.add(rec5);

		SimpleAdapter saImageItems = new SimpleAdapter(this,
				users,// 数据来源
				R.layout.popup_lv_item_app,

				// 动态数组与ImageItem对应的子项
				new String[] { "img", "name" },

				// ImageItem的XML文件里面的一个ImageView,一个TextView ID
				new int[] { R.id.img_icon, R.id.tv_name });

		lv.setAdapter(saImageItems);
		lv.setBackgroundColor(Color.BLACK);
		lv.setItemsCanFocus(true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(position >= 0 && position < 5)
				{
					String url = moreApp.getAppInfo(position).getUrl();
					goUrl(url);
				}
			}
		});

		mExitDlg.show();
	
	}
	
	/**
	 * Opens the URL with ACTION_VIEW; startActivity throws ActivityNotFoundException if no
	 * installed app handles the URI.
	 */
	public void goUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	private void showMore() {
		Uri uri = Uri.parse(moreApp.getMoreUrl());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	/**
	 * Unknown types fall back to "mid"; for example APP_SOUND_TYPE 3 gives "mp3".
	 */
	private String getSoundTypeName(int soundType) {
		String sName;
		switch(soundType)
		{
		case SOUND_TYPE_MIDI:
			sName = "mid";
			break;
		case SOUND_TYPE_OGG:
			sName = "ogg";
			break;
		case SOUND_TYPE_MP3:
			sName = "mp3";
			break;
		default:
			sName = "mid";
		}
		return sName;
	}
	
	/**
	 * Registers an existing file at fullName without copying it. Uses the same type mapping as
	 * saveAsRingtone.
	 */
	private boolean setAsRingtoneByFileName(String fullName, int ringType) 
	{
		int ringtoneType;
		boolean isRingtone = false;
		boolean isNotification = false;
		boolean isAlarm = false;
		
		if(ringType == RingtoneManager.TYPE_RINGTONE)
		{
			ringtoneType = RingtoneManager.TYPE_RINGTONE;
			isRingtone = true;
		}
		else if(ringType == RingtoneManager.TYPE_NOTIFICATION)
		{
			ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
			isNotification = true;
		}
		else
		{
			ringtoneType = RingtoneManager.TYPE_ALARM;
			isAlarm = true;
		}
		
		// The broadcast asks the media scanner to index the file, while the insert below adds a
		// MediaStore row directly; setActualDefaultRingtoneUri then points the chosen default at
		// that row's URI.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file://" + fullName)));
		
		File sdfile = new File(fullName);
		
		ContentValues values = new ContentValues();
		values
				.put(android.provider.MediaStore.MediaColumns.DATA, sdfile
								.getAbsolutePath());
		// The title and artist are fixed, so every clip saved this way gets the same metadata.
		values.put(android.provider.MediaStore.MediaColumns.TITLE, "BROS");
		values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE,
				"audio/" + getSoundTypeName(APP_SOUND_TYPE));
		values.put(android.provider.MediaStore.Audio.AudioColumns.ARTIST, "FISH");
		// Exactly one of the three category flags is true, so the sound is listed only under the
		// chosen category, and IS_MUSIC false keeps it out of music listings.
		values.put(android.provider.MediaStore.Audio.AudioColumns.IS_RINGTONE,
				isRingtone);
		values.put(
				android.provider.MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
				isNotification);
		values
				.put(android.provider.MediaStore.Audio.AudioColumns.IS_ALARM,
						isAlarm);
		values
				.put(android.provider.MediaStore.Audio.AudioColumns.IS_MUSIC,
						false);
		
		// getContentUriForPath selects the internal or external audio table from the file's
		// location.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile
				.getAbsolutePath());
		
		Uri newUri = this.getContentResolver().insert(uri, values);  
		
		RingtoneManager.setActualDefaultRingtoneUri(this, ringtoneType, newUri);
		
		return true;
		
	}
	
	/**
	 * Copies the last played temp clip to a fixed file under the media folder for the chosen type
	 * and makes it the default. ringType takes RingtoneManager values; any other than TYPE_RINGTONE
	 * and TYPE_NOTIFICATION means TYPE_ALARM. Returns false if the temp file cannot be read or the
	 * copy cannot be written.
	 */
	private boolean saveAsRingtone(int ringType) {
		int ringtoneType;
		boolean isRingtone = false;
		boolean isNotification = false;
		boolean isAlarm = false;
		
		if(ringType == RingtoneManager.TYPE_RINGTONE)
		{
			ringtoneType = RingtoneManager.TYPE_RINGTONE;
			isRingtone = true;
		}
		else if(ringType == RingtoneManager.TYPE_NOTIFICATION)
		{
			ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
			isNotification = true;
		}
		else
		{
			ringtoneType = RingtoneManager.TYPE_ALARM;
			isAlarm = true;
		}
		
		// The whole temp file is read into memory, so the sound saved is the clip last copied
		// there by a tap, even if its playback failed.
		String tmpFileName = this.f_getFullFileName(TEMP_SOUND_FILE);
		byte[] buffer = null;
		try {
			FileInputStream fIn = new FileInputStream(tmpFileName);
			int size = fIn.available();
			buffer = new byte[size];
			new DataInputStream(fIn).readFully(buffer);
			fIn.close();
		} catch (IOException e) {
			return false;
		} 
				
		String fileName = "";
		String path = "";
		String fullName = "";
		
		// The same type decides the target folder: ringtones, notifications or alarms under
		// /sdcard/media/audio/.
		if(ringtoneType==RingtoneManager.TYPE_RINGTONE)
		{
			path = "/sdcard/media/audio/ringtones/";
			ringtoneType = RingtoneManager.TYPE_RINGTONE;
			isRingtone = true;
		}
		else if(ringtoneType==RingtoneManager.TYPE_NOTIFICATION)
		{
			path = "/sdcard/media/audio/notifications/";
			ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
			isNotification = true;
		}
		else
		{
			path = "/sdcard/media/audio/alarms/";
			ringtoneType = RingtoneManager.TYPE_ALARM;
			isAlarm= true;
		}
		
		// With MP3 the name is always "ring_a.mp3", so each save of a type overwrites the previous
		// file in that folder.
		fileName += "ring_a.";
		fileName += getSoundTypeName(APP_SOUND_TYPE);
		fullName = path + fileName;
		
		// The result of mkdirs is not checked; a folder that could not be created shows up as
		// FileNotFoundException when opening the output, which returns false.
		File pathfile = new File(path);
		if (!pathfile.exists()) {
			pathfile.mkdirs();
		}
		
		// try-with-resources closes the output stream on both the success and the error path.
		try (FileOutputStream save = new FileOutputStream(fullName)) {
			save.write(buffer);
			save.flush();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file://" + fullName)));
		
		File sdfile = new File(fullName);
		
		ContentValues values = new ContentValues();
		values
				.put(android.provider.MediaStore.MediaColumns.DATA, sdfile
								.getAbsolutePath());
		values.put(android.provider.MediaStore.MediaColumns.TITLE, "BROS");
		values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE,
				"audio/" + getSoundTypeName(APP_SOUND_TYPE));
		values.put(android.provider.MediaStore.Audio.AudioColumns.ARTIST, "FISH");
		values.put(android.provider.MediaStore.Audio.AudioColumns.IS_RINGTONE,
				isRingtone);
		values.put(
				android.provider.MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
				isNotification);
		values
				.put(android.provider.MediaStore.Audio.AudioColumns.IS_ALARM,
						isAlarm);
		values
				.put(android.provider.MediaStore.Audio.AudioColumns.IS_MUSIC,
						false);
		
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile
				.getAbsolutePath());
		
		Uri newUri = this.getContentResolver().insert(uri, values);  
		
		RingtoneManager.setActualDefaultRingtoneUri(this, ringtoneType, newUri);
		
		return true;
	}
	
	/**
	 * Creates APP_SD_PATH, including parent folders, when it does not exist yet.
	 */
	private void f_createPath() {
		File dir = new File(APP_SD_PATH);
		if (!dir.exists())
			dir.mkdirs();
	}
	
	/**
	 * APP_SD_PATH ends with a slash, so plain concatenation gives a valid path, for example
	 * "/sdcard/SclipApp/email/t_sound_clip".
	 */
	private String f_getFullFileName(String sFileName) {
		return APP_SD_PATH + sFileName;
	}
	
	/**
	 * Skips exactly count bytes, as skip() may pass fewer; throws EOFException at the end of in.
	 */
	private static void f_skipFully(InputStream in, long count) throws IOException {
		while (count > 0) {
			long n = in.skip(count);
			// When skip makes no progress, one byte is read to tell a stall from the end of the
			// stream; that read consumes a byte, so count drops by at least 1. For example with
			// count 5 and skip returning 0, a successful read leaves count at 4.
			if (n <= 0 && in.read() < 0)
				throw new EOFException();
			count -= Math.max(n, 1);
		}
	}
	
	private boolean f_save(String path, String fileName) {
		// The SoundFile gives the clip's byte offset mStart and length mLen inside R.raw.sf; null
		// means the key is unknown and nothing is written.
		SoundFile f = mSoundInfo.getFileInfoByIndex(fileName);
		if (f == null)
			return false;
		
		InputStream fIn = this.getBaseContext().getResources().openRawResource(R.raw.sf);
		byte[] buffer = null;
		try (fIn) {
			// With mStart 1000 and mLen 500, bytes 1000 to 1499 are copied; if the resource ends
			// early, readFully throws EOFException and the method returns false.
			buffer = new byte[f.mLen];
			f_skipFully(fIn, f.mStart);
			new DataInputStream(fIn).readFully(buffer);
		} catch (IOException e) {
			return false;
		} 

		// The output name is fileName itself, so each clip gets its own file under path.
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
				
		try (FileOutputStream save = new FileOutputStream(path + fileName)) {
			save.write(buffer);
			save.flush();
		}
		catch (FileNotFoundException e) {
			return false;
		}
		catch (IOException e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Same extraction as f_save, but fileName is only the lookup key: the output is always path
	 * plus TEMP_SOUND_FILE, overwriting the previous clip.
	 */
	private boolean f_saveToTempFile(String path, String fileName) {
		SoundFile f = mSoundInfo.getFileInfoByIndex(fileName);
		if (f == null)
			return false;
		
		InputStream fIn = this.getBaseContext().getResources().openRawResource(R.raw.sf);
		byte[] buffer = null;
		try (fIn) {
			buffer = new byte[f.mLen];
			f_skipFully(fIn, f.mStart);
			new DataInputStream(fIn).readFully(buffer);
		} catch (IOException e) {
			return false;
		} 
		
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
				
		// A failed write leaves the earlier temp contents or a partial file, and onClick then
		// skips playback.
		try (FileOutputStream save = new FileOutputStream(path + TEMP_SOUND_FILE)) {
			save.write(buffer);
			save.flush();
		}
		catch (FileNotFoundException e) {
			return false;
		}
		catch (IOException e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Reports whether any file or directory exists at the given path.
	 */
	private boolean f_isFileExists(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}
}
