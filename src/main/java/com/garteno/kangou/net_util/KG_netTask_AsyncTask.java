/*
 * Runs one server request, chosen by an integer task type, on an AsyncTask worker thread and hands
 * the outcome back to a caller-supplied Handler. The constructor fixes the task type, the Handler
 * and whether a waiting dialog is used. onPreExecute may show that dialog. doInBackground reads
 * string arguments by position from the first list passed to execute, calls the matching
 * KG_php_net_handler method, and stores its rows and status code in fields. onPostExecute then
 * dismisses the dialog and posts those two fields in a Message keyed by the code that
 * doInBackground returned.
 */
package com.garteno.kangou.net_util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.garteno.kangou.dialog.KG_common_dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网络线程，在 onPostExecute 块把结果发给 handler
 */
public class KG_netTask_AsyncTask extends AsyncTask<ArrayList<String>, Void, Integer> {
    /**
     * Receives the result Message. obtainMessage is called on it for every result except 255, so
     * it must be non-null for any task type that has a branch.
     */
    private Handler mhandler;
    /**
     * Passed only to the dialog helper when the waiting dialog is shown; nothing else in the class
     * reads it.
     */
    private Context mContext;
    /**
     * Only its isFinishing state is read, in onPreExecute. That check runs before show_dialog is
     * tested, so this must be non-null even when no dialog is requested.
     */
    private Activity nActivity;
    /**
     * Selects the branch in doInBackground. For most branches the same number comes back as the
     * result code and becomes Message.what. Type 41 comes back as 28, and a value with no branch
     * (for example 39) comes back as 255.
     */
    private int ntask_type;
    /**
     * Rows written on the worker thread and posted as Message.obj. It keeps its initial null for
     * type 0 and for unknown types, because those paths never assign it. It is also null whenever
     * the handler method itself returns null.
     */
    private List<Map<String, Object>> list = null;
    /**
     * Governs both showing the dialog before the request and dismissing it afterwards. The initial
     * true is always overwritten by the constructor.
     */
    private boolean show_dialog = true;
    /**
     * Status copied out of the one-element array that the handler method fills. It is 0 when the
     * branch makes no call (type 0), or when the call leaves the array untouched, because Java
     * zero-initialises int arrays.
     */
    private int return_code;


    /**
     * @param _show_dialog 为 true 时执行期间显示等待对话框
     */
    public KG_netTask_AsyncTask(int task_type, Context _Context, Activity _nActivity, Handler handler, boolean _show_dialog) {
        // Stores the arguments as given, with no validation. A null activity or handler therefore
        // only fails later, inside the lifecycle callbacks that dereference it.
        mContext = _Context;
        this.nActivity = _nActivity;
        mhandler = handler;
        this.ntask_type = task_type;
        this.show_dialog = _show_dialog;
    }

    /**
     * Runs on the main thread before doInBackground starts, so the dialog is up before the request
     * is sent.
     */
    @Override
    protected void onPreExecute() {
        // When the activity is finishing, the dialog is not shown. onPostExecute still calls
        // stop_WaitingDialog whenever show_dialog is true, so dismissal does not depend on the
        // dialog having been shown. The task itself is passed to the dialog helper along with an
        // empty message string.
        if (!nActivity.isFinishing() && show_dialog)
            KG_common_dialog.StartWaitingDialog(mContext, "", this);

    }

    /**
     * Runs on the worker thread. Each branch reads its arguments by index, calls one
     * KG_php_net_handler method with a fresh one-element int array as an out-parameter, and copies
     * that element into return_code. It then returns the code that picks the case in
     * onPostExecute. A task type with no branch skips all of this and returns 255.
     */
    @Override
    protected Integer doInBackground(ArrayList<String>[] params) {
        // Only the first list passed to execute is read. execute must receive at least one list,
        // even for branches that read nothing, or params[0] throws. The list must also hold as
        // many entries as the branch reads: type 19, for example, reads indices 0 to 4 and so
        // needs five strings, otherwise get throws IndexOutOfBoundsException on the worker thread.
        ArrayList<String> task_param = params[0];
        // Type 0 makes no network call. The array is never written, so return_code becomes 0; list
        // stays null; and 0 is returned so the caller still gets a Message through the normal
        // path. Both entries are still read, so the list needs at least two of them.
        if (ntask_type == 0) {            //----------------用户登陆（不发请求）----------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            // Calling toString on a String returns that same string. Branches that call it (such
            // as types 0 to 29) read the list exactly as branches that use get directly (types 30
            // to 38).
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            return_code = i_return_code[0];
            return 0;

        } else if (ntask_type == 1) {            //------------------GET城市列表------------------
            int[] i_return_code = new int[1];
            // Types 1, 3, 5 and 20 read no entries, so an empty list in params[0] is enough for
            // them.
            list = KG_php_net_handler.Kg_gcity(i_return_code);
            return_code = i_return_code[0];
            return 1;

        } else if (ntask_type == 3) {            //------------------POST即将上映影片列表------------------
            int[] i_return_code = new int[1];
            list = KG_php_net_handler.Kg_mwill(i_return_code);
            return_code = i_return_code[0];
            return 3;

        } else if (ntask_type == 2) {            //------------------POST热映影片列表------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            // Type 2 needs one entry, forwarded unchanged as the handler's only string argument.
            para1 = task_param.get(0).toString();

            list = KG_php_net_handler.Kg_mhot(para1, i_return_code);
            return_code = i_return_code[0];
            return 2;

        } else if (ntask_type == 28) {            //------------------POST搜索------------------
            String para1 = "";
            String city = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            city = task_param.get(1).toString();
            // Type 28 needs two entries: index 0 is forwarded first and index 1 second, as the
            // city argument.
            list = KG_php_net_handler.Kg_sosearch(para1, city, i_return_code);
            return_code = i_return_code[0];
            return 28;
        } else if (ntask_type == 41) {            //------------------POST搜索影片------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            // Type 41 calls a different handler method than type 28, but its rows and status reach
            // the caller under what = 28. Message.what alone therefore cannot tell a movie search
            // from the general search.
            list = KG_php_net_handler.Kg_sosearch_movie(para1, i_return_code);
            return_code = i_return_code[0];
            // 与搜索共用同一个结果类型
            return 28;

        } else if (ntask_type == 15) {            //------------------获取应用信息------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            // Types 15, 4, 12, 7, 13, 9, 16, 21, 45 and others here forward a single entry. Each
            // needs a list with at least one string.
            list = KG_php_net_handler.Kg_gapp(para1, i_return_code);
            return_code = i_return_code[0];
            return 15;

        } else if (ntask_type == 4) {            //------------------GET影片信息------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            list = KG_php_net_handler.Kg_mview(para1, i_return_code);
            return_code = i_return_code[0];
            return 4;

        } else if (ntask_type == 11) {            //------------------GET评论列表------------------
            String para1 = "";
            String para2 = "";
            String para3 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            para3 = task_param.get(2).toString();
            // Types 11 and 26 each forward indices 0, 1 and 2 in list order, so the list must hold
            // at least three strings.
            list = KG_php_net_handler.Kg_commentlist(para1, para2, para3, i_return_code);
            return_code = i_return_code[0];
            return 11;

        } else if (ntask_type == 26) {            //------------------POST评论信息------------------
            String para1 = "";
            String para2 = "";
            String para3 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            para3 = task_param.get(2).toString();
            list = KG_php_net_handler.Kg_commentin(para1, para2, para3, i_return_code);
            return_code = i_return_code[0];
            return 26;

        } else if (ntask_type == 19) {            //------------------POST发表评论------------------
            String para1 = "";
            String para2 = "";
            String para3 = "";
            String para4 = "";
            String para5 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            para3 = task_param.get(2).toString();
            para4 = task_param.get(3).toString();
            para5 = task_param.get(4).toString();
            // Type 19 forwards five entries in list order. Types 37 and 38 likewise need five.
            list = KG_php_net_handler.Kg_commentadd(para1, para2, para3, para4, para5, i_return_code);
            return_code = i_return_code[0];
            return 19;

        } else if (ntask_type == 20) {            //------------------GET评论头像列表------------------
            int[] i_return_code = new int[1];
            list = KG_php_net_handler.Kg_gexpression(i_return_code);
            return_code = i_return_code[0];
            return 20;

        } else if (ntask_type == 12) {            //------------------GET影院列表------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            list = KG_php_net_handler.Kg_gcinemalist(para1, i_return_code);
            return_code = i_return_code[0];
            return 12;

        } else if (ntask_type == 5) {            //------------------GET城市列表------------------
            int[] i_return_code = new int[1];
            list = KG_php_net_handler.Kg_getcity(i_return_code);
            return_code = i_return_code[0];
            return 5;

        } else if (ntask_type == 6) {            //------------------GET影院列表------------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            // Two-entry branches such as 6, 8, 14 and 10 pass index 0 as the first string argument
            // and index 1 as the second.
            list = KG_php_net_handler.Kg_getcinema(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 6;

        } else if (ntask_type == 7) {            //------------------GET影院信息------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            list = KG_php_net_handler.Kg_gcinemaview(para1, i_return_code);
            return_code = i_return_code[0];
            return 7;

        } else if (ntask_type == 13) {            //------------------GET影院影片列表------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            list = KG_php_net_handler.Kg_gcinemafilm(para1, i_return_code);
            return_code = i_return_code[0];
            return 13;

        } else if (ntask_type == 8) {            //------------------GET影院排片列表------------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            list = KG_php_net_handler.Kg_getshow(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 8;

        } else if (ntask_type == 14) {            //------------------GET影院排片表------------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            list = KG_php_net_handler.Kg_gcinemashow(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 14;

        } else if (ntask_type == 10) {            //------------------GET影厅座位------------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            list = KG_php_net_handler.Kg_ghallseat(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 10;

        } else if (ntask_type == 9) {            //------------------POST一键登陆,用户登陆------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            list = KG_php_net_handler.Kg_appslogin(para1, i_return_code);
            return_code = i_return_code[0];
            return 9;

        } else if (ntask_type == 16) {            //------------------POST查询卡------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            // Type 16 forwards one entry. Its rows and status reach the caller under what = 16.
            list = KG_php_net_handler.Kg_cardquery(para1, i_return_code);
            return_code = i_return_code[0];
            return 16;

        } else if (ntask_type == 17) {            //------------------POST绑定卡------------------
            String para0 = "";
            String para1 = "";
            String para2 = "";
            String para3 = "";
            int[] i_return_code = new int[1];
            // Index 0 is not part of the bind request. Only indices 1 to 3 go to Kg_cardbind, and
            // index 0 is used only afterwards to tag the result.
            para0 = task_param.get(0).toString();
            para1 = task_param.get(1).toString();
            para2 = task_param.get(2).toString();
            para3 = task_param.get(3).toString();
            list = KG_php_net_handler.Kg_cardbind(para1, para2, para3, i_return_code);
            // When the fourth entry equals "0" and the reply has at least one row, the first row
            // gains a "cardNo" key holding index 0 and every other row is dropped. For example, a
            // three-row reply becomes a one-row list whose map also carries cardNo =
            // task_param.get(0). The null and size checks keep a failed or empty reply from
            // throwing here.
            if ("0".equals(para3) && list != null && list.size() > 0) {
                // The map is changed in place, so the list and map returned by the handler must
                // accept put, clear and add.
                Map<String, Object> map = list.get(0);
                map.put("cardNo", para0);
                // The map reference is kept before clearing, so re-adding it leaves exactly that
                // one row with all its original keys plus cardNo.
                list.clear();
                list.add(map);
            }
            return_code = i_return_code[0];
            return 17;

        } else if (ntask_type == 42) {            //------------------POST解绑卡------------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            // Type 42 forwards two entries. Its result keeps its own code, unlike the 41-to-28
            // mapping above.
            list = KG_php_net_handler.Kg_cardunbind(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 42;

        } else if (ntask_type == 18) {            //------------------POST卡充值------------------
            String para1 = "";
            String para2 = "";
            String para3 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            para3 = task_param.get(2).toString();
            // Type 18 forwards indices 0 to 2 in list order and needs three strings.
            list = KG_php_net_handler.Kg_cardfill(para1, para2, para3, i_return_code);
            return_code = i_return_code[0];
            return 18;

        } else if (ntask_type == 21) {            //------------------GET注册验证------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            list = KG_php_net_handler.Kg_getcode(para1, i_return_code);
            return_code = i_return_code[0];
            return 21;

        } else if (ntask_type == 22) {            //------------------GET检验验证码------------------
            String para1 = "";
            String para2 = "";
            // Reading index 0 before the array is allocated changes nothing; both entries are
            // still forwarded in list order.
            para1 = task_param.get(0).toString();
            int[] i_return_code = new int[1];
            para2 = task_param.get(1).toString();
            list = KG_php_net_handler.Kg_checkcode(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 22;

        } else if (ntask_type == 23) {            //------------------POST修改密码------------------
            String para1 = "";
            String para2 = "";
            String para3 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            para3 = task_param.get(2).toString();
            list = KG_php_net_handler.Kg_updatepass(para1, para2, para3, i_return_code);//para1用户名，para2输入的密码，para3是type
            return_code = i_return_code[0];
            return 23;

        } else if (ntask_type == 24) {            //------------------找回密码------------------
            String para1 = "";
            String para2 = "";
            String para3 = "";
            String para4 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            para3 = task_param.get(2).toString();
            para4 = task_param.get(3).toString();

            list = KG_php_net_handler.Kg_findpass(para1, para2, para3, para4, i_return_code);//para1手机号,para2验证码,para3输入的新密码，para4是type
            return_code = i_return_code[0];
            return 24;

        } else if (ntask_type == 27) {            //------------------POST用户注册------------------
            String para1 = "";
            String para2 = "";
            String para3 = "";
            String para4 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            para3 = task_param.get(2).toString();
            para4 = task_param.get(3).toString();
            // Type 27 stores the status in return_code like every other branch. However,
            // onPostExecute posts arg1 = 0 for result 27, so this value does not reach the caller.
            list = KG_php_net_handler.Kg_ureg(para1, para2, para3, para4, i_return_code);
            return_code = i_return_code[0];
            return 27;

        } else if (ntask_type == 25) {            //------------------POST获取订单信息------------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();

            // Type 25 forwards two entries. Types 29, 32, 35, 36, 40, 43 and 44 also need two.
            list = KG_php_net_handler.Kg_getorder(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 25;

        } else if (ntask_type == 29) {            //------------------POST添加意见反馈------------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            list = KG_php_net_handler.Kg_feedback(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 29;

        } else if (ntask_type == 30) {            //------------------GET获取更多------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            // From type 30 the entries are taken without toString. As with the other branches,
            // each index must be present or get throws.
            para1 = task_param.get(0);
            list = KG_php_net_handler.Kg_getMore(para1, i_return_code);
            return_code = i_return_code[0];
            return 30;

        } else if (ntask_type == 31) {            //------------------GET版本更新------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0);
            list = KG_php_net_handler.Kg_updateApp(para1, i_return_code);
            return_code = i_return_code[0];
            return 31;

        } else if (ntask_type == 32) {            //------------------GET根据影片获取影院列表------------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0);
            para2 = task_param.get(1);
            list = KG_php_net_handler.Kg_gCinemaByMid(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 32;

        } else if (ntask_type == 33) {            //------------------GET团购票信息------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0);
            list = KG_php_net_handler.kg_gHallTicketN(para1, i_return_code);
            return_code = i_return_code[0];
            return 33;

        } else if (ntask_type == 34) {            //------------------新增喜欢------------------
            String para1 = "";
            String para2 = "";
            String para3 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0);
            para2 = task_param.get(1);
            para3 = task_param.get(2);
            // Type 34 forwards three entries in list order.
            list = KG_php_net_handler.kg_gLike(para1, para2, para3, i_return_code);
            return_code = i_return_code[0];
            return 34;

        } else if (ntask_type == 35) {            //------------------获取收藏列表-----------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0);
            para2 = task_param.get(1);
            list = KG_php_net_handler.kg_gCollect(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 35;

        } else if (ntask_type == 36) {            //------------------POST删除收藏------------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0);
            para2 = task_param.get(1);
            list = KG_php_net_handler.kg_gDelfavorite(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 36;

        } else if (ntask_type == 37) {            //------------------POST下订单------------------
            String para1 = "";
            String para2 = "";
            String para3 = "";
            String para4 = "";
            String para5 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0);
            para2 = task_param.get(1);
            para3 = task_param.get(2);
            para4 = task_param.get(3);
            para5 = task_param.get(4);
            list = KG_php_net_handler.kg_Ticket(para1, para2, para3, para4, para5, i_return_code);
            return_code = i_return_code[0];
            return 37;

        } else if (ntask_type == 38) {            //------------------锁定座位------------------
            String para1 = "";
            String para2 = "";
            String para3 = "";
            String para4 = "";
            String para5 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0);
            para2 = task_param.get(1);
            para3 = task_param.get(2);
            para4 = task_param.get(3);
            para5 = task_param.get(4);
            // Type 38 forwards five entries in the same positional order as type 37.
            list = KG_php_net_handler.kg_lockSeat(para1, para2, para3, para4, para5, i_return_code);
            return_code = i_return_code[0];
            return 38;

        } else if (ntask_type == 40) {            //------------------用户充值------------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();

            // Type 40 forwards two entries; its result is posted under what = 40.
            list = KG_php_net_handler.kg_uFill(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 40;

        } else if (ntask_type == 43) {            //------------------POST取消订单未支付------------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            list = KG_php_net_handler.kg_cancelTicket(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 43;

        } else if (ntask_type == 44) {            //------------------POST取消订单未分配位置------------------
            String para1 = "";
            String para2 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            para2 = task_param.get(1).toString();
            list = KG_php_net_handler.kg_cancelSeat(para1, para2, i_return_code);
            return_code = i_return_code[0];
            return 44;

        } else if (ntask_type == 45) {            //------------------POST取消订单------------------
            String para1 = "";
            int[] i_return_code = new int[1];
            para1 = task_param.get(0).toString();
            // Type 45 forwards a single entry. It is the last branch, so any type number without a
            // branch falls past it to the 255 result.
            list = KG_php_net_handler.kg_cancelOrder(para1, i_return_code);
            return_code = i_return_code[0];
            return 45;
        } else
            return 255;
    }

    /**
     * Runs on the main thread after doInBackground returns. AsyncTask makes the list and
     * return_code values written on the worker thread visible here. The method holds the task
     * instance's monitor while it runs.
     */
    @Override
    protected synchronized void onPostExecute(Integer result) {
        // One variable is reused by every case; each case assigns it a fresh Message from
        // obtainMessage before use.
        Message msg;
        // Every value doInBackground returns is a non-null boxed int, so unboxing for the switch
        // cannot throw.
        switch (result) {
            case 0:                //----------------用户登陆（不发请求）----------------
                // Dismissal depends only on show_dialog, so it also runs when onPreExecute skipped
                // the dialog because the activity was finishing.
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                // obtainMessage takes a Message from the shared pool with its target already set
                // to mhandler. sendToTarget therefore delivers it to that handler's thread.
                msg = mhandler.obtainMessage();
                // what is the result code: the task type for every branch except 41, which arrives
                // as 28.
                msg.what = result;
                // obj is the list reference itself, so the handler gets exactly what the net call
                // produced, null included.
                msg.obj = list;
                // arg1 is the status read from the handler method's out-array; for type 0 it is
                // always 0.
                msg.arg1 = return_code;
                // Enqueues the message and returns at once. The Handler runs it later on its own
                // looper, after this callback finishes.
                msg.sendToTarget();
                break;

            case 1:                //------------------GET城市列表------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 3:                //------------------POST即将上映影片列表------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 2:                //------------------POST热映影片列表------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 28:                //------------------POST搜索------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 15:                //------------------获取应用信息------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 4:                //------------------GET影片信息------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();

                break;

            case 11:                //------------------GET评论列表------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 26:                //------------------POST评论信息------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 19:                //------------------POST发表评论------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 20:                //------------------GET评论头像列表------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 12:                //------------------GET影院列表------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 5:                //------------------GET城市列表------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 6:                //------------------GET影院列表------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 7:                //------------------GET影院信息------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 13:                //------------------GET影院影片列表------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 8:                //------------------GET影院排片列表------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 14:                //------------------GET影院排片表------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 10:                //------------------GET影厅座位------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();

                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 9:                //------------------POST一键登陆,用户登陆------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();

                break;

            case 16:                //------------------POST查询卡------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            // For type 17 the posted list may be the single tagged row built in doInBackground,
            // when the fourth argument was "0".
            case 17:                //------------------POST绑定卡------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;
            // Unbind results arrive under what = 42 with the same obj and arg1 layout as the other
            // cases.
            case 42:                //------------------POST解绑卡------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;
            case 18:                //------------------POST卡充值------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 21:                //------------------GET注册验证------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 22:                //------------------GET检验验证码------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 23:                //------------------POST修改密码------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 24:                //------------------找回密码------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            // Registration results are posted like the other cases except for arg1.
            case 27:                //------------------POST用户注册------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                // arg1 is the constant 0 here. A handler reading arg1 for what = 27 gets 0
                // whatever status the registration call produced.
                msg.arg1 = 0;
                msg.sendToTarget();
                break;

            case 25:                //------------------POST获取订单信息------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;
            case 29:                //------------------POST添加意见反馈------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();

                break;

            case 30:                //------------------GET获取更多------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;

            case 31:                //------------------GET版本更新------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;
            case 32:                //------------------GET根据影片获取影院列表------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;
            case 33:                //------------------GET团购票信息------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;
            case 34:                 //------------------新增喜欢------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;
            case 35:                 //------------------获取收藏列表------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                // Setting arg1 before obj has no effect on delivery, since nothing is sent until
                // sendToTarget.
                msg.arg1 = return_code;
                msg.obj = list;
                msg.sendToTarget();
                break;
            case 36:                    //------------------POST删除收藏------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;
            case 37:                //------------------POST下订单------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;
            case 38:                 //------------------锁定座位------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;
            case 40:                //------------------用户充值------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();

                break;
            case 43:                //------------------POST取消订单未支付------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                // Same field layout as the other cases, assigned in a different order; the message
                // is identical when sent.
                msg.arg1 = return_code;
                msg.obj = list;
                msg.sendToTarget();
                break;
            case 44:                //------------------POST取消订单未分配位置------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;
            case 45:                //------------------POST取消订单------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;
            // Result 255 comes from a task type with no branch in doInBackground. The dialog is
            // dismissed but no Message is sent, so the caller's Handler receives nothing for such
            // a task.
            case 255:                //------------------取消对话框------------------
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                break;
            // Handles any result code not listed above the same way as the listed cases: dismiss
            // the dialog if show_dialog is true, then post what, obj and arg1 to mhandler.
            default:
                if (show_dialog) KG_common_dialog.stop_WaitingDialog();
                msg = mhandler.obtainMessage();
                msg.what = result;
                msg.obj = list;
                msg.arg1 = return_code;
                msg.sendToTarget();
                break;
        }
    }
}
