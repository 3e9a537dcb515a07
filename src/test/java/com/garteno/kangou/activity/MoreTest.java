/*
 * Drives the More tab and its services through Robolectric against the local server. It covers the
 * help and about pages, feedback, the version check and update download, the daily message check
 * scheduled at boot, cache clearing with the double back press to exit, and the crash report. Each
 * test opens activities and simulates taps, then waits for asynchronous work before it asserts on
 * views, toasts, started intents, notifications or what the server recorded. Two tests change
 * shared state partway through. The version test restarts the server on edited data and points the
 * app at the new port. The message test switches the receive setting between two starts of one
 * service instance.
 */
package com.garteno.kangou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.garteno.exception.ExceptionActivity;
import com.garteno.kangou.KangouTestBase;
import com.garteno.kangou.R;
import com.garteno.kangou.receiver.BootReceiver;
import com.garteno.kangou.receiver.NotificationReciever;
import com.garteno.kangou.service.NotificationService;
import com.garteno.kangou.service.UpdateService;
import com.garteno.kangou.sqlite_util.Kg_DBUtil;
import com.garteno.kangou.utils.KG_simple_setting;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import kangou.server.KangouServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The More tab, version update, daily messages and the crash report. */
public class MoreTest extends KangouTestBase {

    @Test
    public void helpTopicsAndTheAboutPagesShowTheServersTexts() {
        KG_more_home_page more = open(KG_more_home_page.class);
        more.findViewById(R.id.more_buyhelp).performClick();
        KG_more_buyhelp_page help = open(KG_more_buyhelp_page.class, next(more));
        ListView lv = help.findViewById(R.id.more_buyhelp_lv);
        // The topic list fills from the server after the page opens, so the test waits for all
        // three rows before it clicks the one at position 1.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        lv.performItemClick(null, 1, 1);
        KG_more_buyhelp_details_page topic = open(KG_more_buyhelp_details_page.class, next(help));
        // The row at position 1 is the topic whose title and detail text are checked here.
        assertEquals("如何取票", topic.getTitleTextView().getText().toString());
        assertEquals("凭订单中的取票码到影院自助取票机取票。", text(topic, R.id.more_buyhelp_detail_tv));

        more.findViewById(R.id.more_aboutour).performClick();
        KG_more_aboutour_page about = open(KG_more_aboutour_page.class, next(more));
        click(about, R.id.more_about_company);
        KG_More_about_company_page company = open(KG_More_about_company_page.class, next(about));
        // The company text arrives from the server later, and only a substring of it is checked.
        waitFor(() -> text(company, R.id.more_buyhelp_detail_tv).contains("看购是一款在线选座购票的电影应用"));
        // The click goes to the same about page instance, which is still usable after it started
        // the company page.
        click(about, R.id.more_about_tel);
        KG_Service_phones_page phones = open(KG_Service_phones_page.class, next(about));
        waitFor(() -> "客服电话 : 400-000-0000".equals(text(phones, R.id.more_buyhelp_detail_tv)));
    }

    @Test
    public void feedbackIsStoredAndRefusedWhenEmptyOrLoggedOut() throws Exception {
        KG_more_suggest_page page = open(KG_more_suggest_page.class);
        // An empty box must be refused with a toast alone, before any dialog is shown.
        click(page, R.id.suggess_submit);
        assertEquals("请输入您需要反馈的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.more_yijian_text)).setText("希望增加更多影院");
        click(page, R.id.suggess_submit);
        // While logged out, a non-empty submit shows a dialog. Accepting it must start the login
        // flow with mark suggess and send nothing to the server.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The condition is true from the start, so this waits for no state and only lets queued
        // work run before the asserts.
        waitFor(() -> true);
        assertEquals("suggess", next(page).getStringExtra("mark"));
        assertTrue(server.feedback.isEmpty());

        // After logging in, the text still in the box is submitted again and must become the
        // server's first feedback entry.
        loggedIn("13500000001", "abc123");
        click(page, R.id.suggess_submit);
        waitForToast("反馈已成功提交");
        assertEquals("希望增加更多影院", server.feedback.get(0).get("content"));
    }

    @Test
    public void theVersionCheckSaysUpToDateOrDownloadsTheNewRelease() throws Exception {
        KG_more_home_page more = open(KG_more_home_page.class);
        more.findViewById(R.id.more_update).performClick();
        // The first dialog is captured so the wait can tell when the check's result dialog
        // replaces it. The positive button of that later dialog accepts the download.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // Accepting must start UpdateService, with the 1.1 release's download address in the url
        // extra.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("url").endsWith("/download/kangou-1.1.apk"));
        // Robolectric only records started services, so the service is built by hand and onStart
        // is called directly with the same intent.
        Robolectric.buildService(UpdateService.class, download).create().get().onStart(download, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The download posts notification 1234, and the wait passes once the service removes it
        // again.
        assertNotNull(shadowOf(nm).getNotification(1234));
        waitFor(() -> shadowOf(nm).getNotification(1234) == null);

        // 服务器上的最新版本就是当前版本
        server.stop();
        // The server data is copied to a temporary file with the release entry changed from 1.1 to
        // 1.0, and a new server is started on that copy.
        Path data = Files.createTempFile("kangou", ".txt");
        Files.writeString(data, Files.readString(Paths.get("stubs/server/kangou-data.txt")).replace("release|1.1|", "release|1.0|"));
        server = new KangouServer(data.toString());
        // start(0) returns the port the new server listens on, and the app's network handler is
        // pointed at it so later requests reach the new data.
        com.garteno.kangou.net_util.KG_php_net_handler.wyh_set_port(String.valueOf(server.start(0)));
        more.findViewById(R.id.more_update).performClick();
        waitForToast("当前已是最新版本");
    }

    @Test
    public void theDailyCheckIsScheduledAtBootAndFetchesNotifiesAndStoresMessages() {
        Context app = RuntimeEnvironment.getApplication();
        // The boot broadcast is delivered by hand, and it must schedule an alarm whose
        // PendingIntent targets NotificationReciever.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(NotificationReciever.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The trigger time is read in the default time zone and must fall in hour 16.
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(16, at.get(java.util.Calendar.HOUR_OF_DAY));

        // Running the receiver directly must start NotificationService. The recorded intent is
        // taken from the queue, and the service is run by hand.
        new NotificationReciever().onReceive(app, new Intent());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        NotificationService service = Robolectric.buildService(NotificationService.class, start).create().get();
        // With receiving off, the first start must post no notification at all.
        new KG_simple_setting(app).set_receivemsg(false);
        service.onStartCommand(start, 0, 1);
        waitFor(() -> true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());

        // With receiving on, a second start of the same instance (start id 2) must post two
        // notifications and store both messages in the local database. The notification with id 1
        // carries the checked title.
        new KG_simple_setting(app).set_receivemsg(true);
        service.onStartCommand(start, 0, 2);
        waitFor(() -> shadowOf(nm).size() == 2);
        assertEquals("周末观影优惠", shadowOf(shadowOf(nm).getNotification(1)).getContentTitle().toString());
        assertEquals(2, Kg_DBUtil.queryMessage(app).getCount());
    }

    @Test
    public void clearingTheCacheAndBackTwiceToExit() {
        // A city id is saved first so the test can show that clearing empties it.
        KG_simple_setting setting = new KG_simple_setting(RuntimeEnvironment.getApplication());
        setting.kg_set_slcityid("2");
        KG_more_home_page more = open(KG_more_home_page.class);
        more.findViewById(R.id.more_clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // After the confirm, the size label must read 0.0KB and the saved city id must be empty.
        assertEquals("0.0KB", text(more, R.id.more_home_sizer));
        assertEquals("", setting.kg_get_slcityid());

        // The first back press only shows the exit hint, and a second press must finish the
        // activity.
        more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(more.getString(R.string.exit_app_hint), ShadowToast.getTextOfLatestToast());
        more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(more.isFinishing());
    }

    @Test
    public void aCrashLeadsToAReportTheServerReceives() throws Exception {
        // The default handler the app installed is called directly, so no thread has to die for
        // the crash path to run.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("座位图加载失败"));
        } catch (RuntimeException rethrown) {
            // the handler the app chained to may rethrow
        }
        // The handler must start ExceptionActivity with the crash message inside the exceptionMsg
        // extra.
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("exceptionMsg").contains("座位图加载失败"));

        // Reports are sent to the local server's debug service on the test port.
        ExceptionActivity.wyh_set_url("http://127.0.0.1:" + port + "/DebugRecordService.asmx");
        // Two copies are opened with the same report. The cancelled one must finish, and the
        // confirmed one must upload.
        ExceptionActivity cancelled = open(ExceptionActivity.class, report);
        clickText(cancelled, "取消");
        assertTrue(cancelled.isFinishing());
        ExceptionActivity page = open(ExceptionActivity.class, report);
        clickText(page, "确认");
        waitFor(() -> !server.crashReports.isEmpty());
        // The short sleep after the first report arrives gives any upload from the cancelled page
        // time to show up, so the count of one means something.
        Thread.sleep(300);
        assertEquals("取消的报告不上传", 1, server.crashReports.size());
        assertTrue(server.crashReports.get(0).contains("座位图加载失败"));
        assertTrue(server.crashReports.get(0).contains("<ProjectName>看购</ProjectName>"));
    }
}
