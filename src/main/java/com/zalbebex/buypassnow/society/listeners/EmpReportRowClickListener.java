/*
 * Two callbacks: one receives the Employee of a clicked row, and the other takes no arguments and
 * returns nothing.
 */
package com.zalbebex.buypassnow.society.listeners;

import com.zalbebex.buypassnow.society.models.employee.Employee;

public interface EmpReportRowClickListener {

     void onRowClick(Employee empReportData);
     void addPaginationEventListener();
}
