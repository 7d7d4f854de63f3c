/*
 * Builds number-sequence puzzles that show three terms and ask for the fourth.
 * generateSequenceMath takes a formula number from 1 to 10 and picks one of ten private builders.
 * Odd numbers give a forward sequence. Even numbers give a reversed variant: the builder computes
 * the terms in forward order, then swaps them so the last term is shown first and the first term
 * becomes the answer. Working values live in instance fields that are reset before each build, so
 * every call overwrites the previous call's intermediate state, and each builder returns a new
 * HashMap.
 */
package com.taldenor.bean;

import java.util.HashMap;
import java.util.Random;

public class SequenceMathBean {

    /**
     * These three strings hold the most recent build's text. They are copied into the returned
     * map, so a later call does not change a map already handed out.
     */
    private String ANSWER;
    private String QUESTION_OPTION;
    private String SOLUTION;

    /**
     * Used only to fill the operations array.
     */
    Random random = new Random();
    /**
     * The numbered operand fields hold the three shown terms of the current build; reverse builds
     * reorder them after the answer is computed.
     */
    int FIRST_OPERAND = 0;
    int SECOND_OPERAND = 0;
    int THIRD_OPERAND = 0;
    int FOURTH_OPERAND = 0;
    int FIFTH_OPERAND = 0;
    /**
     * OPERAND is the repeated step in both formula-one builders and the base value in every other
     * builder.
     */
    int OPERAND = 0;
    /**
     * Used as the swap slot in the reverse builds.
     */
    int TEMP_OPERAND=0;

    /**
     * Null until the first generateSequenceMath call, which refills it on every call.
     */
    int[] operations;

    /**
     * The map keys are question_option, sequence_point_key (an autoboxed Integer), answer and
     * solution. The answer and the shown terms are decimal integer strings.
     */
    public HashMap generateSequenceMath(int formulaNumber) {
        clearAllValue();
        // Each entry is 1, 2 or 3. Of these, formula 1 reads only operations[0].
        operations = new int[]{
                random.nextInt(3) + 1,
                random.nextInt(3) + 1,
                random.nextInt(3) + 1,
                random.nextInt(3) + 1,
                random.nextInt(3) + 1,
        };

        if (formulaNumber == 1) {
            return formulaOneMathProblem();
        } else if (formulaNumber == 2) {
            return formulaOneReverseMathProblem();
        } else if (formulaNumber == 3) {
            return formulaTwoMathProblem();
        } else if (formulaNumber == 4) {
            return formulaTwoReverseMathProblem();
        } else if (formulaNumber == 5) {
            return formulaThreeMathProblem();
        } else if (formulaNumber == 6) {
            return formulaThreeReverseMathProblem();
        } else if (formulaNumber == 7) {
            return formulaFourMathProblem();
        } else if (formulaNumber == 8) {
            return formulaFourReverseMathProblem();
        } else if (formulaNumber == 9) {
            return formulaFiveMathProblem();
        } else if (formulaNumber == 10) {
            return formulaFiveReverseMathProblem();
        } else {
            // Any other number, including zero or a negative one, builds nothing, although the
            // fields have already been cleared and operations refilled.
            return null;
        }
    }

    /**
     * Resets the operands to zero and the three strings to empty. The operations array and random
     * are left as they are.
     */
    private void clearAllValue() {
        FIRST_OPERAND = 0;
        SECOND_OPERAND = 0;
        THIRD_OPERAND = 0;
        FOURTH_OPERAND = 0;
        FIFTH_OPERAND = 0;
        OPERAND = 0;
        TEMP_OPERAND=0;
        QUESTION_OPTION = "";
        ANSWER = "";
        SOLUTION = "";
    }

    /**
     * Each term is getCalculation(previous term, OPERAND, operations[0]), applying the same step
     * three times. The fourth application is the answer.
     */
    private HashMap formulaOneMathProblem() {
        HashMap map = new HashMap();

        FIRST_OPERAND = BeanUtility.getRandomNumber(9);
        OPERAND = BeanUtility.getRandomNumber(9);

        SECOND_OPERAND = BeanUtility.getCalculation(FIRST_OPERAND, OPERAND, operations[0]);
        THIRD_OPERAND = BeanUtility.getCalculation(SECOND_OPERAND, OPERAND, operations[0]);

        // The trailing ? is the only question mark in this text because the terms are integers, so
        // the later replace fills exactly that slot.
        QUESTION_OPTION = FIRST_OPERAND + "," + SECOND_OPERAND + "," + THIRD_OPERAND + ",?";
        ANSWER = BeanUtility.getCalculation(THIRD_OPERAND, OPERAND, operations[0]) + "";

        // The solution starts with FIRST_OPERAND, then writes each later term as its predecessor,
        // the sign for operations[0] and OPERAND in parentheses. A newline and "=" then lead to
        // the question with ? replaced by the answer.
        SOLUTION = FIRST_OPERAND + "," +
                "(" + FIRST_OPERAND + BeanUtility.getSign(operations[0]) + OPERAND + ")" + "," + "(" + SECOND_OPERAND + BeanUtility.getSign(operations[0]) + OPERAND + ")" + "," + "(" + THIRD_OPERAND + BeanUtility.getSign(operations[0]) + OPERAND + ")" + "\n" +
                "=" + QUESTION_OPTION.replace("?", ANSWER);

        map.put("question_option", QUESTION_OPTION);
        // The point value is 7 for both formula-one builders and both formula-two builders.
        map.put("sequence_point_key", 7);
        map.put("answer", ANSWER);
        map.put("solution", SOLUTION);

        return map;
    }

    /**
     * Builds four terms a, b, c, d with operation code 3 and a random step, then shows them as
     * d,c,b,? with answer a.
     */
    private HashMap formulaOneReverseMathProblem() {
        HashMap map = new HashMap();

        FIRST_OPERAND = BeanUtility.getRandomNumber(9);
        OPERAND = BeanUtility.getRandomNumber(9);

        SECOND_OPERAND = BeanUtility.getCalculation(FIRST_OPERAND, OPERAND, 3);
        THIRD_OPERAND = BeanUtility.getCalculation(SECOND_OPERAND, OPERAND, 3);

        ANSWER = BeanUtility.getCalculation(THIRD_OPERAND, OPERAND, 3) + "";
        //swap
        TEMP_OPERAND=FIRST_OPERAND;
        // ANSWER was stored as a string, so it is parsed back to an int to become the first shown
        // term; the old first term becomes the answer.
        FIRST_OPERAND=Integer.parseInt(ANSWER);
        ANSWER=TEMP_OPERAND+"";

        // Swapping the middle pair completes the reversal, so the shown order is fourth, third,
        // second.
        TEMP_OPERAND=SECOND_OPERAND;
        SECOND_OPERAND=THIRD_OPERAND;
        THIRD_OPERAND=TEMP_OPERAND;

        QUESTION_OPTION = FIRST_OPERAND + "," + SECOND_OPERAND + "," + THIRD_OPERAND + ",?";

        // Writes the first shown term, then each shown term with sign code 4 and OPERAND in
        // parentheses, then the filled-in sequence.
        SOLUTION = FIRST_OPERAND + "," +
                "(" + FIRST_OPERAND + BeanUtility.getSign(4) + OPERAND + ")" + "," +
                "(" + SECOND_OPERAND + BeanUtility.getSign(4) + OPERAND + ")" + "," +
                "(" + THIRD_OPERAND + BeanUtility.getSign(4) + OPERAND + ")" + "\n" +
                "=" + QUESTION_OPTION.replace("?", ANSWER);

        map.put("question_option", QUESTION_OPTION);
        map.put("sequence_point_key", 7);
        map.put("answer", ANSWER);
        map.put("solution", SOLUTION);

        return map;
    }

    /**
     * Squares of four consecutive integers starting at OPERAND. For example, OPERAND 2 gives
     * 4,9,16,? with answer 25.
     */
    private HashMap formulaTwoMathProblem() {
        HashMap map = new HashMap();

        OPERAND = BeanUtility.getRandomNumber(9);
        FIRST_OPERAND = (int) Math.pow(OPERAND, 2);
        SECOND_OPERAND = (int) Math.pow((OPERAND + 1), 2);
        THIRD_OPERAND = (int) Math.pow((OPERAND + 2), 2);


        QUESTION_OPTION = FIRST_OPERAND + "," + SECOND_OPERAND + "," + THIRD_OPERAND + ",?";
        ANSWER = (int) Math.pow((OPERAND + 3), 2) + "";

        // Writes each base as OPERAND, then as OPERAND with sign code 1 and offsets 1, 2 and 3,
        // each followed by the square marker.
        SOLUTION = OPERAND + BeanDefault.SQUARE_SIGN + ","
                + "(" + OPERAND + BeanUtility.getSign(1) + 1 + ")" + BeanDefault.SQUARE_SIGN + ","
                + "(" + OPERAND + BeanUtility.getSign(1) + 2 + ")" + BeanDefault.SQUARE_SIGN + ","
                + "(" + OPERAND + BeanUtility.getSign(1) + 3 + ")" + BeanDefault.SQUARE_SIGN + "\n" +
                "=" + QUESTION_OPTION.replace("?", ANSWER);

        map.put("question_option", QUESTION_OPTION);
        map.put("sequence_point_key", 7);
        map.put("answer", ANSWER);
        map.put("solution", SOLUTION);

        return map;
    }

    /**
     * With OPERAND 2, the forward squares 4,9,16,25 are shown as 25,16,9,? with answer 4.
     */
    private HashMap formulaTwoReverseMathProblem() {
        HashMap map = new HashMap();

        OPERAND = BeanUtility.getRandomNumber(9);
        FIRST_OPERAND = (int) Math.pow(OPERAND, 2);
        SECOND_OPERAND = (int) Math.pow((OPERAND + 1), 2);
        THIRD_OPERAND = (int) Math.pow((OPERAND + 2), 2);

        ANSWER = (int) Math.pow((OPERAND + 3), 2) + "";
        //swap
        TEMP_OPERAND=FIRST_OPERAND;
        FIRST_OPERAND=Integer.parseInt(ANSWER);
        ANSWER=TEMP_OPERAND+"";

        TEMP_OPERAND=SECOND_OPERAND;
        SECOND_OPERAND=THIRD_OPERAND;
        THIRD_OPERAND=TEMP_OPERAND;

        QUESTION_OPTION = FIRST_OPERAND + "," + SECOND_OPERAND + "," + THIRD_OPERAND + ",?";

        // Bases are listed from offset 3 down to 0 with operation code 1, so they line up with the
        // reversed terms.
        SOLUTION = BeanUtility.getCalculation(OPERAND, 3, 1) + BeanDefault.SQUARE_SIGN + ","
                + BeanUtility.getCalculation(OPERAND, 2, 1) + BeanDefault.SQUARE_SIGN + ","
                + BeanUtility.getCalculation(OPERAND, 1, 1) + BeanDefault.SQUARE_SIGN + ","
                + BeanUtility.getCalculation(OPERAND, 0, 1) + BeanDefault.SQUARE_SIGN + "\n" +
                "=" + QUESTION_OPTION.replace("?", ANSWER);

        map.put("question_option", QUESTION_OPTION);
        map.put("sequence_point_key", 7);
        map.put("answer", ANSWER);
        map.put("solution", SOLUTION);

        return map;
    }

    /**
     * Cubes of four consecutive integers starting at OPERAND. For example, OPERAND 2 gives
     * 8,27,64,? with answer 125.
     */
    private HashMap formulaThreeMathProblem() {
        HashMap map = new HashMap();

        OPERAND = BeanUtility.getRandomNumber(9);
        // Math.round turns the double from Math.pow into the nearest whole number before it is
        // narrowed to int, instead of truncating it.
        FIRST_OPERAND = (int) Math.round(Math.pow(OPERAND, 3));
        SECOND_OPERAND = (int) Math.round(Math.pow((OPERAND + 1), 3));
        THIRD_OPERAND = (int) Math.round(Math.pow((OPERAND + 2), 3));

        QUESTION_OPTION = FIRST_OPERAND + "," + SECOND_OPERAND + "," + THIRD_OPERAND + ",?";
        ANSWER = (int) Math.round(Math.pow((OPERAND + 3), 3)) + "";

        SOLUTION = OPERAND + BeanDefault.QUBE_SIGN + ","
                + "(" + OPERAND + BeanUtility.getSign(1) + 1 + ")" + BeanDefault.QUBE_SIGN + ","
                + "(" + OPERAND + BeanUtility.getSign(1) + 2 + ")" + BeanDefault.QUBE_SIGN + ","
                + "(" + OPERAND + BeanUtility.getSign(1) + 3 + ")" + BeanDefault.QUBE_SIGN + "\n" +
                "=" + QUESTION_OPTION.replace("?", ANSWER);

        map.put("question_option", QUESTION_OPTION);
        map.put("sequence_point_key", 10);
        map.put("answer", ANSWER);
        map.put("solution", SOLUTION);

        return map;
    }

    /**
     * With OPERAND 2, the puzzle is shown as 125,64,27,? with answer 8. This builder stores 15 as
     * its point value.
     */
    private HashMap formulaThreeReverseMathProblem() {
        HashMap map = new HashMap();

        OPERAND = BeanUtility.getRandomNumber(9);
        FIRST_OPERAND = (int) Math.round(Math.pow(OPERAND, 3));
        SECOND_OPERAND = (int) Math.round(Math.pow((OPERAND + 1), 3));
        THIRD_OPERAND = (int) Math.round(Math.pow((OPERAND + 2), 3));

        ANSWER = (int) Math.round(Math.pow((OPERAND + 3), 3)) + "";
        //swap
        TEMP_OPERAND=FIRST_OPERAND;
        FIRST_OPERAND=Integer.parseInt(ANSWER);
        ANSWER=TEMP_OPERAND+"";

        TEMP_OPERAND=SECOND_OPERAND;
        SECOND_OPERAND=THIRD_OPERAND;
        THIRD_OPERAND=TEMP_OPERAND;

        QUESTION_OPTION = FIRST_OPERAND + "," + SECOND_OPERAND + "," + THIRD_OPERAND + ",?";

        // The last base is written as OPERAND itself rather than as a computed offset of 0.
        SOLUTION = BeanUtility.getCalculation(OPERAND, 3, 1) + BeanDefault.QUBE_SIGN + ","
                + BeanUtility.getCalculation(OPERAND, 2, 1) + BeanDefault.QUBE_SIGN + ","
                + BeanUtility.getCalculation(OPERAND, 1, 1) + BeanDefault.QUBE_SIGN + ","
                + OPERAND + BeanDefault.QUBE_SIGN + "\n" +
                "=" + QUESTION_OPTION.replace("?", ANSWER);

        map.put("question_option", QUESTION_OPTION);
        map.put("sequence_point_key", 15);
        map.put("answer", ANSWER);
        map.put("solution", SOLUTION);

        return map;
    }

    /**
     * Powers 0 to 3 of one base, so the first shown term is always 1. For example, OPERAND 3 gives
     * 1,3,9,? with answer 27.
     */
    private HashMap formulaFourMathProblem() {
        HashMap map = new HashMap();

        // Formulas four and five add 1 to getRandomNumber(8), while the earlier builders use
        // getRandomNumber(9) as it is.
        OPERAND = BeanUtility.getRandomNumber(8) + 1;
        FIRST_OPERAND = (int) Math.pow(OPERAND, 0);
        SECOND_OPERAND = (int) Math.pow(OPERAND, 1);
        THIRD_OPERAND = (int) Math.pow(OPERAND, 2);

        QUESTION_OPTION = FIRST_OPERAND + "," + SECOND_OPERAND + "," + THIRD_OPERAND + ",?";
        ANSWER = (int) Math.round(Math.pow(OPERAND, 3)) + "";

        SOLUTION = OPERAND + BeanDefault.POWER_ZERO_SIGN + ","
                + OPERAND + BeanDefault.POWER_ONE_SIGN + ","
                + OPERAND + BeanDefault.SQUARE_SIGN + ","
                + OPERAND + BeanDefault.QUBE_SIGN + "\n" +
                "=" + QUESTION_OPTION.replace("?", ANSWER);

        map.put("question_option", QUESTION_OPTION);
        map.put("sequence_point_key", 10);
        map.put("answer", ANSWER);
        map.put("solution", SOLUTION);

        return map;
    }

    /**
     * Uses powers 1 to 4, not 0 to 3. For example, OPERAND 2 gives forward terms 2,4,8,16, shown
     * as 16,8,4,? with answer 2.
     */
    private HashMap formulaFourReverseMathProblem() {
        HashMap map = new HashMap();

        OPERAND = BeanUtility.getRandomNumber(8) + 1;
        FIRST_OPERAND = (int) Math.pow(OPERAND, 1);
        SECOND_OPERAND = (int) Math.pow(OPERAND, 2);
        THIRD_OPERAND = (int) Math.round(Math.pow(OPERAND, 3));

        ANSWER = (int) Math.pow(OPERAND, 4) + "";
        //swap
        TEMP_OPERAND=FIRST_OPERAND;
        FIRST_OPERAND=Integer.parseInt(ANSWER);
        ANSWER=TEMP_OPERAND+"";

        TEMP_OPERAND=SECOND_OPERAND;
        SECOND_OPERAND=THIRD_OPERAND;
        THIRD_OPERAND=TEMP_OPERAND;

        QUESTION_OPTION = FIRST_OPERAND + "," + SECOND_OPERAND + "," + THIRD_OPERAND + ",?";

        // The solution does not list powers. It uses the formula-one reverse pattern: the first
        // shown term, then each shown term with sign code 4 and OPERAND in parentheses.
        SOLUTION = FIRST_OPERAND + "," +
                "(" + FIRST_OPERAND + BeanUtility.getSign(4) + OPERAND + ")" + "," +
                "(" + SECOND_OPERAND + BeanUtility.getSign(4) + OPERAND + ")" + "," +
                "(" + THIRD_OPERAND + BeanUtility.getSign(4) + OPERAND + ")" + "\n" +
                "=" + QUESTION_OPTION.replace("?", ANSWER);

        map.put("question_option", QUESTION_OPTION);
        map.put("sequence_point_key", 10);
        map.put("answer", ANSWER);
        map.put("solution", SOLUTION);

        return map;
    }

    /**
     * Each term raises the next integer to the next power: OPERAND, then OPERAND+1 squared, then
     * OPERAND+2 cubed, with OPERAND+3 to the fourth as the answer. For example, OPERAND 1 gives
     * 1,4,27,? with answer 256.
     */
    private HashMap formulaFiveMathProblem() {
        HashMap map = new HashMap();

        OPERAND = BeanUtility.getRandomNumber(8) + 1;
        FIRST_OPERAND = (int) Math.pow(OPERAND, 1);
        SECOND_OPERAND = (int) Math.pow((OPERAND + 1), 2);
        THIRD_OPERAND =  (int) Math.round(Math.pow((OPERAND + 2), 3));

        QUESTION_OPTION = FIRST_OPERAND + "," + SECOND_OPERAND + "," + THIRD_OPERAND + ",?";
        // The fourth power is cast to int directly, without the Math.round used for the cube term.
        ANSWER = (int) Math.pow((OPERAND + 3), 4) + "";

        SOLUTION = OPERAND + BeanDefault.POWER_ONE_SIGN + ","
                + "(" + OPERAND + BeanUtility.getSign(1) + 1 + ")" + BeanDefault.SQUARE_SIGN + ","
                + "(" + OPERAND + BeanUtility.getSign(1) + 2 + ")" + BeanDefault.QUBE_SIGN + ","
                + "(" + OPERAND + BeanUtility.getSign(1) + 3 + ")" + BeanDefault.POWER_FOUR_SIGN + "\n" +
                "=" + QUESTION_OPTION.replace("?", ANSWER);

        map.put("question_option", QUESTION_OPTION);
        map.put("sequence_point_key", 15);
        map.put("answer", ANSWER);
        map.put("solution", SOLUTION);

        return map;
    }

    /**
     * With OPERAND 1, the forward terms 1,4,27,256 are shown as 256,27,4,? with answer 1.
     */
    private HashMap formulaFiveReverseMathProblem() {
        HashMap map = new HashMap();

        OPERAND = BeanUtility.getRandomNumber(8) + 1;
        FIRST_OPERAND = (int) Math.pow(OPERAND, 1);
        SECOND_OPERAND = (int) Math.pow((OPERAND + 1), 2);
        THIRD_OPERAND = (int) Math.round(Math.pow((OPERAND + 2), 3));

        ANSWER = (int) Math.pow((OPERAND + 3), 4) + "";
        //swap
        TEMP_OPERAND=FIRST_OPERAND;
        FIRST_OPERAND=Integer.parseInt(ANSWER);
        ANSWER=TEMP_OPERAND+"";

        TEMP_OPERAND=SECOND_OPERAND;
        SECOND_OPERAND=THIRD_OPERAND;
        THIRD_OPERAND=TEMP_OPERAND;

        QUESTION_OPTION = FIRST_OPERAND + "," + SECOND_OPERAND + "," + THIRD_OPERAND + ",?";

        // Bases run from OPERAND plus 3 down to OPERAND itself, with the fourth-power, cube and
        // square markers. The last base has no marker because it is only to the first power.
        SOLUTION = BeanUtility.getCalculation(OPERAND, 3, 1) + BeanDefault.POWER_FOUR_SIGN + ","
                + BeanUtility.getCalculation(OPERAND, 2, 1) + BeanDefault.QUBE_SIGN + ","
                + BeanUtility.getCalculation(OPERAND, 1, 1) + BeanDefault.SQUARE_SIGN + ","
                + OPERAND + "\n" +
                "=" + QUESTION_OPTION.replace("?", ANSWER);

        map.put("question_option", QUESTION_OPTION);
        map.put("sequence_point_key", 15);
        map.put("answer", ANSWER);
        map.put("solution", SOLUTION);

        return map;
    }
}
