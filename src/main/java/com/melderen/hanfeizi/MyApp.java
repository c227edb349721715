/*
 * Application subclass that adds nothing to the default application behavior.
 */
package com.melderen.hanfeizi;

import android.app.Application;

public class MyApp extends Application {

}
