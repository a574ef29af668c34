/*
 * Holds an in-time, out-time, total, house title and integer status copied from one JSON object by
 * fromJson. Getters and setters read and replace them afterwards. Dates and the total stay as the
 * strings the JSON carries and are never parsed.
 */
package com.torvivel.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LandlordIncomeDetails implements Serializable {

    private String outTime;
    private String inTime;
    private String total;
    private String houseTitle;
    private int status;

    /**
     * All five keys are read with the strict getters, so a missing key makes org.json throw
     * JSONException, and the caller never gets back a half-filled object. The status value must
     * convert to an int.
     */
    public static LandlordIncomeDetails fromJson(JSONObject js) throws JSONException {
        LandlordIncomeDetails details = new LandlordIncomeDetails();
        details.setInTime(js.getString("inTime"));
        details.setOutTime(js.getString("outTime"));
        details.setTotal(js.getString("total"));
        details.setHouseTitle(js.getString("houseTitle"));
        details.setStatus(js.getInt("status"));

        return details;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
