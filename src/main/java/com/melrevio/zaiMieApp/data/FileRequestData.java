/*
 * Download request that applies Setting.NETWORK_TIMEOUT to both the connect and read timeouts at
 * construction.
 */
package com.melrevio.zaiMieApp.data;

import com.melrevio.zaiMieApp.common.Setting;

public class FileRequestData extends DownloadRequestData {
    public FileRequestData()
    {
        this.setConnectTimeout(Setting.NETWORK_TIMEOUT);
        this.setReadTimeout(Setting.NETWORK_TIMEOUT);
    }
}
