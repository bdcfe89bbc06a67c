/*
 * Application subclass for the app; it adds no state or behavior.
 */
package com.mobile.bonrix.deetelrecharge;

import android.app.Application;

public class Rechargexp extends Application {
}
