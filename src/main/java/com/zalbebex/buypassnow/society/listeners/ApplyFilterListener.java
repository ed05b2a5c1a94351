/*
 * Callback that receives a chosen start date and end date as plain strings.
 */
package com.zalbebex.buypassnow.society.listeners;

public interface ApplyFilterListener {

     void applyFilter(String startDate, String endDate);
}
