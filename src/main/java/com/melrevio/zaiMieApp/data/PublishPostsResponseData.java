/*
 * Response to publishing a post; it adds nothing to JSONResponseData.
 */
package com.melrevio.zaiMieApp.data;

public class PublishPostsResponseData extends JSONResponseData{
}
