package com.solriria.engine;

import java.util.Random;

public class Global {
	
	static Random m_random = new Random();
	
	// A random int from min to max, both included.
	public static int RAND_RANGE(int min, int max) {
		// max must not be below min. RAND_RANGE(3, 5) draws nextInt(3), so it returns 3, 4 or 5.
		return min + m_random.nextInt(max - min + 1);
	}
}
