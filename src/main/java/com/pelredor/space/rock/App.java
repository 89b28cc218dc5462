package com.pelredor.space.rock;

import com.pelredor.space.rock.base.BaseApplication;

/**
 * The application. token holds the login token LoginActivity sets after a successful login.
 */
public class App extends BaseApplication {
    public static String token;
}
