/*
 * Report result for the game; only success has a callback.
 */
package com.quarivik.hw_hlx.notifier;

public interface ReportNotifier {
    void onReportSuccess(String msg);
}
