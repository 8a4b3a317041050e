/*
 * Response for a user info update; it adds nothing to JSONResponseData.
 */
package com.melrevio.zaiMieApp.data;

public class UpdateUserInfoResponseData extends JSONResponseData {
}
