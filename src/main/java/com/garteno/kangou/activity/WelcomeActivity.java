/*
 * Launch screen: it sizes a logo to the screen width, clears the stored location, sends a
 * broadcast to BootReceiver, starts database setup on a worker thread and calls
 * KG_netTash_api.Kg_gapp with mHandler. When handlerSwitch receives message 15, it keeps the first
 * picture list from the reply. After 800 ms it either shows four guide pages in a ViewPager or
 * opens KG_TabActivity with that list. The guide appears only while get_welcome is true, and the
 * start button on the last guide page clears that flag. The only path to KG_TabActivity from here
 * begins at message 15.
 */
package com.garteno.kangou.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.garteno.kangou.R;
import com.garteno.kangou.adapter.WelcomePagerAdapter;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.receiver.AlermReceiver;
import com.garteno.kangou.receiver.BootReceiver;
import com.garteno.kangou.sqlite_util.Kg_DBUtil;
import com.garteno.kangou.utils.KG_simple_setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends _BaseActivity {
    private ViewPager mViewpager;
    private List<View> mListViews;
    private Context mContext;
    private WelcomePagerAdapter mPagerAdapter;
    private Handler handler = new Handler();
    private KG_simple_setting setting;
    private RadioGroup rg;
    private ArrayList<HashMap<String, String>> piclist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, which requests the same feature again and calls
        // setContentView; Android rejects window feature requests made after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Replaces the layout_base content installed by _BaseActivity.onCreate, so the title bar
        // and body container from the base class are not on screen.
        setContentView(R.layout.welcome_activity);
        ImageView loading_logo = (ImageView) findViewById(R.id.loading_logo);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // scale the logo relative to a 480px-wide reference screen
        float q = width / 480f;

        // For a 720 px wide screen q is 1.5, giving a logo of 489 x 546 px; on a 480 px screen it
        // stays 326 x 364.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (326 * q), (int) (364 * q));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loading_logo.setLayoutParams(lp);
        mContext = this;
        setting = new KG_simple_setting(mContext);
        setting.clearLocation();
        // The intent names BootReceiver explicitly, so only that receiver gets this broadcast.
        this.sendBroadcast(new Intent(mContext, BootReceiver.class));

        // Nothing waits for this thread, so the database helper may still be initializing while
        // the logo is showing.
        DBinitThread dbThread = new DBinitThread();
        dbThread.start();
        // The redirect away from this screen is scheduled only in handlerSwitch case 15, so the
        // logo stays up until a message with that code reaches mHandler.
        KG_netTash_api.Kg_gapp("4", mContext, mHandler, false);
    }

    private class DBinitThread extends Thread {
        @Override
        public void run() {
            Kg_DBUtil.initHelper(mContext);
        }
    }

    /**
     * Builds the guide, which is three full images followed by the inflated last page holding the
     * start button, and ties the page index to the radio group indicator. It needs
     * activity_welcome to be the current content, because every lookup here goes through
     * findViewById.
     */
    protected void initViews() {
        rg = (RadioGroup) findViewById(R.id.radioGroup);
        mListViews = new ArrayList<View>();
        ImageView mImageView01 = new ImageView(this);
        mImageView01.setImageResource(R.drawable.viewpage1);
        mImageView01.setScaleType(ImageView.ScaleType.FIT_START);
        View mLastpager = getLayoutInflater().inflate(
                R.layout.welcome_pager_last, null);
        mLastpager.findViewById(R.id.btn_lastPager_start).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // piclist is still null here if message 15 carried no list, and
                        // KG_TabActivity then receives a null extra.
                        Intent intent = new Intent(WelcomeActivity.this, KG_TabActivity.class);
                        intent.putExtra("PicList", piclist);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                        // finish only marks the activity to close, so this line still runs and
                        // stores the flag that makes later launches skip the guide.
                        setting.set_welcome(false);
                    }
                });
        mListViews.add(mImageView01);
        ImageView mImageView02 = new ImageView(this);
        mImageView02.setImageResource(R.drawable.viewpage2);
        mImageView02.setScaleType(ImageView.ScaleType.FIT_START);
        mListViews.add(mImageView02);
        ImageView mImageView03 = new ImageView(this);
        mImageView03.setImageResource(R.drawable.viewpage3);
        mImageView03.setScaleType(ImageView.ScaleType.FIT_START);
        mListViews.add(mImageView03);
        // Added last, so the start page is index 3 and the radio buttons are matched to pages by
        // the same indices.
        mListViews.add(mLastpager);
        mViewpager = (ViewPager) findViewById(R.id.welcomePager);
        mPagerAdapter = new WelcomePagerAdapter(mListViews);
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Each child is cast to RadioButton, so the group may hold only radio buttons; for
                // page 2, button 2 is checked and the rest are cleared.
                for (int i = 0; i < rg.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) rg.getChildAt(i);
                    if (i == arg0) {
                        rb.setChecked(true);
                    } else {
                        rb.setChecked(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initnaoz() {
        Intent intentReceiver = new Intent(this, AlermReceiver.class);
        intentReceiver.putExtra("music", true);
        PendingIntent sender = PendingIntent.getBroadcast(this, 0,
                intentReceiver, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), sender);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + 10 * 1000, 24 * 3600 * 1000, sender);
        String tishi = "设置闹钟时间为：" + format(6) + ":" + format(0);
    }

    private String format(int x) {
        String s = "" + x;
        if (s.length() == 1)
            s = "0" + s;
        return s;
    }

    @Override
    protected void handlerSwitch(Message msg) {
        super.handlerSwitch(msg);
        switch (msg.what) {
            case 15:
                if (msg.arg1 == SUCCESS) {
                    List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                    // With a null or empty list, piclist keeps its previous value, which is null
                    // on first use.
                    if (list != null && list.size() > 0) {
                        piclist = (ArrayList<HashMap<String, String>>) list.get(0).get("piclist");
                    }
                }
                // The redirect is scheduled whether or not arg1 was SUCCESS, so a failed reply
                // still moves on, just without pictures.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been closed during the 800 ms delay; switching
                        // content or starting KG_TabActivity then would act on a finished screen.
                        if (isFinishing()) return;
                        if (setting.get_welcome()) {
                            // Must come before initViews so its findViewById calls find the pager
                            // and radio group.
                            setContentView(R.layout.activity_welcome);
                            initViews();
                        } else {
                            Intent intent = new Intent(mContext, KG_TabActivity.class);
                            intent.putExtra("PicList", piclist);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                }, 800);
                break;
        }
    }

    @Override
    protected void initView() {
    }
}
