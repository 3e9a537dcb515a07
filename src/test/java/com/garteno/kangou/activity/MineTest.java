/*
 * Covers the Mine tab pages. Accounts and orders are created directly on the test server through
 * post and server.pay, and the tests then check what the pages list and show. Helpers read list
 * rows through the adapter and wait for lists to fill, while orderId pulls an order id out of a
 * server reply or pay URL so that order can be marked paid. Robolectric only records a started
 * page, so the tests open each next page themselves and, where a result matters, pass it back
 * through the shadow. Some steps drive a page's handler or a dialog's views directly.
 */
package com.garteno.kangou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.kangou.KangouTestBase;
import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_php_net_handler;
import com.garteno.kangou.sqlite_util.Kg_DBUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab: summary, orders, film cards, top-up, messages, payment password. */
public class MineTest extends KangouTestBase {

    /**
     * Reads one field's text from the row at position, building the row fresh from the adapter
     * with no view to reuse.
     */
    private String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Waits until the list has an adapter with at least one row, so callers see loaded data.
     */
    private ListView loaded(android.app.Activity page, int id) {
        ListView list = page.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * The greedy leading .* makes the pattern match the last "id": in the text, quoted or not, and
     * keep only its digits, so {"id":"17","price":"80"} gives 17. Text without such a field is
     * returned unchanged, and parseInt then throws NumberFormatException.
     */
    private int orderId(String json) {
        return Integer.parseInt(json.replaceAll(".*\"id\":\"?(\\d+).*", "$1"));
    }

    @Test
    public void aCardIsBoundWithItsPasswordAndTheSummaryShowsIt() throws Exception {
        loggedIn("13600000001", "abc123");
        // One seat order and one e-ticket order exist before the page opens, so the order count
        // should reach (2).
        post("lockseat", "showid", "9001", "mobile", "13600000001", "seatid", "N_2_1_2-1", "price", "80", "user", app().getUser_auth());
        post("ticket", "user", app().getUser_auth(), "version", "2D", "cid", "1", "num", "1", "mobile", "");
        KG_Mine_page mine = open(KG_Mine_page.class);
        // A new account's balance shows 0元.
        assertEquals("0元", text(mine, R.id.mine_balance));
        waitFor(() -> "(2)".equals(text(mine, R.id.mine_order)));
        // 选座订单应答失败，电子券应答照样计入
        mine.mHandler.obtainMessage(25, 99, 0, null).sendToTarget();
        mine.mHandler.obtainMessage(25, 0, 0, KG_php_net_handler.Kg_getorder(app().getUser_auth(), "ticket", new int[1])).sendToTarget();
        waitFor(() -> "(1)".equals(text(mine, R.id.mine_order)));

        click(mine, R.id.mine_binding);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mine_bind_card_no)).setText("88880001");
        ((EditText) dialog.findViewById(R.id.mine_bind_card_pwd)).setText("000000");
        dialog.findViewById(R.id.mine_bind_card_btn).performClick();
        waitForToast("绑定失败");
        ((EditText) dialog.findViewById(R.id.mine_bind_card_pwd)).setText("123456");
        dialog.findViewById(R.id.mine_bind_card_btn).performClick();
        waitForToast("绑定成功");
        // After binding, the summary shows the card number and hides the bind button.
        assertEquals("88880001", text(mine, R.id.mine_card_no));
        assertEquals(View.GONE, mine.findViewById(R.id.mine_binding).getVisibility());

        click(mine, R.id.mine_card_ll);
        // The card detail page starts only after a reply, so the test waits for the started
        // intent.
        waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        KG_Mine_movie_card_detail_page card = open(KG_Mine_movie_card_detail_page.class, next(mine));
        assertEquals("500", text(card, R.id.detail_card_points));

        // 解绑
        click(card, R.id.detail_card_unbind_btn);
        // The confirm dialog reuses the bind button's id for its confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.mine_bind_card_btn).performClick();
        waitForToast("解绑成功");
        // Unbinding finishes the detail page and sets the stored card number to an empty string.
        assertTrue(card.isFinishing());
        assertEquals("", app().getUser_2().getCardnum());

        click(mine, R.id.mine_balance_ll);
        assertEquals(KG_Recharge_account_page.class.getName(), next(mine).getComponent().getClassName());
    }

    @Test
    public void anyCardCanBeLookedUp() {
        KG_Mine_search_movie_card_page page = open(KG_Mine_search_movie_card_page.class);
        type(page, R.id.search_card_no, "88880002");
        click(page, R.id.search_card_btn);
        // Card lookup needs no login. The points field also shows the expired status, as card
        // 88880004 does, and an unknown number gives a toast.
        waitFor(() -> "120".equals(text(page, R.id.search_card_result_points)));
        assertEquals("绿卡", text(page, R.id.search_card_result_type));
        type(page, R.id.search_card_no, "88880004");
        click(page, R.id.search_card_btn);
        waitFor(() -> "已过期".equals(text(page, R.id.search_card_result_points)));
        type(page, R.id.search_card_no, "99999999");
        click(page, R.id.search_card_btn);
        waitForToast("卡号不存在");
    }

    @Test
    public void aSeatOrderIsListedCancelledOrPaidWithItsCode() throws Exception {
        loggedIn("13600000002", "abc123");
        post("lockseat", "showid", "9001", "mobile", "13600000002", "seatid", "N_3_1_3-1", "price", "80", "user", app().getUser_auth());
        // Only the second order, for show 9002 and seat 3-2, is paid; orderId reads its id from
        // the lockseat reply.
        int paid = orderId(post("lockseat", "showid", "9002", "mobile", "13600000002", "seatid", "N_3_2_3-2", "price", "80", "user", app().getUser_auth()));
        server.pay(paid);

        KG_Mine_orders_page orders = open(KG_Mine_orders_page.class);
        click(orders, R.id.mine_orders_choose_seat);
        KG_Mine_orders_choose_seat_page list = open(KG_Mine_orders_choose_seat_page.class, next(orders));
        ListView lv = loaded(list, R.id.mine_orders_seat_lv);
        assertEquals(2, lv.getAdapter().getCount());

        // Position 0 holds the paid order: row 3, seat 2, with an eight-character viewing code.
        lv.performItemClick(null, 0, 0);
        Intent paidIntent = next(list);
        KG_Mine_seat_detail_movie_page paidPage = open(KG_Mine_seat_detail_movie_page.class, paidIntent);
        assertEquals("3排2座", text(paidPage, R.id.mine_seat_seat));
        assertEquals(8, text(paidPage, R.id.mine_seat_no).length());
        assertEquals("观影码", text(paidPage, R.id.mine_seat_no_tv));

        lv.performItemClick(null, 1, 1);
        Intent unpaidIntent = next(list);
        KG_Mine_seat_detail_movie_page unpaid = open(KG_Mine_seat_detail_movie_page.class, unpaidIntent);
        // The unpaid order at position 1 offers cancellation, found by the button's text.
        clickText(unpaid, "取消订单");
        waitForToast("取消未完成订单成功");
        // The detail page's result is handed back to the list by hand, and the list then reloads
        // down to one order.
        shadowOf(list).receiveResult(unpaidIntent, shadowOf(unpaid).getResultCode(), shadowOf(unpaid).getResultIntent());
        waitFor(() -> lv.getAdapter().getCount() == 1);
    }

    @Test
    public void eTicketCardFillAndTopUpOrdersAreListed() throws Exception {
        loggedIn("13600000003", "abc123");
        // Two 3D tickets at cinema 4 are bought and paid, so the detail page shows the paid status
        // and a total of 120.
        int ticket = orderId(post("ticket", "user", app().getUser_auth(), "version", "3D", "cid", "4", "num", "2", "mobile", ""));
        server.pay(ticket);
        KG_Mine_order_e_ticket_page tickets = open(KG_Mine_order_e_ticket_page.class);
        ListView lv = loaded(tickets, R.id.mine_order_e_lv);
        lv.performItemClick(null, 0, 0);
        KG_Mine_seat_detail_cinema_page detail = open(KG_Mine_seat_detail_cinema_page.class, next(tickets));
        assertEquals("已支付", text(detail, R.id.mine_seat_status));
        assertEquals("120", text(detail, R.id.mine_seat_total_money));
        assertEquals(8, text(detail, R.id.mine_seat_code).length());

        // 影卡充值
        KG_Mine_recharge_movie_card_page recharge = open(KG_Mine_recharge_movie_card_page.class);
        type(recharge, R.id.recharge_movie_card_no, "88880002");
        type(recharge, R.id.recharge_movie_card_point, "30");
        click(recharge, R.id.recharge_movie_card_btn);
        // The recharge starts a payment page only after the server replies, so the test waits; its
        // URL points at card.shtml.
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        assertTrue(next(recharge).getStringExtra("url").contains("card.shtml"));
        click(recharge, R.id.recharge_movie_card_standard);
        open(KG_Tariff_standard_page.class, next(recharge));
        KG_Mine_card_recharge_record_page records = open(KG_Mine_card_recharge_record_page.class);
        ListView rl = loaded(records, R.id.mine_card_record_lv);
        // The record list then shows the 30 points charged.
        assertEquals("30点", row(rl, 0, R.id.mine_card_record_points));

        // 账户充值：没有支付密码时先提示设置
        KG_Recharge_account_page topUp = open(KG_Recharge_account_page.class);
        // With no payment password set, opening top-up shows a notice dialog at once, and its
        // button leads to setting one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.recharge_account_notice_btn).performClick();
        assertEquals(KG_Mine_set_payment_code_page.class.getName(), next(topUp).getComponent().getClassName());
        click(topUp, R.id.recharge_account_pay);
        // The amount checks give their toasts at once: empty input and 0 are each refused with
        // their own message.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(topUp, R.id.recharge_account_money, "0");
        click(topUp, R.id.recharge_account_pay);
        assertEquals("充值金额必须大于1小于1000", ShadowToast.getTextOfLatestToast());
        type(topUp, R.id.recharge_account_money, "50");
        click(topUp, R.id.recharge_account_pay);
        waitFor(() -> shadowOf(topUp).peekNextStartedActivity() != null);
        Intent pay = next(topUp);
        // A valid amount opens payment at a fill.shtml URL, and an unpaid fill order is then
        // listed.
        assertTrue(pay.getStringExtra("url").contains("fill.shtml"));
        KG_Mine_account_recharge_page fills = open(KG_Mine_account_recharge_page.class);
        assertEquals(1, loaded(fills, R.id.mine_account_recharge_lv).getAdapter().getCount());
        // The URL's order= value is rewritten into an "id": field so orderId can read it;
        // ...?order=23 becomes "id":23, which gives 23. Paying that order raises the account's
        // credits to 50.00.
        server.pay(orderId(pay.getStringExtra("url").replaceAll(".*order=", "\"id\":")));
        assertTrue(post("ulogin", "user", app().getUser_auth()).contains("\"credits\":\"50.00\""));
    }

    @Test
    public void aStoredMessageIsReadAndDeleted() {
        // Message 7 is stored straight into the local database, so the page lists it without the
        // server.
        Kg_DBUtil.replaceMessage(RuntimeEnvironment.getApplication(), 7, "新片预告", "小王子即将上映", System.currentTimeMillis());
        KG_Mine_message_page page = open(KG_Mine_message_page.class);
        ListView lv = page.findViewById(R.id.mine_msg_lv);
        int count = lv.getAdapter().getCount();
        // Other stored messages may also be listed, so the row is found by its content. Its delete
        // button must drop the count by one, and the return skips the final assert.
        for (int i = 0; i < count; i++) {
            View item = lv.getAdapter().getView(i, null, lv);
            if ("小王子即将上映".equals(((TextView) item.findViewById(R.id.mine_message_item_content)).getText().toString())) {
                item.findViewById(R.id.mine_message_item_del).performClick();
                assertEquals(count - 1, lv.getAdapter().getCount());
                return;
            }
        }
        // Reached only when no row had the stored content.
        assertTrue("message listed", false);
    }

    @Test
    public void thePaymentPasswordIsSetThenChangedWithTheRefusals() throws Exception {
        loggedIn("13600000004", "abc123");
        KG_Mine_set_payment_code_page set = open(KG_Mine_set_payment_code_page.class);
        // The first field takes the login password, and the next two the new payment password and
        // its repeat.
        type(set, R.id.set_payment_cood_pwd, "abc123");
        type(set, R.id.set_payment_cood_re, "pay111");
        type(set, R.id.set_payment_cood_re1, "pay112");
        click(set, R.id.set_payment_btn);
        // The mismatch toast is shown at once.
        assertEquals("请确认两次密码输入是否一致", ShadowToast.getTextOfLatestToast());
        type(set, R.id.set_payment_cood_re1, "pay111");
        type(set, R.id.set_payment_cood_pwd, "wrong1");
        click(set, R.id.set_payment_btn);
        // A wrong login password leaves paypass unset; the right one sets it.
        waitForToast("登录密码错误");
        assertFalse(app().getUser_2().isPaypass());
        type(set, R.id.set_payment_cood_pwd, "abc123");
        click(set, R.id.set_payment_btn);
        waitForToast("支付密码设置成功");
        assertTrue(app().getUser_2().isPaypass());

        KG_Mine_edit_information_page edit = open(KG_Mine_edit_information_page.class);
        click(edit, R.id.mine_edit_pay_pwd_ll);
        // The edit page now offers the payment row, which opens the change page.
        KG_Mine_change_payment_page change = open(KG_Mine_change_payment_page.class, next(edit));
        type(change, R.id.change_payment_pwd, "wrong1");
        type(change, R.id.change_payment_re, "pay222");
        type(change, R.id.change_payment_re1, "pay222");
        // Changing the payment password also needs the login password: wrong1 is refused before
        // abc123 is accepted.
        click(change, R.id.change_payment_btn);
        waitForToast("登录密码错误");
        type(change, R.id.change_payment_pwd, "abc123");
        click(change, R.id.change_payment_btn);
        waitForToast("支付密码修改成功");
    }
}
