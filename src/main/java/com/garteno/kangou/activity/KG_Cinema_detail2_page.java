/*
 * Shows a cinema's details, built entirely from the extras in the starting intent: name, address,
 * phone, score, id, map coordinates, a feature list and a payment-support list. initView inflates
 * the layout, binds the views and fills them. The title bar's right button toggles a favourite
 * record in a local database keyed by the numeric cinema id. onResume requests the comment list,
 * and handlerSwitch takes the replies from mHandler: what 11 fills the comment ListView, and what
 * 26 reports a like and reloads the comments. Tapping the address opens a map screen, tapping the
 * phone row dials, and tapping the evaluate row opens the comment page or asks the user to log in.
 */
package com.garteno.kangou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.adapter.Cinema_commont_adapter;
import com.garteno.kangou.model.User;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.sqlite_util.Kg_DBUtil;
import com.garteno.kangou.tools.DesEcbUtil;
import com.garteno.kangou.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 影院详情
 */
public class KG_Cinema_detail2_page extends _BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private Activity mActivity;
	
	private String name;
	private User user;
	private ArrayList<Map<String,Object>> commontlist;
	/**
	 * Tracks whether this cinema is in the local favourites table. initTitle sets it and onClick
	 * flips it, which keeps the button icon and the database in step.
	 */
	private boolean isLoves;
	private TextView rightBtn;
	private TextView cinema_detail2_name; // 影院名称
	private TextView cinema_detail2_addr; // 影院地址
	
	private LinearLayout ll_card_all, ll_card_red, ll_card_xuanzuo,
			ll_card_dianzi, ll_card_zhi, ll_card_fuka,ll_card_gold;
	
	private TextView cinema_detail2_score; // 影院评分
	private ListView cinema_detail2_lv;
	private TextView cinema_detail2_text1;
	private TextView cinema_detail2_text2;
	private TextView cinema_detail2_text3;
	private TextView cinema_detail2_text4;
	private LinearLayout cinema_detail2_evaluate;
	private TextView cinema_detail2_evaluate_text;
	private TextView cinema_detail2_addr2;
	private ImageView cinema_detail2_line;
	private LinearLayout cinema_detail2_addr_ll;
	private LinearLayout cinema_detail2_phone_ll;
	private TextView cinema_detail2_phone;
	/**
	 * Both defaults are overwritten in initdate by getStringExtra, which returns null when the
	 * extra is absent, so later code cannot rely on an empty string here.
	 */
	private String address = "";
	private String phone = "";
	private String baiduX;
	private String baiduY;
	private String score; // 影院评分
	private ArrayList<Map<String,Object>> featurelist;
	private String cid;
	/**
	 * featureview, featurell, featureid and featurellid are parallel arrays. Index i in all four
	 * is the same feature row, and initdate's isfeather calls use the same index order, so
	 * reordering one array means reordering all of them.
	 */
	private TextView[] featureview = new TextView[16];
	private Integer[] featureid = { R.id.tv_feature1_supmart,
			R.id.tv_feature2_food, R.id.tv_feature3_subway,
			R.id.tv_feature4_game, R.id.tv_feature5_free, R.id.tv_feature6_stop,
			R.id.tv_feature7_lovehall, R.id.tv_feature8_love,
			R.id.tv_feature9_vip, R.id.tv_feature10_wifi, R.id.tv_feature11_glass,
			R.id.tv_feature12_freeglass, R.id.tv_feature13_child,
			R.id.tv_feature14_dmax, R.id.tv_feature15_imax,
			R.id.tv_feature16_4d };
	private LinearLayout[] featurell = new LinearLayout[16];
	private Integer[] featurellid = { R.id.ll_feature1_supmart,
			R.id.ll_feature2_food, R.id.ll_feature3_subway,
			R.id.ll_feature4_game, R.id.ll_feature5_free, R.id.ll_feature6_stop,
			R.id.ll_feature7_lovehall, R.id.ll_feature8_love,
			R.id.ll_feature9_vip, R.id.ll_feature10_wifi,
			R.id.ll_feature11_glass, R.id.ll_feature12_freeglass,
			R.id.ll_feature13_child, R.id.ll_feature14_dmax,
			R.id.ll_feature15_imax, R.id.ll_feature16_4d };
	private String commentid;
	private DesEcbUtil des;
	private MyApplication mapp;

	@Override
	protected void initView() {
		
		// The content view must be set before findview, because findViewById searches it.
		inflateLaout(R.layout.cinema_detail2_activity);
		activityTaskManager.putActivity(
				KG_Cinema_detail2_page.class.getSimpleName(), this);
		mContext = this;
		mActivity = this;
		findview();
		// initdate writes into the views that findview bound, so it has to run after it.
		initdate();
	}

	private void findview() {
		cinema_detail2_name = (TextView) findViewById(R.id.cinema_detail2_name);
		cinema_detail2_addr = (TextView) findViewById(R.id.cinema_detail2_addr);
		cinema_detail2_score = (TextView) findViewById(R.id.cinema_detail2_score);
		cinema_detail2_lv = (ListView) findViewById(R.id.cinema_detail2_lv);
		cinema_detail2_text1 = (TextView) findViewById(R.id.cinema_detail2_text1);
		cinema_detail2_text2 = (TextView) findViewById(R.id.cinema_detail2_text2);
		cinema_detail2_text3 = (TextView) findViewById(R.id.cinema_detail2_text3);
		cinema_detail2_text4 = (TextView) findViewById(R.id.cinema_detail2_text4);
		cinema_detail2_evaluate = (LinearLayout) findViewById(R.id.cinema_detail2_evaluate);
		cinema_detail2_evaluate_text = (TextView) findViewById(R.id.cinema_detail2_evaluate_text);
		cinema_detail2_addr2 = (TextView) findViewById(R.id.cinema_detail2_addr2);
		cinema_detail2_line = (ImageView) findViewById(R.id.cinema_detail2_line);
		cinema_detail2_addr_ll = (LinearLayout) findViewById(R.id.cinema_detail2_addr_ll);
		cinema_detail2_phone_ll = (LinearLayout) findViewById(R.id.cinema_detail2_phone_ll);
		cinema_detail2_phone = (TextView) findViewById(R.id.cinema_detail2_phone);

		ll_card_all = (LinearLayout) findViewById(R.id.ll_card_all);
		ll_card_fuka = (LinearLayout) findViewById(R.id.ll_card_fuka);
		ll_card_red = (LinearLayout) findViewById(R.id.ll_card_red);
		ll_card_xuanzuo = (LinearLayout) findViewById(R.id.ll_card_xuanzuo);
		ll_card_dianzi = (LinearLayout) findViewById(R.id.ll_card_dianzi);
		ll_card_zhi = (LinearLayout) findViewById(R.id.ll_card_zhi);
		ll_card_gold = (LinearLayout) findViewById(R.id.ll_card_gold);

		// Fills the two feature view arrays, which initdate later indexes; without this call those
		// slots stay null.
		initSize();
	}

	/**
	 * 设置标题
	 */
	private void initTitle() {
		getTitleTextView().setText(name);
		rightBtn = getRightBtn();
		rightBtn.setVisibility(View.GONE);
		rightBtn.setText("");
		// Integer.valueOf throws NumberFormatException when the "cid" extra is missing or not
		// numeric. onClick repeats the same parse for delete and insert.
		boolean isHave = Kg_DBUtil.queryCinema(mContext, Integer.valueOf(cid));
		if (isHave) {
			isLoves = true;
			rightBtn.setBackgroundResource(R.drawable.cinema_detail2_love);
		} else {
			isLoves = false;
			rightBtn.setBackgroundResource(R.drawable.cinema_detail2_unlove);
		}
		rightBtn.setOnClickListener(this);
	}

	private void initdate() {
		mapp = (MyApplication) getApplication();
		name = getIntent().getStringExtra("name"); // 影院名字
		address = getIntent().getStringExtra("address"); // 影院地址
		phone = getIntent().getStringExtra("phone"); // 影院电话
		score = getIntent().getStringExtra("score"); // 评分
		cid = getIntent().getStringExtra("cid"); // 影院id
		baiduX = getIntent().getStringExtra("baiduX");
		baiduY = getIntent().getStringExtra("baiduY");
		// Runs only after name and cid are read, because the title text and the favourites lookup
		// both use them.
		initTitle();
		featurelist = (ArrayList<Map<String,Object>>) getIntent().getSerializableExtra(
				"featurelist"); // 服务特点
		ArrayList<Map<String, String>> supportList = (ArrayList<Map<String, String>>) getIntent()
				.getSerializableExtra("supportList");
		cinema_detail2_name.setText(name);
		cinema_detail2_addr.setText(address);
		cinema_detail2_score.setText(score);
		cinema_detail2_addr2.setText(address);
		cinema_detail2_addr_ll.setOnClickListener(this);
		// 设置电话
		if (TextUtils.isEmpty(phone)) {
			cinema_detail2_line.setVisibility(View.GONE);
			cinema_detail2_phone_ll.setVisibility(View.GONE);
		} else {
			// Only the first of several slash-separated numbers is shown; for example,
			// "010-1234/010-5678" shows "010-1234". The phone click dials whatever is shown.
			if (phone.contains("/")) {
				String[] split = phone.split("/");
				cinema_detail2_phone.setText(split[0]);
			} else {
				cinema_detail2_phone.setText(phone);
			}
			cinema_detail2_phone_ll.setOnClickListener(this);
		}

		// Only the first map in the list is read. Each key's string value becomes the label of its
		// row, and a missing or empty value hides the row.
		if (featurelist != null && featurelist.size() > 0) {
			String submart = (String) featurelist.get(0).get("SUPMART");
			String food = (String) featurelist.get(0).get("FOOD");
			String subway = (String) featurelist.get(0).get("SUBWAY");
			String game = (String) featurelist.get(0).get("GAME");
			String free = (String) featurelist.get(0).get("FREE");
			String stop = (String) featurelist.get(0).get("STOP");
			String loveHall = (String) featurelist.get(0).get("LOVEHALL");
			String love = (String) featurelist.get(0).get("LOVE");
			String vip = (String) featurelist.get(0).get("VIP");
			String wifi = (String) featurelist.get(0).get("WIFI");
			String glass = (String) featurelist.get(0).get("GLASS");
			// The key "FREECLASS" feeds row index 11, the free-glass row.
			String _freeglass = (String) featurelist.get(0).get("FREECLASS");
			String children = (String) featurelist.get(0).get("CHILDREN");
			String dmax = (String) featurelist.get(0).get("DMAX");
			String imax = (String) featurelist.get(0).get("IMAX");
			String _4d = (String) featurelist.get(0).get("4D");
			isfeather(featurell[0], featureview[0], submart);
			isfeather(featurell[1], featureview[1], food);
			isfeather(featurell[2], featureview[2], subway);
			isfeather(featurell[3], featureview[3], game);
			isfeather(featurell[4], featureview[4], free);
			isfeather(featurell[5], featureview[5], stop);
			isfeather(featurell[6], featureview[6], loveHall);
			isfeather(featurell[7], featureview[7], love);
			isfeather(featurell[8], featureview[8], vip);
			isfeather(featurell[9], featureview[9], wifi);
			isfeather(featurell[10], featureview[10], glass);
			isfeather(featurell[11], featureview[11], _freeglass);
			isfeather(featurell[12], featureview[12], children);
			isfeather(featurell[13], featureview[13], dmax);
			isfeather(featurell[14], featureview[14], imax);
			isfeather(featurell[15], featureview[15], _4d);
		}

		cinema_detail2_evaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked at click time, so a user who logs in through the dialog and
				// comes back gets through on the next tap.
				User user = mapp.getUser_2();
				if (user != null) {
					Intent i = new Intent(mActivity,
							KG_Movie_comment_page.class);
					i.putExtra("mid", cid); 
					i.putExtra("idtype", "cid");
					i.putExtra("name", name);
					startActivity(i);
				} else {
					showdialoge();
				}
			}
		});

		// Only the first map is read. A card badge is shown only when its flag is exactly the
		// string "1"; null or any other value hides it. The greencard flag drives ll_card_all.
		if (supportList != null && supportList.size() > 0) {
			String ticket = supportList.get(0).get("ticket"); // 电子券
			String paper = supportList.get(0).get("paper"); // 纸质票
			String redcard = supportList.get(0).get("redcard"); // 红卡
			String greencard = supportList.get(0).get("greencard"); // 通用卡
			String fucard = supportList.get(0).get("fucard"); // 福卡
			String goldcard = supportList.get(0).get("goldcard"); // 金卡
			String seatOnline = supportList.get(0).get("seatOnline"); // 在线选座
			iscardselect(ll_card_all, greencard);
			iscardselect(ll_card_fuka, fucard);
			iscardselect(ll_card_red, redcard);
			iscardselect(ll_card_dianzi, ticket);
			iscardselect(ll_card_zhi, paper);
			iscardselect(ll_card_gold, goldcard);
			iscardselect(ll_card_xuanzuo, seatOnline);
		}
	}

	private void showdialoge() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("是否登录");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(mActivity, KG_Mine_page.class);
				// Tells the login/mine page that the request came from the cinema detail screen.
				i.putExtra("mark", "cinema_detail");
				startActivity(i);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void isfeather(LinearLayout ll, TextView tv, String s) {
		// "".equals(s) does not throw on null, so the order of the two tests does not matter. Null
		// and empty both hide the row.
		if ("".equals(s) || s == null) {
			ll.setVisibility(View.GONE);
		} else {
			ll.setVisibility(View.VISIBLE);
			tv.setText(s);
		}
	}

	private void iscardselect(View v, String cardstr) {
		// Puts the constant first so that a null flag simply hides the view instead of throwing.
		if ("1".equals(cardstr)) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	private void initSize() {
		// The bound 16 must match the length of all four feature arrays, or the loop overruns or
		// leaves slots unfilled.
		for (int i = 0; i < 16; i++) {
			TextView tv = (TextView) findViewById(featureid[i]);
			featureview[i] = tv;
			featurell[i] = (LinearLayout) findViewById(featurellid[i]);
		}
	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		// 11: 评论列表
		if (msg.what == 11) {
			if (msg.arg1 == SUCCESS) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				if (list != null && list.size() != 0) {
					// The comments are expected under "commentlist" in the first map. Each load
					// builds a new adapter over the new list. The adapter is given mHandler, so
					// work it starts can report back to this method.
					commontlist = (ArrayList<Map<String, Object>>) list.get(0).get("commentlist");
					Cinema_commont_adapter adapter = new Cinema_commont_adapter(this,
							commontlist,mapp,mHandler);
					cinema_detail2_lv.setAdapter(adapter);
					adapter.notifyDataSetInvalidated();
				}
			}
		// 26: 点赞
		}else if(msg.what == 26){
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
			if (list != null && list.size() != 0) {
				Object boolean1 = list.get(0).get("result");
				if("true".equals(boolean1)){
					// Reloads comment page "1". Its reply arrives as what 11 and rebuilds the list
					// so the new like count shows.
					KG_netTash_api.Kg_commentlist(cid, "cid", "1", mActivity,mHandler,true);
					showToast("点赞成功");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cinema_detail2_addr_ll: // 影院地址
			// The map screen opens only when both coordinates are non-empty; otherwise the tap
			// does nothing.
			if (!TextUtils.isEmpty(baiduX) && !TextUtils.isEmpty(baiduY)) {
				Intent intent = new Intent(mContext,
						Baidumap_label_activity.class);
				intent.putExtra("name", name);
				intent.putExtra("phone", phone);
				intent.putExtra("address", address);
				intent.putExtra("baiduX", baiduX);
				intent.putExtra("baiduY", baiduY);
				startActivity(intent);
			}
			break;
		case R.id.cinema_detail2_phone_ll: // 影院电话
			// This local phone hides the field. It dials the trimmed text on screen, which is the
			// first number after the slash split.
			String phone = getTrimTextString(cinema_detail2_phone);
			Utility.tel(mActivity, phone);
			break;
		// This is the title bar's right button, whose listener initTitle sets.
		case R.id.top_right_btn:
			// Deletes or inserts the favourite row first, then swaps the icon and flips isLoves,
			// so the next tap does the opposite.
			if(isLoves){
				Kg_DBUtil.deleteCinema(mContext,Integer.valueOf(cid));
				rightBtn.setBackgroundResource(R.drawable.cinema_detail2_unlove);
				isLoves = false;
			}else{
				Kg_DBUtil.insertCinema(mContext, Integer.valueOf(cid), 
						name, address);
				rightBtn.setBackgroundResource(R.drawable.cinema_detail2_love);
				isLoves = true;
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Comments are fetched on every resume, including the first start after initView. This
		// way, comments written on the comment page appear on return.
		KG_netTash_api.Kg_commentlist(cid, "cid", "1", mActivity, mHandler,
				true);
	}

}
