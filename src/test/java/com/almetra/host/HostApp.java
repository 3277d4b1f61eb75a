package com.almetra.host;

import com.almetra.SchoolPlusApp;

/**
 * The app as this JVM hosts it: before SchoolPlusApp starts, the host does what a device build and
 * a fresh process would have done (see {@link Host#prepare()}).
 */
public class HostApp extends SchoolPlusApp {

    @Override
    public void onCreate() {
        Host.prepare();
        super.onCreate();
    }
}
