/*
 * Plain data holder for a code, a JSON string and an integer callerHashcode, filled through three
 * constructors of growing length or through setters.
 */
package com.pingan.smt.event;

public class NewFaceDetectionEvent {
    private String code;
    private String jsonData;
    /**
     * Left at 0 by the one- and two-argument constructors, just as jsonData stays null with the
     * first, so 0 and null also mean not supplied.
     */
    private int callerHashcode;

    public NewFaceDetectionEvent(String code) {
        this.code = code;
    }

    public NewFaceDetectionEvent(String code, String jsonData) {
        this.code = code;
        this.jsonData = jsonData;
    }

    public NewFaceDetectionEvent(String code, String jsonData, int callerHashcode) {
        this.code = code;
        this.jsonData = jsonData;
        this.callerHashcode = callerHashcode;
    }

    public int getCallerHashcode() {
        return callerHashcode;
    }

    public String getCode() {
        return code;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setCallerHashcode(int callerHashcode) {
        this.callerHashcode = callerHashcode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
