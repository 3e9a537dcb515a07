/*
 * Shows one cinema's page: its details, the films it is showing, each film's show times, and a
 * form for buying e-tickets. initView binds the views, reads the intent extras and requests the
 * cinema details. Replies come back through handlerSwitch in a fixed chain: cinema details (what
 * 7) trigger the film list request (13), and the film list triggers a schedule request for its
 * first film (14). Tapping another film in the grid requests that film's schedule. The purchase
 * reply (37) opens a web page. Fields such as cid, movielist, daylist and isToday are shared
 * between these callbacks and the click handlers.
 */
package com.garteno.kangou.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.adapter.KG_cinema_movie_gallery_adapter;
import com.garteno.kangou.adapter.KG_cinema_show_list_adapter;
import com.garteno.kangou.model.Movie;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.utils.KG_simple_setting;
import com.garteno.kangou.utils.Utility;
import com.garteno.kangou.widget.MyRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks through onClick; the film grid and the show list use separate item
 * listeners.
 */
public class KG_Cinema_detail_page extends _BaseActivity implements View.OnClickListener {

    /**
     * 影院详情
     **/
    /**
     * cid
     **/
    private String cid;
    private String name;// 影院名称
    private String address;// 影院位置
    private String score;// 影院评价
    private String type;// 影院排期标示判断
    private String scores;// 影院评分
    private String phone;// 影院电话
    private String baidux;// 百度地图经度
    private String baiduy;// 百度地图纬度
    private String cover;
    private List<Map<String, Object>> piclist;// 影院环境图片集合
    /**
     * Gains one map per successful details reply, holding the six card flags plus seatOnline; it
     * is passed whole to KG_Cinema_detail2_page.
     */
    private ArrayList<Map<String, String>> supportList;// 支持的卡券表
    /**
     * 卡券
     **/
    private String ticket;// 是否支持电子券
    private String paper;// 是否支持纸质券
    private String redcard;// 是否支持红票
    private String greencard;// 是否支持绿票
    private String fucard;// 是否支持浮票
    private String goldcard;// 是否支持金卡
    /**
     * 支付方式
     **/
    private ArrayList<Map<String, Object>> featurelist;// 支付方式表
    /**
     * A value of "0" hides the matching 2D or 3D e-ticket block; any other value is shown as the
     * price text.
     */
    private String price_2d;
    private String price_3d;
    private String kind2d;
    private String kind3d;

    /**
     * 影片信息
     **/
    private ArrayList<Map<String, Object>> movielist;// 影片表
    private Movie moviedetail;
    /**
     * Set only by a tap in the film grid, so it stays null until then; the film-info click falls
     * back to the first film in movielist.
     */
    private String mid;// 影片id
    private String movietitle;// 影片名字
    private String moviescore;// 影片评分
    /**
     * 排期信息
     **/
    private List<Map<String, Object>> daylist;// 排期日期表
    private List<Map<String, Object>> showlist;// 场次集合

    /**
     * UI信息
     **/
    private TextView cinema_detail_nodata;
    private TextView cinema_detail_name;
    private TextView cinema_detail_addr;
    private TextView cinema_detail_score;
    private RelativeLayout cinema_detail_to_addr;

    private TextView price_2d_text;
    private TextView price_3d_text;

    private GridView cinema_detail_gv;
    /**
     * These defaults are overwritten in pixels by initSize during findview, before any film list
     * arrives. The grid's width and height are computed from them.
     */
    private int cWidth = 125;
    private int rHeight = 167;
    private int hSpacing = 10;
    private int gvPadding = 10;
    private LinearLayout cinema_detail_movie_ll;
    private HorizontalScrollView mScrollView;
    private KG_cinema_movie_gallery_adapter adpter;

    private LinearLayout cinema_detail_date_ll;
    private LinearLayout cinema_detail_today;
    private LinearLayout cinema_detail_tomorrow;
    private TextView cinema_detail_today_text2;
    private TextView cinema_detail_tomorrow_text2;

    private KG_cinema_show_list_adapter adapter;

    private LinearLayout cinema_detail_showLL;
    private ListView cinema_detail_lv;
    /**
     * Records which date tab is active. CinemaDetailListItemClick reads it to pick the same day's
     * showlist as the visible list.
     */
    private boolean isToday = true;
    private String date1Today;

    private LinearLayout cinema_detail_e_ll;
    private LinearLayout cinema_detail_buy_e;
    private TextView cinema_detail_time_limit;// 时间
    private TextView cinema_detail_e_name2;// 影片名

    private LinearLayout cinema_ditail_3d_ll;
    private RadioButton cinema_ditail_3d_rb;// 3d 电子券的选择符
    private TextView cinema_detail_e_3d;// 3d选择的类型
    private TextView price_3d_yuan;// 3d选择的价格
    private LinearLayout cinema_ditail_2d_ll;
    private RadioButton cinema_ditail_2d_rb;// 2d 电子券的选择符
    private TextView cinema_detail_e_2d;// 2d选择的类型
    private TextView price_2d_yuan;// 2d选择的价格
    private TextView cinema_detail_vouchers_num;// 电子券数量
    private MyRadioGroup cinema_ditail_rb_group;
    private LinearLayout cinema_detail_hor;
    private TextView cinema_detail_hor_name;
    private TextView cinema_detail_hor_score;
    private TextView cinema_detail_hor_score1;
    private TextView cinema_detail_hor_score2;
    private ImageView cinema_detail_movie_arrow2;

    private String scoresFrom;
    /**
     * Film id from the calling page; when it is present in the film list, that film is swapped to
     * the front so it shows first.
     */
    private String mIdFrom;

    private Context mContext;
    private Activity mActivity;
    private MyApplication mApp;


    // 卡券标识
    private LinearLayout ll_card_all, ll_card_fuka, ll_card_red, ll_card_xuanzuo, ll_card_dianzi, ll_card_zhi,
            ll_card_gold;


    /**
     * Dispatches on msg.what. 7 is cinema details, 13 the films now showing, 14 one film's
     * schedule, and 37 the e-ticket purchase result. Each reply expects a list whose first element
     * carries the payload.
     */
    @Override
    protected void handlerSwitch(Message msg) {
        super.handlerSwitch(msg);
        // 影院详情
        if (msg.what == 7) {
            // On success, the detail fields and card badges are filled in. Whether or not arg1 is
            // SUCCESS, the film list for cid is then requested. The one exception is a successful
            // reply with a null or empty list, which returns before the request.
            if (msg.arg1 == SUCCESS) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                if (list == null || list.size() == 0) {
                    return;
                }
                // These values replace the cid and name read from the intent, so later requests
                // and the address page use the server's cid.
                cid = (String) list.get(0).get("cid");
                name = (String) list.get(0).get("name");
                kind2d = (String) list.get(0).get("kind2d");
                price_2d = (String) list.get(0).get("price_2d");
                kind3d = (String) list.get(0).get("kind3d");
                price_3d = (String) list.get(0).get("price_3d");
                type = (String) list.get(0).get("type");
                scores = (String) list.get(0).get("scores");// 影院评分
                phone = (String) list.get(0).get("phone");
                baidux = (String) list.get(0).get("baidux");
                baiduy = (String) list.get(0).get("baiduy");
                // ==== 获取卡券===
                ticket = (String) list.get(0).get("ticket");// 是否支持电子券
                paper = (String) list.get(0).get("paper");// 是否支持纸质券
                redcard = (String) list.get(0).get("redcard");// 是否支持红票
                greencard = (String) list.get(0).get("greencard");// 是否支持绿票
                fucard = (String) list.get(0).get("fucard");// 是否支持浮票
                goldcard = (String) list.get(0).get("goldcard");// 是否支持金卡

                // A missing extra, or any value other than "0", counts as "1", so seatOnline is
                // never null below.
                String seatOnline = getIntent().getStringExtra("type");
                if ("0".equals(seatOnline)) {
                    // 不支持线下选座
                    seatOnline = "0";
                } else {
                    // 支持线下选座
                    seatOnline = "1";
                }
                // 电子券购买入口
                if ("0".equals(ticket)) {
                    // The buy entry is hidden only for an explicit "0"; a null or other ticket
                    // value keeps it visible.
                    cinema_detail_buy_e.setVisibility(View.GONE);// 电子卷不显示
                } else {
                    cinema_detail_buy_e.setVisibility(View.VISIBLE);
                }

                // Replaces the intent's score text with the scores value from the reply.
                cinema_detail_score.setText(scores);

                // 卡券是否可以选择
                Map<String, String> supportMap = new HashMap<String, String>();
                // Every successful reply appends a new map; entries already in the list are left
                // in place.
                supportMap.put("ticket", ticket);
                supportMap.put("paper", paper);
                supportMap.put("redcard", redcard);
                supportMap.put("greencard", greencard);
                supportMap.put("fucard", fucard);
                supportMap.put("goldcard", goldcard);
                supportMap.put("seatOnline", seatOnline);
                supportList.add(supportMap);

                // 支付方式
                featurelist = (ArrayList<Map<String, Object>>) list.get(0).get("featurelist");

                // 2d
                if ("0".equals(price_2d)) {
                    // A "0" 2D price hides the 2D option without unchecking its radio button,
                    // which findview toggled on.
                    cinema_ditail_2d_ll.setVisibility(View.GONE);
                } else {
                    price_2d_text.setText(price_2d);

                }

                // 3d
                if ("0".equals(price_3d)) {
                    cinema_ditail_3d_ll.setVisibility(View.GONE);
                    // With the 3D block gone, the 2D block's left margin is zeroed so it no longer
                    // keeps the offset it had next to 3D. The cast assumes the parent is a
                    // LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cinema_ditail_2d_ll.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    cinema_ditail_2d_ll.setLayoutParams(layoutParams);
                } else {
                    price_3d_text.setText(price_3d);
                }

                // UI 卡券显示处理
                if ("1".equals(greencard)) {
                    // 绿卡
                    ll_card_all.setVisibility(View.VISIBLE);
                } else {
                    // Any greencard value other than "1", including null, hides ll_card_all. The
                    // same "1"-only rule drives each badge below. Because seatOnline is always "0"
                    // or "1", ll_card_xuanzuo is hidden only when the extra was "0".
                    ll_card_all.setVisibility(View.GONE);
                }
                if ("1".equals(fucard)) {
                    ll_card_fuka.setVisibility(View.VISIBLE);
                } else {
                    ll_card_fuka.setVisibility(View.GONE);
                }
                if ("1".equals(redcard)) {
                    ll_card_red.setVisibility(View.VISIBLE);
                } else {
                    ll_card_red.setVisibility(View.GONE);
                }
                if ("1".equals(goldcard)) {
                    // 金卡
                    ll_card_gold.setVisibility(View.VISIBLE);
                } else {
                    ll_card_gold.setVisibility(View.GONE);
                }
                // 支持线下座位选择
                if ("1".equals(seatOnline)) {
                    ll_card_xuanzuo.setVisibility(View.VISIBLE);
                } else {
                    ll_card_xuanzuo.setVisibility(View.GONE);
                }
                if ("1".equals(paper)) {
                    // 纸质票
                    ll_card_zhi.setVisibility(View.VISIBLE);
                } else {
                    ll_card_zhi.setVisibility(View.GONE);
                }
                if ("1".equals(ticket)) {
                    // 电子券
                    ll_card_dianzi.setVisibility(View.VISIBLE);
                } else {
                    ll_card_dianzi.setVisibility(View.GONE);
                }
            }

            // 获取影片信息
            KG_netTash_api.Kg_gcinemafilm(cid, mActivity, mHandler, true);
        }

        // 影院正在上映电影列表
        else if (msg.what == 13) {
            // Both an empty success and a failed reply show the no-data text and hide the film
            // header. Neither sends a schedule request, so the show list area keeps whatever state
            // it had.
            if (msg.arg1 == SUCCESS) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                if (list == null || list.size() == 0) {
                    showToast("该影院暂无排期");
                    cinema_detail_nodata.setVisibility(View.VISIBLE);
                    cinema_detail_hor.setVisibility(View.GONE);
                    return;
                }

                // 影院正在上映电影列表
                movielist = (ArrayList<Map<String, Object>>) list.get(0).get("movielist");
                // The payload is the movielist found in the first element of the reply list.
                cinema_detail_nodata.setVisibility(View.GONE);
                // An empty or null mIdFrom skips the reorder and keeps the server order.
                if (!TextUtils.isEmpty(mIdFrom)) {
                    // 全部影片列表取上级传过来的mid
                    int position_init = 0;
                    // Finds the first film whose mid equals mIdFrom. If none matches,
                    // position_init stays 0 and nothing moves.
                    for (int i = 0; i < movielist.size(); i++) {
                        if (mIdFrom.equals((String) movielist.get(i).get("mid"))) {
                            position_init = i;
                            break;
                        }
                    }
                    // 第一个显示传过来的影片
                    if (position_init > 0) {
                        // A swap, not a move. With mids [a, b, c] and mIdFrom c, the list becomes
                        // [c, b, a].
                        Map<String, Object> temp = movielist.get(position_init);
                        movielist.set(position_init, movielist.get(0));
                        movielist.set(0, temp);
                    }
                }

                // The grid shows all films in a single row. It is sized to fit them exactly, and
                // the surrounding HorizontalScrollView scrolls it.
                adpter = new KG_cinema_movie_gallery_adapter(mActivity, movielist);
                // Width is the film count times (column width plus spacing), and height is row
                // height plus spacing above and below. With widths 125, 167 and 10, four films
                // give 4 × 135 = 540 by 187 pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adpter.getCount() * (cWidth + hSpacing), rHeight
                        + hSpacing * 2);

                cinema_detail_gv.setLayoutParams(params);
                /** 参数设置 **/
                // 设置列宽(图片的宽带)
                cinema_detail_gv.setColumnWidth(cWidth);
                // 设置水平间隔。
                cinema_detail_gv.setHorizontalSpacing(hSpacing);
                // 设置垂直间隔。
                cinema_detail_gv.setVerticalSpacing(hSpacing);
                // 设置拉伸模式
                cinema_detail_gv.setStretchMode(GridView.NO_STRETCH);
                // 列数等于影片数，单行横向排列
                cinema_detail_gv.setNumColumns(adpter.getCount());
                // One column per film keeps everything on one row. NO_STRETCH stops GridView from
                // widening the columns to fill the computed width.
                cinema_detail_gv.setAdapter(adpter);

                // 影片信息
                cinema_detail_hor.setVisibility(View.VISIBLE);

                // Requests the schedule for the film now at index 0, which is the caller's film
                // when it was found. The mid field is not set here, so it stays null until a grid
                // tap.
                KG_netTash_api.Kg_gcinemashow(cid, movielist.get(0).get("mid") + "", mActivity, mHandler, false);

                cinema_detail_hor_name.setText(movielist.get(0).get("title") + "");

                // moviescore is seeded from the first film so the film-info click has a score
                // before any grid tap. splitPoint receives the two score views to fill.
                String score = (String) movielist.get(0).get("score");
                moviescore = score;
                Utility.splitPoint(score, cinema_detail_hor_score1, cinema_detail_hor_score2);

            } else {
                showToast("该影院暂无排期");

                cinema_detail_nodata.setVisibility(View.VISIBLE);

                cinema_detail_hor.setVisibility(View.GONE);
            }
        }
        // 影片排期
        else if (msg.what == 14) {

            // A null or empty schedule hides the show list area; there is nothing to bind.
            if (msg.arg1 == SUCCESS) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                if (list == null || list.size() == 0) {
                    cinema_detail_showLL.setVisibility(View.GONE);
                    return;
                }

                // 日期
                daylist = (List<Map<String, Object>>) list.get(0).get("daylist");
                // Only the first day's date feeds date1Today. Both tab labels are reformatted
                // through Utility.convertDate before display.
                String date1 = (String) daylist.get(0).get("date");
                date1Today = Utility.getDateToday(date1);
                date1 = Utility.convertDate(date1);
                // With fewer than two days the second tab is hidden. In both branches isToday is
                // reset to true, so a new schedule always opens on the first day.
                if (daylist.size() < 2) {
                    cinema_detail_today.setVisibility(View.VISIBLE);

                    cinema_detail_today_text2.setText(date1);
                    cinema_detail_tomorrow.setVisibility(View.GONE);

                    isToday = true;
                } else {
                    isToday = true;
                    cinema_detail_today.setVisibility(View.VISIBLE);
                    cinema_detail_today_text2.setText(date1);
                    cinema_detail_tomorrow.setVisibility(View.VISIBLE);

                    String date2 = (String) daylist.get(1).get("date");
                    date2 = Utility.convertDate(date2);
                    cinema_detail_tomorrow_text2.setText(date2);
                }

                // isToday is true at this point in every path above, so the first day's list is
                // the one bound.
                if (isToday) {
                    todayListing();
                } else {
                    tomrrowListing();
                }

                // The show list is revealed only after its adapter is set, undoing the hide done
                // by a grid tap.
                cinema_detail_showLL.setVisibility(View.VISIBLE);
            } else {
                cinema_detail_showLL.setVisibility(View.GONE);
            }

        } else if (msg.what == 37) {
            // 电子券购买结果，成功则打开支付页面
            if (msg.arg1 == SUCCESS) {
                // A successful reply with no data is treated as a failed purchase. Otherwise the
                // first element's retUrl is opened in KG_Web_page.
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                if (list == null || list.size() == 0) {
                    showToast("电子券购买失败");
                } else {
                    Map<String, Object> map = list.get(0);
                    getMapInt(map, "id");
                    String retUrl = getMapString(map, "retUrl");
                    Intent intent = new Intent(mContext, KG_Web_page.class);
                    intent.putExtra("url", retUrl);
                    startActivity(intent);
                }
            } else {
                showToast("电子券购买失败");
            }

        }

    }

    /**
     * Only the string "1" makes the view visible; null or any other value sets it GONE.
     */
    public void iscardselect(View v, String cardstr) {
        if ("1".equals(cardstr)) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }

    }

    /**
     * Order matters. findview must bind the views before initdate writes to them and sends the
     * details request, whose reply also uses them. setListener then attaches the grid listener.
     */
    @Override
    protected void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        inflateLaout(R.layout.cinema_detail_activity);

        // Registers this activity with activityTaskManager under its simple class name.
        activityTaskManager.putActivity(KG_Cinema_detail_page.class.getSimpleName(), this);

        mContext = this;
        mApp = (MyApplication) getApplication();
        mActivity = this;
        KG_simple_setting ksetting = new KG_simple_setting(mContext);
        findview();
        initdate();
        setListener();

    }

    /**
     * Binds every view this page touches and sizes the film grid through initSize. It also selects
     * a default e-ticket type and attaches the click listeners for the e-ticket form.
     */
    private void findview() {
        ll_card_all = (LinearLayout) findViewById(R.id.ll_card_all);
        ll_card_fuka = (LinearLayout) findViewById(R.id.ll_card_fuka);
        ll_card_red = (LinearLayout) findViewById(R.id.ll_card_red);
        ll_card_xuanzuo = (LinearLayout) findViewById(R.id.ll_card_xuanzuo);
        ll_card_dianzi = (LinearLayout) findViewById(R.id.ll_card_dianzi);
        ll_card_zhi = (LinearLayout) findViewById(R.id.ll_card_zhi);
        ll_card_gold = (LinearLayout) findViewById(R.id.ll_card_gold);

        cinema_detail_name = (TextView) findViewById(R.id.cinema_detail_name);
        cinema_detail_addr = (TextView) findViewById(R.id.cinema_detail_addr);
        cinema_detail_score = (TextView) findViewById(R.id.cinema_detail_score);
        cinema_detail_to_addr = (RelativeLayout) findViewById(R.id.cinema_detail_to_addr);

        price_2d_text = (TextView) findViewById(R.id.price_2d_text);
        price_3d_text = (TextView) findViewById(R.id.price_3d_text);

        cinema_detail_nodata = (TextView) findViewById(R.id.cinema_detail_nodata);

        cinema_detail_gv = (GridView) findViewById(R.id.cinema_detail_gv);
        mScrollView = (HorizontalScrollView) findViewById(R.id.cinema_movie_scroll);

        cinema_detail_showLL = (LinearLayout) findViewById(R.id.cinema_detail_showLL);
        cinema_detail_lv = (ListView) findViewById(R.id.cinema_detail_lv);
        cinema_detail_today = (LinearLayout) findViewById(R.id.cinema_detail_today);
        cinema_detail_tomorrow = (LinearLayout) findViewById(R.id.cinema_detail_tomorrow);
        cinema_detail_date_ll = (LinearLayout) findViewById(R.id.cinema_detail_date_ll);
        cinema_detail_today_text2 = (TextView) findViewById(R.id.cinema_detail_today_text2);
        cinema_detail_tomorrow_text2 = (TextView) findViewById(R.id.cinema_detail_tomorrow_text2);

        cinema_detail_hor = (LinearLayout) findViewById(R.id.cinema_detail_hor);
        cinema_detail_hor_name = (TextView) findViewById(R.id.cinema_detail_hor_name);
        cinema_detail_hor_score1 = (TextView) findViewById(R.id.cinema_detail_hor_score1);
        cinema_detail_hor_score2 = (TextView) findViewById(R.id.cinema_detail_hor_score2);
        cinema_detail_hor_score = (TextView) findViewById(R.id.cinema_detail_hor_score);
        cinema_detail_movie_ll = (LinearLayout) findViewById(R.id.cinema_detail_movie_ll);
        cinema_detail_movie_arrow2 = (ImageView) findViewById(R.id.cinema_detail_movie_arrow2);

        // 电子券开始
        // ===================================================================
        cinema_detail_e_ll = (LinearLayout) findViewById(R.id.cinema_detail_e_ll);
        cinema_detail_buy_e = (LinearLayout) findViewById(R.id.cinema_detail_buy_e);// 电子卷

        cinema_detail_time_limit = (TextView) findViewById(R.id.cinema_detail_time_limit);
        cinema_detail_e_name2 = (TextView) findViewById(R.id.cinema_detail_e_name2);
        cinema_detail_e_3d = (TextView) findViewById(R.id.cinema_detail_e_3d);
        price_3d_yuan = (TextView) findViewById(R.id.price_3d_yuan);
        cinema_detail_e_2d = (TextView) findViewById(R.id.cinema_detail_e_2d);
        price_2d_yuan = (TextView) findViewById(R.id.price_2d_yuan);

        LinearLayout cinema_detail_minus = (LinearLayout) findViewById(R.id.cinema_detail_minus);
        cinema_detail_vouchers_num = (TextView) findViewById(R.id.cinema_detail_vouchers_num);
        LinearLayout cinema_detail_plus = (LinearLayout) findViewById(R.id.cinema_detail_plus);
        cinema_ditail_rb_group = (MyRadioGroup) findViewById(R.id.cinema_ditail_rb_group);
        cinema_ditail_3d_ll = (LinearLayout) findViewById(R.id.cinema_ditail_3d_ll);
        cinema_ditail_3d_rb = (RadioButton) findViewById(R.id.cinema_ditail_3d_rb);
        cinema_ditail_2d_ll = (LinearLayout) findViewById(R.id.cinema_ditail_2d_ll);
        cinema_ditail_2d_rb = (RadioButton) findViewById(R.id.cinema_ditail_2d_rb);

        // The minus, plus and purchase views are local here; only their click registration is
        // needed, and onClick tells them apart by id.
        ImageView cinema_detail_purchase = (ImageView) findViewById(R.id.cinema_detail_purchase);

        initSize();

        // 影片排期
        cinema_detail_lv.setOnItemClickListener(new CinemaDetailListItemClick());
        // Toggles the 2D radio. If the layout starts it unchecked, 2D becomes the default type,
        // and purchase can proceed without a manual choice.
        cinema_ditail_2d_rb.setChecked(!cinema_ditail_2d_rb.isChecked());

        // 监听
        cinema_detail_minus.setOnClickListener(this);
        cinema_detail_plus.setOnClickListener(this);
        cinema_ditail_3d_ll.setOnClickListener(this);
        cinema_ditail_2d_ll.setOnClickListener(this);
        cinema_detail_purchase.setOnClickListener(this);
        // ===================================================================
        // 电子券结束
    }

    /**
     * Reads the launch extras and shows them before any network data arrives. It also creates
     * supportList and fires the details request that starts the 7 → 13 → 14 reply chain.
     */
    private void initdate() {
        // 接收数据
        name = getIntent().getStringExtra("name");
        // address and score keep their intent values. The details reply later overwrites the score
        // text on screen but not these fields, which go to the address page.
        address = getIntent().getStringExtra("address");
        score = getIntent().getStringExtra("score");
        cid = getIntent().getStringExtra("cid");
        mIdFrom = getIntent().getStringExtra("mId");
        scoresFrom = getIntent().getStringExtra("scores");
        // 对UI进行处理
        getTitleTextView().setText(name);

        cinema_detail_name.setText(name);
        cinema_detail_addr.setText(address);
        cinema_detail_score.setText(score);

        // The first date tab shows the current date until a schedule reply replaces it.
        cinema_detail_today_text2.setText(Utility.getDate());
        // Created before the request goes out, because the details reply appends to it.
        supportList = new ArrayList<Map<String, String>>();
        // 获取影院详情
        KG_netTash_api.Kg_gcinemaview(cid, mActivity, mHandler, true);
        // 事件监听
        cinema_detail_to_addr.setOnClickListener(this);
        // 影片排期
        cinema_detail_today.setOnClickListener(this);
        // Both date tabs route through onClick, which sets isToday and rebinds the list.
        cinema_detail_tomorrow.setOnClickListener(this);
        cinema_detail_movie_ll.setOnClickListener(this);

    }

    /**
     * Hides the horizontal scroll bar and wires taps in the film grid. Each tap selects that film
     * and loads its schedule.
     */
    private void setListener() {
        // 去掉滚动条
        mScrollView.setHorizontalScrollBarEnabled(false);
        // The position equals the index in movielist, because the adapter was built from that same
        // list after the reorder.
        cinema_detail_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击哪个item就移动到位置
                int x = view.getLeft() - hSpacing;
                // Scrolls so the tapped poster starts one spacing from the left edge. A view with
                // left 270 and spacing 10 scrolls to 260.
                mScrollView.smoothScrollTo(x, 0);

                // These fields also feed the film-info click, so a tapped film is the one opened
                // there.
                mid = (String) movielist.get(position).get("mid");
                movietitle = (String) movielist.get(position).get("title");
                moviescore = (String) movielist.get(position).get("score");
                cinema_detail_hor_name.setText(movietitle);
                Utility.splitPoint(moviescore, cinema_detail_hor_score1, cinema_detail_hor_score2);

                // Only a non-empty mid triggers a request. The show list is then hidden until the
                // message 14 reply shows it again.
                if (mid != null && !("".equals(mid))) {
                    // 影院排期
                    KG_netTash_api.Kg_gcinemashow(cid, mid, mActivity, mHandler, false);
                    // If mid is empty, no request is sent and the previous film's show list stays
                    // visible under the new header.
                    cinema_detail_showLL.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 选择未登录时列出的dialog
     */
    private void showUnloginDialog() {
        // Shown when purchase is tapped while getUser_auth is null. Cancel only dismisses; confirm
        // opens the login page.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("是否登录");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转到登录页面
                Intent i = new Intent(mActivity, KG_Mine_page.class);
                // The mark extra tells KG_Mine_page that the request came from this page.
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

    /**
     * Highlights the first date tab and binds the first day's showlist. A null or empty daylist
     * changes only the tab colours.
     */
    private void todayListing() {
        cinema_detail_today.setBackgroundResource(R.drawable.cinema_detail_data_press);
        cinema_detail_tomorrow.setBackgroundResource(R.drawable.cinema_detail_data_bg);
        cinema_detail_today_text2.setTextColor(Color.WHITE);
        cinema_detail_tomorrow_text2.setTextColor(Color.BLACK);

        // A new adapter is built on each call, so the list always reflects the current daylist.
        if (daylist != null && daylist.size() > 0) {
            showlist = (List<Map<String, Object>>) daylist.get(0).get("showlist");
            adapter = new KG_cinema_show_list_adapter(mActivity, showlist);
            cinema_detail_lv.setAdapter(adapter);
        }
    }

    /**
     * Highlights the second tab. When there is no second day, only the visuals change and the
     * first day's adapter stays bound.
     */
    private void tomrrowListing() {
        cinema_detail_tomorrow.setBackgroundResource(R.drawable.cinema_detail_data_press);
        cinema_detail_today.setBackgroundResource(R.drawable.cinema_detail_data_bg);
        cinema_detail_tomorrow_text2.setTextColor(Color.WHITE);
        cinema_detail_today_text2.setTextColor(Color.BLACK);
        // The size > 1 test alone decides this; the size > 0 test adds nothing to it.
        if (daylist != null && daylist.size() > 0 && daylist.size() > 1) {
            showlist = (List<Map<String, Object>>) daylist.get(1).get("showlist");
            adapter = new KG_cinema_show_list_adapter(mActivity, showlist);
            cinema_detail_lv.setAdapter(adapter);
        }

    }

    /**
     * 影片列表尺寸自适应
     */
    private void initSize() {
        // 从dimens文件获取所需数据
        int cinema_detail_hor_width = Utility.getDimensionPixelSize(R.dimen.cinema_detail_hor_width, resources);
        // The grid sizes are read as pixel values from dimension resources. Spacing goes through
        // getDimensionPixelSizeW, while width and height use getDimensionPixelSize.
        int cinema_detail_hor_height = Utility.getDimensionPixelSize(R.dimen.cinema_detail_hor_height, resources);
        int cinema_detail_hor_spacing = Utility.getDimensionPixelSizeW(R.dimen.cinema_detail_hor_spacing, resources);

        // This overwrites the field defaults. It must run before the film list arrives, because
        // the grid layout in message 13 uses these values.
        cWidth = cinema_detail_hor_width;
        rHeight = cinema_detail_hor_height;
        hSpacing = cinema_detail_hor_spacing;

    }

    /**
     * Handles the address row, both date tabs, the voucher count, the 2D/3D choice, the purchase
     * button and the film-info row, all by view id.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {

        switch (v.getId()) {
            // 查看影院信息
            case R.id.cinema_detail_to_addr: {
                // Passes the cinema data gathered so far. If the details reply has not arrived
                // yet, phone, featurelist and the Baidu coordinates are still null and supportList
                // is empty.
                Intent i = new Intent(this, KG_Cinema_detail2_page.class);
                i.putExtra("name", name);
                i.putExtra("address", address);
                i.putExtra("phone", phone);
                i.putExtra("score", score);
                i.putExtra("cid", cid);
                // featurelist and supportList are ArrayLists, so they go into the intent as
                // Serializable extras.
                i.putExtra("featurelist", featurelist);
                i.putExtra("supportList", supportList);
                i.putExtra("baiduX", baidux);
                i.putExtra("baiduY", baiduy);
                startActivity(i);
                break;
            }
            // 选择时间
            case R.id.cinema_detail_today:
                // Setting isToday keeps the show list's click handler on the same day as the tab
                // being shown.
                isToday = true;
                todayListing();
                break;
            case R.id.cinema_detail_tomorrow:
                // If only one day exists, this tab is hidden by message 14, so this path runs only
                // when a second day is present.
                isToday = false;
                tomrrowListing();
                break;
            // 数量
            case R.id.cinema_detail_minus: {
                // The count is parsed from the displayed text on every tap; the TextView itself
                // holds the voucher count.
                String numStr = cinema_detail_vouchers_num.getText().toString();
                int num = Integer.valueOf(numStr);
                // Decrements stop at 1: a count of 1 stays 1, while 3 becomes 2.
                if (num > 1) {
                    --num;
                    cinema_detail_vouchers_num.setText(String.valueOf(num));

                }

                break;
            }
            case R.id.cinema_detail_plus: {

                String numStr2 = cinema_detail_vouchers_num.getText().toString();
                int num2 = Integer.valueOf(numStr2);

                // Increments stop at 10: a count of 10 stays 10, while 9 becomes 10.
                if (num2 < 10) {
                    ++num2;
                    cinema_detail_vouchers_num.setText(String.valueOf(num2));
                }

                break;
            }
            // 2d还是3d
            case R.id.cinema_ditail_3d_ll:
                // Tapping the block only ever checks its radio; tapping an already checked option
                // does nothing.
                if (!cinema_ditail_3d_rb.isChecked()) {
                    cinema_ditail_3d_rb.setChecked(!cinema_ditail_3d_rb.isChecked());
                }
                break;
            case R.id.cinema_ditail_2d_ll:
                // Same rule for 2D: the radio is checked only when it is not checked already.
                if (!cinema_ditail_2d_rb.isChecked()) {
                    cinema_ditail_2d_rb.setChecked(!cinema_ditail_2d_rb.isChecked());
                }
                break;

            // 购买电子券//判断是否已经登录
            case R.id.cinema_detail_purchase: {

                // A null auth token counts as logged out. The purchase request is sent only when a
                // token exists.
                if (mApp.getUser_auth() == null) {
                    showUnloginDialog();
                } else {
                    String user = mApp.getUser_auth();
                    String version;
                    // 3D is tested first, so if both radios were checked, the order would be for
                    // 3D.
                    if (cinema_ditail_3d_rb.isChecked()) {
                        version = "3D";
                    } else if (cinema_ditail_2d_rb.isChecked()) {
                        version = "2D";
                    } else {
                        showToast("请选择电子券类型");
                        return;
                    }
                    // The count is sent as displayed, always within 1 to 10 because of the minus
                    // and plus limits. The mobile comes from the stored user object.
                    String num = cinema_detail_vouchers_num.getText().toString();
                    String mobile = mApp.getUser_2().getMobile();

                    // The result comes back as message 37, which opens the payment page on
                    // success.
                    KG_netTash_api.kg_ticket(user, version, cid, num, mobile, mContext, mHandler, true);
                }

                break;
            }

            case R.id.cinema_detail_movie_ll: {

                // Without a film list there is nothing to open, so the tap is ignored.
                if (movielist == null || movielist.isEmpty()) break;// 影片表未到或无排期
                Intent intent = new Intent(mActivity, KG_Movie_detail_page.class);
                // If no film was tapped in the grid, the first film in movielist is used. That
                // matches the film whose schedule message 13 requested.
                if ("".equals(mid) || (mid == null && movielist != null)) {
                    mid = movielist.get(0).get("mid") + "";
                }
                if ("".equals(movietitle) || movietitle == null) {
                    movietitle = movielist.get(0).get("title") + "";
                }
                // moviescore comes from the last grid tap, or from the first film when message 13
                // handled the list.
                intent.putExtra("mid", mid);
                intent.putExtra("name", movietitle);
                intent.putExtra("scores", moviescore);

                startActivity(intent);

                break;
            }

        }
    }

    /**
     * listview点击事件
     */
    private class CinemaDetailListItemClick implements AdapterView.OnItemClickListener {
        /**
         * Rebuilds the tapped show's details from daylist and opens seat selection for it.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long longId) {
            // Re-reads showlist for the active tab instead of trusting the field, which the last
            // listing call may have left on a different day.
            if (isToday) {
                showlist = (List<Map<String, Object>>) daylist.get(0).get("showlist");
            } else {
                // If the second tab is active but only one day exists, it falls back to the first
                // day so the index still matches a list.
                if (daylist.size() > 1) {
                    showlist = (List<Map<String, Object>>) daylist.get(1).get("showlist");
                } else {
                    showlist = (List<Map<String, Object>>) daylist.get(0).get("showlist");
                }
            }

            // The position is an index into the same showlist that backs the visible adapter.
            Map<String, Object> showMap = showlist.get(position);

            String showId = (String) showMap.get("id");
            String cId = (String) showMap.get("cid");
            String hallId = (String) showMap.get("hallid");
            String starttime = (String) showMap.get("starttime");
            String language = (String) showMap.get("language");
            String showversion = (String) showMap.get("showversion");
            String hallName = (String) showMap.get("hallName");

            // The summary joins the active tab's date label, the start time and the hall name,
            // separated by spaces.
            String showing;
            if (isToday) {
                showing = cinema_detail_today_text2.getText() + " " + starttime + " " + hallName;
            } else {
                showing = cinema_detail_tomorrow_text2.getText() + " " + starttime + " " + hallName;
            }
            // The type is language and version joined by a slash, so language EN and version 2D
            // give EN/2D.
            String type = language + "/" + showversion;

            // price
            String price = (String) showlist.get(position).get("pri_normal");

            // 进入选座页面
            Intent intent = new Intent(mContext, KG_choose_seat.class);
            // The price comes from pri_normal. The film name is read from the header text, which
            // holds the selected film's title.
            intent.putExtra("showId", showId);
            intent.putExtra("cId", cId);
            intent.putExtra("hallId", hallId);
            intent.putExtra("price", price);
            intent.putExtra("movie", cinema_detail_hor_name.getText().toString());
            intent.putExtra("cinema", name);
            intent.putExtra("showing", showing);
            intent.putExtra("type", type);
            startActivity(intent);
        }

    }
}
