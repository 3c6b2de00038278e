package com.ralrator.loginmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gardalix.MainActivity;
import com.gardalix.StringResolver;
import com.ralrator.loginmodule.business.mobilelogin.MobileLoginActivity;
import com.ralrator.loginmodule.business.selectlogintype.view.SelectLoginTypeActivity;
import com.ralrator.loginmodule.business.sexchoose.SexChooseActivity;
import com.routermkdd.router.Router;

/**
 * Where the login module hands over: the main screen, the sex choice, the login screens.
 */
public class LoginModuleHelper {

    public static void gotoMain(Context context) {
        start(context, MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public static void gotoSelectSex(Context context) {
        start(context, SexChooseActivity.class, 0);
    }

    public static void gotoLogin(Context context) {
        start(context, SelectLoginTypeActivity.class, 0);
    }

    /** One-tap sign-in needs the carrier SDK, which this build has not: the phone login takes its place. */
    public static void openQuickLogin(Context context) {
        start(context, MobileLoginActivity.class, 0);
    }

    public static void openSwitchServer(Context context) {
        Router.getInstance().build(StringResolver.resolve("")).navigate(context);
    }

    /** The user has logged in and chosen a sex: the main screen replaces the login screens. */
    public static void onLoginSuccess(Context context) {
        gotoMain(context);
    }

    private static void start(Context context, Class<? extends Activity> target, int flags) {
        Intent intent = new Intent(context, target);
        intent.addFlags(context instanceof Activity ? flags : flags | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
