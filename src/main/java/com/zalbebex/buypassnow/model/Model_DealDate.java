/*
 * Serializable record linking one dated slot to a deal, holding six strings: its own id, the deal
 * id, the start and end datetimes, and the remaining and total pass counts. None of the values are
 * parsed. The single constructor requires all six values, and each getter or setter only reads or
 * replaces one field.
 */
package com.zalbebex.buypassnow.model;

import java.io.Serializable;

/**
 * Model class to hold date objects
 */
public class Model_DealDate implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These fields have package access, so other classes in this package can read or change them
     * directly without going through the setters.
     */
    String _dealDateID;
    String _dealID;
    String _startDatetime;
    String _endDatetime;
    /**
     * Both pass counts are strings, so callers must parse them before comparing remaining with
     * total or subtracting one from the other.
     */
    String _remainigPass;
    String _totalPass;

    public Model_DealDate(String _dealDateID, String _dealID, String _startDatetime, String _endDatetime, String _remainigPass, String _totalPass) {
        this._dealDateID = _dealDateID;
        this._dealID = _dealID;
        this._startDatetime = _startDatetime;
        this._endDatetime = _endDatetime;
        this._remainigPass = _remainigPass;
        this._totalPass = _totalPass;
    }

    public String get_remainigPass() {
        return _remainigPass;
    }

    public void set_remainigPass(String _remainigPass) {
        this._remainigPass = _remainigPass;
    }

    public String get_totalPass() {
        return _totalPass;
    }

    public void set_totalPass(String _totalPass) {
        this._totalPass = _totalPass;
    }

    public String get_dealDateID() {
        return _dealDateID;
    }

    public void set_dealDateID(String _dealDateID) {
        this._dealDateID = _dealDateID;
    }

    public String get_dealID() {
        return _dealID;
    }

    public void set_dealID(String _dealID) {
        this._dealID = _dealID;
    }

    public String get_startDatetime() {
        return _startDatetime;
    }

    public void set_startDatetime(String _startDatetime) {
        this._startDatetime = _startDatetime;
    }

    public String get_endDatetime() {
        return _endDatetime;
    }

    public void set_endDatetime(String _endDatetime) {
        this._endDatetime = _endDatetime;
    }


}
