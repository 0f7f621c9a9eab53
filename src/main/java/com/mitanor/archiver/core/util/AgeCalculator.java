/*
 * Turns a birthday in epoch milliseconds into whole years of age, using the default time zone and
 * calendar that Calendar.getInstance supplies.
 */
package com.mitanor.archiver.core.util;

import java.util.Calendar;

/**
 * 说明：由生日计算周岁
 */
public final class AgeCalculator {
    private AgeCalculator() {
    }

    /**
     * Whole years from the birthday to now; the year counts only once its birthday has passed.
     */
    public static int calculateAge(long birthdayMillis) {
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(birthdayMillis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // Example: the years differ by 18, the birthday is on the 10th of this month and today is
        // the 9th, so the age becomes 17. A birthday later than now gives a negative age.
        if (now.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
