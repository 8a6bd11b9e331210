/*
 * Holds the endpoint addresses the app calls. Each address is built once by appending a path to
 * one of two base addresses. The bases come from JVM system properties or fall back to built-in
 * defaults. Every field is computed when the class loads, so setting a property afterwards changes
 * nothing already built.
 */
package zp.satu.pratesisBETA.Util;

public class URLList {
    /**
     * Must stay above the fields that use it. Static fields initialize in textual order, so a base
     * declared later would still be null when read, giving strings that begin with "null". Passing
     * -Dhr.portal.url=... at launch replaces the default.
     */
    private static String urlPortal = System.getProperty("hr.portal.url", "http://hr-portal.example:80/");
    private static String urlSSO = System.getProperty("hr.sso.url", "http://hr-portal.example:82/");

    /**
     * These fields are public and not final, so any caller can reassign them. Reassigning one does
     * not rebuild the others.
     */
    public static String urlToken = urlSSO + "auth/token";
    public static String urlLogin = urlSSO + "auth/login";
    public static String urlLogout = urlSSO + "auth/logout";
    public static String urlUserInfo = urlSSO + "auth/user-info";
    public static String urlViewProfile = urlSSO + "api/view_profile";
    public static String urlQuotes = urlPortal + "api/get_quotes";
    public static String urlNewsCategory = urlPortal + "api/get_news_category_list";
    public static String urlNewsNewsByCategory = urlPortal + "api/get_news_by_category";
    public static String urlChangePassword = urlSSO + "api/change_password";
    public static String urlNewsDetail = urlPortal + "api/get_news_detail";
    public static String urlNewsComment = urlPortal + "api/get_news_comments";
    public static String urlNewsCommentNew = urlPortal + "api/new_comment";
    public static String urlLeaveList = urlSSO + "/api/leave_request/list";
    public static String urlLeaveRequestList = urlSSO + "/api/leave/list";
    public static String urlUpdateProfile = urlSSO + "/api/update_profile";
    public static String urlUpdateProfilePicture = urlSSO + "/api/update_profile_picture";
    public static String urlLeaveAvailable = urlSSO + "/api/leave_request/available";
    /**
     * Ends with a slash, like the approve, reject, cancel and view paths, so anything appended to
     * it forms the next path segment.
     */
    public static String urlCancelLeave = urlSSO + "/api/leave_request/cancel/";
    public static String urlLeaveType = urlSSO + "/api/leave_type/list";
    public static String urlLeaveCreate = urlSSO + "/api/leave_request/create";
    public static String urlLeaveSubordinateApprove = urlSSO + "/api/leave/approve/";
    public static String urlLeaveSubordinateReject = urlSSO + "/api/leave/reject/";
    public static String urlOvertimeList = urlSSO +"/api/overtime_request/list";
    public static String overtimeListSubordinate = urlSSO + "api/overtime_request/listsubordinate";

    public static String urlOvertimeHold = urlSSO + "/api/overtime_request/add_comment/";
    public static String urlOvertimeReject = urlSSO + "/api/overtime/reject/";
    public static String urlOvertimeApprove = urlSSO + "/api/overtime/approve/";
    public static String urlOvertimeCancel = urlSSO + "/api/overtime_request/unclaim/";
    public static String urlOvertimeCreate = urlSSO + "/api/overtime_request/claim";
    public static String urlOvertimeListDetail = urlSSO + "/api/overtime_request/view/";
    public static String urlHeadlineNews = urlPortal + "api/get_headline_news/";
    public static String urlGetNewsRating = urlPortal+ "api/get_news_rating";
    public static String urlPostNewsRating = urlPortal+ "api/post_news_rating";
    public static String urlGetAllMessage = urlPortal+ "api/get_all_message";
    public static String urlGetMessageDetail = urlPortal+ "api/get_detail_message";

    //APPROVAL
    public static String urlGetListLeaveSubordinate = urlSSO+ "/api/leave_request/listsubordinate";
    /**
     * Like the approval fields around it, this is joined to the SSO base rather than the portal
     * base.
     */
    public static String urlGetLeaveRequestApproval = urlSSO+ "/api/leave_request/approval";
    public static String urlGetOvertimeSubordinate = urlSSO+ "/api/overtime_request/listsubordinate";



    //Weather
    public static String openweather = System.getProperty("weather.url", "http://api.openweathermap.org/data/2.5/weather");

}
