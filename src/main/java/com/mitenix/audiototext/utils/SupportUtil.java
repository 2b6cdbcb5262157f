/*
 * Builds plain-text ACTION_SEND intents addressed to the support address for a user to send
 * feedback. Both builders assemble the same body, a placeholder line followed by device details
 * from getPhoneInfo and permission states from getPermissionInfo. One then appends an order's
 * text, the other an error's message, stack trace and extra info. A null order or error leaves
 * that part out.
 */
package com.mitenix.audiototext.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.mitenix.audiototext.database.models.OrderModel;
import com.mitenix.audiototext.utils.errors.Error;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

public class SupportUtil {

    /**
     * EXTRA_EMAIL expects a String array of recipients, so the address is held in an array.
     */
    public static String[] SUPPORT_MAIL = {"feedback@support.example"};

    public static Intent getInfoIntentOrder(Context context, OrderModel orderModel) {
        //open another app
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from application");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, SUPPORT_MAIL);
        StringBuilder body = new StringBuilder();
        body.append("You comment...");
        body.append(getPhoneInfo(context));
        body.append(getPermissionInfo(context));
        if (orderModel != null) {
            // The order is included through its toString output.
            body.append("\n\nOrder:").append(orderModel.toString()).append("\n");
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, body.toString());

        return emailIntent;
    }

    public static Intent getInfoIntent(Context context, Error error) {
        //open another app
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from application");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, SUPPORT_MAIL);
        StringBuilder body = new StringBuilder();
        body.append("You comment...");
        body.append(getPhoneInfo(context));
        body.append(getPermissionInfo(context));
        if (error != null) {
            body.append("\n\n").append(error.getErrorText()).append("\n\n\n");
            // printStackTrace can only write to a stream, so the trace is captured in a
            // StringWriter and appended as text after the error message.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            error.getException().printStackTrace(pw);
            body.append(sw.toString()).append("\n\n").append(error.getAdditionalInfo());
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, body.toString());

        return emailIntent;
    }

    private static StringBuilder getPhoneInfo(Context context) {
        StringBuilder info = new StringBuilder();
        info.append("\n\nAdditional information for developer:");
        info.append("\nAndroid OS - ").append(Build.VERSION.SDK_INT);
        // The version and flavor lines are hard-coded values rather than read from the build.
        info.append("\nApplication version - ").append(382);
        info.append("\nModel - ").append(Build.MODEL);
        // Appends whatever PrefUtil reports for support, so the e-mail body includes stored
        // preference data.
        info.append("\nPrefs - ").append(new PrefUtil(context).getForSupport());
        info.append("\nLocale - ").append(Locale.getDefault());
        info.append("\nFlavor - ").append("google");
        return info;
    }

    /**
     * The permissions whose grant state is listed in every support message.
     */
    static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private static StringBuilder getPermissionInfo(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n\n Permissions:");

        // A null context yields only the header; otherwise each permission prints a line such as
        // "name = true".
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                stringBuilder.append("\n ").append(permission).append(" = ").append(ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return stringBuilder;
    }
}
