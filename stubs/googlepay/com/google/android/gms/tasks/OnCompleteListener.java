/*
 * Stand-in for Google Pay's client (Google Play services wallet), which no registry here serves
 * and which needs Google Play services: only the members the drop-in calls. See README.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
