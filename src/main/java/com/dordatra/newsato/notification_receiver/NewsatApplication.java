/*
 * Holds a process-wide static counter that the messaging service reads and increments for the
 * notification badge.
 */
package com.dordatra.newsato.notification_receiver;

import android.app.Application;

public class NewsatApplication extends Application {
    /**
     * Being static and never saved, the count restarts at zero in each new process.
     */
    private static int count;

    public static int getCount(){
        return count;
    }

    public static void setCount(int mCount){
        count = mCount;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
