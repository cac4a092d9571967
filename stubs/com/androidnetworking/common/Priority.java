// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
// serves here: the order in which queued requests are started (IMMEDIATE first).
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
