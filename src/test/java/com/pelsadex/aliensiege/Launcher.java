/*
 * Replays a scripted session against a real activity and prints one line per step, built from the
 * saved bundle and the default preferences. While a battle runs, the line shows its gamestate,
 * round, difficulty, score, power and three building shields, otherwise it says no battle runs.
 * Every line ends with the ten high-score slots and whether the activity is finishing.
 */
package com.pelsadex.aliensiege;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric and plays the steps given in the system property "steps":
 * wait:MS, tap:X,Y (screen pixels on the 1024x512 surface) and back. After each step it prints
 * what a host can see. Run by name only: mvn test -Dtest=Launcher -Dsteps="..."
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void play() {
		Host host = new Host();
		report(host, "start");
		// An unset or blank property splits into one empty step, which the isEmpty test lets pass,
		// so a line for it is still printed after the start line.
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (step.startsWith("wait:")) {
				host.run(Integer.parseInt(step.substring(5)));
			} else if (step.startsWith("tap:")) {
				String[] xy = step.substring(4).split(",");
				host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			} else if (step.equals("back")) {
				host.back();
			} else if (!step.isEmpty()) {
				// A misspelt step stops the run at once, after the lines already printed.
				throw new IllegalArgumentException("unknown step " + step);
			}
			report(host, step);
		}
	}

	private static void report(Host host, String step) {
		StringBuilder line = new StringBuilder(step + " -> ");
		Bundle saved = host.saved();
		if (saved.containsKey("gamestate")) {
			// Power and shields are floats, cut to int for the line.
			line.append("battle: state ").append(saved.getInt("gamestate"))
					.append(", round ").append(saved.getInt("round"))
					.append(", difficulty ").append(saved.getInt("difficulty"))
					.append(", score ").append(saved.getInt("score"))
					.append(", power ").append((int)saved.getFloat("currentpower"))
					.append(", buildings");
			for (int i = 0; i < 3; i++) line.append(' ').append((int)saved.getFloat("building" + i + "shield"));
		} else {
			line.append("no battle runs");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.controller.get());
		line.append("; high scores");
		// Slots never filled print 0.
		for (int i = 0; i < 10; i++) line.append(' ').append(prefs.getInt("score" + i, 0));
		line.append("; finished ").append(host.finished());
		System.out.println(line);
	}
}
