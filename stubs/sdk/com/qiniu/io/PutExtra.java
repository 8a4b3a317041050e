// Stand-in for the Qiniu upload SDK (cannot be had here): extra upload parameters.
package com.qiniu.io;

import java.util.HashMap;

public class PutExtra {
	public HashMap<String, String> params = new HashMap<String, String>();
}
