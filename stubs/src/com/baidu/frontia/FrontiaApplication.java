/*
 * Stand-in for the Baidu Frontia SDK's FrontiaApplication: the app's Application class
 * (MainApplication) only extends it, so it is a plain android.app.Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
