/*
 * Stores the app's user, account, order and pack details as strings in one private
 * SharedPreferences file named by PREF_NAME. The constructor opens that file and creates a single
 * editor that every setter reuses. Each setter puts one value and commits it at once, so a later
 * getter on any instance sees it. Getters return an empty string when a key was never set or after
 * clearPref. Some keys are named constants and others are literals written in both the setter and
 * the getter, so the two spellings must match exactly.
 */
package com.rallato.espitha.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * Used only to open the preferences file in the constructor.
     */
    private Context _context;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    // Sharedpref file name

    private static final String PREF_NAME = "HDS";
    private static final String SELECTED = "SELECTED";

    private static final String USERID = "USERID";
    private static final String TYPE = "TYPE";
    private static final String ROLETYPE = "ROLETYPE";


    private static final String DELAMOUNT = "DELAMOUNT";
    private static final String PACKID= "PACKID";


    /**
     * The lint warning is suppressed because edit() here is not followed by a commit; each setter
     * commits its own change on this shared editor.
     */
    @SuppressLint("CommitPrefEdits")
    public AppPreferences(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setRoleType(String type) {
        // commit() writes to disk synchronously on the calling thread, unlike apply().
        editor.putString(ROLETYPE, type);
        editor.commit();
    }

    public String getRoleType() {
        return pref.getString(ROLETYPE, "");
    }


    public void setSelectedCat(String selected) {
        editor.putString(SELECTED, selected);
        editor.commit();
    }

    public String getSelectedCat() {
        return pref.getString(SELECTED, "");
    }


    public void setUserId(String userId) {
        editor.putString(USERID, userId);
        editor.commit();
    }

    public String getAccType() {
        return pref.getString(TYPE, "");

    }
    public void setAccType(String type) {
        editor.putString(TYPE, type);
        editor.commit();
    }

    public String getUserName() {
        return pref.getString("UNAME", "");
    }

    public void setUserName(String uname) {
        editor.putString("UNAME", uname);
        editor.commit();
    }

    /**
     * Reads the lowercase "email" key, which is separate from the "EMAIl" key behind getEmail, so
     * the two pairs hold independent values.
     */
    public String getUserEmail() {
        return pref.getString("email", "");
    }

    public void setUserEmail(String email) {
        editor.putString("email", email);
        editor.commit();
    }

    public String getUserPhone() {
        return pref.getString("PHONE", "");
    }

    /**
     * Writes the same "PHONE" key as setPhone, so whichever setter ran last decides what both
     * getUserPhone and getPhone return.
     */
    public void setUserPhone(String phone) {
        editor.putString("PHONE", phone);
        editor.commit();
    }
    public String getUserId() {
        return pref.getString(USERID, "");
    }

    //ORDERTYPE  ADDRESS
    public void setAddresse(String address) {
        editor.putString("ADDRESS", address);
        editor.commit();
    }

    public String getAddresse() {
        return pref.getString("ADDRESS", "");
    }

    public void setOrderTye(String ordertype) {
        editor.putString("ORDERTYPE", ordertype);
        editor.commit();
    }

    public String getOrderTye() {
        return pref.getString("ORDERTYPE", "");
    }
    public void setPincode(String pincode) {
        editor.putString("PIN", pincode);
        editor.commit();
    }

    public String getPincode() {
        return pref.getString("PIN", "");
    }
    public void setDelamount(String amount) {
        editor.putString(DELAMOUNT, amount);
        editor.commit();
    }

    public String getDelamount() {
        return pref.getString(DELAMOUNT, "");
    }

    public void setPackName(String packName) {
        editor.putString("PACK", packName);
        editor.commit();
    }

    public String getPackName() {
        return pref.getString("PACK", "");
    }

    public void setPackID(String packID) {
        editor.putString(PACKID, packID);
        editor.commit();
    }

    public String getPackID() {
        return pref.getString(PACKID, "");
    }
    /**
     * "NAme" is a different key from "UNAME" used by setUserName, so these two setters store two
     * separate names.
     */
    public void setName(String name) {
        editor.putString("NAme", name);
        editor.commit();
    }

    public String getName() {
        return pref.getString("NAme", "");
    }


    public void setEmail(String email) {
        editor.putString("EMAIl", email);
        editor.commit();
    }

    public String getEmail() {
        return pref.getString("EMAIl", "");
    }

    public void setPhone(String phone) {
        editor.putString("PHONE", phone);
        editor.commit();
    }

    public String getPhone() {
        return pref.getString("PHONE", "");
    }

    /**
     * Removes every key in the file, including user id, role and pack data; afterwards every
     * getter returns an empty string.
     */
    public void clearPref() {
        editor.clear();
        editor.commit();

    }
}
