/*
 * Holds the app's custom permission name as a single string constant.
 */
package com.wellaza.android.easylife;

public final class Manifest {
    public static final class permission {
        public static final String easylife = "getui.permission.GetuiService.com.wellaza.android.easylife";
    }
}
