/*
 * A single callback that delivers a landlord's name, phone and address.
 */
package com.torvivel.ui.activity.personal;

public interface IUpdataLandlorView {
    void updataLandlorInfo(String landlordName,String landlordPhone,String landlordAddress);
}
