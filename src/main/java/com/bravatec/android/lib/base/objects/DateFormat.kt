package com.bravatec.android.lib.base.objects

/**
 * Object that provides a list of Strings with different date formats for
 * being used wherever date parsing is needed
 * */
object DateFormat {
    /**
     * Date format: 26/01/2020
     * */
    const val DDMMYYYY = "dd/MM/yyyy"

    /**
     * Date format: 01/26/2020
     * */
    const val MMDDYYYY = "MM/dd/yyyy"

    /**
     * Date format: January 26, 2020
     * */
    const val MMMMDDYYYY = "MMMM dd, yyyy"

    /**
     * Date format: 26 Jan, 2020
     * */
    const val DDMMMYYYY = "d MMM, yyyy"

    /**
     * Date format: 2020-01-26
     * */
    const val YYYYMMDD = "yyyy-MM-dd"

    /**
     * Date format: 2020-01-26 00:00:00
     * */
    const val YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss"

    /**
     * Date format: Sunday, January 26
     * */
    const val EEEEMMMMDD = "EEEE, MMMM dd"

}
