/*
 * Keeps session-wide values in static fields shared across the app, and emptyStaticData puts most
 * of them back to their starting values.
 */
package zp.satu.pratesisBETA.Util;

import java.util.List;

import zp.satu.pratesisBETA.Interfaces.NewsList;
import zp.satu.pratesisBETA.Model.LoginDataModel;
import zp.satu.pratesisBETA.Model.UserInfoModel;

public class StaticData {
    public static String token = "";
    public static String appID = "mobile";
    public static LoginDataModel loginDataModel = null;
    public static UserInfoModel userInfoModel =null;
    public static String gmcToken = "";
    public static String profileOverview_imageURL = "";
    public static String profileOverview_userfullname = "";
    public static String profileOverview_division = "";
    public static String profileOverview_position = "";
    public static String profileOverview_remainingLeave = "-";
    public static String profileOverview_maxLeave = "-";
    public static String device_token = "-";

    public static List<NewsList> tempNewsList;
    public static int lastPage;

    /**
     * gmcToken is not reset here, so a push token fetched earlier stays set. device_token becomes
     * an empty string rather than its starting "-", and lastPage becomes 1, although the field
     * starts at 0.
     */
    public static void emptyStaticData() {
        token = "";
        appID = "mobile";
        loginDataModel = null;
        userInfoModel =null;
        profileOverview_imageURL = "";
        profileOverview_userfullname = "";
        profileOverview_division = "";
        profileOverview_position = "";
        profileOverview_remainingLeave = "-";
        profileOverview_maxLeave = "-";
        device_token = "";
        tempNewsList = null;
        lastPage = 1;
    }
}
