/*
 * Holds the backend addresses as string constants; the four service URLs join a script name onto
 * APP_BASEURL.
 */
package com.rallato.espitha.utils;

public class ProjectUrls {
    public static final String APP_BASEURL = "https://backend.example/nadmin/web-service/";
    public static final String LOGIN_URL = APP_BASEURL+"user_login.php";
    public static final String FORGOT_PASSWORD_URL = APP_BASEURL+"forgot_password1.php";
    public static final String REGISTRATION_URL = APP_BASEURL+"regiser1.php";
    public static final String CHANGE_PASSWORD_URL = APP_BASEURL+"change_password.php";
    /**
     * The image folder prefixes repeat the host rather than reuse APP_BASEURL, so moving hosts
     * means editing three constants.
     */
    public static final String BANNERURL = "https://backend.example/nadmin/banner_img/";
    public static final String CABImage = "https://backend.example/nadmin/veh_images/";
}
