/*
 * Static helpers that pick a random number and map an int operator code to an arithmetic result or
 * a printed sign.
 */
package com.taldenor.bean;

import java.util.Random;

public class BeanUtility {

    /**
     * Returns 1 to ratio inclusive; ratio must be positive or nextInt throws. A new Random is
     * built on each call.
     */
    public static int getRandomNumber(int ratio) {
        Random rand = new Random();
        return rand.nextInt(ratio) + 1;
    }

    /**
     * Codes 1 to 3 compute; any other code, including 4, yields 0, so getCalculation(6, 2, 4)
     * returns 0. Int results wrap on overflow.
     */
    public static int getCalculation(int first, int second, int operator) {
        if (operator == 1) {
            /*add*/
            return first + second;
        } else if (operator == 2) {
            /*sub*/
            return first - second;
        } else if (operator == 3) {
            /*mul*/
            return first * second;
        } else {
            /*default*/
            return 0;
        }
    }

    /**
     * Unlisted codes print as "+".
     */
    public static String getSign(int operator) {
        if (operator == 1) {
            /*add*/
            return "+";
        } else if (operator == 2) {
            /*sub*/
            return "-";
        } else if (operator == 3) {
            /*mul*/
            return "*";
        } else if (operator == 4) {
            /*div*/
            return "/";
        } else {
            /*default*/
            return "+";
        }
    }
}
