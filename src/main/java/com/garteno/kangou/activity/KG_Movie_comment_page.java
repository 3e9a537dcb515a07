/*
 * Lets the user write a comment on a movie, pick one of five expression faces, and optionally
 * share the comment to Sina Weibo or QZone. On start it requests the expression list (message 20),
 * which fills the face images and sets the default fid. The submit button stores the share fields
 * and posts the comment (message 19). Only after the server returns "true" does shareComment send
 * to the platform chosen in the radio group. The login buttons authorize or remove a platform
 * account, and their callbacks post message 999 so refreshLogin updates the labels on the handler
 * thread.
 */
package com.garteno.kangou.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.garteno.kangou.R;
import com.garteno.kangou.imageManager.ImageManager;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.widget.MyRadioGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class KG_Movie_comment_page extends _BaseActivity {

	private TextView ed_moview_comment,tv_moview_comment;
	private Button movie_comment;
	private List<Map<String, Object>> expressionlist;
	/**
	 * Expression id sent with the comment; it stays "1" until the expression list loads or a face
	 * is tapped.
	 */
	private String fid = "1";
	private ImageManager imageManager;
	/**
	 * face and faceid are parallel arrays: face[i] is the view found from faceid[i].
	 */
	private ImageView[] face = new ImageView[5];  
	private Integer[] faceid = { R.id.im_face1, R.id.im_face2, R.id.im_face3, R.id.im_face4, R.id.im_face5 };  
	/**
	 * flag starts at 0 because it has no initialiser; share_flag is -1, meaning no platform is
	 * chosen for sharing.
	 */
	private int flag,share_flag = -1;
	private String mid,idtype,name;
	private float dpi;
	private MyRadioGroup share_rg;
	private TextView share_sina_login,share_qzone_login;
	private NotificationManager nm;
	private Platform pf_sina,pf_qzone;
	private String share_text,share_title,share_titleUrl,share_site,share_siteUrl;
	@Override
	protected void initView() {
		mApp = (MyApplication) getApplication();
		imageManager = ImageManager.from(mContext);
		// The SDK is initialised here, before findview calls ShareSDK.getPlatform for the two
		// platforms.
		ShareSDK.initSDK(mActivity);
		inflateLaout(R.layout.movie_comment_activity);
		activityTaskManager.putActivity(KG_Movie_comment_page.class.getSimpleName(),this);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		dpi = displayMetrics.densityDpi;
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		findview();
		initdata();
	}
	
	private void findview() {
		for (int i = 0; i < 5; i++) {
			face[i] = (ImageView) findViewById(faceid[i]);
			face[i].setOnClickListener(faceClickListener);
		}
		share_sina_login = (TextView) findViewById(R.id.share_sina_login);
		share_qzone_login = (TextView) findViewById(R.id.share_qzone_login);
		pf_sina = ShareSDK.getPlatform(mActivity, SinaWeibo.NAME);
		pf_qzone = ShareSDK.getPlatform(mActivity, QZone.NAME);
		share_sina_login.setOnClickListener(new LoginClickListener(pf_sina));
		share_qzone_login.setOnClickListener(new LoginClickListener(pf_qzone));
		// Sets the first 登录/注销 labels from each platform's current authorization state.
		refreshLogin();
		ed_moview_comment = (TextView) findViewById(R.id.ed_moview_comment);
		movie_comment = (Button) findViewById(R.id.movie_comment);
		share_rg = (MyRadioGroup) findViewById(R.id.share_rg);
		tv_moview_comment = (TextView) findViewById(R.id.tv_moview_comment);
		ed_moview_comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				// Shows the current length against 140; for example, 12 characters display as
				// "12/140".
				tv_moview_comment.setText(ed_moview_comment.length() + "/140");
			}
		});
		movie_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appending "" turns the Editable into a String.
				String comentStr = ed_moview_comment.getText() + "";
				if(!"".equals(comentStr) && comentStr != null){
					// The share fields are saved now because the sharing itself happens later, in
					// shareComment, once the server confirms the comment.
					share_text = comentStr;
					share_title = name;
					share_titleUrl = "http://wap.moviesite.example/view.shtml?do=info&mid="+mid;
					share_site = "看购电影";
					share_siteUrl = "http://www.moviesite.example/";
					KG_netTash_api.kg_commentadd(mApp.getUser_auth(),mid,idtype,comentStr,fid,mActivity,mHandler,true);
				}else{
					showToast("请输入评论类容");
				}
			}
		});
		share_rg.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            	// Maps the checked radio button to share_flag: 0 for Sina, 1 for QZone, -1 for
            	// anything else.
            	switch(checkedId){
				case R.id.comment_share_sina:
					share_flag = 0;
					break;
				case R.id.comment_share_qzone:
					share_flag = 1;
					break;
				default:
					share_flag = -1;
					break;
            	}
            }
		});
	}

	private void initdata() {
		// The request goes out before mid, name and idtype are read, but those values are only
		// used when the user submits.
		KG_netTash_api.kg_gexpression(mActivity,mHandler,true);
		mid = getIntent().getStringExtra("mid");
		name = getIntent().getStringExtra("name");
		getTitleTextView().setText(name+"-评论");
		idtype = getIntent().getStringExtra("idtype");
	}
	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		if (msg.what == 20) {
			if (msg.arg1 == SUCCESS) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				if(list !=null && list.size()!=0){
					expressionlist = (List<Map<String, Object>>) list.get(0).get("expressionlist");
					// The first expression becomes the default fid until a face is tapped.
					fid = (String) expressionlist.get(0).get("id");
					// Reads expressionlist entries 0 through 4, so the reply must contain at least
					// five expressions.
					for (int i = 0; i < 5; i++) {
						// On 480-dpi screens each face gets a minimum size of 100 pixels.
						if(dpi == 480){
							face[i].setMinimumWidth(100);
							face[i].setMinimumHeight(100);
						}
						imageManager.displayImageSrc(face[i], expressionlist.get(i).get("pic")+"", -1);
					}
				}
			}
		}else if(msg.what == 19){
			if(msg.arg1 == SUCCESS){
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				if(list!=null&&list.size()!=0){
					String result = list.get(0).get("result")+"";
					if("true".equals(result)){
						// Sharing runs before finish, using the fields saved when the comment was
						// submitted.
						shareComment();
						showToast("发表评论成功");
						finish();
					}
				}
			}
		}else if(msg.what == 999){
			// Message 999 comes from the LoginClickListener callbacks once authorization ends in
			// any way.
			refreshLogin();
		}
	}
	
	/**
	 * 分享评论
	 */
	private void shareComment(){
		Platform pf = null;
		// Only 0 and 1 select a platform; -1 or any other value means no share.
		switch (share_flag) {
		case -1:
			pf = null;
			break;
		case 0:
			pf = pf_sina;
			break;
		case 1:
			pf = pf_qzone;
			break;
		default:
			pf = null;
			break;
		}
		if(pf!=null){
			Platform.ShareParams sp = new Platform.ShareParams();
	    	sp.setTitle(share_title);
	    	sp.setText(share_text);
	    	sp.setTitleUrl(share_titleUrl);
	    	sp.setSite(share_site);
	    	sp.setSiteUrl(share_siteUrl);
	    	pf.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform arg0, int arg1, Throwable throwable) {
					Notification notification = new NotificationCompat.Builder(mActivity)
					.setTicker("分享失败").setSmallIcon(R.drawable.kg_icon).setAutoCancel(true).build();
					// The notification is posted and then cancelled at once under the same id 273;
					// all three outcomes reuse that id.
					nm.notify(273, notification);
					nm.cancel(273);
					Log.i("分享", "onError:" + throwable.toString());
				}
				@Override
				public void onComplete(Platform arg0, int arg1,HashMap<String, Object> arg2) {
					Notification notification = new NotificationCompat.Builder(mActivity)
					.setTicker("分享成功").setSmallIcon(R.drawable.kg_icon).setAutoCancel(true).build();
					nm.notify(273, notification);
					nm.cancel(273);
					Log.i("分享", "onComplete");
				}
				@Override
				public void onCancel(Platform arg0, int arg1) {
					Notification notification = new NotificationCompat.Builder(mActivity)
					.setTicker("分享取消").setSmallIcon(R.drawable.kg_icon).setAutoCancel(true).build();
					nm.notify(273, notification);
					nm.cancel(273);
					Log.i("分享", "onCancel");
				}
			});
	    	// The outcome comes back through the listener set just above.
	    	pf.share(sp);
		}
    }  
	
	/**
	 * Toggles one platform's login: an authorized account is removed and the labels are refreshed;
	 * otherwise authorize is started, and its callback refreshes the labels through message 999.
	 */
	private class LoginClickListener implements View.OnClickListener {
		 Platform pf ;
		 public LoginClickListener(Platform pf){
			 this.pf = pf;
		 }
		 public void onClick(View v) {
			 if (pf.isValid()) {
				 pf.removeAccount();
				 refreshLogin();
			 }
			 else {
				 pf.setPlatformActionListener(new PlatformActionListener() {
					 // Each listener creates one Message, which is sent on whichever callback
					 // fires.
					 Message msg = new Message();
					 public void onError(Platform plat, int action, Throwable t) {
						 msg.what = 999;
						 mHandler.sendMessage(msg);
					 }
					 public void onComplete(Platform plat, int action,HashMap<String, Object> res) {
						 msg.what = 999;
						 mHandler.sendMessage(msg);
					 }
					 public void onCancel(Platform plat, int action) {
						 msg.what = 999;
						 mHandler.sendMessage(msg);
					}
				});
				 pf.authorize();
			 }
		 }
	}
	
	/**
	 * 点击选择表情
	 */
	View.OnClickListener faceClickListener = new View.OnClickListener() {  
	    public void onClick(View v) {  
	        // Taps are ignored until the expression list has loaded, because fid is read from it.
	        if (expressionlist == null) return;// 表情尚未加载
	        switch (v.getId()) {  
	        case R.id.im_face1:  
	            flag = 0;  
	            break;  
	        case R.id.im_face2:  
	            flag = 1;  
	            break;  
	        case R.id.im_face3:  
	            flag = 2;  
	            break;  
	        case R.id.im_face4:  
	            flag = 3;  
	            break;  
	        case R.id.im_face5:  
	            flag = 4;  
	            break;  
	        }  
	        // Highlights only the tapped face, clears the others' backgrounds, and takes fid from
	        // the matching expression entry.
	        for(int i = 0;i<5;i++){
	        	if(i == flag){
	        		face[i].setBackgroundResource(R.drawable.movie_comment_face_k); 
                    fid = (String) expressionlist.get(i).get("id");
	        	}else{
	        		face[i].setBackgroundDrawable(null); 
	        	}
	        }
	    }  
	};   
	
	/**
	 * 分享平台登录状态刷新
	 */
	private void refreshLogin(){
    	// Shows 注销 for a platform that already has a valid authorization, and 登录 otherwise.
    	if(pf_sina.isValid()){
    		share_sina_login.setText("注销");
    	}else{
    		share_sina_login.setText("登录");
    	}
    	if(pf_qzone.isValid()){
    		share_qzone_login.setText("注销");
    	}else{
    		share_qzone_login.setText("登录");
    	}
    }
}
