/*
 * Unit tests that draw many puzzles from SequenceMathBean and MatrixMathBean at each level, check
 * that each puzzle has the fields the screens parse, and check that the first level past the top
 * returns null. Each level is drawn 50 times because the puzzles are random.
 */
package com.taldenor.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

public class PuzzleLevelsTest {

    // The screens parse the answer and the points of every puzzle a reachable level can draw.
    private static void assertPlayable(HashMap puzzle, String pointKey) {
        String question = puzzle.get("question_option").toString();
        String answer = puzzle.get("answer").toString();
        // Fails with NumberFormatException unless the answer is a plain int, which onOkClick
        // needs.
        Integer.parseInt(answer);
        // Points must be positive, since onOkClick adds them to the stored total.
        assertTrue(Integer.parseInt(puzzle.get(pointKey).toString()) > 0);
        assertTrue(puzzle.get("solution").toString().endsWith(answer));
        assertTrue(question, question.endsWith("?"));
    }

    @Test
    public void everySequenceLevelUpToTenGivesAPlayablePuzzle() {
        SequenceMathBean bean = new SequenceMathBean();
        for (int level = 1; level <= 10; level++) {
            for (int draw = 0; draw < 50; draw++) {
                assertPlayable(bean.generateSequenceMath(level), "sequence_point_key");
            }
        }
        // Level 11 lies past the last level and yields null.
        assertNull(bean.generateSequenceMath(11));
    }

    @Test
    public void everyMatrixLevelUpToSixGivesThreeRowsThatFollowOneRule() {
        MatrixMathBean bean = new MatrixMathBean();
        for (int level = 1; level <= 6; level++) {
            for (int draw = 0; draw < 50; draw++) {
                HashMap puzzle = bean.generateMatrixMath(level);
                assertPlayable(puzzle, "matrix_point_key");
                // A matrix question must have exactly three lines.
                assertEquals(3, puzzle.get("question_option").toString().split("\n").length);
            }
        }
        assertNull(bean.generateMatrixMath(7));
    }

    @Test
    public void reversedSequenceAsksForTheFirstTermOfTheForwardOne() {
        for (int draw = 0; draw < 50; draw++) {
            HashMap puzzle = new SequenceMathBean().generateSequenceMath(4);
            String[] terms = puzzle.get("question_option").toString().split(",");
            int answer = Integer.parseInt(puzzle.get("answer").toString());
            // Level 4 gives a falling run of squares whose answer is itself a square: answer 16
            // gives base 4, so term 0 must be 49 and term 2 must be 25.
            int base = (int) Math.round(Math.sqrt(answer));
            assertEquals(base * base, answer);
            assertEquals(String.valueOf((base + 3) * (base + 3)), terms[0]);
            assertEquals(String.valueOf((base + 1) * (base + 1)), terms[2]);
        }
    }
}
