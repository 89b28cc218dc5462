/*
 * Holds app-wide constants: the WX app id and paging defaults.
 */
package com.pelredor.space.rock;

public class Constants {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final int PAGE_SIZE = 10;
    public static final int START_PAGE = 1;
}
