/*
 * Draws 3000 times, checking that each drawn number's colour matches the filled number-to-colour
 * map and that 15 distinct numbers come up.
 */
package me.renberix.GamCR;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RollTest {

	@Test
	void theWheelLandsOnEveryNumberWithItsColour() throws Exception {
		GamCR.fillMap();
		Set<Integer> numbers = new HashSet<>();
		for (int draw = 0; draw < 3000; draw++) {
			String color = Roll.pickColor();
			numbers.add(Roll.currentNumber);
			assertEquals(GamCR.map.get(Roll.currentNumber), color);
		}
		assertEquals(15, numbers.size());
	}
}
