/*
 * Callback that hands the implementer the ReportData of a clicked row.
 */
package com.zalbebex.buypassnow.society.listeners;

import com.zalbebex.buypassnow.society.models.Report.ReportData;

public interface ReportRowClickListener {

    void onRowClick(ReportData reportData);
}
