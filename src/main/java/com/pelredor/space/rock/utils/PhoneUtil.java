package com.pelredor.space.rock.utils;

public class PhoneUtil {

    /** Whether the text is a mainland China mobile number: 11 digits starting 13 to 19. */
    public static boolean isMobile(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
