/*
 * Lets the user pick a city from a server-supplied list, sorted by tone-numbered pinyin with a
 * letter index on the right, or find one by typing its exact Chinese name or toneless pinyin.
 * initView starts a thread that loads a cached copy of the list from the database and asks
 * KG_netTash_api for the live list. The live list arrives in handlerSwitch case 1, which fills
 * cityList and calls initCityList. initCityList builds pinyin keys, initials and a key-to-name
 * map, caches them on another thread, and posts init_view so the Handler swaps map, cityArr and
 * the adapter list. A chosen city is stored through KG_simple_setting and returned with result
 * code 200.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.adapter.CityListAdapter;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.sqlite_util.Kg_DBUtil;
import com.garteno.kangou.utils.KG_simple_setting;
import com.garteno.kangou.view.CityRightCharacterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 含首字母的城市列表
 *
 */
public class KG_Change_city_page extends _BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

	private KG_simple_setting setting;
	private String titlename;
	//列表视图
	private ListView listMain;
	private Context mContext;
	
	/**
	 * Message code used by both the cache loader and initCityList to hand the prepared key list,
	 * initials and key-to-name map to the Handler.
	 */
	private static final int init_view = 444;

	// 城市信息列表(cityname, cityId)
	private ArrayList<Map<String, Object>> cityList = new ArrayList<Map<String, Object>>();
	// 城市全拼集合(全拼重复时加"_")
	private List<String> cityArr = new ArrayList<String>();
	// 城市的全拼集合
	private ArrayList<String> pinyinList = new ArrayList<String>();
	/**
	 * Maps each pinyin key in cityArr to its city name; the adapter was given this same instance,
	 * so it is refilled in place rather than reassigned.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	// 用到的城市集合(城市名)
	private ArrayList<String> cityNameList = new ArrayList<String>();
	private LinearLayout rightCharacterLL;
	private CityListAdapter listAdapter;
	/**
	 * Toneless full pinyin for each city, appended in cityList order, so an index that matches
	 * here is reused directly as an index into cityList by pinyin().
	 */
	private ArrayList<String> COUNTRIES;

	@Override
	protected void initView() {
		inflateLaout(R.layout.change_city_activity);
		mContext = this;
		activityTaskManager.putActivity(KG_Change_city_page.class.getSimpleName(), this);
		setting = new KG_simple_setting(mActivity);
		
		// The cached lists reach the screen only through handler, so the swap into map and the
		// adapter list happens in handleMessage.
		GetCacheGcityThread cacheGcityThread = new GetCacheGcityThread();
		cacheGcityThread.start();
		
		listMain = (ListView) findViewById(R.id.change_city_lv);
		rightCharacterLL = (LinearLayout) findViewById(R.id.rightCharacterLL);
		// Clears any children so that only the letter index view added later by the Handler
		// remains.
		rightCharacterLL.removeAllViews();
		listAdapter = new CityListAdapter(mContext, cityNameList, map);
		listMain.setAdapter(listAdapter);
		// If the "nowcityname" extra is absent, string concatenation puts "null" into the title.
		titlename = getIntent().getStringExtra("nowcityname");
		getTitleTextView().setText("当前城市-" + titlename);
		findView();
	}
	
	//添加view
	private void findView(){
		ll_gcity = (LinearLayout) findViewById(R.id.ll_gcity);
		tv_gcity = (TextView) findViewById(R.id.tv_gcity);
		city_auto_text = (EditText) findViewById(R.id.city_auto_text);
		location = (TextView) findViewById(R.id.location);
		listMain.setOnItemClickListener(this);
		tv_gcity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// -2 means no search has matched yet, so a tap on the located-city label first
				// looks its text up by exact name; with no match, search_index stays -2 and the
				// tap does nothing.
				if(search_index == -2) 
					chinese(tv_gcity.getText().toString());
				if(search_index >= 0){
					//取得选中的信息
					String cityname = (String) cityList.get(search_index).get("cityname");
					String cityid = (String) cityList.get(search_index).get("cityId");
					setting.kg_set_slcity(cityname);
					setting.kg_set_slcityid(cityid);
					//显示选中所在区域城市 并回页面
					Intent i = new Intent(mActivity,KG_home_page.class);
					i.putExtra("cityid", cityid);
					i.putExtra("cityname", cityname);
					// Same result contract as onItemClick: code 200 with "cityid" and "cityname"
					// extras.
					setResult(200, i);
					finish();
				}
			}
		});
		// With no stored located city, the whole row is hidden until a search match makes it
		// visible again.
		if(setting.kg_get_gcity() != null && !"".equals(setting.kg_get_gcity())){
			tv_gcity.setText(setting.kg_get_gcity());
		}else{
			ll_gcity.setVisibility(View.GONE);
		}
		// Starts empty, so pinyin() finds nothing until initCityList has filled it.
		COUNTRIES = new ArrayList<String>();
		location.setOnClickListener(this);
		//获取已开通服务的城市
		KG_netTash_api.Kg_gcity(mActivity, mHandler, true);
	}

	/**
	 * 显示城市汉字的拼音首字母
	 * @param chinese
	 * @return 出错时返回null
	 */
	public String converterToPinYin(String chinese)
	{
	    String pinyinString = "";
	    char[] charArray = chinese.toCharArray();
	    /* 设置拼音输出的格式 */
	    HanyuPinyinOutputFormat defaultFormat    = new HanyuPinyinOutputFormat();
	    try
	    {
	        // Any char above 128 is treated as Chinese and replaced by the first letter of its
	        // first listed reading; for example "北京" gives "bj".
	        for (int i = 0; i < charArray.length; i++)
	        {
	            /* 判断能否为汉字字符 */
	            if (charArray[i] > 128)
	            {
	                /*
	                 * 将汉字的几种全拼都存到 t2 数组中
	                 */
	                String[] t2 = PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultFormat);
	                pinyinString = pinyinString + (t2[0].charAt(0));// 拼音的首字母
	            }
	            else
	            {
	            	//正常字符
	            	pinyinString += charArray[i];
	            }
	        }
	        return pinyinString;
	    }
	    catch (BadHanyuPinyinOutputFormatCombination e)
	    {
	        e.printStackTrace();
	        return null;
	    }
	}
	

	public String converterToPinYin2(String chinese)
	{
	    String pinyinString = "";
	    char[] charArray = chinese.toCharArray();
	    /* 设置拼音输出的格式 */
	    HanyuPinyinOutputFormat defaultFormat    = new HanyuPinyinOutputFormat();
        // No tone digits, so "北京" becomes "beijing"; typed pinyin searches are compared against
        // this form.
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	    try
	    {
	        for (int i = 0; i < charArray.length; i++)
	        {
	            /* 判断能否为汉字字符 */
	            if (charArray[i] > 128)
	            {
	                /*
	                 * 将汉字的几种全拼都存到 t2 数组中
	                 */
	                String[] t2 = PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultFormat);
	                pinyinString = pinyinString + (t2[0]);// 全拼
	            }
	            else
	            {
	            	//正常字符
	            	pinyinString += charArray[i];
	            }
	        }
	        return pinyinString;
	    }
	    catch (BadHanyuPinyinOutputFormatCombination e)
	    {
	        e.printStackTrace();
	        return null;
	    }
	}
	

	/**
	 *汉字转换为汉语拼音
	 * 
	 * @param chinese
	 *            汉字
	 * @return 带数字声调的拼音
	 */
	public static String toPinYin(String chinese) {
		char[] temp;
		temp = chinese.toCharArray();
		String[] pingyinTemp = null;
		String pingyinstr = "";
		// 设置拼音输出格式
		HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
		// Yields keys such as "bei3jing1"; only chars in 0x4e00–0x9fa5 are converted, and others
		// are kept unchanged.
		outputFormat.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER); // 用数字表示声调
		outputFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE); // ü 用 unicode 字符表示
		try {
			for (int i = 0; i < temp.length; i++) {
				// 取出该对象的拼音集合
				if (temp[i] >= 0x4e00 && temp[i] <= 0x9fa5) { // 判断是否为汉字字符
					pingyinTemp = PinyinHelper.toHanyuPinyinStringArray(
							temp[i], outputFormat);// 将该字符给数组集合

				} else {
					pingyinTemp = new String[] { String.valueOf(temp[i]) };// 非汉字原样保留
				}
				
				// For "长" the second reading (index 1) is used instead of the first.
				if("长".equals(new StringBuilder(String.valueOf(temp[i])).toString())){
					//多音字"长"单独处理, 取第二个读音
					pingyinstr += pingyinTemp[1];
					continue;
				}
				
				
				// 其他字取第一个读音
				pingyinstr += pingyinTemp[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		// If the format is rejected, the pinyin built so far is returned.
		return pingyinstr;
	}
	
	
	
	
	
	
	
	// 初始化组件
	private LinearLayout ll_gcity;
	private TextView tv_gcity;

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		switch (msg.what) {
		//获取城市列表
		case 1:
			if(msg.arg1 == SUCCESS){
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				if (list != null && list.size() != 0) {
					// The city array sits under "citylist" in the first element of the reply.
					ArrayList<Map<String, Object>> citylist = (ArrayList<Map<String, Object>>) list.get(0).get("citylist");
					cityList.clear();
					// Replaces any cache-loaded entries, so searches and item lookups use the live
					// list.
					cityList.addAll(citylist);
					initCityList();
				}
			}else{
				showToast("城市列表获取失败, 请刷新后重试");
			}
			break;
		}
	}

	//检索关键字
	private int search_index = -2;
	/**
	 * Runs the search when the location view is tapped.
	 */
	@Override
	public void onClick(View v) {
		String searchtext = city_auto_text.getText().toString();
		if(!"".equals(searchtext) && searchtext != null) {
			// The first char decides the search mode: "北京" takes the exact-name path, and
			// "BeiJing" takes the pinyin path, where it matches "beijing" case-insensitively.
			if(searchtext.charAt(0) > 127){		//汉字
				boolean isRight = chinese(searchtext);
				if(!isRight){
					showToast("没有找到");
					city_auto_text.setText("");
				}
			}else{	//拼音
				boolean isRight = pinyin(searchtext);
				if(!isRight){
					showToast("没有找到");
					city_auto_text.setText("");
				}
			}
		}else{
			showToast("请输入城市名");
		}
	}
	
	/**
	 * 汉字
	 * @return
	 */
	private boolean chinese(String searchtext){
		// Only an exact full-name match counts; the match is shown in the located-city row, and
		// tapping that row then returns it.
		boolean flag = false;
		for (int i = 0; i < cityList.size(); i++) {
			String name = (String) cityList.get(i).get("cityname");
			if(searchtext.equals(name)){
				search_index = i;
				ll_gcity.setVisibility(View.VISIBLE);
				tv_gcity.setText(name);
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 拼音
	 * @return
	 */
	private boolean pinyin(String searchtext){
		boolean flag = false;
		// This relies on COUNTRIES holding the same order as cityList, so that i indexes the right
		// entry in cityList.
		for (int i = 0; i < COUNTRIES.size(); i++) {
			if(searchtext.equalsIgnoreCase(COUNTRIES.get(i))){
				search_index = i;
				String name = (String) cityList.get(i).get("cityname");
				ll_gcity.setVisibility(View.VISIBLE);
				tv_gcity.setText(name);
				flag= true;
				break;
			}
		}
		return flag;
	}
	
    //字符串字符ASCII的转换
    public static int character2ASCII(String input){
        // Joins the decimal code of each char, so "B" gives 66 and "ab" gives 9798; here it is
        // only called with single characters.
        char[] temp = input.toCharArray();
        StringBuilder builder = new StringBuilder();
        for(char each:temp){
            builder.append((int)each);
        }
        String result = builder.toString();
        return Integer.parseInt(result);
    }
    
	
	// 加载城市列表数据
	@SuppressWarnings("unchecked")
	private void initCityList() {

		// Local key-to-name map; it becomes the shared map through the init_view message.
		Map<String, String> pyAndHZ = new HashMap<String, String>();
		// 存放汉字城市的首字母
		Set<String> initialSet = new TreeSet<String>();
		cityNameList.clear();
		cityArr.clear();
		for (int i = 0; i < cityList.size(); i++) {
			String name = (String) cityList.get(i).get("cityname");
			cityNameList.add(name);
		}
		String pinyinString, pinyinString2;
		for (int i = 0; i < cityNameList.size(); i++) {
			// 获得字符的首字母
			pinyinString = converterToPinYin(cityNameList.get(i));
			pinyinString2 = toPinYin(cityNameList.get(i));
			pinyinList.add(pinyinString2);
			COUNTRIES.add(converterToPinYin2(cityNameList.get(i)));
			// 存储到集合
			initialSet.add(pinyinString.substring(0, 1).toUpperCase(Locale.getDefault()));
			// 判断全拼是否已存在
			if (pyAndHZ.containsKey(pinyinString2)) {
				// A second city with identical tone-numbered pinyin gets "_" appended so both keep
				// separate keys and rows.
				pyAndHZ.put(new StringBuilder(String.valueOf(pinyinString2)).append("_")
						.toString(), cityNameList.get(i));
				cityArr.add(new StringBuilder(String.valueOf(pinyinString2)).append("_")
						.toString());
			} else {
				pyAndHZ.put(pinyinString2, cityNameList.get(i));
				cityArr.add(pinyinString2);
			}
		}

				// Copies the sorted initials into a list for the letter index and the cache.
				List<String> upperList = new ArrayList<String>();
				Iterator<String> it = initialSet.iterator();
				while (it.hasNext()) {
					String str = it.next();
					upperList.add(str);
				}

				// 全拼的排序
				Collections.sort(cityArr);
				
				// The same cityArr list object is handed both to the cache writer and to the
				// Handler.
				PutCityInfoThread putCityInfoThread = new PutCityInfoThread(cityList, cityArr, pyAndHZ, upperList);
				putCityInfoThread.start();

				
				// The slot order (keys, initials, map) must match what GetCacheGcityThread posts
				// and what handleMessage reads.
				Object[] objects = new Object[3];
				objects[0] = cityArr;
				objects[1] = upperList;
				objects[2] = pyAndHZ;
				
				Message msg = new Message();
				msg.what = init_view;
				msg.obj = objects;
				handler.sendMessage(msg);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes cityArr, which after init_view holds the same keys as the adapter list.
		String personalName = map.get(cityArr.get(position));
		if (!TextUtils.isEmpty(personalName)) {
			// If the name is not found in cityList, "1" is returned as the id.
			String cityid = "1";
			for (int i = 0; i < cityList.size(); i++) {
				String cityname = (String) cityList.get(i).get("cityname");
				if (personalName.equals(cityname)) {
					cityid = (String) cityList.get(i).get("cityId");
					break;
				}
			}
			setting.kg_set_slcity(personalName);
			setting.kg_set_slcityid(cityid);
			//显示选中所在区域城市 并回页面
			Intent i = new Intent(mActivity,KG_home_page.class);
			i.putExtra("cityid", cityid);
			i.putExtra("cityname", personalName);
			setResult(200, i);
			finish();
		}
	}
	
	/**
	 * Unpacks the prepared data and updates the letter index, map, cityArr and the adapter list
	 * together.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case init_view:
				Object[] objects = (Object[]) msg.obj;
				
				@SuppressWarnings("unchecked")
				List<String> cityNameList = (List<String>)objects[0];
				@SuppressWarnings("unchecked")
				List<String> upperList = (List<String>)objects[1];
				@SuppressWarnings("unchecked")
				Map<String, String> cityMap = (Map<String, String>)objects[2];
				
				CityRightCharacterListView letterListView = new CityRightCharacterListView(mContext);
				letterListView.setLetters(upperList);
				letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
				rightCharacterLL.removeAllViews();
				rightCharacterLL.addView(letterListView);
				
				map.clear();
				map.putAll(cityMap);
				// cityArr becomes the received list, so after a cache load the keys come from the
				// database.
				cityArr = cityNameList;
				
				KG_Change_city_page.this.cityNameList.clear();
				KG_Change_city_page.this.cityNameList.addAll(cityNameList);
				listAdapter.notifyDataSetChanged();

				break;
			}
		};
	};

	/**
	 * 实现右侧的回调
	 * 
	 */
	
	public class LetterListViewListener implements CityRightCharacterListView.OnTouchingLetterChangedListener {


		@Override
		public void onTouchingLetterChanged(String s) {
			// Counts keys whose first char code is below the touched letter + 32 (its lowercase
			// form). Touching "C" (67) counts keys starting below 'c' (99), which gives the
			// position of the first 'c' key, since the keys are sorted.
			int num=0;
			for (int i = 0; i < cityArr.size(); i++) {
				if("a".equals(s)){
					num = 0;
				}else if(character2ASCII(cityArr.get(i).substring(0,1)) < character2ASCII(s)+32 )
					num ++;
			}
			listMain.setSelectionFromTop(num, 0);
		}
		
	}
	
	
	
	
	//*******************缓存数据********************
	/**
	 * 获取缓存城市
	 */
	private class GetCacheGcityThread extends Thread{

		@Override
		public void run() {
			// Stops at the first empty cached part, so a partial cache never reaches the Handler.
			List<Map<String, Object>> get_cache_gcity = Kg_DBUtil.get_cache_gcity(mContext);
			if(get_cache_gcity == null || get_cache_gcity.size() < 1){
				return;
			}
			// Filling cityList here lets searches and item clicks work before the network reply
			// arrives.
			cityList.clear();
			cityList.addAll(get_cache_gcity);
			
			List<String> get_cache_gcity_name = Kg_DBUtil.get_cache_gcity_name(mContext);
			if(get_cache_gcity_name == null || get_cache_gcity_name.size() < 1){
				return;
			}
			Map<String, String> get_cache_gcity_map = Kg_DBUtil.get_cache_gcity_map(mContext);
			if(get_cache_gcity_map == null || get_cache_gcity_map.size() < 1){
				return;
			}
			List<String> get_cache_gcity_letter = Kg_DBUtil.get_cache_gcity_letter(mContext);
			if(get_cache_gcity_letter == null || get_cache_gcity_letter.size() < 1){
				return;
			}
			
			Object[] objects = new Object[3];
			objects[0] = get_cache_gcity_name;
			objects[1] = get_cache_gcity_letter;
			objects[2] = get_cache_gcity_map;
			Message msg = new Message();
			msg.what = init_view;
			msg.obj = objects;
			handler.sendMessage(msg);
		}
		
	}

	/**
	 * 放入缓存城市
	 */
	private class PutCityInfoThread extends Thread{
		
		private List<Map<String, Object>> cityList;
		private List<String> cityNameArr;
		private Map<String, String> map;
		private List<String> letterList;

		public PutCityInfoThread(List<Map<String, Object>> cityList, List<String> cityNameArr, Map<String, String> map,
				List<String> letterList) {
			this.cityList = cityList;
			this.cityNameArr = cityNameArr;
			this.letterList = letterList;
			this.map = map;
		}
		
		@Override
		public void run() {
			// The old cache is cleared before the new list, keys, map and letters are written.
			Kg_DBUtil.clear_cache_gcity(mContext);
			Kg_DBUtil.put_cache_gcity(mContext, cityList, cityNameArr, map, letterList);
		}
		
		
	}

	private EditText city_auto_text;

	/**
	 * Tapping this view runs the search in onClick.
	 */
	private TextView location;
	
}
