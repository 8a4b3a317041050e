/*
 * Response to the delete-attention request; it adds nothing to its parent.
 */
package com.melrevio.zaiMieApp.data;

public class DelUserAttentionResponseData  extends JSONResponseData {

}
