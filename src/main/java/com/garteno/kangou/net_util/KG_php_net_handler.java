/*
 * Each remote back-end endpoint is wrapped as one static method with the same three steps. The
 * method packs its arguments into a list of form name-value pairs and posts that list with an
 * endpoint name through HttpTools.MyPost_Kg. It then hands the returned text to a matching
 * JsonHandler parser and returns the parser's list of maps. Errors travel through a one-element
 * int array: each method gives the parser a fresh array and copies its slot into the caller's
 * array afterwards. Several endpoints share one parser, and two methods pick their parser from a
 * type string. The server address and port are static fields shared by the whole process, not by
 * instances.
 */
package com.garteno.kangou.net_util;

import com.garteno.kangou.tools.HttpTools;
import com.garteno.kangou.tools.JsonHandler;
import com.garteno.kangou.tools.MyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps no instance state. Every member is static, so callers use the class name directly, and an
 * object made with the public constructor has nothing to configure.
 */
public class KG_php_net_handler {

    /**
     * Logger tagged with this class. In this class only the four card methods use it, each
     * printing the raw response at verbose level before parsing.
     */
    private static MyLog log = new MyLog(KG_php_net_handler.class);

    /**
     * Default server address, held as a full URL string with scheme and trailing slash. It is a
     * mutable static, so a value written through the setter replaces it for every later reader in
     * the process until it is set again.
     */
    static String ip_address = "http://203.0.113.47/";
    /**
     * The port is held as text rather than a number, so no range or digit check happens anywhere
     * in this class; "8080" and an empty string are stored alike.
     */
    static String port = "8080";

    /**
     * Stores the argument exactly as given, with no null, format or trailing-slash check. The
     * field is neither volatile nor guarded by a lock, so a reader on another thread is only sure
     * to see the new value when some other synchronization orders the read after this write.
     */
    public static void wyh_set_ip_address(String _ip_address) {
        ip_address = _ip_address;
    }

    /**
     * Like the address setter, this replaces the shared port string without parsing it, so a
     * non-numeric value is accepted.
     */
    public static void wyh_set_port(String _port) {
        port = _port;
    }

    /**
     * Returns the current shared value, which is the default URL until the setter is first called.
     */
    public static String wyh_get_ip_address() {
        return ip_address;
    }

    public static String wyh_get_port() {
        return port;
    }

    /**
     * Nothing to initialise, because all state lives in static fields.
     */
    public KG_php_net_handler() {

    }

    /**
     * Requests the city list. The endpoint takes no arguments, so an empty pair list is posted.
     */
    public static List<Map<String, Object>> Kg_gcity(int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The endpoint name and form pairs go to the shared post helper, and its returned text is
        // passed straight to the parser with no check in this method. Every method below repeats
        // this step.
        String getWebResult = HttpTools.MyPost_Kg("gcity", params);

        // The parser gets a fresh one-element array rather than the caller's own. Java zero-fills
        // it, so if the parser never writes the slot, the caller receives 0.
        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_gcity(getWebResult,
                error_code);
        // Copies the parser's code into the caller's slot. The caller must pass an array of length
        // one or more: a null array throws NullPointerException and an empty one throws
        // ArrayIndexOutOfBoundsException, and both happen only after the request has already been
        // sent.
        error[0] = error_code[0];
        return list;
    }

    /**
     * 获取上映电影列表（接口 mwill）
     *
     * @param error
     * @return
     */
    public static List<Map<String, Object>> Kg_mwill(int[] error) {
        // No fields are sent, as with the city request.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String getWebResult = HttpTools.MyPost_Kg("mwill", params);

        int[] error_code = new int[1];
        // Uses the same parser as Kg_mhot, so a reply from mwill yields maps shaped like the
        // hot-list results.
        List<Map<String, Object>> list = JsonHandler.Kg_mhot(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * The city id is the only field and is sent under the key cityid. No check is made on it here.
     */
    public static List<Map<String, Object>> Kg_mhot(String cityid, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityid", cityid));
        String getWebResult = HttpTools.MyPost_Kg("mhot", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_mhot(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_sosearch(String key,
                                                        String cityId, int[] error) {
        // Keyword and city are added in that order. Kg_sosearch and Kg_sosearch_movie post to the
        // same sosearch endpoint and share one parser, so the only difference is whether cityid is
        // present.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("cityid", cityId));

        String getWebResult = HttpTools.MyPost_Kg("sosearch", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_sosearch(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * 全网搜索
     *
     * @param key:搜索关键字
     * @param error：错误码
     * @return
     */
    public static List<Map<String, Object>> Kg_sosearch_movie(String key,
                                                              int[] error) {
        // Same endpoint and parser as Kg_sosearch, but the list carries only the key pair, so the
        // request reaches the server with no city field at all.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", key));

        String getWebResult = HttpTools.MyPost_Kg("sosearch", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_sosearch(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * The caller's type string is the only form field, and the reply goes to the gapp parser.
     */
    public static List<Map<String, Object>> Kg_gapp(String type, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type));

        String getWebResult = HttpTools.MyPost_Kg("gapp", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_gapp(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * The movie id is sent under mid, the same key that Kg_gcinemashow and Kg_gCinemaByMid use for
     * their movie argument.
     */
    public static List<Map<String, Object>> Kg_mview(String mid, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mid", mid));

        String getWebResult = HttpTools.MyPost_Kg("mview", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_mview(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    // id取决于获取的类型固定参数(id=申请获取的id标识,idtype=获取的评论类型)

    /***
     * 获取影院,电影或者新闻的评论
     *
     * @param id：   取决于获取的类型固定参数
     * @param idtype
     * @param page
     * @param error
     * @return
     */
    public static List<Map<String, Object>> Kg_commentlist(String id,
                                                           String idtype, String page, int[] error) {
        // Three fields are always sent, in the order id, idtype, page. The page value is text, so
        // its numbering and starting value are not enforced here.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("idtype", idtype));
        params.add(new BasicNameValuePair("page", page));

        String getWebResult = HttpTools.MyPost_Kg("commentlist", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_commentlist(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * Posts user, id and type to commentin but reads the reply with the comment-add parser.
     * Because Kg_commentadd uses that parser too, both calls return maps of the same shape.
     */
    public static List<Map<String, Object>> Kg_commentin(String user,
                                                         String id, String type, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("type", type));

        String getWebResult = HttpTools.MyPost_Kg("commentin", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_commentadd(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * 用户点评
     *
     * @param user
     * @param id
     * @param idtype
     * @param content
     * @param expression
     * @param error
     * @return
     */
    public static List<Map<String, Object>> Kg_commentadd(String user,
                                                          String id, String idtype, String content, String expression,
                                                          int[] error) {
        // Five fields are sent in fixed order. The content and expression strings pass through
        // unchanged, so this method enforces no length limit or encoding on the comment text.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("idtype", idtype));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("expression", expression));
        String getWebResult = HttpTools.MyPost_Kg("commentadd", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_commentadd(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * No parameters are needed, and the reply has its own parser.
     */
    public static List<Map<String, Object>> Kg_gexpression(int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String getWebResult = HttpTools.MyPost_Kg("gexpression", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_gexpression(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * Cinema list for one city. Kg_gCinemaByMid reuses this parser, so any change to how it reads
     * fields affects both lists.
     */
    public static List<Map<String, Object>> Kg_gcinemalist(String cityid,
                                                           int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityid", cityid));
        String getWebResult = HttpTools.MyPost_Kg("gcinemalist", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_gcinemalist(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * Posts to getcity, a different endpoint name from the one in Kg_gcity, and uses a separate
     * parser, although neither method sends a parameter.
     */
    public static List<Map<String, Object>> Kg_getcity(int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        String getWebResult = HttpTools.MyPost_Kg("getcity", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_getcity(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * Both the city id and the area id are always added, so both keys appear in the form even when
     * a value is empty.
     */
    public static List<Map<String, Object>> Kg_getcinema(String cityid,
                                                         String areaid, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityid", cityid));
        params.add(new BasicNameValuePair("areaid", areaid));

        String getWebResult = HttpTools.MyPost_Kg("getcinema", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_getcinema(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * The cinema id is sent under cid, the key that the film, show, show-by-movie and seat
     * requests below also use.
     */
    public static List<Map<String, Object>> Kg_gcinemaview(String cid,
                                                           int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cid", cid));

        String getWebResult = HttpTools.MyPost_Kg("gcinemaview", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_gcinemaview(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * Only cid is sent, and the reply goes to the cinema-film parser.
     */
    public static List<Map<String, Object>> Kg_gcinemafilm(String cid,
                                                           int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cid", cid));

        String getWebResult = HttpTools.MyPost_Kg("gcinemafilm", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_gcinemafilm(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * The date is sent as the caller's string, unformatted and with no range check here.
     */
    public static List<Map<String, Object>> Kg_getshow(String cid, String date,
                                                       int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cid", cid));
        params.add(new BasicNameValuePair("date", date));

        String getWebResult = HttpTools.MyPost_Kg("getshow", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_getshow(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * Sends a cinema id and a movie id, in the order cid then mid. Both pairs are always present.
     */
    public static List<Map<String, Object>> Kg_gcinemashow(String cid,
                                                           String mid, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cid", cid));
        params.add(new BasicNameValuePair("mid", mid));

        String getWebResult = HttpTools.MyPost_Kg("gcinemashow", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_gcinemashow(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_ghallseat(String cid,
                                                         String hid, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cid", cid));
        params.add(new BasicNameValuePair("hid", hid));

        // The request is keyed by two ids, cid and hid, and the reply goes to the hall-seat
        // parser.
        String getWebResult = HttpTools.MyPost_Kg("ghallseat", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_ghallseat(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * 向服务器提交用户信息
     *
     * @param user
     * @param error
     * @return
     */
    public static List<Map<String, Object>> Kg_appslogin(String user,
                                                         int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));

        // The endpoint posted is ulogin, not a name matching the method, and only the user field
        // is sent.
        String getWebResult = HttpTools.MyPost_Kg("ulogin", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_appslogin(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_cardquery(String card,
                                                         int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("card", card));
        String getWebResult = HttpTools.MyPost_Kg("cardquery", params);

        int[] error_code = new int[1];
        // Logs the raw reply before parsing, so the verbose log keeps the full server text for
        // each card query.
        log.verbose("Kg_cardquery = " + getWebResult);
        List<Map<String, Object>> list = JsonHandler.Kg_cardquery(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_cardbind(String user,
                                                        String card, String unbind, int[] error) {
        // Sends user, card and the unbind value together. The unbind value is text, so whether the
        // call binds or unbinds rests entirely on what the caller passes.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        params.add(new BasicNameValuePair("card", card));
        params.add(new BasicNameValuePair("unbind", unbind));
        String getWebResult = HttpTools.MyPost_Kg("cardbind", params);

        int[] error_code = new int[1];
        log.verbose("Kg_cardbind = " + getWebResult);
        List<Map<String, Object>> list = JsonHandler.Kg_cardbind(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_cardunbind(String user,
                                                          String unbind, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        params.add(new BasicNameValuePair("unbind", unbind));
        // Posts to the same cardbind endpoint as Kg_cardbind and uses the same parser, but omits
        // the card pair, so only user and unbind are sent.
        String getWebResult = HttpTools.MyPost_Kg("cardbind", params);

        int[] error_code = new int[1];
        // The log label reads Kg_cardbind, so entries from this method and from Kg_cardbind look
        // identical in the log.
        log.verbose("Kg_cardbind = " + getWebResult);
        List<Map<String, Object>> list = JsonHandler.Kg_cardbind(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_cardfill(String card,
                                                        String point, String user, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("card", card));
        // The point value is text, so no numeric conversion or amount check happens before
        // posting.
        params.add(new BasicNameValuePair("point", point));
        params.add(new BasicNameValuePair("user", user));
        String getWebResult = HttpTools.MyPost_Kg("cardfill", params);

        int[] error_code = new int[1];
        log.verbose("Kg_cardfill = " + getWebResult);
        List<Map<String, Object>> list = JsonHandler.Kg_cardfill(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_getcode(String mobile,
                                                       int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        // Only the mobile number is sent. The reply parser is shared with the check-code,
        // update-password, find-password and feedback calls.
        String getWebResult = HttpTools.MyPost_Kg("getcode", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_getcode(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_checkcode(String mobile,
                                                         String code, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("code", code));
        String getWebResult = HttpTools.MyPost_Kg("checkcode", params);

        int[] error_code = new int[1];
        // Reuses the getcode parser, so checking a code returns the same map shape as requesting
        // one.
        List<Map<String, Object>> list = JsonHandler.Kg_getcode(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_updatepass(String user,
                                                          String password, String type, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        // The password string goes into the form exactly as passed, so any transformation of it
        // must happen before this call.
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("type", type));
        String getWebResult = HttpTools.MyPost_Kg("updatepass", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_getcode(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_findpass(String mobile,
                                                        String code, String password, String type, int[] error) {
        // Sends four fields in the order mobile, code, password, type. Like Kg_updatepass, it
        // includes a type value and shares the getcode parser.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("type", type));
        String getWebResult = HttpTools.MyPost_Kg("findpass", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_getcode(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_ureg(String mobile,
                                                    String code, String password, String name, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("name", name));
        String getWebResult = HttpTools.MyPost_Kg("ureg", params);

        int[] error_code = new int[1];
        // Unlike the password calls, registration has its own parser, Kg_ureg.
        List<Map<String, Object>> list = JsonHandler.Kg_ureg(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    /***
     * 获取交易中心记录
     *
     * @param user
     * @param type ("seat".equals(type))座位票("ticket".equals(type))电子票
     *             ("cardfill".equals(type))充值("web".equals(type))网页票
     * @param error
     * @return
     */
    @SuppressWarnings("deprecation")
    public static List<Map<String, Object>> Kg_getorder(String user,
                                                        String type, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        params.add(new BasicNameValuePair("type", type));
        String getWebResult = HttpTools.MyPost_Kg("getorder", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list;
        // The type string is both sent to the server and used to pick the parser. Writing
        // "seat".equals(type) means a null type raises no exception here; null and any unmatched
        // value such as "abc" fall through to the web-order parser.
        if ("seat".equals(type)) {
            list = JsonHandler.Kg_getSeatOrder(getWebResult, error_code);
        } else if ("ticket".equals(type)) {
            list = JsonHandler.Kg_getTicketOrder(getWebResult, error_code);
        } else if ("cardfill".equals(type)) {
            list = JsonHandler.Kg_getCardFillOrder(getWebResult, error_code);
        } else {
            list = JsonHandler.Kg_getWebOrder(getWebResult, error_code);
        }
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_feedback(String user,
                                                        String content, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        params.add(new BasicNameValuePair("content", content));
        String getWebResult = HttpTools.MyPost_Kg("feedback", params);
        int[] error_code = new int[1];
        // Feedback reuses the getcode parser, and the content text is sent unchanged.
        List<Map<String, Object>> list = JsonHandler.Kg_getcode(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * 更多 type 对应(intro:公司介绍 phone:联系方式 help:帮助中心)
     *
     * @param type
     * @param error
     * @return
     */
    public static List<Map<String, Object>> Kg_getMore(String type, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Starts as null and is assigned only in the three matching branches. A type other than
        // help, intro or phone, including null, still posts the request but returns null with
        // error code 0.
        List<Map<String, Object>> list = null;
        params.add(new BasicNameValuePair("type", type));
        String getWebResult = HttpTools.MyPost_Kg("getmore", params);

        int[] error_code = new int[1];

        // help has its own parser, while intro and phone share Kg_getMore_company. In each branch
        // the type is passed to the parser as well as sent in the form.
        if ("help".equals(type)) {
            list = JsonHandler.Kg_getMore(getWebResult, type, error_code);
        } else if ("intro".equals(type)) {
            list = JsonHandler.Kg_getMore_company(getWebResult, type,
                    error_code);
        } else if ("phone".equals(type)) {
            list = JsonHandler.Kg_getMore_company(getWebResult, type,
                    error_code);
        }
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_updateApp(String version,
                                                         int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("version", version));
        // The mobile field is a fixed literal sent on every call; only version comes from the
        // caller.
        params.add(new BasicNameValuePair("mobile", "adw"));
        String getWebResult = HttpTools.MyPost_Kg("updateapp", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_updateApp(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> Kg_gCinemaByMid(String cityId,
                                                            String mId, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityid", cityId));
        params.add(new BasicNameValuePair("mid", mId));
        // Posts the city and movie ids to gcinemabymid but parses with the cinema-list parser, so
        // the results match the maps from Kg_gcinemalist.
        String getWebResult = HttpTools.MyPost_Kg("gcinemabymid", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_gcinemalist(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> kg_gHallTicket(String showId,
                                                           String user, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Show id and user go to ghallticket, and the reply is read by the hall-ticket parser.
        params.add(new BasicNameValuePair("showid", showId));
        params.add(new BasicNameValuePair("user", user));
        String getWebResult = HttpTools.MyPost_Kg("ghallticket", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_gHallTicket(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> kg_gHallTicketN(String showId,
                                                            int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("showid", showId));
        // Same endpoint and parser as kg_gHallTicket; the only difference is that no user pair is
        // posted.
        String getWebResult = HttpTools.MyPost_Kg("ghallticket", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_gHallTicket(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    // 添加我的收藏接口

    /****
     * 添加我的收藏
     *
     * @param user   认证字段
     * @param id     申请收藏的Id
     * @param idtype 申请收藏的ID类型(cinema 影院 movie 电影)
     * @param error
     * @return
     */
    public static List<Map<String, Object>> kg_gLike(String user, String id,
                                                     String idtype, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("idtype", idtype));
        // The endpoint name is addfavorite, and the three fields user, id and idtype are sent in
        // that order.
        String getWebResult = HttpTools.MyPost_Kg("addfavorite", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_gLike(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> kg_gCollect(String user,
                                                        String idtype, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        params.add(new BasicNameValuePair("idtype", idtype));
        // Lists favourites of one idtype through showfavorite. No item id is sent.
        String getWebResult = HttpTools.MyPost_Kg("showfavorite", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_gCollect(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    public static List<Map<String, Object>> kg_gDelfavorite(String user,
                                                            String id, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        // The caller's id argument is sent under the key fid, not id.
        params.add(new BasicNameValuePair("fid", id));
        String getWebResult = HttpTools.MyPost_Kg("delfavorite", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_gDelfavorite(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    // 申请电子票
    public static List<Map<String, Object>> kg_Ticket(String user,
                                                      String version, String cid, String num, String mobile, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        params.add(new BasicNameValuePair("version", version));
        params.add(new BasicNameValuePair("cid", cid));
        // num is text, so the ticket count is not validated before the request is posted.
        params.add(new BasicNameValuePair("num", num));
        params.add(new BasicNameValuePair("mobile", mobile));
        String getWebResult = HttpTools.MyPost_Kg("ticket", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_Ticket(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * 预定座位
     *
     * @param showid
     * @param mobile
     * @param seatid
     * @param price
     * @param user
     * @param error
     * @return
     */
    public static List<Map<String, Object>> kg_lockSeat(String showid,
                                                        String mobile, String seatid, String price, String user, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("showid", showid));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("seatid", seatid));
        params.add(new BasicNameValuePair("price", price));
        params.add(new BasicNameValuePair("user", user));
        String getWebResult = HttpTools.MyPost_Kg("lockseat", params);

        int[] error_code = new int[1];
        // lockseat replies are read with the same parser as kg_Ticket, so seat locking and
        // electronic tickets return maps of the same shape.
        List<Map<String, Object>> list = JsonHandler.Kg_Ticket(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    /***
     * 根据userid获取金额数目
     *
     * @param user
     * @param count
     * @param error
     * @return
     */
    public static List<Map<String, Object>> kg_uFill(String user, String count,
                                                     int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        // count is sent as a string, and the reply goes to Kg_getUFill.
        params.add(new BasicNameValuePair("count", count));
        String getWebResult = HttpTools.MyPost_Kg("ufill", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_getUFill(getWebResult,
                error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * ***
     * 取消电子票
     *
     * @param user
     * @param orderId
     * @param error
     * @return
     */
    public static List<Map<String, Object>> kg_cancelTicket(String user,
                                                            String orderId, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        params.add(new BasicNameValuePair("orderid", orderId));
        // kg_cancelTicket and kg_cancelSeat differ only in endpoint name. Both send user and
        // orderid and share the Kg_getCancelTicket parser.
        String getWebResult = HttpTools.MyPost_Kg("cancelticket", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_getCancelTicket(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * ***
     * 取消座位票
     *
     * @param user
     * @param orderId
     * @param error
     * @return
     */
    public static List<Map<String, Object>> kg_cancelSeat(String user,
                                                          String orderId, int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        params.add(new BasicNameValuePair("orderid", orderId));
        // Posts to cancelseat with the same two fields and the same parser as the
        // electronic-ticket cancel.
        String getWebResult = HttpTools.MyPost_Kg("cancelseat", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_getCancelTicket(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }

    /**
     * ***
     * 取消订单
     *
     * @param user
     * @param error
     * @return
     */
    public static List<Map<String, Object>> kg_cancelOrder(String user,
                                                           int[] error) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", user));
        // Only the user is sent, with no order id, and the reply uses Kg_getCancelOrder rather
        // than the cancel-ticket parser.
        String getWebResult = HttpTools.MyPost_Kg("cancelorder", params);

        int[] error_code = new int[1];
        List<Map<String, Object>> list = JsonHandler.Kg_getCancelOrder(
                getWebResult, error_code);
        error[0] = error_code[0];
        return list;
    }
}
