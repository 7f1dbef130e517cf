/*
 * An empty final subclass of org.json's JSONObject that adds no members.
 */
package com.lanbetec.photovideoalbum;

import org.json.JSONObject;

public final class AppJsonObject extends JSONObject {
}
