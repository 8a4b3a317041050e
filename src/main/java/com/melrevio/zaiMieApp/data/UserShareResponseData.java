/*
 * Share reply type that adds nothing to JSONResponseData.
 */
package com.melrevio.zaiMieApp.data;

public class UserShareResponseData  extends JSONResponseData{
}
