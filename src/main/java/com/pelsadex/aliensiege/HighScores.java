/*
 * Keeps a top-ten table of scores and date strings in SharedPreferences. The constructor loads it,
 * and each addScore rewrites all ten entries.
 */
package com.pelsadex.aliensiege;

import android.content.SharedPreferences;

import java.util.Date;

public class HighScores {
	public int[] scores;
	public String[] scoreDates;
	private SharedPreferences prefs;
	
	public HighScores(SharedPreferences prefs) {
		this.prefs = prefs;
		this.scores = new int[10];
		this.scoreDates = new String[10];
		
		for (int i = 0; i < 10; i++) {
			this.scores[i] = prefs.getInt("score" + Integer.toString(i), 0);
			this.scoreDates[i] = prefs.getString("scoredate" + Integer.toString(i), "");
		}
	}
	
	public void save() {
		SharedPreferences.Editor prefsEditor = this.prefs.edit();
		for (int i = 0; i < 10; i++) {
			prefsEditor.putInt("score" + Integer.toString(i), this.scores[i]);
			prefsEditor.putString("scoredate" + Integer.toString(i), this.scoreDates[i]);
		}
		prefsEditor.commit();
	}
	
	public void addScore(int value) {
		Date now = new Date();
		String strDate = now.toString();
		
		// Inserts by carrying each displaced entry down the table. With 50, 30, 10 and value 40,
		// slot 1 takes 40 and carries 30 into slot 2, 10 moves on, and the last entry falls off. A
		// value that ties an entry lands below it.
		for (int i = 0; i < 10; i++) {
			if (value > this.scores[i]) {
				int tempValue = this.scores[i];
				String tempDate = this.scoreDates[i];
				
				this.scores[i] = value;
				this.scoreDates[i] = strDate;
				value = tempValue;
				strDate = tempDate;
			}
		}
		save();
	}
}
