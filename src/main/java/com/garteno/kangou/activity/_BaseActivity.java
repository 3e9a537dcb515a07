/*
 * Base for the app's screens. onCreate creates a Baidu map manager for each activity, installs
 * layout_base with a title bar and an empty body container, wires the title buttons, and then
 * calls init, which runs the subclass initView only when reload() returns true. Subclasses place
 * their content in the body with inflateLaout. Every start and finish goes through overrides that
 * turn off transition animations. The back key and the left title button both route to back(),
 * which finishes the activity unless a subclass overrides it.
 */
package com.garteno.kangou.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.garteno.kangou.R;
import com.garteno.kangou.utils.Utility;

public abstract class _BaseActivity extends BaseActivity {

    private TextView leftBtn, rightBtn, titleTextView;
    private LinearLayout bodyLayout;
    private RelativeLayout topLayout;

    protected View baseLayout;

    private RadioButton rb1, rb2, rb3, rb4, rb5;
    private RadioGroup rg;

    private LinearLayout top_left_btn_ll, top_right_btn_ll;

    /**
     * Created in onCreate and destroyed and set to null in onDestroy, so it lives exactly as long
     * as the activity.
     */
    protected BMapManager mBMapMan = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate but still before setContentView, as Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBMapMan = new BMapManager(getApplicationContext());
        mBMapMan.init("YOUR_BAIDU_MAP_KEY", new MyMKGeneralListener());
        // findTopView looks up views in this layout, so the layout must be set first or those
        // lookups return null.
        setContentView(R.layout.layout_base);
        mActivity = this;
        // getParent is non-null only when this activity is embedded in a parent activity such as a
        // tab host.
        mParentActivity = getParent();
        findTopView();

        // Runs last so initView in a subclass sees the title bar fields already assigned.
        init();
    }


    /**
     * 加载顶部的层
     */
    private void findTopView() {
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        bodyLayout = (LinearLayout) findViewById(R.id.body_layout);
        top_left_btn_ll = (LinearLayout) findViewById(R.id.top_left_btn_ll);
        top_right_btn_ll = (LinearLayout) findViewById(R.id.top_right_btn_ll);
        leftBtn = (TextView) findViewById(R.id.top_left_btn);
        rightBtn = (TextView) findViewById(R.id.top_right_btn);
        titleTextView = (TextView) findViewById(R.id.top_name_tv);

        top_left_btn_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        // CLEAR_TOP finishes any activities above an existing KG_home_page instead of stacking a
        // new copy on top of them.
        top_right_btn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, KG_home_page.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        new Button(this);

    }

    /**
     * 根据屏幕分辨率设置屏幕尺寸
     */
    private void initSize() {

        int size_title_text = Utility.getDimensionPixelSizeW(R.dimen.title_text, resources);

        int size_title_height = Utility.getDimensionPixelSizeW(R.dimen.title_height, resources);

        RelativeLayout.LayoutParams title_lp = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        title_lp.height = size_title_height;
        topLayout.setLayoutParams(title_lp);

        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_title_text);

    }

    @Override
    protected void init() {
        // reload() is defined in BaseActivity; when it returns false, initView is not called at
        // all.
        if (reload()) {
            initView();
        }

    }

    protected void closeProgress() {

    }

    /**
     * 加载主布局
     *
     * @param layoutId
     */
    protected View inflateLaout(int layoutId) {
        // Clears the body first, so each call replaces the previous content instead of adding to
        // it.
        LinearLayout bLayout = (LinearLayout) findViewById(R.id.body_layout);
        bLayout.removeAllViews();

        View view = LayoutInflater.from(mActivity).inflate(layoutId, null);
        // Making the inflated root focusable lets it take focus in both key and touch mode.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        bLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        return view;

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Build.VERSION.SDK is a string, parsed here; overridePendingTransition exists from API
        // level 5, and passing 0, 0 turns off the enter and exit animations.
        if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5) {
            overridePendingTransition(0, 0);
        }
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // Goes through the override above, which already suppresses the animation.
        this.startActivity(intent);
        if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5) {
            overridePendingTransition(0, 0);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // The transition is overridden right after finishing so closing the screen also shows no
        // animation.
        super.finish();
        if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset guard against destroying the manager twice.
        if (mBMapMan != null) {
            mBMapMan.destroy();
            mBMapMan = null;
        }
    }

    /**
     * 重写返回键
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts; repeats from a held key have a count above 0 and fall
        // through. Returning true consumes the event so the system does not also finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void back() {
        finish();
    }


    public LinearLayout getLeftBtn() {
        return top_left_btn_ll;
    }


    public TextView getRightBtn() {
        // Getting the right button also makes it visible as a side effect.
        rightBtn.setVisibility(View.VISIBLE);
        return rightBtn;
    }

    /**
     * 右上角按钮
     */
    public LinearLayout getRightBtnLayout() {
        return top_right_btn_ll;
    }

    public RelativeLayout getTopLayout() {
        return topLayout;
    }


    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void set_mid_background_mask() {
        // Removes the title background entirely; the null check covers calls made before
        // findTopView has run.
        if (titleTextView != null) {
            titleTextView.setBackgroundDrawable(null);
        }
    }

    public void set_mid_background(int res_id) {
        if (titleTextView != null) {
            titleTextView.setBackgroundResource(res_id);
        }
    }

    private void setNavigatorButton(RadioButton rb, String str, int resid) {
        rb.setText(str);
    }

    private class MyMKGeneralListener implements MKGeneralListener {
        @Override
        public void onGetNetworkState(int iError) {
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Any permission callback from the map SDK shows this toast, whatever iError holds.
            showToast("map key error");
        }
    }

    protected int getDimensionPixelSize(int res) {
        // resources is inherited from BaseActivity.
        return resources.getDimensionPixelSize(res);
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams, or the cast throws. Only
     * positive values are applied, so a 0 or negative value keeps the existing margin; for
     * example, (v, 10, 0, 0, 5) sets top 10 and right 5 and leaves bottom and left as they were.
     * The argument order is top, bottom, left, right.
     */
    protected void setViewMargin(View view, int top, int bottom, int left, int right) {
        LinearLayout.LayoutParams e_limit_lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (top > 0) {
            e_limit_lp.topMargin = top;
        }
        if (bottom > 0) {
            e_limit_lp.bottomMargin = bottom;
        }
        if (left > 0) {
            e_limit_lp.leftMargin = left;
        }
        if (right > 0) {
            e_limit_lp.rightMargin = right;
        }
        view.setLayoutParams(e_limit_lp);
    }
}
