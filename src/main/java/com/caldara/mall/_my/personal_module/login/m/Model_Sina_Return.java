/*
 * Holds the screen name and profile picture address of a JSON profile reply. There are no setters
 * or constructor, so only reflection (a JSON mapper keyed on these field names) fills the fields,
 * and a missing key leaves null.
 */
package com.caldara.mall._my.personal_module.login.m;

/**
 * The Sina user profile that the sign-in SDK hands back as JSON under "result".
 */
public class Model_Sina_Return {

    private String screen_name;
    private String profile_image_url;

    public String getScreen_name() {
        return screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }
}
