package com.melrevio.zaiMieApp.data;

public class FileRequestData extends DownloadRequestData {
    public FileRequestData()
    {
        this.setConnectTimeout(30 * 1000);
        this.setReadTimeout(30 * 1000);
    }
}
