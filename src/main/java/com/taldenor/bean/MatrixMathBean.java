/*
 * Builds number puzzles of three rows, each written as a sum, where the printed "+" hides the rule
 * actually applied and the last row ends in "?". generateMatrixMath resets the shared fields,
 * draws five operation codes from 1 to 3, and dispatches on its key to one of six generators,
 * returning null for other keys. Each generator draws operands through BeanUtility.getRandomNumber
 * and computes row results with BeanUtility.getCalculation. It redraws the second and third rows
 * once if their left side repeats an earlier row, then returns a map with the question, a point
 * value, the answer and a worked solution. Operands, row texts and the retry counter are instance
 * fields shared by every generator, so the answer is computed from whatever operands the last loop
 * left behind.
 */
package com.taldenor.bean;

import java.util.HashMap;
import java.util.Random;

public class MatrixMathBean {

    /**
     * Source of the five operation codes drawn in generateMatrixMath; operands come from
     * BeanUtility.getRandomNumber, not from this object.
     */
    Random random = new Random();
    /**
     * Scratch operands shared by every generator and zeroed by clearOperandValue before each draw.
     * After a generator's third-row loop they hold that row's values, and ANSWER and SOLUTION are
     * built from them.
     */
    int FIRST_OPERAND = 0;
    int SECOND_OPERAND = 0;
    int THIRD_OPERAND = 0;
    int FOURTH_OPERAND = 0;
    int FIFTH_OPERAND = 0;

    /**
     * Row texts: the first two rows carry a computed result after "=", the third ends in "=?", and
     * QUESTION_OPTION joins all three with newlines.
     */
    private String FIRST_OPTION;
    private String SECOND_OPTION;
    private String THIRD_OPTION;
    private String QUESTION_OPTION;
    private String ANSWER;
    private String SOLUTION;
    /**
     * Rule description placed at the head of SOLUTION; unlike the rows it shows the real signs
     * from BeanUtility.getSign.
     */
    private String formulaText;
    /**
     * Holds five operation codes, each 1 to 3, drawn fresh on every call. Only operations[0] and
     * operations[1] are read by the generators.
     */
    int[] operations;

    /**
     * Attempt count for the duplicate-avoidance loops, reset to 0 before each loop; since a loop
     * continues only while it is at most 1, each row is drawn at most twice.
     */
    int REPETITION_COUNTER = 0;

    /**
     * Returns the generated puzzle map for keys 1 to 6 and null for any other key. The mapping is
     * not in name order: key 3 runs formulaFiveMathProblem and key 5 runs formulaThreeMathProblem.
     */
    public HashMap generateMatrixMath(int matrixMathProblemKey) {
        // This must run before operations is drawn and a generator starts, so no text from the
        // previous call leaks into the new option strings.
        clearAllValue();
        // nextInt(3) yields 0 to 2, so each code is 1, 2 or 3, the values passed to getCalculation
        // and getSign. Codes are drawn independently, so operations[0] and operations[1] can be
        // equal.
        operations = new int[]{random.nextInt(3) + 1, random.nextInt(3) + 1, random.nextInt(3) + 1, random.nextInt(3) + 1, random.nextInt(3) + 1};
        if (matrixMathProblemKey == 1) {
            return formulaOneMathProblem();
        } else if (matrixMathProblemKey == 2) {
            return formulaTwoMathProblem();
        } else if (matrixMathProblemKey == 3) {
            return formulaFiveMathProblem();
        } else if (matrixMathProblemKey == 4) {
            return formulaFourMathProblem();
        } else if (matrixMathProblemKey == 5) {
            return formulaThreeMathProblem();
        } else if (matrixMathProblemKey == 6) {
            return formulaSixMathProblem();
        } else {
            return null;
        }
    }

    /**
     * Resets every operand, row text, answer, solution and formula text; only generateMatrixMath
     * calls it, once per puzzle. REPETITION_COUNTER is left alone because each loop resets it
     * itself.
     */
    private void clearAllValue() {
        FIRST_OPERAND = 0;
        SECOND_OPERAND = 0;
        THIRD_OPERAND = 0;
        FOURTH_OPERAND = 0;
        FIFTH_OPERAND = 0;
        FIRST_OPTION = "";
        SECOND_OPTION = "";
        THIRD_OPTION = "";
        QUESTION_OPTION = "";
        ANSWER = "";
        SOLUTION = "";
        formulaText = "";

    }

    /**
     * Zeroes only the operands and keeps the row texts built so far; generators call it before
     * each draw, so a value survives into the next row only if saved first, as
     * formulaFourMathProblem does with its constant.
     */
    private void clearOperandValue() {
        FIRST_OPERAND = 0;
        SECOND_OPERAND = 0;
        THIRD_OPERAND = 0;
        FOURTH_OPERAND = 0;
        FIFTH_OPERAND = 0;
    }

    /**
     * Produces the rows "X+Y=r", "X+Y=r" and "X+Y=?", where r comes from the operations[0]
     * operation. The "+" is always printed whatever that operation is. Finding the real operation
     * is the puzzle.
     */
    private HashMap formulaOneMathProblem() {
        HashMap response = new HashMap();
        // The first row is drawn once with no check, as there is no earlier row to compare with.
        // Example: operands 3 and 4 give "3+4=" followed by getCalculation(3, 4, operations[0]).
        clearOperandValue();
        FIRST_OPERAND = BeanUtility.getRandomNumber(9);
        SECOND_OPERAND = BeanUtility.getRandomNumber(9);
        FIRST_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "=" + BeanUtility.getCalculation(FIRST_OPERAND, SECOND_OPERAND, operations[0]);
        REPETITION_COUNTER = 0;
        // Redraws the second row while its left side, the text before "=", equals the first row's.
        // The counter ends the loop after the second pass even if the two still match, so a
        // repeated row is possible.
        do {
            clearOperandValue();
            FIRST_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "=" + BeanUtility.getCalculation(FIRST_OPERAND, SECOND_OPERAND, operations[0]);
            REPETITION_COUNTER++;
        } while (FIRST_OPTION.substring(0, FIRST_OPTION.indexOf("=")).equals(SECOND_OPTION.substring(0, SECOND_OPTION.indexOf("="))) && REPETITION_COUNTER <= 1);

        REPETITION_COUNTER = 0;
        // The third row is checked against both earlier left sides. QUESTION_OPTION is rebuilt on
        // every pass, so it always ends with the THIRD_OPTION that was kept.
        do {
            clearOperandValue();
            FIRST_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPERAND = BeanUtility.getRandomNumber(9);
            THIRD_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "=?";
            QUESTION_OPTION = FIRST_OPTION + "\n" + SECOND_OPTION + "\n" + THIRD_OPTION;
            REPETITION_COUNTER++;
        } while ((FIRST_OPTION.substring(0, FIRST_OPTION.indexOf("=")).equals(THIRD_OPTION.substring(0, THIRD_OPTION.indexOf("=")))
                || SECOND_OPTION.substring(0, SECOND_OPTION.indexOf("=")).equals(THIRD_OPTION.substring(0, THIRD_OPTION.indexOf("=")))) && REPETITION_COUNTER <= 1);

        // Reads the operands as the third loop left them, so this line must stay after that loop;
        // computed earlier, it would give the result of a different row.
        ANSWER = BeanUtility.getCalculation(FIRST_OPERAND, SECOND_OPERAND, operations[0]) + "";

        // The variable list "X,Y" replaces BeanDefault.NEW_LINE inside BeanDefault.FORMULA_TEXT;
        // the sign for operations[0] reveals the operation the rows printed as "+".
        formulaText = "(X " + BeanUtility.getSign(operations[0]) + " Y)=answer" + BeanDefault.FORMULA_TEXT.replace(BeanDefault.NEW_LINE, "X,Y");
        SOLUTION = formulaText + "\n(" + FIRST_OPERAND + " " + BeanUtility.getSign(operations[0]) + " " + SECOND_OPERAND + ")=" + ANSWER;
        response.put("question_option", QUESTION_OPTION);
        // Point value for this puzzle type; across the generators the values are 7, 10 or 15.
        response.put("matrix_point_key", 7);
        response.put("answer", ANSWER);
        response.put("solution", SOLUTION);

        return response;
    }

    /**
     * The hidden rule is ((X op 1) op3 (Y op 1)). Here op comes from operations[1], and the outer
     * operation is always code 3.
     */
    private HashMap formulaTwoMathProblem() {
        HashMap response = new HashMap();
        clearOperandValue();
        FIRST_OPERAND = BeanUtility.getRandomNumber(9);
        SECOND_OPERAND = BeanUtility.getRandomNumber(9);
        // Both operands get the same operations[1] operation with 1 before they are combined, so the
        // row shows only X and Y.
        FIRST_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "=" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, 1, operations[1]),
                BeanUtility.getCalculation(SECOND_OPERAND, 1, operations[1]), 3);

        REPETITION_COUNTER = 0;
        // Same retry rule as the first generator: at most two draws, compared on the text before
        // "=" only.
        do {
            clearOperandValue();
            FIRST_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "=" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, 1, operations[1]),
                    BeanUtility.getCalculation(SECOND_OPERAND, 1, operations[1]), 3);
            REPETITION_COUNTER++;
        } while (FIRST_OPTION.substring(0, FIRST_OPTION.indexOf("=")).equals(SECOND_OPTION.substring(0, SECOND_OPTION.indexOf("="))) && REPETITION_COUNTER <= 1);

        REPETITION_COUNTER = 0;
        do {
            // The third row prints only X and Y, and the loop leaves its operands in the fields
            // for ANSWER below.
            clearOperandValue();
            FIRST_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPERAND = BeanUtility.getRandomNumber(9);
            THIRD_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "=?";
            QUESTION_OPTION = FIRST_OPTION + "\n" + SECOND_OPTION + "\n" + THIRD_OPTION;
            REPETITION_COUNTER++;
        } while ((FIRST_OPTION.substring(0, FIRST_OPTION.indexOf("=")).equals(THIRD_OPTION.substring(0, THIRD_OPTION.indexOf("=")))
                || SECOND_OPTION.substring(0, SECOND_OPTION.indexOf("=")).equals(THIRD_OPTION.substring(0, THIRD_OPTION.indexOf("=")))) && REPETITION_COUNTER <= 1);

        // Applies the hidden rule to the third row's operands. Example: operands 6 and 2 give
        // getCalculation(getCalculation(6, 1, op), getCalculation(2, 1, op), 3), with op taken
        // from operations[1].
        ANSWER = BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, 1, operations[1]),
                BeanUtility.getCalculation(SECOND_OPERAND, 1, operations[1]), 3) + "";

        // The inner constant 1 is printed literally because it is fixed, and the sign for code 3
        // sits between the two bracketed terms to match the calculation.
        formulaText = "((X " + BeanUtility.getSign(operations[1])
                + " 1)" + BeanUtility.getSign(3) + "(Y " + BeanUtility.getSign(operations[1]) + " 1))=answer" + BeanDefault.FORMULA_TEXT.replace(BeanDefault.NEW_LINE, "X,Y");
        SOLUTION = formulaText + "\n((" + FIRST_OPERAND + " " + BeanUtility.getSign(operations[1]) + " 1) " + BeanUtility.getSign(3) + " (" + SECOND_OPERAND + " " + BeanUtility.getSign(operations[1]) + " 1))=" + ANSWER;
        response.put("question_option", QUESTION_OPTION);
        response.put("matrix_point_key", 10);
        response.put("answer", ANSWER);
        response.put("solution", SOLUTION);

        return response;
    }

    /**
     * Hidden rule is ((X op0 Y) op1 R), where R repeats X or Y and op0, op1 come from
     * operations[0] and operations[1]; the rows still show only X+Y.
     */
    private HashMap formulaThreeMathProblem() {
        HashMap response = new HashMap();
        // Drawn once per call and reused for every row, so all three rows, the answer and the
        // formula text follow the same repeated-operand choice.
        int repeatedOperandNumber = BeanUtility.getRandomNumber(2);
        clearOperandValue();
        FIRST_OPERAND = BeanUtility.getRandomNumber(9);
        SECOND_OPERAND = BeanUtility.getRandomNumber(9);
        // When repeatedOperandNumber is 1 the first operand is reused; any other value reuses the
        // second. For operands 5 and 2 with repeatedOperandNumber 1, the result is
        // ((5 op0 2) op1 5).
        THIRD_OPERAND = (repeatedOperandNumber == 1) ? FIRST_OPERAND : SECOND_OPERAND;
        FIRST_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "=" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, SECOND_OPERAND, operations[0]), THIRD_OPERAND, operations[1]);

        REPETITION_COUNTER = 0;
        do {
            clearOperandValue();
            FIRST_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPERAND = BeanUtility.getRandomNumber(9);
            // THIRD_OPERAND must be reassigned after clearOperandValue zeroes it; otherwise the
            // second row would combine its result with 0.
            THIRD_OPERAND = (repeatedOperandNumber == 1) ? FIRST_OPERAND : SECOND_OPERAND;
            SECOND_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "=" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, SECOND_OPERAND, operations[0]), THIRD_OPERAND, operations[1]);
            REPETITION_COUNTER++;
        } while (FIRST_OPTION.substring(0, FIRST_OPTION.indexOf("=")).equals(SECOND_OPTION.substring(0, SECOND_OPTION.indexOf("="))) && REPETITION_COUNTER <= 1);

        REPETITION_COUNTER = 0;
        do {
            clearOperandValue();
            FIRST_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPERAND = BeanUtility.getRandomNumber(9);
            // The third row's text never shows THIRD_OPERAND, but it is set here because ANSWER
            // reads it after the loop.
            THIRD_OPERAND = (repeatedOperandNumber == 1) ? FIRST_OPERAND : SECOND_OPERAND;
            THIRD_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "=?";
            QUESTION_OPTION = FIRST_OPTION + "\n" + SECOND_OPTION + "\n" + THIRD_OPTION;
            REPETITION_COUNTER++;
        } while ((FIRST_OPTION.substring(0, FIRST_OPTION.indexOf("=")).equals(THIRD_OPTION.substring(0, THIRD_OPTION.indexOf("=")))
                || SECOND_OPTION.substring(0, SECOND_OPTION.indexOf("=")).equals(THIRD_OPTION.substring(0, THIRD_OPTION.indexOf("=")))) && REPETITION_COUNTER <= 1);

        ANSWER = "" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, SECOND_OPERAND, operations[0]), THIRD_OPERAND, operations[1]);

        // Names the repeated operand X or Y with the same repeatedOperandNumber test the rows
        // used, so the text matches the calculation.
        formulaText = "((X " + BeanUtility.getSign(operations[0]) + " " + "Y" + ")" + " " + BeanUtility.getSign(operations[1]) + " " + (repeatedOperandNumber == 1 ? "X" : "Y") + ")" + "=" + "answer" + BeanDefault.FORMULA_TEXT.replace(BeanDefault.NEW_LINE, "X,Y");
        SOLUTION = formulaText + "\n((" + FIRST_OPERAND + " " + BeanUtility.getSign(operations[0]) + " " + SECOND_OPERAND + ") " + BeanUtility.getSign(operations[1]) + " " + THIRD_OPERAND + ")=" + ANSWER;
        response.put("question_option", QUESTION_OPTION);
        response.put("matrix_point_key", 10);
        response.put("answer", ANSWER);
        response.put("solution", SOLUTION);

        return response;
    }


    /**
     * Hidden rule is ((X op0 Y) op1 C), where C is a number drawn once for the first row and kept
     * for all three rows.
     */
    private HashMap formulaFourMathProblem() {
        HashMap response = new HashMap();
        clearOperandValue();
        FIRST_OPERAND = BeanUtility.getRandomNumber(9);
        SECOND_OPERAND = BeanUtility.getRandomNumber(9);
        THIRD_OPERAND = BeanUtility.getRandomNumber(9);
        FIRST_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "=" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, SECOND_OPERAND, operations[0]), THIRD_OPERAND, operations[1]);

        REPETITION_COUNTER = 0;
        do {
            // clearOperandValue zeroes THIRD_OPERAND, so it is saved in constant and restored
            // afterwards; without this the second row would use 0 instead of C.
            int constant = THIRD_OPERAND;
            clearOperandValue();
            FIRST_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPERAND = BeanUtility.getRandomNumber(9);
            THIRD_OPERAND = constant;
            SECOND_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "=" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, SECOND_OPERAND, operations[0]), THIRD_OPERAND, operations[1]);
            REPETITION_COUNTER++;
        } while (FIRST_OPTION.substring(0, FIRST_OPTION.indexOf("=")).equals(SECOND_OPTION.substring(0, SECOND_OPTION.indexOf("="))) && REPETITION_COUNTER <= 1);

        REPETITION_COUNTER = 0;
        do {
            // The constant is carried through the same way here, since ANSWER after the loop reads
            // THIRD_OPERAND.
            int constant = THIRD_OPERAND;
            clearOperandValue();
            FIRST_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPERAND = BeanUtility.getRandomNumber(9);
            THIRD_OPERAND = constant;
            THIRD_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "=?";
            QUESTION_OPTION = FIRST_OPTION + "\n" + SECOND_OPTION + "\n" + THIRD_OPTION;
            REPETITION_COUNTER++;
        } while ((FIRST_OPTION.substring(0, FIRST_OPTION.indexOf("=")).equals(THIRD_OPTION.substring(0, THIRD_OPTION.indexOf("=")))
                || SECOND_OPTION.substring(0, SECOND_OPTION.indexOf("=")).equals(THIRD_OPTION.substring(0, THIRD_OPTION.indexOf("=")))) && REPETITION_COUNTER <= 1);

        ANSWER = "" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, SECOND_OPERAND, operations[0]), THIRD_OPERAND, operations[1]);

        // Unlike the other formulas, the constant's value itself appears in the text. Example: C =
        // 4 prints "((X s0 Y) s1 4)=answer", with s0 and s1 from getSign.
        formulaText = "((X " + BeanUtility.getSign(operations[0]) + " " + "Y)" + " " + BeanUtility.getSign(operations[1]) + " " + THIRD_OPERAND + ")" + "=" + "answer" + BeanDefault.FORMULA_TEXT.replace(BeanDefault.NEW_LINE, "X,Y");
        SOLUTION = formulaText + "\n((" + FIRST_OPERAND + " " + BeanUtility.getSign(operations[0]) + " " + SECOND_OPERAND + ") " + BeanUtility.getSign(operations[1]) + " " + THIRD_OPERAND + ")=" + ANSWER;
        response.put("question_option", QUESTION_OPTION);
        response.put("matrix_point_key", 15);
        response.put("answer", ANSWER);
        response.put("solution", SOLUTION);

        return response;
    }

    /**
     * Rows show three operands, X+Y+Z, and the hidden rule is ((X op0 Y) op1 Z); all three
     * operands are redrawn for every row.
     */
    private HashMap formulaFiveMathProblem() {
        HashMap response = new HashMap();
        clearOperandValue();
        FIRST_OPERAND = BeanUtility.getRandomNumber(9);
        SECOND_OPERAND = BeanUtility.getRandomNumber(9);
        THIRD_OPERAND = BeanUtility.getRandomNumber(9);
        // The duplicate check compares the whole left side, so two rows count as equal only when
        // all three numbers match in the same order.
        FIRST_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "+" + THIRD_OPERAND + "=" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, SECOND_OPERAND, operations[0]), THIRD_OPERAND, operations[1]);

        REPETITION_COUNTER = 0;
        do {
            clearOperandValue();
            FIRST_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPERAND = BeanUtility.getRandomNumber(9);
            THIRD_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "+" + THIRD_OPERAND + "=" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, SECOND_OPERAND, operations[0]), THIRD_OPERAND, operations[1]);
            REPETITION_COUNTER++;
        } while (FIRST_OPTION.substring(0, FIRST_OPTION.indexOf("=")).equals(SECOND_OPTION.substring(0, SECOND_OPTION.indexOf("="))) && REPETITION_COUNTER <= 1);

        REPETITION_COUNTER = 0;
        do {
            clearOperandValue();
            FIRST_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPERAND = BeanUtility.getRandomNumber(9);
            THIRD_OPERAND = BeanUtility.getRandomNumber(9);
            THIRD_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "+" + THIRD_OPERAND + "=?";
            QUESTION_OPTION = FIRST_OPTION + "\n" + SECOND_OPTION + "\n" + THIRD_OPTION;
            REPETITION_COUNTER++;
        } while ((FIRST_OPTION.substring(0, FIRST_OPTION.indexOf("=")).equals(THIRD_OPTION.substring(0, THIRD_OPTION.indexOf("=")))
                || SECOND_OPTION.substring(0, SECOND_OPTION.indexOf("=")).equals(THIRD_OPTION.substring(0, THIRD_OPTION.indexOf("=")))) && REPETITION_COUNTER <= 1);

        // The third loop leaves all three fields holding that row's operands, so the answer uses
        // exactly the numbers shown in the "=?" row.
        ANSWER = "" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, SECOND_OPERAND, operations[0]), THIRD_OPERAND, operations[1]);

        // "X,Y,Z" replaces BeanDefault.NEW_LINE here, as this puzzle has three variables.
        formulaText = "((X " + BeanUtility.getSign(operations[0]) + " " + "Y)" + " " + BeanUtility.getSign(operations[1]) + " " + "Z" + ")" + "=" + "answer" + BeanDefault.FORMULA_TEXT.replace(BeanDefault.NEW_LINE, "X,Y,Z");
        SOLUTION = formulaText + "\n((" + FIRST_OPERAND + " " + BeanUtility.getSign(operations[0]) + " " + SECOND_OPERAND + ") " + BeanUtility.getSign(operations[1]) + " " + THIRD_OPERAND + ")=" + ANSWER;
        response.put("question_option", QUESTION_OPTION);
        response.put("matrix_point_key", 10);
        response.put("answer", ANSWER);
        response.put("solution", SOLUTION);

        return response;
    }

    /**
     * Rows look like those of formulaFiveMathProblem, but the rule is ((X op0 Z) op1 Y): the third
     * printed operand is combined first and the middle one last.
     */
    private HashMap formulaSixMathProblem() {
        HashMap response = new HashMap();
        clearOperandValue();
        FIRST_OPERAND = BeanUtility.getRandomNumber(9);
        SECOND_OPERAND = BeanUtility.getRandomNumber(9);
        THIRD_OPERAND = BeanUtility.getRandomNumber(9);
        // Example: the row "2+5+3" evaluates getCalculation(getCalculation(2, 3, operations[0]),
        // 5, operations[1]), so THIRD_OPERAND and SECOND_OPERAND swap places relative to the
        // printed order.
        FIRST_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "+" + THIRD_OPERAND + "=" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, THIRD_OPERAND, operations[0]), SECOND_OPERAND, operations[1]);

        REPETITION_COUNTER = 0;
        do {
            clearOperandValue();
            FIRST_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPERAND = BeanUtility.getRandomNumber(9);
            THIRD_OPERAND = BeanUtility.getRandomNumber(9);
            // The second row keeps the same swapped order, so both example rows follow one rule.
            SECOND_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "+" + THIRD_OPERAND + "=" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, THIRD_OPERAND, operations[0]), SECOND_OPERAND, operations[1]);
            REPETITION_COUNTER++;
        } while (FIRST_OPTION.substring(0, FIRST_OPTION.indexOf("=")).equals(SECOND_OPTION.substring(0, SECOND_OPTION.indexOf("="))) && REPETITION_COUNTER <= 1);

        REPETITION_COUNTER = 0;
        do {
            clearOperandValue();
            FIRST_OPERAND = BeanUtility.getRandomNumber(9);
            SECOND_OPERAND = BeanUtility.getRandomNumber(9);
            THIRD_OPERAND = BeanUtility.getRandomNumber(9);
            THIRD_OPTION = FIRST_OPERAND + "+" + SECOND_OPERAND + "+" + THIRD_OPERAND + "=?";
            QUESTION_OPTION = FIRST_OPTION + "\n" + SECOND_OPTION + "\n" + THIRD_OPTION;
            REPETITION_COUNTER++;
        } while ((FIRST_OPTION.substring(0, FIRST_OPTION.indexOf("=")).equals(THIRD_OPTION.substring(0, THIRD_OPTION.indexOf("=")))
                || SECOND_OPTION.substring(0, SECOND_OPTION.indexOf("=")).equals(THIRD_OPTION.substring(0, THIRD_OPTION.indexOf("=")))) && REPETITION_COUNTER <= 1);

        // The answer must use the same swapped order as the rows; following the printed order
        // would not match the example rows.
        ANSWER = "" + BeanUtility.getCalculation(BeanUtility.getCalculation(FIRST_OPERAND, THIRD_OPERAND, operations[0]), SECOND_OPERAND, operations[1]);

        formulaText = "((X " + BeanUtility.getSign(operations[0]) + " " + "Z)" + " " + BeanUtility.getSign(operations[1]) + " " + "Y" + ")" + "=" + "answer" + BeanDefault.FORMULA_TEXT.replace(BeanDefault.NEW_LINE, "X,Y,Z");
        // The solution prints THIRD_OPERAND before SECOND_OPERAND so it matches the evaluation
        // order named in formulaText.
        SOLUTION = formulaText + "\n((" + FIRST_OPERAND + " " + BeanUtility.getSign(operations[0]) + " " + THIRD_OPERAND + ") " + BeanUtility.getSign(operations[1]) + " " + SECOND_OPERAND + ")=" + ANSWER;
        response.put("question_option", QUESTION_OPTION);
        response.put("matrix_point_key", 15);
        response.put("answer", ANSWER);
        response.put("solution", SOLUTION);

        return response;
    }

    private HashMap formulaSevenMathProblem() {
        HashMap response = new HashMap();

        return response;
    }

    private HashMap formulaEightMathProblem() {
        HashMap response = new HashMap();

        return response;
    }

    private HashMap formulaNineMathProblem() {
        HashMap response = new HashMap();

        return response;
    }

    private HashMap formulaTenMathProblem() {
        HashMap response = new HashMap();

        return response;
    }


}
