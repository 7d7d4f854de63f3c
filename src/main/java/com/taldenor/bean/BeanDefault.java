/*
 * Central string and int constants shared across the bean package: option keys, bracket and
 * operator symbols, the letters X, Y and Z, operator and operand labels, separators, superscript
 * characters and report text pieces, all public static final so callers read them without an
 * instance.
 */
package com.taldenor.bean;

public class BeanDefault {
    public static final String FIRST_OPTION = "first_option";
    public static final String SECOND_OPTION = "second_option";
    public static final String QUESTION_OPTION = "question_option";
    public static final String STARTING_BRACKETS = "(";
    public static final String CLOSING_BRACKETS = ")";
    public static final String X = "X";
    public static final String Y = "Y";
    public static final String Z = "Z";
    public static final String OPERATOR_NAME = "Operator";
    public static final String OPERAND_NAME = "Operand";
    public static final String OPERAND_SEPARARTOR = "+";
    public static final String SEQUENCE_OPERAND_SEPARARTOR = ",";
    public static final String QUESTION_SIGN = "?";
    public static final String EQUAL_SIGN = "=";
    /**
     * Holds the same "=" string as EQUAL_SIGN, so comparing by value cannot tell the two apart.
     */
    public static final String ASSIGN_SIGN = "=";
    /**
     * The Unicode escapes give superscript characters, so a formula can print an exponent on one
     * text line.
     */
    public static final String SQUARE_SIGN = "\u00B2";
    public static final String QUBE_SIGN = "\u00B3";
    public static final String POWER_FOUR_SIGN = "\u2074";
    public static final String SQUARE_ROOT_SIGN = "\u221A";
    public static final String ANSWER = "answer";
    public static final int ZERO = 0;
    public static final String POWER_ZERO_SIGN = "\u2070";
    public static final String POWER_ONE_SIGN = "\u00B9";
    /**
     * Mixes two tabs and a line break, so callers print it as a block of text rather than inline.
     */
    public static final String FORMULA_TEXT = "\t\tWhere \n are represent as number.";
    public static final String NEW_LINE = "\n";
    public static final String REPORT = "report";
    public static final String SOLUTION = "solution";
}
