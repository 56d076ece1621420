package Zombies;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class StartTest extends StandInTest {

	@Test
	public void joinedArenaStartsAndSpawnsTheFirstRound() {
		run("join Steve op", "Steve /zombies join TestMap", "tick 5");
		String started = run("Steve /start", "tick 5");
		assertTrue(started.contains("title: Round 1"), started);
		assertTrue(arena("TestMap").hasStarted());
	}
}
