/*
 * Opens the About activity from any context through an explicit intent.
 */
package org.torraria.typhoon.ui;

import android.content.Context;
import android.content.Intent;

public class UIs {
    public static void showAbout(Context context) {
        context.startActivity(new Intent(context, About.class));
    }
}
