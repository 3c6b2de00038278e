package com.ralrator.loginmodule;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.gardalix.MainActivity;
import com.gardalix.StringResolver;
import com.routermkdd.router.Router;

/**
 * Where the login module hands over: the main screen, the sex choice, the login screens.
 * The login screens are named by class name, so that the launch does not wait on their build.
 */
public class LoginModuleHelper {

    public static final String SELECT_LOGIN_TYPE_ACTIVITY =
            "com.ralrator.loginmodule.business.selectlogintype.view.SelectLoginTypeActivity";
    public static final String SEX_CHOOSE_ACTIVITY = "com.ralrator.loginmodule.business.sexchoose.SexChooseActivity";
    public static final String MOBILE_LOGIN_ACTIVITY = "com.ralrator.loginmodule.business.mobilelogin.MobileLoginActivity";

    public static void gotoMain(Context context) {
        start(context, MainActivity.class.getName(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public static void gotoSelectSex(Context context) {
        start(context, SEX_CHOOSE_ACTIVITY, 0);
    }

    public static void gotoLogin(Context context) {
        start(context, SELECT_LOGIN_TYPE_ACTIVITY, 0);
    }

    /** One-tap sign-in needs the carrier SDK, which this build has not: the phone login takes its place. */
    public static void openQuickLogin(Context context) {
        start(context, MOBILE_LOGIN_ACTIVITY, 0);
    }

    public static void openSwitchServer(Context context) {
        Router.getInstance().build(StringResolver.resolve("")).navigate(context);
    }

    /** The user has logged in and chosen a sex: the main screen replaces the login screens. */
    public static void onLoginSuccess(Context context) {
        gotoMain(context);
    }

    private static void start(Context context, String activityClass, int flags) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), activityClass));
        intent.addFlags(context instanceof Activity ? flags : flags | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
