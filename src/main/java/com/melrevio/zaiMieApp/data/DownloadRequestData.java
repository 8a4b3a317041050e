/*
 * Adds a save path and a temporary path to a plain HTTP request; neither is checked or defaulted,
 * so both stay null until set.
 */
package com.melrevio.zaiMieApp.data;

public class DownloadRequestData extends HttpRequestData {
    private String saveFilePath;
    private String tempFilePath;

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getTempFilePath() {
        return tempFilePath;
    }

    public void setTempFilePath(String tempFilePath) {
        this.tempFilePath = tempFilePath;
    }
}
