/*
 * Lets the user pick up to four seats for one screening and submit them for locking. On start it
 * requests the hall seat plan. When that reply carries a hall list, it requests the sold tickets
 * for the show, and resolveChairs merges both into per-row seat beans that feed a ChairsView. Taps
 * come back through MyChooseListener, which toggles a seat in chooseMap and in the row of labels
 * under the plan, keeping the price total current. Submitting checks the phone, encodes the chosen
 * seats into sb and first cancels pending orders; only a successful cancel reply sends the lock
 * request, and a successful lock reply opens the returned URL in KG_Web_page.
 */
package com.garteno.kangou.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.chairs.ChairsView;
import com.garteno.kangou.chairs.Seat_bean;
import com.garteno.kangou.chairs.chair.Chair;
import com.garteno.kangou.chairs.listener.ChooseListener;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.tools.MyLog;
import com.garteno.kangou.utils.Utility;
import com.garteno.kangou.widget.ChairsScrollView;
import com.garteno.kangou.widget.ResizeLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KG_choose_seat extends _BaseActivity {
    private TextView choose_seat_line1_tv1, choose_seat_line1_tv2,
            choose_seat_line2_tv1, choose_seat_line2_tv2,
            choose_seat_line3_tv1, choose_seat_line3_tv2,
            choose_seat_line4_tv1, choose_seat_name, choose_seat_cinema,
            choose_seat_showing, choose_seat_type, choose_seat_loading,
            choose_seat_phone_text,choose_seat_price_text,choose_seat_price;
    private ResizeLayout choose_seat_resizeL;
    private ChairsScrollView choose_seat_sv;
    private LinearLayout choose_seat_ll, choose_seat_choosed;
    private EditText choose_seat_phone;
    private Context mContext;
    private MyApplication mApp;
    private LayoutInflater inflater;
    private ChairsView chairsView;
    private MyLog log = new MyLog(KG_choose_seat.class);
    private Button choose_seat_query;
    /**
     * seatingPlanList keeps the hall-list reply until the sold-ticket reply arrives, since
     * resolveChairs needs both. seatList is rebuilt there with one map per row number, left empty
     * for rows that have no seats.
     */
    private List<Map<String, Object>> seatingPlanList, seatList;
    private String showId, price;
    private Handler handler = new Handler();
    /**
     * Chosen chairs keyed by getIndex(y, x). Its size, together with the label count in
     * choose_seat_choosed, enforces the four-seat limit.
     */
    private Map<Integer, Chair> chooseMap;
    /**
     * Defaults for the seat label margin, width and text size. adjustSize replaces them with
     * values scaled to the screen width before any label is inflated.
     */
    private float margin_left = 16f, tv_width = 100f;
    private float textSize = 10f;
    /**
     * Column count taken from maxCol in resolveChairs and used as the row stride in getIndex. It
     * stays 0 until a plan has been drawn.
     */
    private int lines;
    /**
     * Encoded seat list built in choose_seat_query and read later when the cancel-order reply
     * arrives, so it must be set before that reply is handled.
     */
    private StringBuffer sb;
    /**
     * Phone number captured in choose_seat_query and reused by the lock request sent from the
     * cancel-order reply.
     */
    private String phone;

    @Override
    protected void initView() {
        inflateLaout(R.layout.choose_seat_activity);
        activityTaskManager.putActivity(KG_choose_seat.class.getSimpleName(),
                this);
        mContext = this;
        mApp = (MyApplication) getApplication();
        inflater = LayoutInflater.from(mContext);
        getTitleTextView().setText("在线选座");

        Intent fromIntent = getIntent();
        showId = fromIntent.getStringExtra("showId");
        String cId = fromIntent.getStringExtra("cId");
        String hallId = fromIntent.getStringExtra("hallId");
        price = fromIntent.getStringExtra("price");
        // Requests the hall seat plan. The sold-ticket request is chained from the reply in
        // handlerSwitch, so drawing the plan waits for two replies.
        KG_netTash_api.Kg_ghallseat(cId, hallId, mActivity, mHandler, true);

        findview();

    }

    private void findview() {
        choose_seat_line1_tv1 = (TextView) findViewById(R.id.choose_seat_line1_tv1);
        choose_seat_line1_tv2 = (TextView) findViewById(R.id.choose_seat_line1_tv2);
        choose_seat_line2_tv1 = (TextView) findViewById(R.id.choose_seat_line2_tv1);
        choose_seat_line2_tv2 = (TextView) findViewById(R.id.choose_seat_line2_tv2);
        choose_seat_line3_tv1 = (TextView) findViewById(R.id.choose_seat_line3_tv1);
        choose_seat_line3_tv2 = (TextView) findViewById(R.id.choose_seat_line3_tv2);
        choose_seat_line4_tv1 = (TextView) findViewById(R.id.choose_seat_line4_tv1);
        choose_seat_name = (TextView) findViewById(R.id.choose_seat_name);
        choose_seat_cinema = (TextView) findViewById(R.id.choose_seat_cinema);
        choose_seat_showing = (TextView) findViewById(R.id.choose_seat_showing);
        choose_seat_type = (TextView) findViewById(R.id.choose_seat_type);
        choose_seat_resizeL = (ResizeLayout) findViewById(R.id.choose_seat_resizeL);
        choose_seat_sv = (ChairsScrollView) findViewById(R.id.choose_seat_sv);
        choose_seat_ll = (LinearLayout) findViewById(R.id.choose_seat_ll);
        choose_seat_loading = (TextView) findViewById(R.id.choose_seat_loading);
        choose_seat_phone_text = (TextView) findViewById(R.id.choose_seat_phone_text);
        choose_seat_phone = (EditText) findViewById(R.id.choose_seat_phone);
        choose_seat_choosed = (LinearLayout) findViewById(R.id.choose_seat_choosed);
        choose_seat_price_text= (TextView)findViewById(R.id.choose_seat_price_text);
        choose_seat_price = (TextView)findViewById(R.id.choose_seat_price);
        choose_seat_query = (Button) findViewById(R.id.choose_seat_query);

        Intent intent = getIntent();
        String movie = intent.getStringExtra("movie");
        String cinema = intent.getStringExtra("cinema");
        String showing = intent.getStringExtra("showing");
        String type = intent.getStringExtra("type");

        // Reacts to size changes of the root layout so focus lands on the phone field after the
        // layout shrinks.
        choose_seat_resizeL.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // Only a shrinking height reacts. Focus moves to the query button and, 100 ms
                // later, back to the phone field. The button is then made unfocusable again so it
                // does not keep focus afterwards.
                if (h < oldh) {
                    log.info("软键盘谈粗了");
                    choose_seat_query.setFocusable(true);
                    choose_seat_query.setFocusableInTouchMode(true);
                    choose_seat_query.requestFocus();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            choose_seat_phone.requestFocus();
                            choose_seat_query.setFocusable(false);
                            choose_seat_query.setFocusableInTouchMode(false);
                        }
                    }, 100);
                }

            }
        });
        choose_seat_name.setText(movie);
        choose_seat_cinema.setText(cinema);
        choose_seat_showing.setText(showing);
        choose_seat_type.setText(type);
        // The phone field is prefilled only when an auth token exists and a user object is
        // present; otherwise it starts empty.
        if (!TextUtils.isEmpty(mApp.getUser_auth())
                && mApp.getUser_2() != null) {
            choose_seat_phone.setText(mApp.getUser_2().getMobile());
        }

        // Replaces the title set in initView with the cinema name.
        getTitleTextView().setText(cinema);
        // Must exist before resolveChairs attaches the tap listener, because every tap reads and
        // writes it.
        chooseMap = new HashMap<Integer, Chair>();
        // Scales label geometry to the screen before any seat label is inflated.
        adjustSize();
    }

    @Override
    protected void handlerSwitch(Message msg) {
        super.handlerSwitch(msg);
        Map<String, Object> map;
        List<Map<String, Object>> mlist;
        // Each case handles one kind of reply, and arg1 carries its outcome. The seat-plan replies
        // chain into each other, and so do the cancel and lock replies.
        switch (msg.what) {
            case 10:
                if (msg.arg1 == SUCCESS) {
                    mlist = (List<Map<String, Object>>) msg.obj;
                    if (mlist == null || mlist.size() == 0) {
                        showToast("获取座位列表失败");
                        choose_seat_loading.setText("获取座位列表失败");
                    } else {
                        Map<String, Object> map0 = mlist.get(0);
                        // A reply with halllist is the seat plan: it is stored, and the
                        // sold-ticket request for showId is sent. A reply with dataStr only shows
                        // that text and leaves the loading text unchanged.
                        if (map0.containsKey("halllist")) {
                            KG_netTash_api.kg_gHallTicketN(showId, mContext,
                                    mHandler, true);
                            seatingPlanList = mlist;
                        } else if (map0.containsKey("dataStr")) {
                            String dataStr = getMapString(map0, "dataStr");
                            showToast(dataStr);
                        }
                    }

                } else {
                    showToast("获取座位列表失败");
                    choose_seat_loading.setText("获取座位列表失败");
                }
                break;
            case 33:
                if (msg.arg1 == SUCCESS) {
                    mlist = (List<Map<String, Object>>) msg.obj;
                    if (mlist == null || mlist.size() == 0) {
                        choose_seat_loading.setText("获取座位列表失败");
                        showToast("获取座位列表失败");
                    } else {
                        map = mlist.get(0);
                        String version = getMapString(map, "version");
                        String message = getMapString(map, "message");
                        String sign = getMapString(map, "sign");
                        // Only a reply with a list of sold entries leads on to drawing the plan; a
                        // dataStr reply just shows its text.
                        if (map.containsKey("list")) {
                            List<String> strList = (List<String>) map
                                    .get("list");
                            List<String> newStrList = new ArrayList<String>();
                            for (int i = 0; i < strList.size(); i++) {
                                try {// 一个座位出错不影响其余已售座位
                                    String str = strList.get(i);
                                    // Each sold entry is "row_col". Both parts are reparsed as
                                    // integers so leading zeros drop, e.g. "05_12" becomes "5_12",
                                    // matching ids built in resolveChairs. For a non-numeric row
                                    // such as "A_03", the inner catch keeps the row text and still
                                    // normalizes the column, giving "A_3". A non-numeric column or
                                    // a missing "_" drops that one entry through the outer catch.
                                    String[] splits = str.split("_");
                                    try {
                                        Integer left = Integer
                                                .valueOf(splits[0]);
                                        Integer right = Integer
                                                .valueOf(splits[1]);
                                        newStrList.add(left + "_" + right);
                                    } catch (NumberFormatException e) {
                                        String left = String
                                                .valueOf(splits[0]);
                                        Integer right = Integer
                                                .valueOf(splits[1]);
                                        newStrList.add(left + "_" + right);
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Relies on seatingPlanList, which was stored when the hall-list reply
                            // was handled.
                            resolveChairs(seatingPlanList, newStrList);
                        } else if (map.containsKey("dataStr")) {
                            String dataStr = getMapString(map, "dataStr");
                            showToast(dataStr);
                        }
                    }
                } else {
                    choose_seat_loading.setText("获取座位列表失败");
                    showToast("获取座位列表失败");
                }
                break;
            // Cancel-order reply. Only result "0" with cancelresult 1 goes on to lock the seats,
            // using the phone and sb saved by choose_seat_query and the price from the intent. Any
            // other result shows the server message or a generic text and stops. A non-success
            // arg1 or an empty list shows nothing.
            case 45:
                if (msg.arg1 == SUCCESS) {
                    mlist = (List<Map<String, Object>>) msg.obj;
                    if (mlist != null && mlist.size() != 0) {
                        map = mlist.get(0);
                        String result = (String) map.get("result");
                        int cancelResult = (Integer) map.get("cancelresult");
                        String message = (String) map.get("message");
                        if ("0".equals(result) && 1 == cancelResult) {
                            showToast("取消未完成订单成功");
                            String user = mApp.getUser_auth();
                            KG_netTash_api.kg_lockSeat(showId, phone, sb.toString(), price, user, mContext, mHandler, true);
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                showToast(message);
                            } else {
                                showToast("取消未完成订单失败");
                            }
                        }
                    }
                }
                break;
            // Lock-seat reply. On success the returned retUrl is opened in KG_Web_page, and an
            // empty list shows a retry text. With arg1 100 the server message is shown, and every
            // other outcome shows the generic retry text.
            case 38:
                if(msg.arg1 == SUCCESS) {
                    mlist = (List<Map<String, Object>>) msg.obj;
                    if (mlist != null && mlist.size() != 0) {
                        map = mlist.get(0);
                        int id = getMapInt(map, "id");
                        String retUrl = getMapString(map, "retUrl");
                        Intent intent = new Intent(mContext,
                                KG_Web_page.class);
                        intent.putExtra("url", retUrl);
                        startActivity(intent);
                    } else {
                        showToast("锁座失败，请重试");
                    }
                } else if (msg.arg1 == 100) {//错误提示
                    mlist = (List<Map<String, Object>>) msg.obj;
                    if (mlist != null && mlist.size() != 0) {
                        map = mlist.get(0);
                        String message = getMapString(map, "message");
                        showToast(message);
                    } else {
                        showToast("锁座失败，请重试");
                    }
                } else {
                    showToast("锁座失败，请重试");
                }
            break;
        }
    }

    /**
     * Builds seatList from the stored seat plan and the normalized sold ids, then replaces the
     * loading text with a new ChairsView.
     */
    private void resolveChairs(List<Map<String, Object>> mlist,
                               List<String> strList) {
        Map<String, Object> map0 = mlist.get(0);
        String version = getMapString(map0, "version");
        String message = getMapString(map0, "message");
        String sign = getMapString(map0, "sign");
        List<Map<String, Object>> hallList = (List<Map<String, Object>>) map0
                .get("halllist");
        // maxCol and maxRow are overwritten for each hall, so after the loop they hold the last
        // hall's values. Those values size the ChairsView and set lines.
        String maxCol = "0", maxRow = "0";
        seatList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < hallList.size(); i++) {
            Map<String, Object> map = hallList.get(i);
            String hid = getMapString(map, "hid");
            String name = getMapString(map, "name");
            String count = getMapString(map, "seatCount");
            String vipFlag = getMapString(map, "vipFlag");
            String imaxFlag = getMapString(map, "imaxFlag");
            String loveFlag = getMapString(map, "loveFlag");
            maxCol = getMapString(map, "maxCol");
            maxRow = getMapString(map, "maxRow");
            List<Map<String, Object>> seatslist = (List<Map<String, Object>>) map
                    .get("seatslist");
            // Walks row numbers 0 to maxRow-1 while m points at the next entry of seatslist, which
            // is expected in rowNum order. A row whose rowNum equals j+1 consumes that entry, and
            // any other j adds an empty map as a gap. E.g. with maxRow 5 and rowNums 1, 2, 4: j=0
            // and j=1 fill rows, j=2 adds a gap, j=3 fills row 4, m reaches 3 and the loop stops,
            // so no map is added for row 5.
            Integer maxColI = Integer.valueOf(maxRow);
            int m = 0;
            for (int j = 0; j < maxColI; j++) {
                Map<String, Object> seatmap = new HashMap<String, Object>();
                Map<String, Object> map1 = seatslist.get(m);
                String rowNum = getMapString(map1, "rowNum");
                String rowId = getMapString(map1, "rowId");
                String colIds = getMapString(map1, "colIds");
                String typeInd = getMapString(map1, "typeInds");
                String seatIds = getMapString(map1, "seatIds");
                int rowI = j;
                int rowI2 = Integer.valueOf(rowNum);
                if (rowI == rowI2 - 1) {// 这一行有座位
                    List<Seat_bean> beans = new ArrayList<Seat_bean>();
                    // colIds, typeInds and seatIds are parallel lists split on "|". A missing type
                    // defaults to "G", and a missing seat id leaves it unset on the bean.
                    String[] colIds1 = colIds.split("\\|");
                    String[] typeInd1 = typeInd.split("\\|");
                    String[] seatIds1 = seatIds.split("\\|");
                    for (int k = 0; k < colIds1.length; k++) {
                        String colId = colIds1[k];
                        String type = k < typeInd1.length ? typeInd1[k] : "G";
                        // Id in the sold-list format. The column goes through int parsing so "07"
                        // matches "7", while a non-numeric column keeps its text; e.g. row "3",
                        // col "07" gives "3_7".
                        String seatId = rowId + "_" + colId;
                        try {
                            int seat_int = Integer.valueOf(colId);
                            seatId = rowId + "_" + seat_int;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Seats found in the sold list get type "H", whatever type the plan gave
                        // them.
                        if (strList.contains(seatId)) {
                            type = "H";
                        }
                        Seat_bean bean = new Seat_bean();
                        bean.setColId(colId);
                        bean.setRowId(rowId);
                        bean.setRowNum(rowNum);
                        bean.setTypeInd(type);
                        if (k < seatIds1.length) {
                            bean.setSeatIds(seatIds1[k]);
                        }
                        beans.add(bean);
                    }
                    seatmap.put("id", rowId);
                    seatmap.put("list", beans);
                    m++;
                }
                seatList.add(seatmap);
                if (m == seatslist.size()) {
                    break;
                }
            }
        }

        // Any failure while sizing or attaching the view leaves the loading text showing an error
        // instead of the plan.
        try {
            chairsView = new ChairsView(mContext);
            chairsView.setChairsData(Integer.valueOf(maxCol),
                    Integer.valueOf(maxRow));
            chairsView.setSeatList(seatList);
            chairsView.setFormListener(new MyChooseListener());
            chairsView.setId(R.id.choose_seat_chairsview);
            chairsView.setFatherSV(choose_seat_sv);
            chairsView.setCurrentActivity(this);
            chairsView.setMyApp(mApp);

            // Clears any earlier plan so a repeated reply replaces the view instead of stacking a
            // second one.
            choose_seat_ll.removeAllViews();
            choose_seat_ll.addView(chairsView);
            choose_seat_ll.setVisibility(View.VISIBLE);
            choose_seat_loading.setVisibility(View.GONE);
            // Set only after the view is attached, so getIndex keeps using 0 as its stride if
            // attaching fails.
            lines = Integer.valueOf(maxCol);
        } catch (Exception e) {
            log.error("座位图加载失败", e);
            choose_seat_loading.setText("座位图加载失败");
        }
    }

    /**
     * Toggles a tapped chair: an already chosen index is removed and any other chair is added. The
     * index comes from getIndex with y as the row and x as the column.
     */
    private class MyChooseListener implements ChooseListener {

        @Override
        public void showChair(Chair chair, int x, int y) {
            int index = getIndex(y, x);
            if (chooseMap.containsKey(index)) {
                removeUnchoosed(index);
            } else {
                addChooseChair(chair, x, y, index);
            }
        }

    }

    /**
     * Adds a label showing the row and column, tagged with index so removeUnchoosed can find it.
     * It then marks the chair chosen, records it and refreshes the total. Returns false and shows
     * the limit toast when four seats are already chosen.
     */
    public boolean addChooseChair(Chair chair, int x, int y, int index) {
        boolean isOk = true;
        // Both the map and the label count are checked so the two stay in step at four.
        if (chooseMap.size() < 4 && choose_seat_choosed.getChildCount() < 4) {
            Seat_bean bean = chair.getBean();
            String sb = bean.getRowId() + "排" + bean.getColId() + "座";
            TextView choose_seat_textview = (TextView) inflater.inflate(
                    R.layout.choose_seat_textview, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) tv_width, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) margin_left;

            choose_seat_textview.setLayoutParams(params);
            choose_seat_textview.setTextSize(textSize);
            choose_seat_textview.setText(sb);
            choose_seat_textview.setTag(index);
            choose_seat_choosed.addView(choose_seat_textview);
            chair.setChoose(true);
            chooseMap.put(index, chair);
            // Reaching the fourth seat tells the ChairsView that no more may be chosen; below four
            // it is allowed again.
            if (chooseMap.size() == 4
                    || choose_seat_choosed.getChildCount() == 4) {
                chairsView.setCan(false);
            } else {
                chairsView.setCan(true);
            }
            // Hands the same map to the view after every change so its drawing matches the label
            // row.
            chairsView.setChoosedMap(chooseMap);
            setTotalPirce();
            log.debug(chooseMap.toString());
        } else {
            showCantChooseToast();
            isOk = false;
        }
        return isOk;

    }

    /**
     * Finds the label whose tag equals index, then removes it and the map entry together so both
     * counts drop in step. Because adding stops at four, the count is below four after a removal
     * and setCan(true) runs. Nothing changes when no label matches.
     */
    public void removeUnchoosed(int index) {
        for (int i = 0; i < choose_seat_choosed.getChildCount(); i++) {
            TextView choose_seat_textview = (TextView) choose_seat_choosed
                    .getChildAt(i);
            int position = (Integer) choose_seat_textview.getTag();
            if (index == position) {
                choose_seat_choosed.removeViewAt(i);
                chooseMap.remove(index);
                if (chooseMap.size() == 4
                        || choose_seat_choosed.getChildCount() == 4) {
                    chairsView.setCan(false);
                } else {
                    chairsView.setCan(true);
                }
                chairsView.setChoosedMap(chooseMap);
                setTotalPirce();
                log.debug(chooseMap.toString());
                break;
            }
        }
    }

    /**
     * Total is the number of chosen seats times the per-seat price from the intent, e.g. 3 seats
     * at "35" show "105.0" followed by the unit. A null or non-numeric price makes Float.valueOf
     * throw here.
     */
    private void setTotalPirce() {
        int chooseSize = chooseMap.size();
        float priceF = Float.valueOf(price);
        float total = chooseSize * priceF;
        choose_seat_price.setText(String.valueOf(total)+"元");
    }

    /**
     * Sets the label, phone and price text sizes in raw pixels (COMPLEX_UNIT_PX), so the values
     * from Utility are applied without sp scaling.
     */
    private void initSize() {
        int size_seat_text = Utility.getDimensionPixelSizeW(
                R.dimen.seat_text, resources);
        int size_seat_phone = Utility.getDimensionPixelSizeW(
                R.dimen.seat_phone, resources);
        int size_seat_price = Utility.getDimensionPixelSizeW(
                R.dimen.seat_price, resources);
        choose_seat_line1_tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_text);
        choose_seat_line1_tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_text);
        choose_seat_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_text);

        choose_seat_line2_tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_text);
        choose_seat_line2_tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_text);
        choose_seat_cinema.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_text);

        choose_seat_line3_tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_text);
        choose_seat_line3_tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_text);
        choose_seat_showing.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_text);

        choose_seat_line4_tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_text);
        choose_seat_type.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_text);

        choose_seat_phone_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_phone);
        choose_seat_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_phone);

        choose_seat_price_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_price);
        choose_seat_price.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                size_seat_price);
    }

    /**
     * Scales the label margin and width by screenWidth/480, e.g. a 720-pixel screen gives 1.5, so
     * margin 24 and width 150. The text size comes from adjustFontSize.
     */
    private void adjustSize() {
        int margin_left_f = 16;
        int tv_width_f = 100;
        int screenWidth = MyApplication.get_screenWidth();
        // 以480宽为基准的缩放比例，保留3位小数
        float f = Utility.div(screenWidth, 480f, 3);
        margin_left = margin_left_f * f;
        tv_width = tv_width_f * f;
        textSize = adjustFontSize(screenWidth, MyApplication.get_screenHeight());
    }

    /**
     * Steps the text size by screen width only: up to 240 gives 3, up to 320 gives 5, up to 480
     * gives 10, up to 540 gives 11 and anything wider gives 13. E.g. 360 falls in the 480 band and
     * gets 10.
     */
    public int adjustFontSize(int screenWidth, int screenHeight) {
        if (screenWidth <= 240) {
            return 3;
        } else if (screenWidth <= 320) {
            return 5;
        } else if (screenWidth <= 480) {
            return 10;
        } else if (screenWidth <= 540) {
            return 11;
        } else {
            return 13;
        }
    }

    public void showCantChooseToast() {
        showToast("最多只能选定4个座位");
    }

    public void showCantChooseToast2() {
        showToast("本次选择2个座位,每次最多只能定4个座位！");
    }

    public void showToast2(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    public int getIndex(int y, int x) {
        return lines * y + x;
    }

    /**
     * Submits the selection: it needs at least one seat and a phone that passes Utility.isMobile,
     * then encodes the seats and starts the cancel-then-lock chain.
     */
    public void choose_seat_query(View v) {
        if (chooseMap.size() < 1) {
            showToast("请先选择座位");
        } else {
            phone = choose_seat_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("手机号码不能为空");
            } else if (Utility.isMobile(phone)) {

                // Builds "type_row_col" for each chair, adding "_seatId" when one is present, and
                // joins them with "|", e.g. "G_3_7|G_3_8". The order follows HashMap iteration,
                // not tap order.
                sb = new StringBuffer();
                Collection<Chair> values = chooseMap.values();
                int i =0;
                Iterator<Chair> it = values.iterator();
                while (it.hasNext()) {
                    Chair c = it.next();
                    Seat_bean seat_bean = c.getBean();
                    StringBuffer subStr = new StringBuffer();
                    subStr.append(seat_bean.getTypeInd() + "_");
                    subStr.append(seat_bean.getRowId() + "_");
                    subStr.append(seat_bean.getColId());
                    if (!TextUtils.isEmpty(seat_bean.getSeatIds())) {
                        subStr.append("_" + seat_bean.getSeatIds());
                    }
                    // The separator is skipped after the last value, so the string has no trailing
                    // "|".
                    if (i != values.size()-1) {
                        subStr.append("|");
                    }
                    i++;
                    sb.append(subStr);
                }
                // No lock request is sent here: a pending-order cancel goes first, and its reply
                // sends the lock.
                String user = mApp.getUser_auth();
                KG_netTash_api.Kg_cancelOrder(user, mContext, mHandler,
                        true);
            } else {
                showToast("手机号码错误");
            }
        }
    }

    //未登录 提示登陆操作
    public void showUnloginDialog() {
        // The positive button opens KG_Mine_page with mark "choose_seat", and the negative button
        // only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("是否登录");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(mActivity, KG_Mine_page.class);
                i.putExtra("mark", "choose_seat");
                startActivity(i);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
